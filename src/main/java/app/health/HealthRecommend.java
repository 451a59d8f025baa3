/*
 * An immutable entry of health advice: a drawable resource id for the icon, a title and the advice
 * text. Equality, hashing and the string form all use all three fields, so two entries with the
 * same icon and texts are equal.
 */
package app.health;

import kotlin.jvm.internal.Intrinsics;

public final class HealthRecommend {
      private final int icon;
      private final String title;
      private final String content;

      /**
       * Title and content are rejected when null. The icon is a plain int and is not checked.
       */
      public HealthRecommend(int icon, String title, String content) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(content, "content");

            this.icon = icon;
            this.title = title;
            this.content = content;
      }

      public final String getContent() {
            return this.content;
      }

      public final int getIcon() {
            return this.icon;
      }

      public final String getTitle() {
            return this.title;
      }

      @Override public boolean equals(Object o) {
            if (this == o) {
                  return true;
            }
            if (!(o instanceof HealthRecommend)) {
                  return false;
            }

            HealthRecommend other = (HealthRecommend) o;
            return this.icon == other.icon && Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.content, other.content);
      }

      @Override public int hashCode() {
            // Combines the three fields with the usual 31 multiplier. It can call hashCode on the
            // strings directly because the constructor never lets them be null.
            return (this.icon * 31 + this.title.hashCode()) * 31 + this.content.hashCode();
      }

      @Override public String toString() {
            return "HealthRecommend(icon=" + this.icon + ", title=" + this.title + ", content=" + this.content + ")";
      }
}
