/*
 * Static getters and setters for widget display and tap options, each stored under its own
 * PrefsStore key, with a default used when the key is unset.
 */
package app.widget;

import android.content.Context;

import app.util.PrefsStore;

public class WidgetSettings {
    public static float getTransparentOpacity(Context context) {
        // Defaults to 0.05 when no opacity has been saved.
        return PrefsStore.getFloat(context, "TRANSPARENT_WIDGET_OPACITY", 0.05f);
    }

    public static void setTransparentOpacity(Context context, float opacity) {
        PrefsStore.putFloat(context, "TRANSPARENT_WIDGET_OPACITY", opacity);
    }

    public static void setOpenAlarmOnClickTime(Context context, boolean value) {
        PrefsStore.putBoolean(context, "OPEN_ALARM_WHEN_CLICK_TIME", value);}

    public static boolean isOpenAlarmOnClickTime(Context context) {
        // Defaults to false, as does the calendar option below.
        return PrefsStore.getBoolean(context, "OPEN_ALARM_WHEN_CLICK_TIME", false);
    }

    public static void setOpenCalendarOnClickDate(Context context, boolean value) {
        PrefsStore.putBoolean(context, "OPEN_CALENDAR_WHEN_CLICK_DATE", value);}

    public static boolean isOpenCalendarOnClickDate(Context context) {
        return PrefsStore.getBoolean(context, "OPEN_CALENDAR_WHEN_CLICK_DATE", false);
    }

    public static boolean isShowSettingOnWidget(Context context) {
        // Defaults to true, unlike the two tap options.
        return PrefsStore.getBoolean(context, "SHOW_SETTING_ON_WIDGET", true);
    }

    public static void setShowSettingOnWidget(Context context, boolean value) {
        PrefsStore.putBoolean(context, "SHOW_SETTING_ON_WIDGET", value);}
}
