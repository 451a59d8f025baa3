package app.weather.util;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

/** Text styling helpers. */
public final class TextStyleUtils {
    private TextStyleUtils() {
    }

    /** Reads simple HTML markup (b, i, br) in the text into spans. */
    public static SpannableString toSpannable(CharSequence text) {
        return new SpannableString(Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_LEGACY));
    }

    public static CharSequence toBoldText(CharSequence text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static CharSequence applyTitleStyle(CharSequence text) {
        return toBoldText(text);
    }

    /** A pollutant value as a whole number, or -1 when it isn't a number. */
    public static int toAqiValue(String value) {
        try {
            return (int) Math.round(Double.parseDouble(value));
        } catch (Exception e) {
            return -1;
        }
    }
}
