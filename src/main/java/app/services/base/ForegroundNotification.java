/*
 * Immutable description of a foreground notification: its id, channel id and name, importance,
 * title and text. Equality compares all six fields, and hashCode folds them in the same order with
 * a multiplier of 31, so equal instances hash alike.
 */
package app.services.base;

import java.util.Objects;

public final class ForegroundNotification {
    private final String channelId;
    private final String channelName;
    private final String content;
    private final int importance;
    private final int notificationId;
    private final String title;

    /**
     * Argument order differs from field order: channelName comes before channelId, and both are
     * Strings, so swapped arguments still compile.
     */
    public ForegroundNotification(int notificationId, String channelName, String channelId, int importance, String title, String content) {
        this.notificationId = notificationId;
        this.channelName = channelName;
        this.channelId = channelId;
        this.importance = importance;
        this.title = title;
        this.content = content;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null.
        if (!(obj instanceof ForegroundNotification)) {
            return false;
        }
        ForegroundNotification foregroundNotification = (ForegroundNotification) obj;
        if (this.notificationId != foregroundNotification.notificationId) {
            return false;
        }
        if (!Objects.equals(this.channelName, foregroundNotification.channelName)) {
            return false;
        }
        if (!Objects.equals(this.channelId, foregroundNotification.channelId)) {
            return false;
        }
        if (this.importance != foregroundNotification.importance) {
            return false;
        }
        if (!Objects.equals(this.title, foregroundNotification.title)) {
            return false;
        }
        if (!Objects.equals(this.content, foregroundNotification.content)) {
            return false;
        }
        return true;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getContent() {
        return this.content;
    }

    public final int getImportance() {
        return this.importance;
    }

    public final int getNotificationId() {
        return this.notificationId;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Unlike equals, which accepts null strings through Objects.equals, this calls hashCode on
        // each string, so a null string field throws NullPointerException. Overflow wraps
        // silently. The id term ends up multiplied by 31^5 = 28629151, so id 111 alone contributes
        // 3177835761, which already exceeds the int range and wraps.
        return ((((this.notificationId * 31 + this.channelName.hashCode()) * 31 + this.channelId.hashCode()) * 31
                + this.importance) * 31 + this.title.hashCode()) * 31 + this.content.hashCode();
    }

    @Override
    public String toString() {
        return "ForegroundNotification(notificationId=" + this.notificationId + ", channelName=" + this.channelName
                + ", channelId=" + this.channelId + ", importance=" + this.importance + ", title=" + this.title
                + ", content=" + this.content + ")";
    }
}
