/*
 * Static helpers that turn weather data and user preferences into display values: wind, visibility
 * and precipitation strings in the user's units, drawable ids for condition icons and backgrounds,
 * UV level labels, and localized condition text. Unit choices are read from AppPreferences on
 * every call, so a changed setting shows up in the next formatted value. translateCondition sends
 * each summary, or each " and "-separated part of it, through the lookup table in
 * translateSummary. getCurrentHour produces the 0–23 hour that getWeatherIcon uses to choose day
 * or night cloud art.
 */
package app.weather.util;

import com.studio.weather.R;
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

public class WeatherFormatter {

    /**
     * Delegates to the shared NumberParser.parser with the flag false; parseCompactStrict below
     * makes the same call with true, and what the flag does is decided by the parser.
     */
    public static int parseCompact(String value, int fallback) {
        return NumberParser.parser.parse(value, fallback, false);
    }

    public static int parseCompactStrict(String value, int fallback) {
        return NumberParser.parser.parse(value, fallback, true);
    }

    /**
     * Uses the parser's separate parseOrDefault entry point rather than parse with a flag.
     */
    public static int parseCompactOrDefault(String value, int defaultValue) {
        return NumberParser.parser.parseOrDefault(value, defaultValue);
    }

    /**
     * A null entity yields 0, meaning no shift; otherwise the entity's own offset in milliseconds
     * is returned.
     */
    public static int getTimeZoneOffset(WeatherEntity weatherEntity) {
        if (weatherEntity == null) return 0;
        return weatherEntity.getOffsetMillis();
    }

    /**
     * Treats speed as miles per hour and converts only when the preference is exactly "Kmh" or
     * "Ms"; any other stored value keeps mph, and a null context gives an empty string. Rounding
     * is half up, so 12.5 shown in mph becomes 13 followed by the mph label.
     */
    public static String formatWindSpeed(Context context, double speed) {

        if (context == null) return "";

        StringBuilder windSpeedDisplay = new StringBuilder();
        double speedMph = speed;
        int roundedWindSpeed = (int) Math.round(speedMph);
        // The unit carries its own leading space so it can be appended straight after the number.
        String unit = " " + context.getString(R.string.unit_mph);

        // Conversion happens before rounding, so the shown value is the rounded converted speed,
        // not a converted rounded one.
        if (AppPreferences.getWindSpeedUnit(context).equals("Kmh")) {
            unit = " " + context.getString(R.string.unit_kmh);
            roundedWindSpeed = (int) Math.round(WeatherUtils.mphToKmh((speedMph)));
        } else if (AppPreferences.getWindSpeedUnit(context).equals("Ms")) {
            unit = " " + context.getString(R.string.unit_ms);
            roundedWindSpeed = (int) Math.round(WeatherUtils.mphToMs((speedMph)));
        }

        windSpeedDisplay.append(roundedWindSpeed).append(unit);

        return windSpeedDisplay.toString();
    }

    /**
     * Returns an empty string when the context, the entity or its current conditions are missing;
     * otherwise formats the current wind speed in the user's unit.
     */
    public static String formatCurrentWindSpeed(Context context, WeatherEntity weatherEntity) {

        if (context == null || weatherEntity == null)
            return "";

        if (weatherEntity.getCurrently() == null)
            return "";

        return formatWindSpeed(context, weatherEntity.getCurrently().getWindSpeed());
    }

    /**
     * Repeats the unit choice made in formatWindSpeed, leading space included, so a label shown
     * apart from the number matches the formatted speeds; the two must change together.
     */
    public static String getWindSpeedUnit(Context context) {

        if (context == null) return "";
        String unit = " " + context.getString(R.string.unit_mph);

        if (AppPreferences.getWindSpeedUnit(context).equals("Kmh")) {
            unit = " " + context.getString(R.string.unit_kmh);
        } else if (AppPreferences.getWindSpeedUnit(context).equals("Ms")) {
            unit = " " + context.getString(R.string.unit_ms);
        }

        return unit;
    }

    /**
     * Only the Km preference converts, through the same mphToKmh helper used for wind; every other
     * unit shows the raw value rounded. The stored preference must name a Visibility constant,
     * because Visibility.valueOf throws IllegalArgumentException otherwise.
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
        // trim drops the trailing space if the unit label comes back empty.
        return sb.toString().trim();
    }

    /**
     * Maps a condition icon code to a drawable id by case-sensitive match; a null or unrecognised
     * code falls through to the default icon. Only "cloudy" looks at hour.
     */
    public static int getWeatherIcon(String icon, int hour) {
        switch (icon == null ? "" : icon) {
            case "clear-day":
                return R.drawable.ic_weather_clear_day;
            case "clear-night":
                return R.drawable.ic_weather_clear_night;
            case "rain":
                return R.drawable.ic_weather_rain;
            case "snow":
                return R.drawable.ic_weather_snow;
            case "sleet":
                return R.drawable.ic_weather_sleet;
            case "wind":
                return R.drawable.ic_weather_wind;
            case "fog":
                return R.drawable.ic_weather_fog;
            case "cloudy":
                // Hours 0 to 5 and 19 to 23 count as night: hour 5 gives the night cloud, 6
                // through 18 the day cloud, and 19 the night cloud again.
                if (hour < 6 || hour >= 19)
                    return R.drawable.ic_weather_cloudy_night;
                else
                    return R.drawable.ic_weather_cloudy_day;
            case "partly-cloudy-day":
                return R.drawable.ic_weather_partly_cloudy_day;
            case "partly-cloudy-night":
                return R.drawable.ic_weather_partly_cloudy_night;
            case "thunderstorm":
                return R.drawable.ic_weather_thunderstorm;
            case "tornado":
                return R.drawable.ic_weather_tornado;
            case "hail":
                return R.drawable.ic_weather_hail;
        }
        return R.drawable.ic_weather_default;
    }

    /**
     * Case-insensitive: "Snow" and "SLEET" both get the snow icon, while a null context or a null,
     * empty or other type gets the rain icon. The context is otherwise unused.
     */
    public static int getPrecipitationIcon(Context context, String type) {

        if (context == null)
            return R.drawable.ic_precip_rain;

        if (type == null || type.isEmpty())
            return R.drawable.ic_precip_rain;

        // Locale.ROOT keeps the lowercasing independent of the device language, so the case labels
        // always match.
        switch (type.toLowerCase(Locale.ROOT)) {
            case "snow":
            case "sleet":
                return R.drawable.ic_precip_snow;
        }

        return R.drawable.ic_precip_rain;
    }

    /**
     * A null context gives an empty string; otherwise rain is the label for null, empty and
     * unknown types, and snow or sleet, in any letter case, get their own labels.
     */
    public static String getPrecipitationLabel(Context context, String type) {

        if (context == null)
            return "";

        if (type == null || type.isEmpty())
            return context.getString(R.string.condition_rain);

        String precip = context.getString(R.string.condition_rain);

        switch (type.toLowerCase(Locale.ROOT)) {
            case "snow":
                precip = context.getString(R.string.condition_snow);
                break;
            case "sleet":
                precip = context.getString(R.string.condition_sleet);
                break;
        }

        return precip;
    }

    /**
     * Bands are half-open: below 3 low, 3 to under 6 moderate, 6 to under 8 high, 8 to under 11
     * very high, 11 and up extreme; 5.9 is moderate and 6.0 high. NaN fails every comparison and
     * lands on extreme.
     */
    public static String getUvIndexLabel(Context context, float uvIndex) {
        if (uvIndex < 3) {
            return context.getString(R.string.level_low);
        } else if (uvIndex < 6) {
            return context.getString(R.string.level_moderate);
        } else if (uvIndex < 8) {
            return context.getString(R.string.level_high);
        } else if (uvIndex < 11) {
            return context.getString(R.string.level_very_high);
        } else {
            return context.getString(R.string.level_extreme);
        }
    }

    /**
     * Returns the summary unchanged when context or summary is null. In short style, or when no
     * lowercase " and " is present, the whole summary goes through translateSummary once.
     */
    public static String translateCondition(String summary, Context context, boolean isLongStyle) {

        if (context != null && summary != null) {

            // Compound summaries are translated part by part and joined with a localized "and"
            if (isLongStyle && summary.contains(" and ")) {

                // The split runs before lookup, so compound table entries such as "rain and
                // breezy" only match when isLongStyle is false; in long style "Rain and Breezy"
                // becomes the rain and breezy labels joined by the localized conjunction. The
                // check is case-sensitive, so " And " is not split.
                String[] strSummary = summary.split(" and ");
                StringBuilder stringBuilder = new StringBuilder();

                for (int i = 0; i < strSummary.length; i++) {

                    // The separator goes before every piece except the first, giving "A and B and
                    // C" with no leading conjunction.
                    if (i > 0) {
                        stringBuilder.append(" ").append(context.getString(R.string.condition_and)).append(" ");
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

        // Returned only when an exception is caught, since every switch branch returns directly.
        String value = "";

        try {

            // Matching uses a root-locale lowercase copy, but the default branch capitalizes the
            // original text, so "Freezing Fog" comes back as given and "freezing fog" becomes
            // "Freezing fog".
            String temp = summary.toLowerCase(Locale.ROOT);

            // Fills the shared LanguageManager.currentLanguage from the resources' locale whenever
            // it is found empty; this method itself never reads it afterwards.
            if (TextUtils.isEmpty(LanguageManager.currentLanguage)) {
                Locale locale = LanguageManager.getLocale(context.getResources());
                LanguageManager.currentLanguage = locale.getLanguage();
            }

            // Several keys share one label: the three clear keys, the three partly-cloudy keys,
            // and "tornado" with "tornadoes". Because icon codes such as "clear-day" are included,
            // codes used by getWeatherIcon also translate.
            switch (temp) {
                case "clear-day":
                case "clear-night":
                case "clear":
                    return context.getString(R.string.condition_clear);
                case "breezy":
                    return context.getString(R.string.condition_breezy);
                case "drizzle":
                    return context.getString(R.string.condition_drizzle);
                case "rain":
                    return context.getString(R.string.condition_rain);
                case "light rain":
                    return context.getString(R.string.condition_light_rain);
                case "heavy rain":
                    return context.getString(R.string.condition_heavy_rain);
                case "rain and breezy":
                    return context.getString(R.string.condition_rain_and_breezy);
                case "cloudy":
                    return context.getString(R.string.condition_cloudy);
                case "mostly cloudy":
                    return context.getString(R.string.condition_mostly_cloudy);
                case "overcast":
                    return context.getString(R.string.condition_overcast);
                case "humid and overcast":
                    return context.getString(R.string.condition_humid_and_overcast);
                case "partly cloudy":
                case "partly-cloudy-day":
                case "partly-cloudy-night":
                    return context.getString(R.string.condition_partly_cloudy);
                case "partly sunny":
                    return context.getString(R.string.condition_partly_sunny);
                case "mostly sunny":
                    return context.getString(R.string.condition_mostly_sunny);
                case "haze":
                    return context.getString(R.string.condition_haze);
                case "wind":
                    return context.getString(R.string.condition_wind);
                case "fog":
                    return context.getString(R.string.condition_fog);
                case "showers":
                    return context.getString(R.string.condition_showers);
                case "snow":
                    return context.getString(R.string.condition_snow);
                case "sleet":
                    return context.getString(R.string.condition_sleet);
                case "thunderstorm":
                    return context.getString(R.string.condition_thunderstorm);
                case "sandstorm":
                    return context.getString(R.string.condition_sandstorm);
                case "smoky":
                    return context.getString(R.string.condition_smoky);
                case "dust":
                    return context.getString(R.string.condition_dust);
                case "snowstorm":
                    return context.getString(R.string.condition_snowstorm);
                case "tornado":
                    return context.getString(R.string.condition_tornado);
                case "tornadoes":
                    return context.getString(R.string.condition_tornado);
                case "hail":
                    return context.getString(R.string.condition_hail);
                case "blizzard":
                    return context.getString(R.string.condition_blizzard);
                case "blustery":
                    return context.getString(R.string.condition_blustery);
                case "mist":
                    return context.getString(R.string.condition_mist);
                case "drought":
                    return context.getString(R.string.condition_drought);
                case "wildfire":
                    return context.getString(R.string.condition_wildfire);
                case "avalanche":
                    return context.getString(R.string.condition_avalanche);
                case "dry":
                    return context.getString(R.string.condition_dry);
                case "wet":
                    return context.getString(R.string.condition_wet);
                case "hot":
                    return context.getString(R.string.condition_hot);
                case "cold":
                    return context.getString(R.string.condition_cold);
                case "ice crystals":
                    return context.getString(R.string.condition_ice_crystals);
                case "ice pellet":
                    return context.getString(R.string.condition_ice_pellet);
                case "fair":
                    return context.getString(R.string.condition_fair);
                case "humid":
                    return context.getString(R.string.condition_humid);
                case "humid and partly cloudy":
                    return context.getString(R.string.condition_humid_and_partly_cloudy);
                case "breezy and partly cloudy":
                    return context.getString(R.string.condition_breezy_and_partly_cloudy);
                case "clear sky":
                    return context.getString(R.string.condition_clear_sky);
                case "broken clouds":
                    return context.getString(R.string.condition_broken_clouds);
                case "few clouds":
                    return context.getString(R.string.condition_few_clouds);
                case "overcast clouds":
                    return context.getString(R.string.condition_overcast_clouds);
                case "scattered clouds":
                    return context.getString(R.string.condition_scattered_clouds);
                case "moderate rain":
                    return context.getString(R.string.condition_moderate_rain);
                case "light intensity drizzle":
                    return context.getString(R.string.condition_light_intensity_drizzle);
                case "light intensity shower rain":
                    return context.getString(R.string.condition_light_intensity_shower_rain);
                case "heavy intensity rain":
                    return context.getString(R.string.condition_heavy_intensity_rain);
                case "thunderstorm with light rain":
                    return context.getString(R.string.condition_thunderstorm_with_light_rain);
                case "thunderstorm with rain":
                    return context.getString(R.string.condition_thunderstorm_with_rain);
                case "thunderstorm with heavy rain":
                    return context.getString(R.string.condition_thunderstorm_with_heavy_rain);
                case "shower rain":
                    return context.getString(R.string.condition_shower_rain);
                case "mostly clear":
                    return context.getString(R.string.condition_mostly_clear);
                case "very heavy rain":
                    return context.getString(R.string.condition_very_heavy_rain);
                case "patchy rain possible":
                    return context.getString(R.string.condition_patchy_rain_possible);
                case "light rain shower":
                    return context.getString(R.string.condition_light_rain_shower);
                case "some clouds":
                    return context.getString(R.string.condition_some_clouds);
                case "light intensity drizzle rain":
                    return context.getString(R.string.condition_light_intensity_drizzle_rain);
                case "possible light rain":
                    return context.getString(R.string.condition_possible_light_rain);
                case "sunny":
                    return context.getString(R.string.condition_sunny);
                case "extreme rain":
                    return context.getString(R.string.condition_extreme_rain);
                case "smoke":
                    return context.getString(R.string.condition_smoke);
                case "light snow":
                    return context.getString(R.string.condition_light_snow);
                case "light drizzle":
                    return context.getString(R.string.condition_light_drizzle);
                case "light thunderstorm":
                    return context.getString(R.string.condition_light_thunderstorm);
                case "rain and snow":
                    return context.getString(R.string.condition_rain_and_snow);
                case "dense fog":
                    return context.getString(R.string.condition_dense_fog);
                case "heavy rain at times":
                    return context.getString(R.string.condition_heavy_rain_at_times);
                case "intermittent clouds":
                    return context.getString(R.string.condition_intermittent_clouds);
                case "hazy sunshine":
                    return context.getString(R.string.condition_hazy_sunshine);
                case "torrential rain shower":
                    return context.getString(R.string.condition_torrential_rain_shower);
                default:
                    return StringUtils.upperFirstLetter(summary);
            }

        } catch (Exception e) {
            // Any exception, including a null summary failing at toLowerCase, is logged, and the
            // empty value is returned instead of the summary.
            ErrorLogger.log(e);
        }

        return value;
    }

    /**
     * A null entity gives 12, which getWeatherIcon treats as daytime. Otherwise the current time
     * in seconds becomes milliseconds, is shifted by the entity's offset and is formatted as a
     * two-digit 24-hour string, so "07" parses to 7.
     */
    public static int getCurrentHour(WeatherEntity weatherEntity) {

        if (weatherEntity == null)
            return 12;

        int offsetMillis = getTimeZoneOffset(weatherEntity);
        // The cast applies before the multiplication, so the product is computed in long; a
        // ten-digit seconds value times 1000 would overflow int, whose limit is 2,147,483,647.
        long getTime = (long) weatherEntity.getCurrently().getTime() * 1000;
        String time = DateUtils.formatWithPattern(getTime, offsetMillis, "HH");
        return Integer.parseInt(time);
    }

    /**
     * Only an exact "mm" preference selects millimetres; any other stored value shows the inch
     * label.
     */
    public static String getPrecipitationUnit(Context context) {
        String tempUnit = AppPreferences.getPrecipitationUnit(context);
        return tempUnit.equals("mm") ? context.getString(R.string.unit_precip_mm) : context.getString(R.string.unit_precip_in);
    }

    /**
     * Picks one of the listed background drawables with equal chance; if anything fails, the first
     * drawable in the list is returned.
     */
    public static int getRandomBackground() {
        int res = R.drawable.theme_drawable_lower_g0;

        try {
            // Must equal the array length: a larger count can index past the end, which the catch
            // turns into the first drawable, and a smaller one leaves the last entries
            // unreachable.
            int count = 15;

            int[] bgs = {
                    R.drawable.theme_drawable_lower_g0,
                    R.drawable.theme_drawable_lower_h0,
                    R.drawable.theme_drawable_lower_i0,
                    R.drawable.theme_drawable_lower_j0,
                    R.drawable.theme_drawable_lower_p0,
                    R.drawable.theme_drawable_lower_q0,
                    R.drawable.theme_drawable_upper_c0,
                    R.drawable.theme_drawable_lower_r0,
                    R.drawable.theme_drawable_lower_s0,
                    R.drawable.theme_drawable_lower_m0,
                    R.drawable.theme_drawable_lower_n0,
                    R.drawable.theme_drawable_lower_t0,
                    R.drawable.theme_drawable_lower_u0,
                    R.drawable.theme_drawable_lower_v0,
                    R.drawable.theme_drawable_lower_w0
            };

            Random random = new Random();
            // nextInt(15) returns 0 through 14, one index for each entry.
            int index = random.nextInt(count);
            res = bgs[index];

        } catch (Exception ignored) {
        }

        return res;
    }
}
