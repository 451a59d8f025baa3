package common;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Collection;

import app.util.CommonUtils;
import app.weather.util.DateUtils;

/** The screens' small helpers, over {@link DateUtils} and {@link CommonUtils}. */
public final class AppUtils {
    private AppUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return DateUtils.dpToPx(context, dp);
    }

    public static String formatTime(long timeMillis, String pattern) {
        return DateUtils.formatTime(timeMillis, pattern);
    }

    public static String formatTime(long timeMillis, int timezoneOffset, String pattern) {
        return DateUtils.format(timeMillis, timezoneOffset, pattern);
    }

    public static String formatTimeWithOffset(long timeMillis, int timezoneOffset, String pattern) {
        return CommonUtils.formatTimeWithOffset(timeMillis, timezoneOffset, pattern);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return DateUtils.isEmpty(collection);
    }

    public static boolean isListEmpty(Collection<?> collection) {
        return DateUtils.isEmpty(collection);
    }

    public static boolean isNetworkAvailable(Context context) {
        return DateUtils.isNetworkAvailable(context);
    }

    public static void showMessage(Context context, int messageRes) {
        DateUtils.showMessage(context, messageRes);
    }

    public static void showToast(Context context, int messageRes) {
        DateUtils.showToast(context, messageRes);
    }

    public static void showToast(Context context, String message) {
        DateUtils.showToast(context, message);
    }

    /** Sets the typeface from the app's assets; the view keeps its font when the asset can't be read. */
    public static void setFont(Context context, TextView textView, String assetPath) {
        try {
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), assetPath));
        } catch (RuntimeException e) {
            ErrorLogger.logException(e);
        }
    }
}
