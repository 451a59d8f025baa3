/*
 * Remembers, per address and warning type, when a warning was last pushed so repeats can be held
 * back. saveWarningState writes an expiry three hours ahead, the level and the value text under
 * one base key and two derived keys. shouldForceShow reads them and returns true when there is no
 * saved state, a higher level, a higher numeric value, a passed expiry, or a rain alert for a new
 * hour. resetWarning drops one type's entries and clearAll empties the whole preference file.
 */
package weather.warning;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import app.weather.util.DateUtils;
import common.ErrorLogger;
import app.util.PrefsStore;

public final class WarningStateStore {
    public static final WarningStateStore INSTANCE = new WarningStateStore();

    private WarningStateStore() {
    }

    public static final void clearAll(Context context) {
        ErrorLogger.logAction("clearAllState");
        INSTANCE.getPreferences(context).edit().clear().apply();
    }

    /**
     * Level and last-value keys extend the base key, e.g. warning_12_uv_level and
     * warning_12_uv_last_value.
     */
    private final String lastValueKey(String warningKey) {
        return warningKey + "_last_value";
    }

    private final String levelKey(String warningKey) {
        return warningKey + "_level";
    }

    private final SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("weather_warning_flag", Context.MODE_PRIVATE);
    }

    /**
     * Locale.US keeps the lowercased name stable on devices whose locale changes letter casing;
     * address 12 with RAIN_PROBABILITY gives warning_12_rain_probability.
     */
    private final String warningKey(long addressId, WarningType warningType) {
        String normalizedType = warningType.name().toLowerCase(Locale.US);
        return "warning_" + addressId + "_" + normalizedType;
    }

    public final boolean shouldForceShow(Context context, long addressId, WeatherWarningMessage warningMessage) {
        WarningType type = warningMessage.getType();
        int level = warningMessage.getLevel();
        String key = warningKey(addressId, type);
        Object value = warningMessage.getValue();
        boolean isExpired = true;
        SharedPreferences preferences = getPreferences(context);
        // Only the expiry entry is checked; if it is missing, nothing was saved and the warning
        // shows.
        if (preferences.contains(key)) {
            WarningStateStore warningStore = WarningStateStore.INSTANCE;
            // A missing level reads as 0, so any positive level forces a show.
            int oldLevel = preferences.getInt(warningStore.levelKey(key), 0);
            if (level > oldLevel) {
                ErrorLogger.logReason("New Level greater than old level, force show notification. " + type.name() + ": Level " + oldLevel + " to " + level);
            } else {
                String lastValue = preferences.getString(warningStore.lastValueKey(key), null);
                // AQI skips the value comparison; for other types both the new value's text and
                // the stored text must parse as floats or parseFloat throws NumberFormatException.
                if (type != WarningType.AQI_INDEX && lastValue != null && lastValue.length() != 0 && Float.parseFloat(value.toString()) > Float.parseFloat(lastValue.toString())) {
                    ErrorLogger.logReason("New Value greater than old value, force show notification. " + type.name() + ": Value " + lastValue + " to " + value);
                } else if (preferences.getLong(key, -1L) >= System.currentTimeMillis()) {
                    isExpired = false;
                } else {
                    isExpired = true;
                    ErrorLogger.logReason("Value is Expired, force show notification. " + type.name() + ": Level " + level);
                }

                // Check nếu có alert mới cho thời gian khác
                if (!isExpired &&  type == WarningType.RAIN_PROBABILITY) {
                    // The stored hour is read with default 0; each unexpired rain check overwrites
                    // it with the message hour, so a rain alert for another hour shows once and
                    // later checks compare against that new hour.
                    Integer hour = PrefsStore.getInt(context, "pref_rain_alert_for_time", 0);
                    isExpired = hour == null || hour != warningMessage.getHour();
                    warningStore.saveRainAlertHour(context, warningMessage.getHour());
                    ErrorLogger.logReason("Value is Expired because old value has pushed for old hour time (" +  hour + "h), new hour is (" + warningMessage.getHour() + "h) -> force show notification. " + type.name() + ": Level " + level);
                }
            }
        }

        return isExpired;
    }

    public final void resetWarning(Context context, long addressId, WarningType warningType) {
        ErrorLogger.logAction("Reset " + warningType.name() + " warning state");
        SharedPreferences.Editor editor = getPreferences(context).edit();
        WarningStateStore warningStore = WarningStateStore.INSTANCE;
        String key = warningStore.warningKey(addressId, warningType);
        // Removes the expiry, level and last-value entries, so the next shouldForceShow for this
        // type returns true.
        editor.remove(key).apply();
        editor.remove(warningStore.levelKey(key)).apply();
        editor.remove(warningStore.lastValueKey(key)).apply();
    }

    public final void saveRainAlertHour(Context context, int hour) {
        PrefsStore.putInt(context, "pref_rain_alert_for_time", hour);
    }

    public final void saveWarningState(Context context, long addressId, WarningType warningType, int level, Object value) {
        // Expiry is now plus 3 h = 10,800,000 ms; the formatted times only feed the log.
        long expiryTime = System.currentTimeMillis() + (3 * 60 * 60 * 1000L);

        String typeName = warningType.name();
        String currentTime = DateUtils.format(System.currentTimeMillis(), "dd/MM/yyyy HH:mm:ss");
        String expireTime = DateUtils.format(expiryTime, "dd/MM/yyyy HH:mm:ss");

        ErrorLogger.logDetails("\nSave flag warning for " + typeName + " for Address " + addressId + ". \nlevel: " + level + ", newValue: " + value + "\nCurrent time: " + currentTime + "\nExpire time: " + expireTime);

        SharedPreferences.Editor editor = getPreferences(context).edit();
        WarningStateStore warningStore = WarningStateStore.INSTANCE;
        String key = warningStore.warningKey(addressId, warningType);
        editor.putLong(key, expiryTime).apply();
        editor.putInt(warningStore.levelKey(key), level).apply();
        editor.putString(warningStore.lastValueKey(key), value.toString()).apply();
    }
}
