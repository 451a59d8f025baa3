/*
 * Gathers static helpers for a weather app: launching other apps and settings screens, turning
 * Unix-second times and millisecond UTC offsets into local text, mapping precipitation, cloud,
 * wind and moon values to labels and icons, converting units, and loading resource images through
 * Glide. A reversible payload codec gzips text, Base64-encodes it and adds fifteen random
 * characters at fixed places before URL encoding. Its decoder needs that URL encoding undone
 * first. Many helpers log failures through ErrorLogger and return a default such as an empty
 * string, false or null instead of throwing.
 */
package app.weather.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import app.preferences.AppPreferences;
import common.ErrorLogger;
import org.joda.time.DateTimeZone;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.studio.weather.BaseApplication;
import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.Visibility;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.search.models.AddressComponent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Static helpers. Times are Unix seconds unless a method says otherwise. Zone ids are UTC offsets
 * in milliseconds, turned into a fixed zone by DateTimeZone.forOffsetMillis.
 */
public class WeatherUtils {
    public static String emptyString = "";
    public static String defaultIconName = "partly_cloudy_day";

    /**
     * Opens the calendar app with a MAIN intent in the calendar category. NEW_TASK lets this start
     * from a non-Activity context. Any failure, such as no matching app, is logged instead of
     * thrown.
     */
    public static void openCalendarApp(Context context) {
        try {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_APP_CALENDAR);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Returns true once a clock app has been launched. It first probes a fixed table of known
     * clock activities, then falls back to any app that shows alarms or handles desk dock mode.
     * False means neither path found anything, or an exception was logged.
     */
    public static boolean openAlarmClock(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent alarmClockIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            alarmClockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Known clock apps: {label, package name, activity class}
            String[][] clockImpls = {{"HTC Alarm Clock", "com.htc.android.worldclock",
                    "com.htc.android.worldclock.WorldClockTabControl"},
                    {"Standar Alarm Clock", "com.android.deskclock", "com.android.deskclock.AlarmClock"},
                    {"Mobiistar Alarm Clock", "com.android.deskclock", "com.android.deskclock.DeskClock"},
                    {"Huawei Alarm Clock", "com.android.deskclock", "com.android.deskclock.AlarmsMainActivity"},
                    {"Vivo Alarm Clock", "com.android.BBKClock", "com.android.BBKClock.Timer"},
                    {"Froyo Nexus Alarm Clock", "com.google.android.deskclock", "com.android.deskclock.DeskClock"},
                    {"OPPO Clock", "com.coloros.alarmclock", "com.coloros.alarmclock.AlarmClock"},
                    {"Moto Blur Alarm Clock", "com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock"},
                    {"Samsung Galaxy Clock", "com.sec.android.app.clockpackage",
                            "com.sec.android.app.clockpackage.ClockPackage"},
                    {"Sony Ericsson Xperia Z", "com.sonyericsson.organizer",
                            "com.sonyericsson.organizer.Organizer_WorldClock"},
                    {"ASUS Tablets", "com.asus.deskclock", "com.asus.deskclock.DeskClock"},
                    {"LG Alarm Clock", "com.lge.clock", "com.lge.clock.AlarmClockActivity"},
                    {"LG Alarm Clock", "com.lge.clock", "com.lge.clock.DefaultAlarmClockActivity"}};
            boolean foundClockImpl = false;
            // Every table row is probed and each hit overwrites the component, so when several
            // rows are installed the last matching row in the table is the one launched.
            for (String[] clockImpl : clockImpls) {
                String vendor = clockImpl[0];
                String packageName = clockImpl[1];
                String className = clockImpl[2];
                try {
                    ComponentName componentName = new ComponentName(packageName, className);
                    // getActivityInfo throws NameNotFoundException when the component is absent,
                    // which is what makes this call a presence test; the returned metadata itself
                    // is not used.
                    packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
                    alarmClockIntent.setComponent(componentName);
                    ErrorLogger.log("Found " + vendor + " --> " + packageName + "/" + className);
                    foundClockImpl = true;
                } catch (PackageManager.NameNotFoundException e) {
                    ErrorLogger.log(vendor + " does not exists");
                }
            }
            if (foundClockImpl) {
                context.startActivity(alarmClockIntent);
                return true;
            }
            // getDeskClockPackage returns an empty string rather than null when nothing matches,
            // and TextUtils.isEmpty treats both alike.
            String deskClockPackage = getDeskClockPackage();
            if (!TextUtils.isEmpty(deskClockPackage)) {
                AppUtils.launchApp(deskClockPackage);
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return false;
    }

    /**
     * Reports whether battery saver is on. A missing PowerManager trips requireNonNull, and that
     * or any other failure is logged and read as not in power-save mode.
     */
    public static boolean isPowerSaveMode(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Objects.requireNonNull(powerManager);
            return powerManager.isPowerSaveMode();
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return false;
        }
    }

    /**
     * Folds text to plain ASCII for matching, e.g. "Hà Nội" becomes "Ha Noi". NFD first splits
     * each accented letter into a base letter plus combining marks, which the later patterns
     * delete. The d-with-stroke letters do not decompose under NFD, so they are mapped by hand
     * before the non-ASCII sweep would drop them. If the result is empty, as for text written
     * wholly in a non-Latin script, or if normalizing fails, the original string is returned.
     */
    public static String removeAccents(String unicodeString) {
        String output = unicodeString;
        try {
            output = Normalizer.normalize(unicodeString, Normalizer.Form.NFD);
            output = output.replaceAll("\u0111", "d");
            output = output.replaceAll("\u0110", "D");
            output = output.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
            output = output.replaceAll("[^\\p{ASCII}]", "");
            output = output.replaceAll("\\p{M}", "");
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return unicodeString;
        }
        if (!TextUtils.isEmpty(output)) {
            return output;
        }
        return unicodeString;
    }

    /**
     * Returns the trimmed text after the last comma, e.g. "12 Main St, Springfield, USA" gives
     * "USA". Null or comma-free input gives an empty string, and so does a trailing comma.
     */
    public static String getLastPart(String address) {
        String lastPart = "";
        if (address != null && address.contains(",")) {
            int index = address.lastIndexOf(",");
            lastPart = address.substring(index + 1).trim();
        }
        return lastPart;
    }

    /**
     * Loads a drawable resource into the view without the fade animation, reusing the same
     * resource as the error image. Catching Throwable also absorbs OutOfMemoryError from decoding
     * large bitmaps. A null context returns before Glide is touched.
     */
    public static void loadImage(Context context, int resId, ImageView imageView) {
        if (context == null) return;
        try {
            Glide.with(context)
                    .load(resId)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .error(resId).into(imageView);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Returns at once for a null context or view. OutOfMemoryError is caught apart from other
     * exceptions and logged through a different ErrorLogger call.
     */
    public static void loadImageWithCache(Context context, int resId, ImageView imageView, boolean cacheEnable) {
        if (context == null || imageView == null) {
            return;
        }
        try {
            // With cacheEnable false the request skips both the memory and disk caches and applies
            // no transformation, so the resource is decoded afresh each time. With true, Glide's
            // default caching is kept and only the animation is turned off. Either way the same
            // resource serves as placeholder and error image.
            RequestOptions error = new RequestOptions()
                    .error(resId)
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(resId);

            RequestOptions options = error;

            if (cacheEnable) {
                options = new RequestOptions()
                        .error(resId)
                        .dontAnimate()
                        .placeholder(resId);
            }
            Glide.with(context)
                    .load(resId)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } catch (OutOfMemoryError e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Loads the resource with rounded corners; this transformation takes the corner radius and
     * then the margin, here 20 and 2 pixels. Errors go to the stack trace rather than to
     * ErrorLogger.
     */
    public static void loadRoundedImage(Context context, int resId, ImageView imageView) {
        if (imageView == null || context == null) {
            return;
        }
        try {
            Glide.with(context)
                    .load(resId)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .transform(new RoundedCornersTransformation(20, 2))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the URL in whichever app handles ACTION_VIEW for it. When no activity resolves,
     * nothing happens and no message is shown; only a SecurityException at launch triggers the
     * error toast.
     */
    public static void openUrl(Context context, String url) {
        try {
            Uri address = Uri.parse(url);
            Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, address);
            openLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (openLinkIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(openLinkIntent);
            }
        } catch (SecurityException e) {
            ErrorLogger.logException(e);
            DateUtils.showToast(context, R.string.open_app_has_error, Toast.LENGTH_LONG);
        }
    }

    /**
     * Left-pads single digits for clock display: 5 gives "05" and 12 gives "12". Negative values
     * are returned unpadded, so -3 stays "-3".
     */
    public static String padTwoDigitsLong(long value) {
        String numeric = String.valueOf(value);
        return value < 10 && value >= 0 ? "0" + value : numeric;
    }

    /**
     * Formats as a 12-hour time with marker. Example: dateTime 0 with timeZoneID 3600000 gives
     * "01:00 AM" in an English locale. DateTimeZone.forOffsetMillis throws
     * IllegalArgumentException for offsets of a full day or more, and that is not caught here.
     */
    public static String formatTime12h(long dateTime, int timeZoneID) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe and its
        // zone is set per call.
        SimpleDateFormat sdfHHmm = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        DateTimeZone timeZone = DateTimeZone.forOffsetMillis(timeZoneID);
        if (timeZone != null) {
            sdfHHmm.setTimeZone(timeZone.toTimeZone());
        }
        return sdfHHmm.format((long) dateTime * 1000);
    }

    /**
     * The 12-hour pattern has no AM/PM marker, so 13:05 gives "01:05"; callers that need the
     * marker pair this with getAmPm using the same arguments.
     */
    public static String formatHourMinute(long dateTime, int timeZoneID, boolean is24h) {
        SimpleDateFormat sdfHHmm;
        if (is24h) {
            sdfHHmm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            sdfHHmm = new SimpleDateFormat("hh:mm", Locale.getDefault());
        }
        DateTimeZone timeZone = DateTimeZone.forOffsetMillis(timeZoneID);
        if (timeZone != null) {
            sdfHHmm.setTimeZone(timeZone.toTimeZone());
        }
        return sdfHHmm.format((long) dateTime * 1000);
    }

    /**
     * Returns only the locale's AM/PM marker for the instant, completing the 12-hour text from
     * formatHourMinute.
     */
    public static String getAmPm(long dateTime, int timeZoneID) {
        SimpleDateFormat sdf = new SimpleDateFormat("a", Locale.getDefault());
        DateTimeZone timeZone = DateTimeZone.forOffsetMillis(timeZoneID);
        if (timeZone != null) {
            sdf.setTimeZone(timeZone.toTimeZone());
        }
        return sdf.format((long) dateTime * 1000);
    }

    /**
     * Uses the device's default locale, so month and day names follow the system language;
     * formatDateWithLocale pins them instead.
     */
    public static String formatDate(long dateTime, int timeZoneID, String dateFormat) {
        return formatDateWithLocale(dateTime, timeZoneID, dateFormat, Locale.getDefault());
    }

    /**
     * Int twin of padTwoDigitsLong with the same rule: only 0 to 9 gain a leading zero.
     */
    public static String padTwoDigits(int value) {
        String strValue = String.valueOf(value);
        return value < 10 && value >= 0 ? "0" + value : strValue;
    }

    /**
     * The pattern follows SimpleDateFormat syntax. Multiplying by 1000L turns seconds into epoch
     * milliseconds in long arithmetic. Example: dateTime 86400, offset 0 and pattern "yyyy-MM-dd"
     * give "1970-01-02".
     */
    public static String formatDateWithLocale(long dateTime, int timeZoneID, String dateFormat, Locale locale) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, locale);
        DateTimeZone timeZone = DateTimeZone.forOffsetMillis(timeZoneID);
        if (timeZone != null) {
            sdf.setTimeZone(timeZone.toTimeZone());
        }
        return sdf.format(dateTime * 1000L);
    }

    /**
     * Maps intensity to a label in quarter steps of a 0 to 1 scale. The exact quarter points have
     * their own labels and the gaps between them get the in-between ones. Example: 0.3 gives the
     * light label and 0.25 the drizzle label. Values below 0 or above 1.0 match no branch and
     * return an empty string, as does a null context.
     */
    public static String getPrecipIntensityLabel(double intensity, Context context) {
        String watchPrecipIntensityLabel = "";
        if (context == null) return "";
        if (intensity == 0) {
            watchPrecipIntensityLabel = context.getString(R.string.summary_clear);
        } else if (0.0 < intensity && intensity < 0.25) {
            watchPrecipIntensityLabel = context.getString(R.string.summary_very_light);
        } else if (intensity == 0.25) {
            watchPrecipIntensityLabel = context.getString(R.string.summary_drizzle);
        } else if (0.25 < intensity && intensity < 0.5) {
            watchPrecipIntensityLabel = context.getString(R.string.summary_light);
        } else if (intensity == 0.5) {
            watchPrecipIntensityLabel = context.getString(R.string.summary_rain);
        } else if (0.5 < intensity && intensity < 0.75) {
            watchPrecipIntensityLabel = context.getString(R.string.summary_moderate);
        } else if (intensity == 0.75) {
            watchPrecipIntensityLabel = context.getString(R.string.summary_heavy);
        } else if (0.75 < intensity && intensity < 1.0) {
            watchPrecipIntensityLabel = context.getString(R.string.summary_very_heavy);
        } else if (intensity == 1.0) {
            watchPrecipIntensityLabel = context.getString(R.string.summary_violent);
        }
        return watchPrecipIntensityLabel;
    }

    /**
     * Only "snow" and "sleet" get their own labels, compared case-sensitively. Any other type,
     * including null or empty, falls back to the generic precipitation label; a null context alone
     * yields an empty string.
     */
    public static String getPrecipTypeText(Context context, String precipType) {
        if (context == null || precipType == null || precipType.isEmpty()) {
            return context == null ? "" : context.getString(R.string.stat_precipitation);
        }

        String precipTypeText;
        switch (precipType) {
            case "snow":
                precipTypeText = context.getString(R.string.summary_snow);
                break;
            case "sleet":
                precipTypeText = context.getString(R.string.summary_icy);
                break;
            default:
                precipTypeText = context.getString(R.string.stat_precipitation);
                break;
        }

        return precipTypeText;
    }

    /**
     * Picks one of eleven rain icons by the intensity in inches, with each upper bound inclusive
     * up to 2.0. Example: 0.2 gives ic_rain_2, 2.5 gives ic_rain_9, and anything from 3.0 up gives
     * ic_rain_10.
     */
    public static int getRainIconRes(double rainIntensityInches) {
        int actualResId = R.drawable.ic_rain_0;
        if (0.0 <= rainIntensityInches && rainIntensityInches <= 0.02) {
            actualResId = R.drawable.ic_rain_0;
        } else if (rainIntensityInches <= 0.15) {
            actualResId = R.drawable.ic_rain_1;
        } else if (rainIntensityInches <= 0.25) {
            actualResId = R.drawable.ic_rain_2;
        } else if (rainIntensityInches <= 0.5) {
            actualResId = R.drawable.ic_rain_3;
        } else if (rainIntensityInches <= 0.75) {
            actualResId = R.drawable.ic_rain_4;
        } else if (rainIntensityInches <= 1.0) {
            actualResId = R.drawable.ic_rain_5;
        } else if (rainIntensityInches <= 1.25) {
            actualResId = R.drawable.ic_rain_6;
        } else if (rainIntensityInches <= 1.50) {
            actualResId = R.drawable.ic_rain_7;
        } else if (rainIntensityInches <= 2.0) {
            actualResId = R.drawable.ic_rain_8;
        } else if (rainIntensityInches < 3.0) {
            actualResId = R.drawable.ic_rain_9;
        } else if (rainIntensityInches >= 3.0) {
            actualResId = R.drawable.ic_rain_10;
        }
        return actualResId;
    }

    /**
     * Picks a cloud icon by cover fraction in quarter steps, giving exact quarter points their own
     * icons as getPrecipIntensityLabel does. Example: 0.6 gives ic_cloud_5. Values outside 0 to 1
     * match nothing and return 0 rather than a drawable.
     */
    public static int getCloudCoverIconRes(double cloudCover) {
        int actualResId = 0;
        if (cloudCover == 0 || cloudCover == 1.0) {
            actualResId = R.drawable.ic_cloud_0;
        } else if (0.0 < cloudCover && cloudCover < 0.25) {
            actualResId = R.drawable.ic_cloud_1;
        } else if (cloudCover == 0.25) {
            actualResId = R.drawable.ic_cloud_2;
        } else if (0.25 < cloudCover && cloudCover < 0.5) {
            actualResId = R.drawable.ic_cloud_3;
        } else if (cloudCover == 0.5) {
            actualResId = R.drawable.ic_cloud_4;
        } else if (0.5 < cloudCover && cloudCover < 0.75) {
            actualResId = R.drawable.ic_cloud_5;
        } else if (cloudCover == 0.75) {
            actualResId = R.drawable.ic_cloud_6;
        } else if (0.75 < cloudCover && cloudCover < 1.0) {
            actualResId = R.drawable.ic_cloud_7;
        }
        return actualResId;
    }

    /**
     * Reads the current wind speed, which the conversions treat as miles per hour, and shows it in
     * the stored unit preference; any preference other than "Kmh" or "Ms" is shown as mph.
     * Example: 10 mph becomes "16" with the km/h label or "4" with the m/s label, the unit
     * following after a space.
     */
    public static String getWindSpeedText(Context context, WeatherEntity weatherEntity) {
        // Every unit rounds to the nearest whole number, so 16.9 km/h shows as 17.
        int windSpeed = (int) Math.round(weatherEntity.getCurrently().getWindSpeed());
        String prefix = " " + context.getString(R.string.wind_speed_unit_mph);
        if (AppPreferences.getWindSpeedUnit(context).equals("Kmh")) {
            prefix = " " + context.getString(R.string.wind_speed_unit_kmh);
            windSpeed = (int) Math.round(mphToKmh(weatherEntity.getCurrently().getWindSpeed()));
        } else if (AppPreferences.getWindSpeedUnit(context).equals("Ms")) {
            prefix = " " + context.getString(R.string.wind_speed_unit_ms);
            windSpeed = (int) Math.round(mphToMs(weatherEntity.getCurrently().getWindSpeed()));
        }
        return windSpeed + prefix;
    }

    /**
     * Divides by 0.62137 miles per kilometre, so 10 mph gives about 16.09 km/h.
     */
    public static double mphToKmh(double speedMph) {
        return speedMph / 0.62137;
    }

    /**
     * One mile is 1609.344 m and an hour is 3600 s, so 1 mph is about 0.447 m/s and 10 mph about
     * 4.47 m/s.
     */
    public static double mphToMs(double speedMph) {
        return speedMph / 3600 * 1609.344;
    }

    /**
     * Animation keys, index-aligned with the labels from getPairLabelsB; reordering one array
     * needs the same change in the other.
     */
    public static String[] getAnimationNames() {
        return new String[]{
                "slideUpward", "slideRight"
        };
    }

    /** Lock-screen unlock style names, index-aligned with getAnimationNames. */
    public static String[] getPairLabelsB(Context context) {
        return new String[]{context.getString(R.string.slide_upward_to_unlock), context.getString(R.string.slide_right_to_unlock)};
    }

    /**
     * Sizes the view as a percentage of the full display, read from the default display's metrics,
     * using integer math that truncates: 33 percent of 1080 pixels is 35640 / 100 = 356. The view
     * must already have layout params, since the values are written into them directly; nothing
     * here requests a new layout.
     */
    public static void setViewSizePercent(Context context, View view, int widthPercent, int heightPercent) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        // -1 leaves that dimension unchanged
        if (heightPercent != -1) {
            view.getLayoutParams().height = screenHeight * heightPercent / 100;
        }
        if (widthPercent != -1) {
            view.getLayoutParams().width = screenWidth * widthPercent / 100;
        }
    }

    /**
     * Finds a clock app by what it can do rather than by name, for devices whose clock is not in
     * openAlarmClock's table. Returns the first package that shows alarms, else the first
     * desk-dock app, else an empty string.
     */
    public static String getDeskClockPackage() {
        // Search for an activity that deals with showing alarms
        String deskClockPackage = findPackageForIntent(new Intent(AlarmClock.ACTION_SHOW_ALARMS));

        // Search for an activity that is in DESK_DOCK mode
        if (TextUtils.isEmpty(deskClockPackage)) {
            Intent dockIntent = new Intent(Intent.ACTION_MAIN);
            dockIntent.addCategory(Intent.CATEGORY_DESK_DOCK);
            deskClockPackage = findPackageForIntent(dockIntent);
        }

        return deskClockPackage;
    }

    /**
     * Resolves through the application-wide instance from BaseApplication, so it needs no caller
     * context. Entries from the "android" package are skipped, leaving the first other app in the
     * order queryIntentActivities returns. An empty result gives an empty string.
     */
    private static String findPackageForIntent(Intent intent) {
        PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (packageName.equalsIgnoreCase("android")) {
                continue;
            }
            return resolveInfo.activityInfo.packageName;
        }
        return "";
    }

    /**
     * Returns the last non-empty dot-separated segment, e.g. "com.example.Foo" gives "Foo" and
     * "a.b." gives "b". Text without dots, null and empty input come back unchanged. Text made
     * only of dots splits into nothing and is also returned as it is.
     */
    public static String getLastSegment(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (text.contains(".")) {
                String[] parts = text.split("\\.");
                for (int i = parts.length - 1; i >= 0; i--) {
                    if (!parts[i].isEmpty()) return parts[i];
                }
            } else {
                return text;
            }
        }
        return text;
    }

    /**
     * Same four pressure unit strings, in the same order, as getPressureUnitsList.
     */
    public static String[] getPressureUnits(Context context) {
        return new String[]{"mBar", "hPa", "mmHg", "inHg"};
    }

    public static String[] getPressureUnitsList() {
        return new String[]{"mBar", "hPa", "mmHg", "inHg"};
    }

    /**
     * Display labels in the same order as the keys from getWindUnits, so index i of one names
     * index i of the other; getWindSpeedText matches on the "Kmh" and "Ms" keys.
     */
    public static String[] getWindUnitLabels(Context context) {
        return new String[]{context.getString(R.string.wind_speed_unit_kmh), context.getString(R.string.wind_speed_unit_mph), context.getString(R.string.wind_speed_unit_ms)};
    }

    public static String[] getWindUnits() {
        return new String[]{"Kmh", "Mph", "Ms"};
    }

    /**
     * Same two precipitation units, in the same order, as getPrecipUnitsList.
     */
    public static String[] getPrecipUnits(Context context) {
        return new String[]{"mm", "in"};
    }

    public static String[] getPrecipUnitsList() {
        return new String[]{"mm", "in"};
    }

    public static String[] getTemperatureUnits() {
        return new String[]{"C", "F"};
    }

    public static String[] getPairLabels(Context context) {
        return new String[]{context.getString(R.string.distance_unit_km), context.getString(R.string.distance_unit_miles)};
    }

    public static String[] getOnOffLabels(Context context) {
        return new String[]{context.getString(R.string.on), context.getString(R.string.off)};
    }

    public static String[] getClockFormats() {
        return new String[]{
                "12h", "24h"
        };
    }

    /**
     * Kilometres get their own label, and every other enum value, Mi included, uses the miles
     * label. A null visibility throws NullPointerException at the switch.
     */
    public static String getVisibilityUnit(Context context, Visibility visibility) {
        String unit;
        switch (visibility) {
            case Km:
                unit = context.getString(R.string.visibility_kilometers);
                break;
            case Mi:
                unit = context.getString(R.string.visibility_miles);
                break;
            default:
                unit = context.getString(R.string.visibility_miles);
                break;
        }
        return unit;
    }

    /**
     * Scales value linearly from min..max onto 0..100 and clamps only at the top. Example: value
     * 50, min 0 and max 200 give 50 / 2.0 = 25. A value below min yields a negative percentage.
     */
    public static int getPercentage(long value, long max, long min) {
        if (value >= max) {
            return 100;
        }
        return (int) Math.round((value - min) / ((double) (max - min) / 100));
    }

    /**
     * Checks the two gzip magic bytes, 0x1f then 0x8b; the second is written as -117 because Java
     * bytes are signed. Needs at least two bytes.
     */
    private static boolean isGzip(byte[] bytes) {
        return (bytes[0] == 31 && bytes[1] == -117);
    }

    /**
     * Returns gunzipped UTF-8 text for gzip input; other bytes are decoded with the platform
     * default charset. readLine strips line breaks, so multi-line text comes back joined into one
     * line. Any exception, including a one-byte array that isGzip cannot index, yields an empty
     * string.
     */
    private static String decompressToString(byte[] bytes) {
        if (bytes == null || bytes.length == 0)
            return "";
        String result = "";
        try {
            if (isGzip(bytes)) {
                GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(bytes));
                BufferedReader bf = new BufferedReader(new InputStreamReader(gis, "UTF-8"));
                StringBuffer outStr = new StringBuffer();
                String line;
                while ((line = bf.readLine()) != null) {
                    outStr.append(line);
                }
                return outStr.toString();
            } else {
                return new String(bytes);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Builds length characters drawn uniformly by SecureRandom from the 62 digits and ASCII
     * letters; encodePayload uses them as random padding.
     */
    private static String randomAlphanumeric(int length) {
        Random rnd = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        String definedCharset = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

        for (int i = 0; i < length; ++i)
            sb.append(definedCharset.charAt(rnd.nextInt(definedCharset.length())));
        return sb.toString();
    }

    /**
     * Gzips the UTF-8 bytes of the text. Closing the gzip stream before toByteArray is required,
     * since close writes the final deflate block and the trailer. Any failure returns null.
     */
    private static byte[] gzipCompress(String uncompressedStr) {
        byte[] bytes;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(uncompressedStr.length());
            GZIPOutputStream gzipOS = new GZIPOutputStream(outputStream);
            gzipOS.write(uncompressedStr.getBytes("UTF-8"));
            gzipOS.close();
            bytes = outputStream.toByteArray();
            outputStream.close();
        } catch (Exception e) {
            bytes = null;
        }
        return bytes;
    }

    /**
     * Reverses {@link #encodePayload(String)}: strips the random padding, Base64-decodes and decompresses.
     */
    public static String decodePayload(String encoded) {
        if (encoded != null && !encoded.isEmpty()) {
            try {
                // Drops the five random characters added at each end. The next line drops the five
                // inserted after position ten. Input shorter than 25 characters throws here, which
                // returns null. No URL decoding happens here, so callers must pass the string with
                // encodePayload's URL encoding already undone.
                String unpadded = encoded.substring(0, encoded.length() - 5).substring(5);
                // Base64 errors throw and return null. Bytes that decode but are not gzip come
                // back as raw text, and a broken gzip stream comes back as an empty string.
                return decompressToString(Base64.decode(unpadded.substring(0, 10) + unpadded.substring(15), Base64.DEFAULT));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Gzips and Base64-encodes the text, then mixes in random characters at fixed positions.
     */
    public static String encodePayload(String plain) {
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline; the replace
        // below removes them after the random characters are added. The gzip header and trailer
        // alone make the Base64 text longer than ten characters, so the split at position ten
        // stays in range.
        String encoded = Base64.encodeToString(gzipCompress(plain), Base64.DEFAULT);
        String mixed = encoded.substring(0, 10) + randomAlphanumeric(5) + encoded.substring(10);
        // Layout before URL encoding: five random characters, the first ten Base64 characters,
        // five random characters, the rest, then five random characters, so 28 Base64 characters
        // become 43. URL encoding then turns '+', '/' and '=' into percent escapes.
        return urlEncode((randomAlphanumeric(5) + mixed + randomAlphanumeric(5)).replace("\n", ""));
    }

    /**
     * Form-encodes with UTF-8, so a space becomes '+' and '/' becomes %2F. Null comes back as
     * null, and an encoding failure returns the input unchanged.
     */
    public static String urlEncode(String value) {
        if (value != null)
            try {
                return URLEncoder.encode(value, "utf-8");
            } catch (Exception e) {
                return value;
            }
        return value;
    }

    /**
     * Upper-cases the first letter and each letter after a space, apostrophe, hyphen or slash, and
     * lower-cases the rest: "o'neil-SMITH jr" gives "O'Neil-Smith Jr". A null argument throws
     * NullPointerException.
     */
    public static String capitalizeWords(String str) {
        StringBuilder sb = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : str.toCharArray()) {
            c = capitalizeNext ? Character.toUpperCase(c)
                    : Character.toLowerCase(c);
            sb.append(c);
            capitalizeNext = (" \'-/".indexOf(c) >= 0);
        }
        return sb.toString();
    }

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 212 °F gives 100 and 32 gives 0; 1.8 is the 9/5 scale factor.
     */
    public static double fahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32) / 1.8;
    }

    /**
     * Name of the moon phase for a lunation fraction (0 new moon, 0.25 first quarter, 0.5 full
     * moon, 0.75 last quarter); each name covers the eighth of the cycle around its point.
     */
    public static String getMoonPhaseLabel(double moonPhase, Context context) {
        int[] names = {R.string.moon_quarter_new_moon, R.string.moon_quarter_waxing_crescent,
                R.string.moon_quarter_first_quarter, R.string.moon_quarter_waxing_gibbous,
                R.string.moon_quarter_full_moon, R.string.moon_quarter_waning_gibbous,
                R.string.moon_quarter_last_quarter, R.string.moon_quarter_waning_crescent};
        // Adding 0.5 before flooring rounds to the nearest eighth, and % 8 wraps the end of the
        // cycle back to new moon. Example: 0.3 gives floor(2.9) = 2, first quarter; 0.95 gives
        // floor(8.1) = 8, which wraps to 0. Negative input makes a negative remainder, which
        // Math.max turns into new moon.
        int index = (int) Math.floor(moonPhase * 8 + 0.5) % 8;
        return context.getString(names[Math.max(0, index)]);
    }

    /**
     * Divides by 0.03937 inches per millimetre and formats with a dot separator and one or two
     * decimals: 1 inch gives "25.4", 0.1 inch gives "2.54" and 0 gives "0.0".
     */
    public static String inchesToMmText(double inches) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        decimalFormat.applyPattern("#0.0#");
        return decimalFormat.format(inches / 0.03937);
    }

    /**
     * Splits the compass into 16 sectors of 22.5 degrees, each centred on its name by the
     * 11.25-degree shift. Example: 100 degrees gives 111.25 / 22.5 truncated to 4, E, and 350
     * gives 16, which % 16 wraps to N. Degrees are expected from 0 upward.
     */
    public static String getWindDirectionName(double degrees, Context context) {
        if (context == null) return "";
        String[] directionNames = new String[]{
                context.getString(R.string.wind_direction_N),
                context.getString(R.string.wind_direction_NNE),
                context.getString(R.string.wind_direction_NE),
                context.getString(R.string.wind_direction_ENE),
                context.getString(R.string.wind_direction_E),
                context.getString(R.string.wind_direction_ESE),
                context.getString(R.string.wind_direction_SE),
                context.getString(R.string.wind_direction_SSE),
                context.getString(R.string.wind_direction_S),
                context.getString(R.string.wind_direction_SSW),
                context.getString(R.string.wind_direction_SW),
                context.getString(R.string.wind_direction_WSW),
                context.getString(R.string.wind_direction_W),
                context.getString(R.string.wind_direction_WNW),
                context.getString(R.string.wind_direction_NW),
                context.getString(R.string.wind_direction_NNW)
        };
        int i = (int) ((degrees + 11.25) / 22.5);
        return directionNames[(i % 16)];
    }

    /**
     * 1013.25 hPa, standard sea-level pressure, gives about 29.92 inHg.
     */
    public static double hpaToInHg(double hpa) {
        return hpa * 0.029529983071445;
    }

    /**
     * 1013.25 hPa gives about 760.0 mmHg.
     */
    public static double hpaToMmHg(double hpa) {
        return hpa * 0.750061683;
    }

    /**
     * True only when an active network exists and reports connected; a null context returns false.
     * The active network is fetched twice, once for the null test and once for the state.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((connectivityManager.getActiveNetworkInfo() != null)
                && (connectivityManager.getActiveNetworkInfo().isConnected())) {
            return true;
        }
        return false;
    }

    /**
     * Builds, without showing, a loading dialog that a touch outside dismisses. On failure it logs
     * and returns null, so callers must check the result before calling show().
     */
    public static MaterialDialog buildLoadingDialog(Context context) {
        MaterialDialog progressMD = null;
        try {
            progressMD = new MaterialDialog.Builder(context)
                    .canceledOnTouchOutside(true)
                    .content(context.getString(R.string.loading))
                    .build();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return progressMD;
    }

    /**
     * Checks only the GPS provider, so network-based location being on does not make this true.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Matches a running service against the list from ActivityManager by fully qualified class
     * name. Integer.MAX_VALUE as the limit puts no cap on how many entries are scanned.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the Unix-second times elsewhere here, the created stamp is in milliseconds from
     * System.currentTimeMillis.
     */
    public static Address createAddress(String fullAddress, String country, double latitude, double longitude) {
        Address address = new Address();
        address.setFormattedAddress(fullAddress);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setCountry(country);
        address.setCreated(System.currentTimeMillis());
        return address;
    }

    /**
     * An empty message shows nothing, and a null one throws. The toast is centred, then pushed 230
     * pixels down from the centre.
     */
    public static void showToast(Context context, String message) {
        if (message.isEmpty()) return;
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 230);
        toast.show();
    }

    public static void showWifiSettingsDialog(Context context, MaterialDialog alertDialog) {
        // Returns at once when the passed dialog is already showing. Otherwise a new dialog is
        // built locally and shown, and it is not returned.
        if (alertDialog != null && alertDialog.isShowing()) return;

        alertDialog = new MaterialDialog.Builder(context)
                .title(context.getString(R.string.title_wifi_settings))
                .content(context.getString(R.string.msg_wifi_settings))
                .positiveText(context.getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // From an Activity, the settings screen opens with request code 800, so
                        // that activity can react in onActivityResult when the user comes back.
                        // Other contexts just start it, with no result.
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(intent, 800);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                })
                .build();
        try {
            // Failures from show() are logged rather than passed on to the caller.
            alertDialog.show();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Averages a list of at least 16 entries in four blocks of four consecutive entries, 0-3, 4-7,
     * 8-11 and 12-15, giving four values in order; later entries are ignored. Example: intensities
     * 0, 0, 0.4 and 0.4 in the first block average to 0.2. An empty list returns an empty list,
     * and a non-empty list shorter than 16 throws IndexOutOfBoundsException.
     */
    public static List<Double> getPrecipIntensityGroups(List<DataHour> listDMin) {
        List<Double> list = new ArrayList<>();
        if (!listDMin.isEmpty()) {
            double valSum0Hour = (listDMin.get(0).getPrecipIntensity() + listDMin.get(1).getPrecipIntensity()
                    + listDMin.get(2).getPrecipIntensity() + listDMin.get(3).getPrecipIntensity()) / 4;
            double valSum15Min = (listDMin.get(4).getPrecipIntensity() + listDMin.get(5).getPrecipIntensity()
                    + listDMin.get(6).getPrecipIntensity() + listDMin.get(7).getPrecipIntensity()) / 4;
            double valSum30Min = (listDMin.get(8).getPrecipIntensity() + listDMin.get(9).getPrecipIntensity()
                    + listDMin.get(10).getPrecipIntensity() + listDMin.get(11).getPrecipIntensity()) / 4;
            double valSum45Min = (listDMin.get(12).getPrecipIntensity() + listDMin.get(13).getPrecipIntensity()
                    + listDMin.get(14).getPrecipIntensity() + listDMin.get(15).getPrecipIntensity()) / 4;
            list.add(valSum0Hour);
            list.add(valSum15Min);
            list.add(valSum30Min);
            list.add(valSum45Min);
        }
        return list;
    }

    /**
     * Reads cities/<cityName>.txt from the app assets as UTF-8, joining lines with no separator
     * and trimming the result. A missing or unreadable file is logged and gives an empty string.
     * The reader is closed in finally, and a failure while closing is ignored.
     */
    public static String readCityFile(Context context, String cityName) {
        BufferedReader reader = null;
        String queryString = "";
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(String.format("cities/%s.txt", cityName)), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                sb.append(mLine);
            }
            queryString = sb.toString().trim();
        } catch (IOException e) {
            ErrorLogger.logException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return queryString;
    }

    /**
     * Each country_code_name entry is split on "_" into a code and a name, e.g. "AB_Name" yields
     * code "AB". The first entry whose name equals selectedCountry, ignoring case, returns its
     * code only if that code also appears in the country_names array; otherwise the search goes
     * on, and it ends with an empty string.
     */
    public static String getCountryCode(Context context, String selectedCountry) {
        String[] listCountry = context.getResources().getStringArray(R.array.country_code_name);
        List<String> arrayCountryCode = Arrays.asList(context.getResources().getStringArray(R.array.country_names));
        for (String strCountryName : listCountry) {
            String[] strC = strCountryName.split("_");
            if (strC != null && strC.length > 1) {
                if (strC[1].equalsIgnoreCase(selectedCountry)) {
                    if (arrayCountryCode.contains(strC[0])) {
                        return strC[0];
                    }
                }
            }
        }
        return "";
    }

    /**
     * Takes long_name from the last address component, treating it as the country. A null or empty
     * component list gives an empty string.
     */
    public static String getCountryName(AddressComponent addressComponent) {
        String strCountry = "";
        if (addressComponent.address_components != null && !addressComponent.address_components.isEmpty()) {
            strCountry = addressComponent.address_components.get(addressComponent.address_components.size() - 1).long_name;
        }
        return strCountry;
    }

    /**
     * Returns four labels starting with the part of day the time falls in and running forward,
     * wrapping from overnight to early morning. Example: a time in hour 14 is period 3, giving
     * day, evening, night, overnight. timeUT goes straight to getDayPeriod, so it is in
     * milliseconds.
     */
    public static String[] getDayPartLabels(long timeUT, int timezone, Context ctx) {
        int dayPart = getDayPeriod(timeUT, timezone);
        switch (dayPart) {
            case 0: // 0-2h
                return new String[]{
                        ctx.getString(R.string.day_part_overnight),
                        ctx.getString(R.string.day_part_early_morning),
                        ctx.getString(R.string.day_part_morning),
                        ctx.getString(R.string.day_part_day)
                };
            case 1: // 3-5h
                return new String[]{
                        ctx.getString(R.string.day_part_early_morning),
                        ctx.getString(R.string.day_part_morning),
                        ctx.getString(R.string.day_part_day),
                        ctx.getString(R.string.day_part_evening)
                };
            case 2: // 6-12h
                return new String[]{
                        ctx.getString(R.string.day_part_morning),
                        ctx.getString(R.string.day_part_day),
                        ctx.getString(R.string.day_part_evening),
                        ctx.getString(R.string.day_part_night)
                };
            case 3: // 13-17h
                return new String[]{
                        ctx.getString(R.string.day_part_day),
                        ctx.getString(R.string.day_part_evening),
                        ctx.getString(R.string.day_part_night),
                        ctx.getString(R.string.day_part_overnight)
                };
            case 4: // 18-21h
                return new String[]{
                        ctx.getString(R.string.day_part_evening),
                        ctx.getString(R.string.day_part_night),
                        ctx.getString(R.string.day_part_overnight),
                        ctx.getString(R.string.day_part_early_morning)
                };
            case 5: // 22-23h
                return new String[]{
                        ctx.getString(R.string.day_part_night),
                        ctx.getString(R.string.day_part_overnight),
                        ctx.getString(R.string.day_part_early_morning),
                        ctx.getString(R.string.day_part_morning)
                };
            default:
                return new String[]{
                        ctx.getString(R.string.day_part_morning),
                        ctx.getString(R.string.day_part_day),
                        ctx.getString(R.string.day_part_evening),
                        ctx.getString(R.string.day_part_night)
                };

        }
    }

    /**
     * Buckets the local hour at the given offset: 0-2 gives 0, 3-5 gives 1, 6-12 gives 2, 13-17
     * gives 3, 18-21 gives 4 and 22-23 gives 5. Unlike the formatters above, the time goes to
     * format without multiplying by 1000, so timeUx is read as epoch milliseconds.
     */
    public static int getDayPeriod(long timeUx, int timeZoneId) {
        int hour;
        // Locale.ENGLISH keeps the hour digits ASCII so that parseInt can read them whatever the
        // device locale.
        SimpleDateFormat sdf_Hour = new SimpleDateFormat("HH", Locale.ENGLISH);
        DateTimeZone timeZone = DateTimeZone.forOffsetMillis(timeZoneId);
        if (timeZone != null) {
            sdf_Hour.setTimeZone(timeZone.toTimeZone());
        }
        hour = Integer.parseInt(sdf_Hour.format(timeUx));
        if (hour > 2 && hour <= 23) {
            if (hour > 2 && hour <= 5) {
                return 1;
            } else if (hour > 5 && hour <= 12) {
                return 2;
            } else if (hour > 12 && hour <= 17) {
                return 3;
            } else if (hour > 17 && hour <= 21) {
                return 4;
            }
            return 5;
        }
        return 0;
    }

}
