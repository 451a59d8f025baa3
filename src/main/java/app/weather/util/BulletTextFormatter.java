/*
 * Joins a list of text entries into one styled CharSequence in which each entry is drawn as its
 * own bulleted paragraph, with the given gap between bullet and text.
 */
package app.weather.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;

import java.util.ArrayList;

public final class BulletTextFormatter {

    public static final BulletTextFormatter INSTANCE = new BulletTextFormatter();

    private BulletTextFormatter() {
    }

    public final CharSequence toBulletedText(int bulletGapWidth, ArrayList<CharSequence> lines) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int size = lines.size();
        for (int i = 0; i < size; i++) {
            CharSequence text = lines.get(i);
            // Every entry except the last gets a trailing newline. With three entries, indexes 0
            // and 1 get "\n" and index 2 gets none, so the result ends without an empty bulleted
            // paragraph.
            String newLine = i < lines.size() + -1 ? "\n" : "";
            SpannableString spannableString = new SpannableString(text + newLine);
            // The span covers the text and its newline, so each entry is a separate bulleted
            // paragraph.
            spannableString.setSpan(new BulletSpan(bulletGapWidth), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }
        return builder;
    }
}
