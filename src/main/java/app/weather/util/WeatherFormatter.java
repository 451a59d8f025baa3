package app.weather.util;

import app.eventbus.NumberParser;
import common.ErrorLogger;
import app.notification.LanguageManager;
import app.preferences.AppPreferences;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.studio.weather.data.models.Visibility;
import com.studio.weather.data.models.weather.WeatherEntity;

import java.util.Locale;
import java.util.Random;

/**
 * Static helpers that turn weather data and user preferences into display strings and resource
 * ids. Most return an empty string or a default id when context is null.
 */
public class WeatherFormatter {

    /**
     * Passes false as the parser's last flag. parseCompactStrict differs only by passing true.
     */
    public static int parseCompact(String value, int fallback) {
        return NumberParser.parser.parse(value, fallback, false);
    }

    public static int parseCompactStrict(String value, int fallback) {
        return NumberParser.parser.parse(value, fallback, true);
    }

    /**
     * Delegates to parseOrDefault, which takes no flag.
     */
    public static int parseCompactOrDefault(String value, int defaultValue) {
        return NumberParser.parser.parseOrDefault(value, defaultValue);
    }

    /**
     * A null entity counts as zero offset.
     */
    public static int getTimeZoneOffset(WeatherEntity weatherEntity) {
        if (weatherEntity == null) return 0;
        return weatherEntity.getOffsetMillis();
    }

    /**
     * The input speed is in mph. Any stored preference other than exactly "Kmh" or "Ms" keeps the
     * mph unit. The mph path rounds, while the int casts on the converted values truncate toward
     * zero.
     */
    public static String formatWindSpeed(Context context, double speed) {

        if (context == null) return "";

        StringBuilder windSpeedDisplay = new StringBuilder();
        double speedMph = speed;
        int roundedWindSpeed = (int) Math.round(speedMph);
        String unit = " " + context.getString(2131886470);

        // The preference match is case-sensitive. The same selection is repeated in
        // getWindSpeedUnit, so the two must stay in sync.
        if (AppPreferences.getWindSpeedUnit(context).equals("Kmh")) {
            unit = " " + context.getString(2131886441);
            roundedWindSpeed = (int) Math.round(WeatherUtils.mphToKmh((speedMph)));
        } else if (AppPreferences.getWindSpeedUnit(context).equals("Ms")) {
            unit = " " + context.getString(2131886471);
            roundedWindSpeed = (int) Math.round(WeatherUtils.mphToMs((speedMph)));
        }

        windSpeedDisplay.append(roundedWindSpeed).append(unit);

        return windSpeedDisplay.toString();
    }

    public static String formatCurrentWindSpeed(Context context, WeatherEntity weatherEntity) {

        if (context == null || weatherEntity == null)
            return "";

        if (weatherEntity.getCurrently() == null)
            return "";

        return formatWindSpeed(context, weatherEntity.getCurrently().getWindSpeed());
    }

    /**
     * The returned unit string always starts with a space, and is empty only when context is null.
     */
    public static String getWindSpeedUnit(Context context) {

        if (context == null) return "";
        String unit = " " + context.getString(2131886470);

        if (AppPreferences.getWindSpeedUnit(context).equals("Kmh")) {
            unit = " " + context.getString(2131886441);
        } else if (AppPreferences.getWindSpeedUnit(context).equals("Ms")) {
            unit = " " + context.getString(2131886471);
        }

        return unit;
    }

    /**
     * Visibility is taken as miles, because only the Km setting runs it through mphToKmh.
     * Visibility.valueOf throws if the stored preference is not an exact enum constant name.
     * Context is not null-checked.
     */
    public static String formatVisibility(Context context, double visibility) {
        final StringBuilder sb = new StringBuilder();

        String visibilityUnit = AppPreferences.getVisibilityUnit(context);
        if (TextUtils.equals(visibilityUnit, Visibility.Km.toString())) {
            sb.append(Math.round(WeatherUtils.mphToKmh(visibility)));
        } else {
            sb.append(Math.round(visibility));
        }
        sb.append(" ").append(WeatherUtils.getVisibilityUnit(context, Visibility.valueOf(visibilityUnit)));
        // The trim drops the trailing space when the unit label is empty.
        return sb.toString().trim();
    }

    /**
     * A null icon maps to the fallback drawable, as does any unknown key. Matching is
     * case-sensitive.
     */
    public static int getWeatherIcon(String icon, int hour) {
        switch (icon == null ? "" : icon) {
            case "clear-day":
                return 2131231983;
            case "clear-night":
                return 2131231061;
            case "rain":
                return 2131231973;
            case "snow":
                return 2131231980;
            case "sleet":
                return 2131231977;
            case "wind":
                return 2131232262;
            case "fog":
                return 2131231362;
            case "cloudy":
                // The hour is expected in 0–23, for example from getCurrentHour. Hours 0–5 and
                // 19–23 use one drawable and 6–18 use the other.
                if (hour < 6 || hour >= 19)
                    return 2131231064;
                else
                    return 2131231063;
            case "partly-cloudy-day":
                return 2131231944;
            case "partly-cloudy-night":
                return 2131231945;
            case "thunderstorm":
                return 2131232150;
            case "tornado":
                return 2131232153;
            case "hail":
                return 2131231503;
        }
        return 2131231062;
    }

    /**
     * Only "snow" and "sleet", in any letter case, get the alternate icon. Null, empty and every
     * other type get the default.
     */
    public static int getPrecipitationIcon(Context context, String type) {

        if (context == null)
            return 2131231562;

        if (type == null || type.isEmpty())
            return 2131231562;

        switch (type.toLowerCase(Locale.ROOT)) {
            case "snow":
            case "sleet":
                return 2131231563;
        }

        return 2131231562;
    }

    public static String getPrecipitationLabel(Context context, String type) {

        if (context == null)
            return "";

        // Null or empty types get the same string as the "rain" summary in translateSummary.
        if (type == null || type.isEmpty())
            return context.getString(2131886934);

        String precip = context.getString(2131886934);

        switch (type.toLowerCase(Locale.ROOT)) {
            case "snow":
                precip = context.getString(2131886940);
                break;
            case "sleet":
                precip = context.getString(2131886938);
                break;
        }

        return precip;
    }

    /**
     * Each band includes its lower bound. For example, 5.9 gives the second label and 6.0 the
     * third. NaN fails every comparison and reaches the last label. Context is not null-checked.
     */
    public static String getUvIndexLabel(Context context, float uvIndex) {
        if (uvIndex < 3) {
            return context.getString(2131886457);
        } else if (uvIndex < 6) {
            return context.getString(2131886463);
        } else if (uvIndex < 8) {
            return context.getString(2131886418);
        } else if (uvIndex < 11) {
            return context.getString(2131886598);
        } else {
            return context.getString(2131886389);
        }
    }

    /**
     * With a null context or summary, the summary comes back unchanged, so null stays null.
     */
    public static String translateCondition(String summary, Context context, boolean isLongStyle) {

        if (context != null && summary != null) {

            // Compound summaries are translated part by part and joined with a localized "and"
            if (isLongStyle && summary.contains(" and ")) {

                // The " and " match is case-sensitive. In long style "rain and breezy" is split
                // and translated as "rain" plus "breezy", so its combined case below is only
                // reached in short style.
                String[] strSummary = summary.split(" and ");
                StringBuilder stringBuilder = new StringBuilder();

                for (int i = 0; i < strSummary.length; i++) {

                    if (i > 0) {
                        stringBuilder.append(" ").append(context.getString(2131886904)).append(" ");
                    }

                    stringBuilder.append(translateSummary(strSummary[i].trim(), context));

                }
                return stringBuilder.toString().trim();
            } else {
                summary = translateSummary(summary, context);
            }
        }

        return summary;
    }

    // Maps a weather summary to its localized text; unknown summaries are only capitalized
    private static String translateSummary(String summary, Context context) {

        if (context == null)
            return summary;

        // This empty string is returned only when the try block throws.
        String value = "";

        try {

            // Locale.ROOT keeps the lowercasing independent of the device locale, for example a
            // Turkish dotless i, so the English case labels still match.
            String temp = summary.toLowerCase(Locale.ROOT);

            // This has a side effect: the shared LanguageManager.currentLanguage is filled on
            // first use. The switch below does not read it.
            if (TextUtils.isEmpty(LanguageManager.currentLanguage)) {
                Locale locale = LanguageManager.getLocale(context.getResources());
                LanguageManager.currentLanguage = locale.getLanguage();
            }

            switch (temp) {
                case "clear-day":
                case "clear-night":
                case "clear":
                    return context.getString(2131886910);
                case "breezy":
                    return context.getString(2131886908);
                case "drizzle":
                    return context.getString(2131886913);
                case "rain":
                    return context.getString(2131886934);
                case "light rain":
                    return context.getString(2131886927);
                case "heavy rain":
                    return context.getString(2131886920);
                case "rain and breezy":
                    return context.getString(2131886935);
                case "cloudy":
                    return context.getString(2131886911);
                case "mostly cloudy":
                    return context.getString(2131886929);
                case "overcast":
                    return context.getString(2131886931);
                case "humid and overcast":
                    return context.getString(2131886923);
                case "partly cloudy":
                case "partly-cloudy-day":
                case "partly-cloudy-night":
                    return context.getString(2131886932);
                case "partly sunny":
                    return context.getString(2131886933);
                case "mostly sunny":
                    return context.getString(2131886930);
                case "haze":
                    return context.getString(2131886919);
                case "wind":
                    return context.getString(2131886947);
                case "fog":
                    return context.getString(2131886394);
                case "showers":
                    return context.getString(2131886937);
                case "snow":
                    return context.getString(2131886940);
                case "sleet":
                    return context.getString(2131886938);
                case "thunderstorm":
                    return context.getString(2131886943);
                case "sandstorm":
                    return context.getString(2131886936);
                case "smoky":
                    return context.getString(2131886939);
                case "dust":
                    return context.getString(2131886916);
                case "snowstorm":
                    return context.getString(2131886941);
                case "tornado":
                    return context.getString(2131886944);
                case "tornadoes":
                    return context.getString(2131886944);
                case "hail":
                    return context.getString(2131886918);
                case "blizzard":
                    return context.getString(2131886906);
                case "blustery":
                    return context.getString(2131886907);
                case "mist":
                    return context.getString(2131886928);
                case "drought":
                    return context.getString(2131886914);
                case "wildfire":
                    return context.getString(2131886946);
                case "avalanche":
                    return context.getString(2131886905);
                case "dry":
                    return context.getString(2131886915);
                case "wet":
                    return context.getString(2131886945);
                case "hot":
                    return context.getString(2131886921);
                case "cold":
                    return context.getString(2131886912);
                case "ice crystals":
                    return context.getString(2131886925);
                case "ice pellet":
                    return context.getString(2131886926);
                case "fair":
                    return context.getString(2131886917);
                case "humid":
                    return context.getString(2131886922);
                case "humid and partly cloudy":
                    return context.getString(2131886924);
                case "breezy and partly cloudy":
                    return context.getString(2131886909);
                case "clear sky":
                    return context.getString(2131887037);
                case "broken clouds":
                    return context.getString(2131887036);
                case "few clouds":
                    return context.getString(2131887040);
                case "overcast clouds":
                    return context.getString(2131887054);
                case "scattered clouds":
                    return context.getString(2131887058);
                case "moderate rain":
                    return context.getString(2131887052);
                case "light intensity drizzle":
                    return context.getString(2131887046);
                case "light intensity shower rain":
                    return context.getString(2131887048);
                case "heavy intensity rain":
                    return context.getString(2131887042);
                case "thunderstorm with light rain":
                    return context.getString(2131887065);
                case "thunderstorm with rain":
                    return context.getString(2131887066);
                case "thunderstorm with heavy rain":
                    return context.getString(2131887064);
                case "shower rain":
                    return context.getString(2131887059);
                case "mostly clear":
                    return context.getString(2131887053);
                case "very heavy rain":
                    return context.getString(2131887068);
                case "patchy rain possible":
                    return context.getString(2131887055);
                case "light rain shower":
                    return context.getString(2131887049);
                case "some clouds":
                    return context.getString(2131887061);
                case "light intensity drizzle rain":
                    return context.getString(2131887047);
                case "possible light rain":
                    return context.getString(2131887056);
                case "sunny":
                    return context.getString(2131887063);
                case "extreme rain":
                    return context.getString(2131887039);
                case "smoke":
                    return context.getString(2131887060);
                case "light snow":
                    return context.getString(2131887050);
                case "light drizzle":
                    return context.getString(2131887045);
                case "light thunderstorm":
                    return context.getString(2131887051);
                case "rain and snow":
                    return context.getString(2131887057);
                case "dense fog":
                    return context.getString(2131887038);
                case "heavy rain at times":
                    return context.getString(2131887043);
                case "intermittent clouds":
                    return context.getString(2131887044);
                case "hazy sunshine":
                    return context.getString(2131887041);
                case "torrential rain shower":
                    return context.getString(2131887067);
                default:
                    // Capitalizes the caller's original text, not the lowercased copy.
                    return StringUtils.upperFirstLetter(summary);
            }

        } catch (Exception e) {
            // Any exception is logged and the method returns "" instead of the summary.
            ErrorLogger.log(e);
        }

        return value;
    }

    /**
     * A null entity gives 12. getCurrently() is dereferenced without a check.
     */
    public static int getCurrentHour(WeatherEntity weatherEntity) {

        if (weatherEntity == null)
            return 12;

        int offsetMillis = getTimeZoneOffset(weatherEntity);
        // The cast to long happens before the multiplication, so the product is computed in long.
        // For example, 1,700,000,000 s × 1000 would overflow int.
        long getTime = (long) weatherEntity.getCurrently().getTime() * 1000;
        String time = DateUtils.formatWithPattern(getTime, offsetMillis, "HH");
        // The "HH" pattern yields 0–23, which is the range getWeatherIcon expects.
        return Integer.parseInt(time);
    }

    public static String getPrecipitationUnit(Context context) {
        String tempUnit = AppPreferences.getPrecipitationUnit(context);
        // Any preference other than exactly "mm" selects the second string.
        return tempUnit.equals("mm") ? context.getString(2131886578) : context.getString(2131886577);
    }

    public static int getRandomBackground() {
        // The default is also bgs[0], so the fallback stays within the same set.
        int res = 2131230977;

        try {
            // count must equal bgs.length, which is 15. If count were larger, the out-of-range
            // index would be caught and the default kept.
            int count = 15;

            int[] bgs = {
                    2131230977,
                    2131230978,
                    2131230979,
                    2131230980,
                    2131231012,
                    2131231013,
                    2131231044,
                    2131231015,
                    2131231016,
                    2131230994,
                    2131230995,
                    2131231019,
                    2131231020,
                    2131231021,
                    2131231022
            };

            Random random = new Random();
            int index = random.nextInt(count);
            res = bgs[index];

        } catch (Exception ignored) {
        }

        return res;
    }
}
