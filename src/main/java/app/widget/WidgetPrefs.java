/*
 * Keeps widget state in preferences through PrefsStore as JSON objects stored in strings: which
 * address each widget shows (id and list position), which widget is tied to an address's refresh,
 * and when a refresh for an address last failed. Each helper reparses the stored string, edits the
 * JSONObject and writes the whole string back. The read helpers fall back to false, 0, -1, or true
 * for canRefresh when an entry is missing or parsing fails. loadAddressForWidget clamps the stored
 * position against the current address list and rewrites the entry, so later getAddressId reads
 * match the address it returned.
 */
package app.widget;

import database.AppDatabase2;

import common.ErrorLogger;
import app.util.PrefsStore;

import android.content.Context;

import com.studio.weather.data.models.Address;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WidgetPrefs {
    public static List<String> pendingRefreshIds = new ArrayList<>();
    public static List<String> pendingUpdateIds = new ArrayList<>();

    /**
     * Stored under its own key; reading it gives false when it was never set.
     */
    public static void setLargeResolution(Context context, boolean largeResolution) {
        PrefsStore.putBoolean(context, "com.storevn.weatherLARGE_RESOLUTION", largeResolution);
    }

    public static boolean isLargeResolution(Context context) {
        return PrefsStore.getBoolean(context, "com.storevn.weatherLARGE_RESOLUTION", false);
    }

    /**
     * The mapping holds one widget id per address id, both as strings, so only the widget saved
     * last for an address matches; a missing key or unreadable JSON gives false.
     */
    public static boolean isWidgetMapped(Context context, int appWidgetId, long addressId) {
        JSONObject objectMapping = null;
        try {
            objectMapping = new JSONObject(PrefsStore.getString(context, ".WIDGET_REFRESH_MAPPING", "{}"));
            if (objectMapping.has(String.valueOf(addressId))) {
                String addAppWidgetId = objectMapping.getString(String.valueOf(addressId));
                return addAppWidgetId.equals(String.valueOf(appWidgetId));
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Overwrites any widget previously mapped to this address. Returns false on every path, so the
     * result carries no success signal.
     */
    public static boolean saveWidgetMapping(Context context, int appWidgetId, long addressId) {
        JSONObject objectMapping = null;
        try {
            objectMapping = new JSONObject(PrefsStore.getString(context, ".WIDGET_REFRESH_MAPPING", "{}"));
            objectMapping.put(String.valueOf(addressId), String.valueOf(appWidgetId));
            PrefsStore.putString(context, ".WIDGET_REFRESH_MAPPING", objectMapping.toString());
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Records the current time in milliseconds as this address's failure, replacing any earlier
     * one; canRefresh and hasFailedRefresh read it. Returns false on every path.
     */
    public static boolean markRefreshFailed(Context context, long addressId) {
        JSONObject objectMapping = null;
        try {
            objectMapping = new JSONObject(PrefsStore.getString(context, ".WIDGET_REFRESH_FAILED", "{}"));
            objectMapping.put(String.valueOf(addressId), System.currentTimeMillis());
            PrefsStore.putString(context, ".WIDGET_REFRESH_FAILED", objectMapping.toString());

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Checks only whether an entry exists, so a failure recorded long ago still counts until
     * clearRefreshFailure removes the key.
     */
    public static boolean hasFailedRefresh(Context context, long addressId) {
        JSONObject objectMapping = null;
        try {
            objectMapping = new JSONObject(PrefsStore.getString(context, ".WIDGET_REFRESH_FAILED", "{}"));
            return objectMapping.has(String.valueOf(addressId));
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The object is written back even when there was no key to remove.
     */
    public static void clearRefreshFailure(Context context, long addressId) {
        JSONObject objectMapping = null;
        try {
            objectMapping = new JSONObject(PrefsStore.getString(context, ".WIDGET_REFRESH_FAILED", "{}"));
            if (objectMapping.has(String.valueOf(addressId))) {
                objectMapping.remove(String.valueOf(addressId));
            }
            PrefsStore.putString(context, ".WIDGET_REFRESH_FAILED", objectMapping.toString());
        } catch (Exception e) {
        }
    }


    /**
     * Allows a refresh unless this address failed less than 60000 ms ago: a failure at t blocks
     * calls at t+30000 and allows them from t+60000. No entry or unreadable JSON allows the
     * refresh; a stored time later than now gives a negative difference and blocks it.
     */
    public static boolean canRefresh(Context context, long addressId) {
        JSONObject objectMapping = null;
        try {
            objectMapping = new JSONObject(PrefsStore.getString(context, ".WIDGET_REFRESH_FAILED", "{}"));
            if (objectMapping.has(String.valueOf(addressId))) {
                long currentTime = System.currentTimeMillis();
                long time = objectMapping.getLong(String.valueOf(addressId));
                long timeSubtract = currentTime - time;
                // Wait at least a minute after a failed refresh
                if (timeSubtract < 60000) {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return true;

    }

    /**
     * Entries have the form {"<widgetId>": {"address_id": ..., "address_position": ...}}; saving
     * an existing widget id replaces its whole entry, and an empty stored string is read as an
     * empty object.
     */
    public static void saveWidgetAddress(Context context, int appWidgetId, long addressId, int addressPosition) {
        try {
            String rawObj = PrefsStore.getString(context, "com.storevn.weather.WIDGET_APP_IDS", "");
            if (rawObj.isEmpty()) {
                rawObj = "{}";
            }
            JSONObject appWidgetIds = new JSONObject(rawObj);
            JSONObject addressInfo = new JSONObject();
            addressInfo.put("address_id", addressId);
            addressInfo.put("address_position", addressPosition);
            appWidgetIds.put(String.valueOf(appWidgetId), addressInfo);
            PrefsStore.putString(context, "com.storevn.weather.WIDGET_APP_IDS", appWidgetIds.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns 0 when the widget has no entry; parse or type failures are logged and also return 0.
     */
    public static long getAddressId(Context context, int appWidgetId) {
        try {
            String rawObj = PrefsStore.getString(context, "com.storevn.weather.WIDGET_APP_IDS", "");
            if (rawObj.isEmpty()) {
                rawObj = "{}";
            }
            JSONObject appWidgetIds = new JSONObject(rawObj);
            if (appWidgetIds.has(String.valueOf(appWidgetId))) {
                JSONObject widgetInfo = appWidgetIds.getJSONObject(String.valueOf(appWidgetId));
                return widgetInfo.getLong("address_id");
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        return 0;
    }

    public static int getAddressPosition(Context context, int appWidgetId) {
        try {
            String rawObj = PrefsStore.getString(context, "com.storevn.weather.WIDGET_APP_IDS", "");
            if (rawObj.isEmpty()) {
                rawObj = "{}";
            }
            JSONObject appWidgetIds = new JSONObject(rawObj);
            // getJSONObject throws when the widget has no entry; the exception is caught and
            // turned into -1.
            JSONObject widgetInfo = appWidgetIds.getJSONObject(String.valueOf(appWidgetId));
            return widgetInfo.getInt("address_position");
        } catch (Exception ignored) {

        }
        return -1;
    }

    /**
     * getNonAdsActiveAddresses returns its list directly, so the repository query runs on the
     * calling thread.
     */
    public static Address loadAddressForWidget(Context context, int addressPosition, int appWidgetId) {
        List<Address> addresses = AppDatabase2.getInstance().getAddressRepository().getNonAdsActiveAddresses();
        if (!addresses.isEmpty()) {
            // Clamps the position into range: with 3 addresses, -1 becomes 0 and 5 becomes 2.
            addressPosition = addressPosition < 0 ? 0 : addressPosition;
            addressPosition = addressPosition >= addresses.size() ? addresses.size() - 1 : addressPosition;
            Address address = addresses.get(addressPosition);
            // Saving the clamped position and resolved id keeps later getAddressId and
            // getAddressPosition calls in step with the address actually returned.
            saveWidgetAddress(context, appWidgetId, address.getId(), addressPosition);
            return address;
        }
        // With no addresses, the entry is reset to id 0 and position 0, and null is returned.
        saveWidgetAddress(context, appWidgetId, 0, 0);
        return null;
    }
}
