/*
 * Converts raw forecast values into the units and text chosen in AppPreferences, and trims day and
 * hour lists against the current time. The conversions treat inputs as Fahrenheit, mph, inches,
 * hPa or fractions of one, as the WeatherUtils calls and the scalings by 100 show, and each helper
 * reads its preference afresh on every call. buildForecastInfoMap is the main path: for each daily
 * forecast it calls these helpers and appends one TimedValue per ForecastInfoType. Static methods
 * reach the instance helpers through the INSTANCE singleton, which holds no fields, so calls need
 * no particular order.
 */
package app.weather.util;

import android.content.Context;
import android.text.TextUtils;

import com.studio.weather.R;
import com.studio.weather.data.models.Visibility;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.helper.weather_warning.UvLevel;
import com.studio.weather.ui.dialogs.forecast_info.ForecastInfoType;
import com.studio.weather.ui.dialogs.forecast_info.IndexedWeatherValue;
import com.studio.weather.ui.dialogs.forecast_info.TimedValue;

import app.preferences.AppPreferences;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class WeatherUtils2 {
    /**
     * Single shared instance; the static methods reach the instance helpers through it, and the
     * private constructor keeps it the only one.
     */
    public static final WeatherUtils2 INSTANCE = new WeatherUtils2();

    private WeatherUtils2() {
    }

    /**
     * Returns a new list, in input order, of the days whose timestamp lies strictly after the
     * millisecond value read from dt; the input list is only iterated.
     */
    public static final List<DataDay> filterFutureDays(List<? extends DataDay> dataDays, int offsetMillis) {
        DateTime dt = INSTANCE.createDateTime(System.currentTimeMillis(), offsetMillis);
        dt.withTime(0, 0, 0, 0);
        long startOfDayMillis = dt.getMillis();
        List<DataDay> result = new ArrayList<>();
        for (DataDay day : dataDays) {
            // getTime is in seconds, so it is scaled by 1000 before comparing with epoch
            // milliseconds; a day exactly equal to the cut-off is dropped.
            if (day.getTime() * 1000L > startOfDayMillis) {
                result.add(day);
            }
        }
        return result;
    }

    /**
     * Keeps each hour whose one-hour slot has not yet ended at the current instant; Joda getMillis
     * is the same epoch instant whatever zone the DateTime carries, so the offset does not move
     * the comparison.
     */
    public static final List<DataHour> filterFutureHours(List<? extends DataHour> dataHourly, int offsetMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        WeatherUtils2 weatherUtils2 = INSTANCE;
        long hourTimeMillis = weatherUtils2.createDateTime(currentTimeMillis, offsetMillis).getMillis();
        List<DataHour> result = new ArrayList<>();
        for (DataHour hour : dataHourly) {
            // Example: an hour starting at 10:00 gives 10:00 plus 3600000 ms, which is 11:00, so
            // it stays while now is 10:40 or exactly 11:00 and is dropped from 11:00:00.001 on.
            if (new DateTime(hour.getTime() * 1000L, DateTimeZone.forOffsetMillis(offsetMillis)).getMillis() + 3600000L >= hourTimeMillis) {
                result.add(hour);
            }
        }
        return result;
    }

    /**
     * Builds one time series per ForecastInfoType from the daily forecasts, each entry stamped
     * with the day's getTimeReal and kept in input order; an empty input gives an empty map.
     */
    public static final HashMap<ForecastInfoType, ArrayList<TimedValue>> buildForecastInfoMap(Context context, List<? extends DataDay> dailyData, int offsetMillis) {
        HashMap<ForecastInfoType, ArrayList<TimedValue>> map = new HashMap<>();
        boolean paramStart = true;
        if (!dailyData.isEmpty()) {
            for (DataDay dailyForecast : dailyData) {
                // Leading days are skipped until isSameDay first returns false
                if (paramStart) {
                    paramStart = DateFormatHelper.INSTANCE.isSameDay(dailyForecast.getTimeReal(), offsetMillis);
                }
                // Each processed day adds exactly one entry to each of the twelve series, so all
                // lists stay the same length and aligned by day.
                if (!paramStart) {
                    long timeReal = dailyForecast.getTimeReal();
                    ForecastInfoType uviType = ForecastInfoType.UV_INDEX;
                    // Get-or-create pattern repeated for every series: a fresh list is made on the
                    // first processed day and the put below stores it; on later days put just
                    // stores the same list again.
                    ArrayList<TimedValue> uvi = map.get(uviType);
                    if (uvi == null) {
                        uvi = new ArrayList<>();
                    }
                    // UV entries carry the raw index as a Double, the badge resource chosen by
                    // UvLevel and the localized level label from getUvIndexLabel.
                    uvi.add(new IndexedWeatherValue(uviType, timeReal, Double.valueOf(dailyForecast.getUvIndex()), UvLevel.Companion.fromUvIndex(dailyForecast.getUvIndex()).getBadgeRes(), INSTANCE.getUvIndexLabel(context, dailyForecast.getUvIndex())));
                    map.put(uviType, uvi);
                    ForecastInfoType windDirection = ForecastInfoType.WIND_DIRECTION;
                    ArrayList<TimedValue> ws = map.get(windDirection);
                    if (ws == null) {
                        ws = new ArrayList<>();
                    }
                    // Wind direction has no badge, so -1 fills the badge slot; the label is the
                    // compass sector name of the bearing.
                    ws.add(new IndexedWeatherValue(windDirection, timeReal, dailyForecast.getWindBearing(), -1, INSTANCE.getWindDirectionName(context, dailyForecast.getWindBearing())));
                    map.put(windDirection, ws);
                    ForecastInfoType pressureType = ForecastInfoType.PRESSURE;
                    ArrayList<TimedValue> pressureList = map.get(pressureType);
                    if (pressureList == null) {
                        pressureList = new ArrayList<>();
                    }
                    // Pressure is formatted without a unit, then commas become dots so locale text
                    // such as "29,92" still parses as 29.92; the empty string produced for an
                    // unknown unit parses to null and is stored as 0.
                    Number pressureValue = StringsKt.toDoubleOrNull(StringsKt.replace(INSTANCE.formatPressure(context, dailyForecast.getPressure(), false), ",", ".", false));
                    if (pressureValue == null) {
                        pressureValue = 0;
                    }
                    pressureList.add(new TimedValue(timeReal, pressureValue));
                    map.put(pressureType, pressureList);
                    ForecastInfoType precipitationType = ForecastInfoType.PRECIPITATION;
                    ArrayList<TimedValue> precipList = map.get(precipitationType);
                    if (precipList == null) {
                        precipList = new ArrayList<>();
                    }
                    String precipIntensity = dailyForecast.getPrecipIntensity();
                    // Double.parseDouble throws NumberFormatException on non-numeric text, which
                    // aborts the whole build; only the second element of the pair, the amount in
                    // the chosen unit, is stored.
                    precipList.add(new TimedValue(timeReal, INSTANCE.getPrecipitationAmount(context, Double.parseDouble(precipIntensity)).getSecond()));
                    map.put(precipitationType, precipList);
                    ForecastInfoType ozoneType = ForecastInfoType.OZONE;
                    ArrayList<TimedValue> ozoneList = map.get(ozoneType);
                    if (ozoneList == null) {
                        ozoneList = new ArrayList<>();
                    }
                    String ozone = dailyForecast.getOzone();
                    // Integer.parseInt accepts only whole numbers, so ozone text such as "300.5"
                    // throws and stops the build.
                    ozoneList.add(new TimedValue(timeReal, Integer.parseInt(ozone)));
                    map.put(ozoneType, ozoneList);
                    ForecastInfoType humidityType = ForecastInfoType.HUMIDITY;
                    ArrayList<TimedValue> humidityList = map.get(humidityType);
                    if (humidityList == null) {
                        humidityList = new ArrayList<>();
                    }
                    // Humidity is a fraction scaled to percent: 0.63 becomes 63.
                    humidityList.add(new TimedValue(timeReal, INSTANCE.toRoundedLong(dailyForecast.getHumidity())));
                    map.put(humidityType, humidityList);
                    ForecastInfoType windType = ForecastInfoType.WIND_SPEED;
                    ArrayList<TimedValue> windList = map.get(windType);
                    if (windList == null) {
                        windList = new ArrayList<>();
                    }
                    // Only the converted number is kept; the unit string in the pair is dropped.
                    windList.add(new TimedValue(timeReal, INSTANCE.getWindSpeedWithUnit(context, dailyForecast.getWindSpeed()).getFirst()));
                    map.put(windType, windList);
                    ForecastInfoType feelLikeType = ForecastInfoType.WIND_CHILL;
                    ArrayList<TimedValue> feelLikeList = map.get(feelLikeType);
                    if (feelLikeList == null) {
                        feelLikeList = new ArrayList<>();
                    }
                    // The WIND_CHILL series is filled from the day's maximum apparent temperature,
                    // converted to the preferred temperature unit.
                    feelLikeList.add(new TimedValue(timeReal, INSTANCE.getRoundedValueForPrefs(context, dailyForecast.getApparentTemperatureMax())));
                    map.put(feelLikeType, feelLikeList);
                    ForecastInfoType visibilityType = ForecastInfoType.VISIBILITY;
                    ArrayList<TimedValue> visibilityList = map.get(visibilityType);
                    if (visibilityList == null) {
                        visibilityList = new ArrayList<>();
                    }
                    visibilityList.add(new TimedValue(timeReal, INSTANCE.getVisibilityValue(context, dailyForecast.getVisibility()).getFirst()));
                    map.put(visibilityType, visibilityList);
                    ForecastInfoType dewPointType = ForecastInfoType.DEW_POINT;
                    ArrayList<TimedValue> dewPointList = map.get(dewPointType);
                    if (dewPointList == null) {
                        dewPointList = new ArrayList<>();
                    }
                    dewPointList.add(new TimedValue(timeReal, INSTANCE.getRoundedMetricValue(context, dailyForecast.getDewPoint())));
                    map.put(dewPointType, dewPointList);
                    ForecastInfoType cloudCoverType = ForecastInfoType.CLOUD_COVER;
                    ArrayList<TimedValue> cloudCoverList = map.get(cloudCoverType);
                    if (cloudCoverList == null) {
                        cloudCoverList = new ArrayList<>();
                    }
                    String cloudCover = dailyForecast.getCloudCover();
                    // Cloud cover is truncated, not rounded: 0.255 gives 25.
                    cloudCoverList.add(new TimedValue(timeReal, INSTANCE.toPercentInt(Float.parseFloat(cloudCover))));
                    map.put(cloudCoverType, cloudCoverList);
                    ForecastInfoType precipitationProbabilityType = ForecastInfoType.RAIN_PROBABILITY;
                    ArrayList<TimedValue> precipitationProbabilityList = map.get(precipitationProbabilityType);
                    if (precipitationProbabilityList == null) {
                        precipitationProbabilityList = new ArrayList<>();
                    }
                    String precipProbability = dailyForecast.getPrecipProbability();
                    // Probability is rounded half up to two decimals before scaling: 0.345 becomes
                    // 0.35 and then 35.
                    precipitationProbabilityList.add(new TimedValue(timeReal, INSTANCE.roundToIntPercent(Double.parseDouble(precipProbability))));
                    map.put(precipitationProbabilityType, precipitationProbabilityList);
                }
            }
        }
        return map;
    }

    /**
     * Truncates toward zero after scaling by 100, so 0.999f gives 99 and -0.5f gives -50.
     */
    public final int toPercentInt(float fraction) {
        return (int) (fraction * 100);
    }

    /**
     * Wraps an epoch-millisecond instant in a fixed-offset zone; DateTimeZone.forOffsetMillis
     * throws IllegalArgumentException for offsets beyond plus or minus 23:59:59.999.
     */
    public final DateTime createDateTime(long millis, int offsetMillis) {
        return new DateTime(millis, DateTimeZone.forOffsetMillis(offsetMillis));
    }

    /**
     * Treats the input as Fahrenheit: kept when the preference is Fahrenheit, converted to Celsius
     * otherwise, then rounded with Kotlin roundToLong, which throws IllegalArgumentException on
     * NaN.
     */
    public final long getRoundedMetricValue(Context context, double fValue) {
        double fValue2;
        if (AppPreferences.isTemperatureFahrenheit(context)) {
            fValue2 = fValue;
        } else {
            fValue2 = WeatherUtils.fahrenheitToCelsius(fValue);
        }
        return MathKt.roundToLong(fValue2);
    }

    /**
     * Builds text shaped like "(type text) 45%", with the type text resolved by
     * WeatherUtils.getPrecipTypeText.
     */
    public final String formatPrecipitationChance(Context context, String precipType, double probability) {
        StringBuilder dataBuilder = new StringBuilder();
        dataBuilder.append("(");
        dataBuilder.append(WeatherUtils.getPrecipTypeText(context, precipType));
        dataBuilder.append(") ");
        // Finite values go through BigDecimal, which truncates after shifting: 0.456 gives 45. NaN
        // and infinities cannot be turned into a BigDecimal, so they use the cast instead, giving
        // 0 for NaN and Integer.MAX_VALUE for positive infinity.
        int percent = (Double.isNaN(probability) || Double.isInfinite(probability)) ? (int) (probability * 100) : BigDecimal.valueOf(probability).movePointRight(2).intValue();
        try {
            dataBuilder.append(percent);
        } catch (Exception e) {
            dataBuilder.append("0");
        }
        dataBuilder.append("%");
        return dataBuilder.toString();
    }

    /**
     * Example with hPa and withUnit true: 1013.4 becomes "1013 hPa"; with withUnit false only
     * "1013".
     */
    public final String formatPressure(Context context, double pressureVal, boolean withUnit) {
        StringBuilder dataBuilder = new StringBuilder();
        String pressureUnit = AppPreferences.getPressureUnit(context);
        // inHg keeps two decimals in the device locale; every other unit is rounded to a whole
        // number. An unknown or null unit appends no number.
        if (pressureUnit != null) {
            switch (pressureUnit) {
                case "hPa":
                    dataBuilder.append(Math.round(pressureVal));
                    break;
                case "inHg":
                    // %.2f follows the default locale, so the decimal separator may be a comma;
                    // buildForecastInfoMap swaps it for a dot before parsing.
                    dataBuilder.append(String.format(Locale.getDefault(), "%.2f", WeatherUtils.hpaToInHg(pressureVal)));
                    break;
                case "mBar":
                    dataBuilder.append(Math.round(pressureVal));
                    break;
                case "mmHg":
                    dataBuilder.append(Math.round(WeatherUtils.hpaToMmHg(pressureVal)));
                    break;
                default:
                    break;
            }
        }
        if (withUnit) {
            dataBuilder.append(" ");
            dataBuilder.append(AppPreferences.getPressureUnit(context));
        }
        return dataBuilder.toString();
    }

    /**
     * Maps the five UvLevel values from fromUvIndex to their localized labels; any other value
     * reaching the switch throws NoWhenBranchMatchedException.
     */
    public final String getUvIndexLabel(Context context, float uv) {
        switch (UvLevel.Companion.fromUvIndex(uv)) {
            case LOW:
                return context.getString(R.string.uv_index_low);
            case MODERATE:
                return context.getString(R.string.uv_index_moderate);
            case HIGH:
                return context.getString(R.string.uv_index_high);
            case VERY_HIGH:
                return context.getString(R.string.uv_index_very_high);
            case EXTREME:
                return context.getString(R.string.uv_index_extreme);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final String getWindDirectionName(Context context, double windBearing) {
        // A null context yields an empty string before any resource lookup.
        if (context == null) {
            return "";
        }
        // Array order is sector order, index 0 covering bearings around 0 degrees; it does not
        // follow the numbering in the resource names.
        String[] directions = new String[16];
        directions[0] = context.getString(R.string.plugin_direction_2);
        directions[1] = context.getString(R.string.plugin_direction_4);
        directions[2] = context.getString(R.string.plugin_direction_3);
        directions[3] = context.getString(R.string.plugin_direction_11);
        directions[4] = context.getString(R.string.plugin_direction_10);
        directions[5] = context.getString(R.string.plugin_direction_12);
        directions[6] = context.getString(R.string.plugin_direction_1);
        directions[7] = context.getString(R.string.plugin_direction_14);
        directions[8] = context.getString(R.string.plugin_direction_0);
        directions[9] = context.getString(R.string.plugin_direction_15);
        directions[10] = context.getString(R.string.plugin_direction_8);
        directions[11] = context.getString(R.string.plugin_direction_7);
        directions[12] = context.getString(R.string.plugin_direction_9);
        directions[13] = context.getString(R.string.plugin_direction_6);
        directions[14] = context.getString(R.string.plugin_direction_5);
        directions[15] = context.getString(R.string.plugin_direction_13);
        // 16 compass sectors of 22.5 degrees each, centred on their direction
        double val = 22.5d;
        // Adding half a sector shifts the boundaries: 10 degrees gives (10 + 11.25) / 22.5 = 0.94,
        // index 0; 11.25 gives exactly 1; 350 gives 16.05, index 16, which the modulo wraps back
        // to 0.
        return directions[(int) ((windBearing + (0.5d * val)) / val) % directions.length];
    }

    public final long toRoundedLong(double value) {
        return Math.round(value * ((double) 100));
    }

    /**
     * Returns the preferred unit with the amount in that unit; only "mm" converts, by parsing the
     * text from inchesToMmText back to a double, while any other or null unit leaves the value as
     * given.
     */
    public final Pair<String, Double> getPrecipitationAmount(Context context, double precipValue) {
        String precipUnit = AppPreferences.getPrecipitationUnit(context);
        if (Objects.equals(precipUnit, "mm")) {
            String num = WeatherUtils.inchesToMmText(precipValue);
            precipValue = Double.parseDouble(num);
        }
        return new Pair<>(precipUnit, Double.valueOf(precipValue));
    }

    /**
     * NaN or infinity makes BigDecimal.valueOf throw NumberFormatException inside roundHalfUp,
     * which is caught here and reported as 0; 0.999 rounds to 1.0 and gives 100.
     */
    public final int roundToIntPercent(double prob) {
        int percent;
        try {
            percent = BigDecimal.valueOf(roundHalfUp(prob, 2)).movePointRight(2).intValue();
        } catch (NumberFormatException e) {
            percent = 0;
        }
        return percent;
    }

    /**
     * Whole numbers print with no decimal part, others with one decimal and a dot separator
     * whatever the device locale: 3.0 gives "3", 2.34 gives "2.3".
     */
    public final String formatDecimalOneDigit(float num) {
        String formatted;
        if (num % 1 == 0.0f) {
            formatted = String.valueOf((int) num);
        } else {
            formatted = String.format(Locale.ENGLISH, "%.1f", num);
        }
        return formatted;
    }

    public final Pair<Integer, String> getVisibilityValue(Context context, double visibility) {
        String visibilityUnit = AppPreferences.getVisibilityUnit(context);
        // Only an exact match with the text of Visibility.Mi keeps the value in miles; any other
        // or null unit converts it with WeatherUtils.mphToKmh under the kilometre label, and both
        // branches round with roundToInt.
        if (Objects.equals(visibilityUnit, Visibility.Mi.toString())) {
            return new Pair<>(MathKt.roundToInt(visibility), context.getString(R.string.visibility_mile));
        } else {
            return new Pair<>(MathKt.roundToInt(WeatherUtils.mphToKmh(visibility)), context.getString(R.string.visibility_km));
        }
    }

    /**
     * Same Fahrenheit-based conversion and rounding as getRoundedMetricValue.
     */
    public final long getRoundedValueForPrefs(Context context, double temp) {
        double tempConv;
        if (AppPreferences.isTemperatureFahrenheit(context)) {
            tempConv = temp;
        } else {
            tempConv = WeatherUtils.fahrenheitToCelsius(temp);
        }
        return MathKt.roundToLong(tempConv);
    }

    public final Pair<Integer, String> getWindSpeedWithUnit(Context context, double windSpeed) {
        String windSpeedUnit = AppPreferences.getWindSpeedUnit(context);
        // "Kmh" and "Ms" convert the input through the WeatherUtils mph helpers; any other unit,
        // including null, rounds the input unchanged. The pair returns the unit string exactly as
        // read.
        int convertedWindSpeed = TextUtils.equals(windSpeedUnit, "Kmh") ? MathKt.roundToInt(WeatherUtils.mphToKmh(windSpeed)) : TextUtils.equals(windSpeedUnit, "Ms") ? MathKt.roundToInt(WeatherUtils.mphToMs(windSpeed)) : MathKt.roundToInt(windSpeed);
        return new Pair<>(convertedWindSpeed, windSpeedUnit);
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so 2.675 rounds to 2.68 by its decimal text
     * rather than its binary value; NaN or infinity throws NumberFormatException.
     */
    public final double roundHalfUp(double value, int decimalPlaces) {
        BigDecimal decimal = BigDecimal.valueOf(value);
        BigDecimal scaled = decimal.setScale(decimalPlaces, RoundingMode.HALF_UP);
        return scaled.doubleValue();
    }

}
