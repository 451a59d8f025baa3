package app.update;

import com.studio.weather.R;

/** Strings of the in-app update flow. */
public final class StringIds {
    public static final int dialogTitle = R.string.update_downloaded_title;
    public static final int dialogContent = R.string.update_downloaded_content;
    public static final int dialogPositive = R.string.update_restart;
    public static final int dialogNegative = R.string.update_later;
    public static final int updateFailedMessage = R.string.update_failed;
    public static final int closingMessage = R.string.update_closing;
    public static final int immediateDeclinedMessage = R.string.update_required_declined;

    private StringIds() {
    }
}
