/*
 * Static wrapper over PrefsStore: each setting has a key string, a getter that passes a fixed
 * default for when nothing is stored, and usually a setter. Many setters post an event on the
 * default EventBus after writing, and the daily and tomorrow notification and lock-screen toggles
 * also call AppWidgetBase.updateControllerService. Structured settings are kept as strings and
 * parsed on every read: one JSON object holds the morning and afternoon times, another holds the
 * tomorrow time, location lists are JSON string arrays, and alert locations are comma-separated
 * long IDs. The JSON getters seed defaults when their key is empty, so a read can also write. The
 * class has no fields of its own, so all state shared between getters and setters is the key
 * strings, and both sides must spell each key identically.
 */
package app.preferences;

import app.widget.AppWidgetBase;

import common.ErrorLogger;
import app.util.PrefsStore;

import org.greenrobot.eventbus.EventBus;

import app.radar.LayerType;

import app.events.DataChangedEvent;
import app.events.EventType;
import app.events.NotificationEvent;
import app.events.NotificationType;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.studio.weather.data.models.DailyNotification;
import com.studio.weather.data.models.NotificationStyle;
import com.studio.weather.data.models.TomorrowNotification;
import com.studio.weather.data.models.Visibility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppPreferences {

	/**
	 * Stores the first-settings flag; isFirstSettings reports true until this has been called with
	 * false, because its default is true.
	 */
	public static void setFirstSettings(Context context, boolean b) {
		PrefsStore.putBoolean(context, ".FIRST_SETTINGS", b);
	}
	
	public static boolean isFirstSettings(Context context) {
		return PrefsStore.getBoolean(context, ".FIRST_SETTINGS", true);
	}
	
	/**
	 * Records the current wall-clock time in milliseconds; getLastTimeUseApp returns 0 until this
	 * has run once.
	 */
	public static void updateLastTimeUseApp(Context context) {
		PrefsStore.putLong(context, "pref_last_time_use_app", System.currentTimeMillis());
	}
	
	public static long getLastTimeUseApp(Context context) {
		return PrefsStore.getLong(context, "pref_last_time_use_app", 0);
	}
	
	/**
	 * The device language is only the fallback: a value saved by setWeatherLanguage wins, yet the
	 * locale lookup still runs on every call before that saved value is returned.
	 */
	public static String getWeatherLanguage(Context context) {
        String language = "en";
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            Locale locale;
            // From Android N the configuration holds a locale list whose first entry is the
            // primary one; older releases expose only the single deprecated locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = configuration.getLocales().get(0);
            } else {
                locale = configuration.locale;
            }

            // Locale.getLanguage gives the lowercase language code, for example "fr" for a French
            // locale; if anything above throws, the stack trace is printed and the fallback stays
            // "en".
            language = locale.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return PrefsStore.getString(context, "weather_language", language);
    }
	
	public static void setWeatherLanguage(Context context, String weatherLanguage) {
	    ErrorLogger.logDebug("language: " + weatherLanguage);
	    PrefsStore.putString(context, "weather_language", weatherLanguage);
    }
	
	/**
	 * The flag is written before the event is posted, so a subscriber that calls
	 * isDailyNotificationEnabled on delivery sees the new value; the controller service update
	 * runs last.
	 */
	public static void setDailyNotificationEnable(Context context, boolean enable) {
		PrefsStore.putBoolean(context, "daily_notification_enable", enable);
		EventBus.getDefault().post(new NotificationEvent(NotificationType.DAILY_NOTIFICATION_ENABLE));
		AppWidgetBase.updateControllerService(context);
	}
	
	/**
	 * Defaults to true, so daily notifications count as enabled until turned off.
	 */
	public static boolean isDailyNotificationEnabled(Context context) {
		return PrefsStore.getBoolean(context, "daily_notification_enable", true);
	}

	/**
	 * Together with isDailyNotificationPushFlag this keeps one marker string: a caller stores the
	 * time it pushed for, and a later check with the same string returns true, so that slot can be
	 * skipped.
	 */
	public static void setDailyNotificationPushFlag(Context context, String notificationTime) {
		PrefsStore.putString(context, ".FLAG_PUSH_DAILY_NOTIFICATION", notificationTime);
	}

	/**
	 * Exact string comparison, so stored and checked time strings must share one format; storing a
	 * different time replaces the earlier marker.
	 */
	public static boolean isDailyNotificationPushFlag(Context context, String notificationTime) {
		return PrefsStore.getString(context, ".FLAG_PUSH_DAILY_NOTIFICATION", "").equals(notificationTime);
	}

	/**
	 * Overwrites any existing value with
	 * {"morning":{"hours":8,"minutes":0},"afternoon":{"hours":18,"minutes":0}}; every daily time
	 * setter and getter calls it when the stored string is empty, so after the first access the
	 * object carries both keys.
	 */
	private static void resetDailyNotificationSettings(Context context) {
		try {
			JSONObject json = new JSONObject();
			
			JSONObject morning = new JSONObject();
			JSONObject afternoon = new JSONObject();
			
			morning.put("hours", 8);
			morning.put("minutes", 0);
			
			afternoon.put("hours", 18);
			afternoon.put("minutes", 0);
			
			json.put("morning", morning);
			json.put("afternoon", afternoon);
			
			PrefsStore.putString(context, ".DAILY_NOTIFICATION_SETTINGS", json.toString());
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}
	
	/**
	 * Read-modify-write on the shared JSON object: only the morning entry changes and the
	 * afternoon entry is written back as it was. Hours and minutes are stored as given, with no
	 * range check.
	 */
	public static void setMorningNotificationTime(Context context, int hours, int minutes) {
		try {
			String notificationSettings = PrefsStore.getString(context, ".DAILY_NOTIFICATION_SETTINGS", "");
			
			// An empty string means the settings were never saved; seeding them first gives
			// getJSONObject("morning") an object to find. A non-empty but malformed string skips
			// this step, makes the parse throw, and leaves the stored value unchanged.
			if (notificationSettings.isEmpty()) {
				resetDailyNotificationSettings(context);				
				notificationSettings = PrefsStore.getString(context, ".DAILY_NOTIFICATION_SETTINGS", "");
			}
			
			JSONObject json = new JSONObject(notificationSettings);
			JSONObject morning = json.getJSONObject("morning");
			
			morning.put("hours", hours);
			morning.put("minutes", minutes);
			
			json.put("morning", morning);
			
			PrefsStore.putString(context, ".DAILY_NOTIFICATION_SETTINGS", json.toString());
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}
	
	/**
	 * Reading can write: with nothing stored the defaults are seeded, so a first call returns
	 * hours 8 and minutes 0. On failure the returned object keeps the field values
	 * DailyNotification was constructed with, and a failure after hours is read leaves only
	 * minutes at that constructed value.
	 */
	public static DailyNotification getMorningNotification(Context context) {
		DailyNotification notification = new DailyNotification();
		
		try {
			String notificationSettings = PrefsStore.getString(context, ".DAILY_NOTIFICATION_SETTINGS", "");
			
			if (notificationSettings.isEmpty()) {
				resetDailyNotificationSettings(context);				
				notificationSettings = PrefsStore.getString(context, ".DAILY_NOTIFICATION_SETTINGS", "");
			}
			
			JSONObject json = new JSONObject(notificationSettings);
			JSONObject morning = json.getJSONObject("morning");
			
			notification.hours = morning.getInt("hours");
			notification.minutes = morning.getInt("minutes");
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		
		return notification;
	}
	
	/**
	 * Mirror of setMorningNotificationTime for the afternoon entry; the local named morning holds
	 * the afternoon object, and the morning entry is carried over untouched.
	 */
	public static void setAfternoonNotificationTime(Context context, int hours, int minutes) {
		try {
			String notificationSettings = PrefsStore.getString(context, ".DAILY_NOTIFICATION_SETTINGS", "");
			
			if (notificationSettings.isEmpty()) {
				resetDailyNotificationSettings(context);				
				notificationSettings = PrefsStore.getString(context, ".DAILY_NOTIFICATION_SETTINGS", "");
			}
			
			JSONObject json = new JSONObject(notificationSettings);
			JSONObject morning = json.getJSONObject("afternoon");
			
			morning.put("hours", hours);
			morning.put("minutes", minutes);
			
			json.put("afternoon", morning);
			
			PrefsStore.putString(context, ".DAILY_NOTIFICATION_SETTINGS", json.toString());
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}
	
	/**
	 * Mirror of getMorningNotification; with nothing stored, the first call seeds the defaults and
	 * returns hours 18, minutes 0.
	 */
	public static DailyNotification getAfternoonNotification(Context context) {
		DailyNotification notification = new DailyNotification();
		
		try {
			String notificationSettings = PrefsStore.getString(context, ".DAILY_NOTIFICATION_SETTINGS", "");
			
			if (notificationSettings.isEmpty()) {
				resetDailyNotificationSettings(context);				
				notificationSettings = PrefsStore.getString(context, ".DAILY_NOTIFICATION_SETTINGS", "");
			}
			
			JSONObject json = new JSONObject(notificationSettings);
			JSONObject afternoon = json.getJSONObject("afternoon");
			
			notification.hours = afternoon.getInt("hours");
			notification.minutes = afternoon.getInt("minutes");
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		
		return notification;
	}
	
	/**
	 * Serialises the IDs as a JSON string array in list order, duplicates kept; an empty list
	 * stores "[]", while a null list throws inside the try, so nothing is written and the old
	 * value remains.
	 */
	public static void saveMorningNotificationLocations(Context context, List<String> locations) {
		try {
			JSONArray jsonLocations = new JSONArray();
			
			for (int i = 0; i < locations.size(); i++) {
				jsonLocations.put(locations.get(i));
			}
			
			PrefsStore.putString(context, ".MORNING_NOTIFICATION_LOCATIONS", jsonLocations.toString());
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}
	
	/**
	 * The default "[]" makes an unset key parse to an empty list; if parsing fails partway, the
	 * returned list holds the entries read before the error.
	 */
	public static ArrayList<String> getMorningNotificationLocations(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		
		try {
			String notificationLocations = PrefsStore.getString(context, ".MORNING_NOTIFICATION_LOCATIONS", "[]");
			JSONArray jsonLocations = new JSONArray(notificationLocations);
			for (int i = 0; i < jsonLocations.length(); i++) {
				list.add(jsonLocations.getString(i));
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		
		return list;
	}
	
	/**
	 * This key ends in a space; the getter and removeLocationFromNotifications use the identical
	 * string, and any new access to this list must copy it exactly or it will address a different,
	 * empty entry.
	 */
	public static void saveAfternoonNotificationLocations(Context context, List<String> locations) {
		try {
			JSONArray jsonLocations = new JSONArray();
			
			for (int i = 0; i < locations.size(); i++) {
				jsonLocations.put(locations.get(i));
			}
			
			PrefsStore.putString(context, ".AFTERNOON_NOTIFICATION_LOCATIONS ", jsonLocations.toString());
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}
	
	/**
	 * Same key as saveAfternoonNotificationLocations, trailing space included.
	 */
	public static ArrayList<String> getAfternoonNotificationLocations(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		
		try {
			String notificationLocations = PrefsStore.getString(context, ".AFTERNOON_NOTIFICATION_LOCATIONS ", "[]");
			JSONArray jsonLocations = new JSONArray(notificationLocations);
			for (int i = 0; i < jsonLocations.length(); i++) {
				list.add(jsonLocations.getString(i));
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		
		return list;
	}
	
	/**
	 * Removes the ID from both daily lists; each call has its own try, so a corrupt morning list
	 * does not stop the afternoon one from being filtered.
	 */
	public static void removeLocationFromNotifications(Context context, String locId) {
		removeLocationFromList(context, locId, ".MORNING_NOTIFICATION_LOCATIONS");
		removeLocationFromList(context, locId, ".AFTERNOON_NOTIFICATION_LOCATIONS ");
	}
	
	/**
	 * Rebuilds the array without any element equal to locId and keeps the rest in order:
	 * ["a","b","a"] with locId "a" becomes ["b"]. The result is written even when nothing matched,
	 * so an unset key ends up stored as "[]".
	 */
	private static void removeLocationFromList(Context context, String locId, String key) {
		try {
			String notificationLocations = PrefsStore.getString(context, key, "[]");
			JSONArray jsonLocations = new JSONArray(notificationLocations);
			
			JSONArray newJsonLocations = new JSONArray();
			for (int i = 0; i < jsonLocations.length(); i++) {
				if (!jsonLocations.getString(i).equals(locId)) {
					newJsonLocations.put(jsonLocations.getString(i));
				}
			}
			
			PrefsStore.putString(context, key, newJsonLocations.toString());
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}
	
	/**
	 * Returns the stored unit string or "Kmh"; the value is not checked against any set of units.
	 */
	public static String getWindSpeedUnit(Context context) {
		return PrefsStore.getString(context, "wind_speed_unit", "Kmh");
	}
	
	/**
	 * Like the other unit setters it writes first and posts afterwards, so subscribers reacting to
	 * WIND_SPEED_UNIT_CHANGED read the new unit.
	 */
	public static void setWindSpeedUnitValue(Context context, String unit) {
		PrefsStore.putString(context, "wind_speed_unit", unit);
		EventBus.getDefault().post(new NotificationEvent(NotificationType.WIND_SPEED_UNIT_CHANGED));
	}

	public static void setScreenHeight(Context context, int height) {
		PrefsStore.putInt(context, ".SCREEN_HEIGHT", height);
	}
	
	/**
	 * True until setFirstTimeUseApp stores false.
	 */
	public static boolean isFirstTimeUseApp(Context context) {
		return PrefsStore.getBoolean(context, ".FIRST_TIME_USE_APP", true);
	}
	
	/**
	 * Only the exact string "12h" selects 12-hour time; the default "24h" and any other value mean
	 * false.
	 */
	public static boolean is12HourFormat(Context context) {
		String timeFormat = PrefsStore.getString(context, "time_format", "24h");
		return timeFormat.equals("12h");
	}
	
	/**
	 * Only "F" counts as Fahrenheit; the default "C" and any unknown string give false.
	 * getTemperatureUnit reads the same key with the same default.
	 */
	public static boolean isTemperatureFahrenheit(Context context) {
		String temperatureUnit = PrefsStore.getString(context, "temperature_unit", "C");
		return temperatureUnit.equals("F");
	}
	
	public static String getTemperatureUnit(Context context) {
		return PrefsStore.getString(context, "temperature_unit", "C");
	}
	
	public static void setTemperatureUnit(Context context, String temperatureUnit) {
		PrefsStore.putString(context, "temperature_unit", temperatureUnit);
		EventBus.getDefault().post(new NotificationEvent(NotificationType.TEMPERATURE_UNIT_CHANGED));
	}
	
    public static String getPressureUnit(Context context) {
    	return PrefsStore.getString(context, "pressure_unit", "mBar");
    }
    
    public static void setPressureUnit(Context context, String pressure) {
    	PrefsStore.putString(context, "pressure_unit", pressure);
    	EventBus.getDefault().post(new NotificationEvent(NotificationType.PRESSURE_UNIT_CHANGED));
    }
    
    public static String getPrecipitationUnit(Context context) {
    	return PrefsStore.getString(context, "precipitation_unit", "mm");
    }
    
    public static void setPrecipitationUnit(Context context, String precipitationUnit) {
    	PrefsStore.putString(context, "precipitation_unit", precipitationUnit);
    	EventBus.getDefault().post(new NotificationEvent(NotificationType.PRECIPITATION_UNIT_CHANGED));
    }
    
    public static String getVisibilityUnit(Context context) {
    	return PrefsStore.getString(context, "visibility_unit", Visibility.Km.toString());
    }
    
    public static void setVisibilityUnit(Context context, String visibilityUnit) {
    	PrefsStore.putString(context, "visibility_unit", visibilityUnit);
    	EventBus.getDefault().post(new NotificationEvent(NotificationType.VISIBILITY_UNIT_CHANGED));
    }
	
    /**
	 * Get and set dark background
	 */
	public static void setDarkBackgroundEnable(Context context, boolean enable) {
		// The event follows the write so subscribers read the new state; the getter defaults to
		// false.
		PrefsStore.putBoolean(context, ".DARK_BACKGROUND_ENABLE", enable);
		EventBus.getDefault().post(new NotificationEvent(NotificationType.DARK_BACKGROUND_ENABLE));
	}
	
	public static boolean isDarkBackgroundEnabled(Context context) {
		return PrefsStore.getBoolean(context, ".DARK_BACKGROUND_ENABLE", false);
	}
	
	/**
	 * Defaults to true, so the current location is used until turned off.
	 */
	public static boolean isCurrentLocationEnabled(Context context) {
		return PrefsStore.getBoolean(context, ".CURRENT_LOCATION_ENABLE", true);
	}
	
	/**
	 * Posts two events after the write in a fixed order, ADDRESS_LIST_CHANGED first and
	 * CURRENT_LOCATION_ENABLE second.
	 */
	public static void setCurrentLocationEnabled(Context context, boolean enable) {
		PrefsStore.putBoolean(context, ".CURRENT_LOCATION_ENABLE", enable);
		
		EventBus.getDefault().post(new DataChangedEvent(EventType.ADDRESS_LIST_CHANGED));
		EventBus.getDefault().post(new DataChangedEvent(EventType.CURRENT_LOCATION_ENABLE));
	}
	
	/**
	 * The timestamp written here is what isCurrentLocationDetectionExpired measures from.
	 */
	public static void updateLastTimeDetectCurrentLocation(Context context) {
		PrefsStore.putLong(context, "last_time_detect_current_location_success", System.currentTimeMillis());
	}
	
	/**
	 * Expired once more than 15 minutes (15 * 60 * 1000 = 900000 ms) have passed since the last
	 * success. With nothing stored the timestamp is 0, so it reports expired; a success 10 minutes
	 * ago gives 600000 and is not expired, and exactly 900000 is still not expired because the
	 * comparison is strict.
	 */
	public static boolean isCurrentLocationDetectionExpired(Context context) {
		long lastTimeDetectCurrentLocationSuccess = PrefsStore.getLong(context, "last_time_detect_current_location_success", 0);
		return System.currentTimeMillis() - lastTimeDetectCurrentLocationSuccess > 15 * 60 * 1000;
	}

	/**
	 * Writes {"hours":h,"minutes":m} from the given object; unlike the other savers it drops any
	 * exception, such as a null notification, without logging.
	 */
	public static void saveTomorrowNotification(Context context, TomorrowNotification notification) {
		try {
			JSONObject json = new JSONObject();
			json.put("hours", notification.hours);
			json.put("minutes", notification.minutes);

			PrefsStore.putString(context, ".TOMORROW_NOTIFICATION_SETTINGS", json.toString());
		} catch (Exception ignore) { }
	}

	/** The tomorrow notification's time as the settings screen shows it (the one the alarm uses). */
	public static TomorrowNotification getTomorrowNotificationAlarmTime(Context context) {
		return getTomorrowNotification(context);
	}

	/**
	 * With nothing stored it first saves a fresh TomorrowNotification, so the defaults are
	 * whatever that class's constructor sets, then parses them back; on failure the fresh object
	 * is returned as it stands.
	 */
	public static TomorrowNotification getTomorrowNotification(Context context) {
		TomorrowNotification notification = new TomorrowNotification();

		try {
			String notificationSettings = PrefsStore.getString(context, ".TOMORROW_NOTIFICATION_SETTINGS", "");

			if (notificationSettings.isEmpty()) {
				saveTomorrowNotification(context, notification);
				notificationSettings = PrefsStore.getString(context, ".TOMORROW_NOTIFICATION_SETTINGS", "");
			}

			JSONObject json = new JSONObject(notificationSettings);
			notification.hours = json.getInt("hours");
			notification.minutes = json.getInt("minutes");
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}

		return notification;
	}

	/**
	 * Same JSON string array format as the daily lists, under a key that also ends in a space.
	 */
	public static void saveTomorrowNotificationLocations(Context context, List<String> locations) {
        try {
            JSONArray jsonLocations = new JSONArray();

            for (int i = 0; i < locations.size(); i++) {
                jsonLocations.put(locations.get(i));
            }

            PrefsStore.putString(context, ".TOMORROW_NOTIFICATION_LOCATIONS ", jsonLocations.toString());
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * An unset key gives an empty list; a parse failure returns the entries read so far.
     */
    public static ArrayList<String> getTomorrowNotificationLocations(Context context) {
        ArrayList<String> list = new ArrayList<String>();

        try {
            String notificationLocations = PrefsStore.getString(context, ".TOMORROW_NOTIFICATION_LOCATIONS ", "[]");
            JSONArray jsonLocations = new JSONArray(notificationLocations);
            for (int i = 0; i < jsonLocations.length(); i++) {
                list.add(jsonLocations.getString(i));
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }

        return list;
    }

	/**
	 * Same order as setDailyNotificationEnable: write, post TOMORROW_NOTIFICATION_ENABLE, then
	 * update the controller service.
	 */
	public static void setTomorrowNotificationEnable(Context context, boolean enable) {
		PrefsStore.putBoolean(context, "tomorrow_notification_enable", enable);
		EventBus.getDefault().post(new NotificationEvent(NotificationType.TOMORROW_NOTIFICATION_ENABLE));
		AppWidgetBase.updateControllerService(context);
	}

	public static boolean isTomorrowNotificationEnabled(Context context) {
		return PrefsStore.getBoolean(context, "tomorrow_notification_enable", true);
	}

	/**
	 * This marker is separate from the daily one, so each notification kind tracks its own last
	 * pushed time string.
	 */
	public static void setTomorrowNotificationPushFlag(Context context, String notificationTime) {
		PrefsStore.putString(context, ".FLAG_PUSH_TOMORROW_NOTIFICATION", notificationTime);
	}

	public static boolean isTomorrowNotificationPushFlag(Context context, String notificationTime) {
		return PrefsStore.getString(context, ".FLAG_PUSH_TOMORROW_NOTIFICATION", "").equals(notificationTime);
	}

	public static void setOngoingNotificationLocation(Context context, long locationID) {
		PrefsStore.putLong(context, "ongoing_notification_location", locationID);
	}

	/**
	 * Returns -1 when no location has been stored.
	 */
	public static long getOngoingNotificationLocation(Context context) {
		return PrefsStore.getLong(context, "ongoing_notification_location", -1);
	}

	public static void setOngoingNotificationEnable(Context context, boolean enable) {
		PrefsStore.putBoolean(context, "ongoing_notification_enable", enable);
		EventBus.getDefault().post(new NotificationEvent(NotificationType.ONGOING_NOTIFICATION_ENABLE));
	}

	public static boolean isOngoingNotificationEnabled(Context context) {
		return PrefsStore.getBoolean(context, "ongoing_notification_enable", true);
	}

	public static void setOngoingNotificationAppearance(Context context, String appearance) {
		PrefsStore.putString(context, "notification_appear_on_ongoing_notification", appearance);
	}

	/**
	 * Defaults to "temperature"; the value is a free string with no check here.
	 */
	public static String getOngoingNotificationAppearance(Context context) {
		return PrefsStore.getString(context, "notification_appear_on_ongoing_notification", "temperature");
	}

	/**
	 * Stores the constant's toString(); a null style throws here, outside any try.
	 */
	public static void setOngoingNotificationStyle(Context context, NotificationStyle ongoingNotificationStyle) {
		PrefsStore.putString(context, "ongoing_notification_style", ongoingNotificationStyle.toString());
	}

	/**
	 * valueOf accepts only an exact constant name and throws IllegalArgumentException for anything
	 * else, which this method does not catch; an unset key yields HOURLY.
	 */
	public static NotificationStyle getOngoingNotificationStyle(Context context) {
		return NotificationStyle.valueOf(PrefsStore.getString(context, "ongoing_notification_style", NotificationStyle.HOURLY.toString()));
	}

	/**
	 * Stores the string as given; getRainSnowAlarmLocations expects comma-separated long IDs such
	 * as "12,40", and the format is only checked when read.
	 */
	public static void setRainSnowAlarmLocations(Context context, String location) {
		PrefsStore.putString(context, "rain_snow_alarm_locations", location);
	}

	public static List<Long> getRainSnowAlarmLocations(Context context) {
		return parseLongList(context, "rain_snow_alarm_locations");
	}

	// Stored as comma-separated location IDs
	private static List<Long> parseLongList(Context context, String prefKey) {
		List<Long> locationIDs = new ArrayList<>();
		try {
			String str = PrefsStore.getString(context, prefKey, "");
			// An unset or empty value returns an empty list without attempting to parse.
			if (!str.isEmpty()) {
				// split drops trailing empty strings, so "3,7," yields [3, 7]; Long.parseLong does
				// not trim, so "3, 7" fails on " 7". A failing token is logged and ends parsing,
				// returning only the IDs before it: "3,x,7" gives [3].
				String[] arr = str.split(",");
				for (String strId : arr) {
					locationIDs.add(Long.parseLong(strId));
				}
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}

		return locationIDs;
	}

	public static void setRainSnowAlarmEnable(Context context, boolean enable) {
	    PrefsStore.putBoolean(context, "rain_snow_alarm_enable", enable);
    }

	/**
	 * Disabled unless turned on; its setter posts no event, unlike most toggles here.
	 */
	public static boolean isRainSnowAlarmEnabled(Context context) {
	    return PrefsStore.getBoolean(context, "rain_snow_alarm_enable", false);
    }

	/**
	 * The default is the string "70"; callers get text and parse it themselves.
	 */
	public static String getRainSnowChanceOfPrecipitation(Context context) {
		return PrefsStore.getString(context, "rain_snow_chance_of_precipitation", "70");
	}

	/** The same setting, under the name AppUtils.updateChanceOfPrecipitation reads. */
	public static String getChanceOfPrecipitation(Context context) {
		return getRainSnowChanceOfPrecipitation(context);
	}

	public static void setApiKey(Context context, String apiKey) {
		PrefsStore.putString(context, ".API_KEY", apiKey);
	}

	/**
	 * Returns an empty string until setApiKey has stored a value.
	 */
	public static String getApiKey(Context context) {
		return PrefsStore.getString(context, ".API_KEY", "");
	}

	public static void setFirstTimeUseApp(Context context, boolean isFirstTimeUse) {
		PrefsStore.putBoolean(context, ".FIRST_TIME_USE_APP", isFirstTimeUse);
	}

	/**
	 * Same comma-separated ID format as the rain and snow list, read through the shared
	 * parseLongList.
	 */
	public static void setSevereAlertsLocations(Context context, String location) {
		PrefsStore.putString(context, "severe_alerts_locations", location);
	}

	public static List<Long> getSevereAlertsLocations(Context context) {
		return parseLongList(context, "severe_alerts_locations");
	}

	/**
	 * Posts ALERTS_ENABLE after the write; the getter defaults to disabled.
	 */
	public static void setSevereAlertsEnable(Context context, boolean enable) {
		PrefsStore.putBoolean(context, "severe_alerts_enable", enable);
		EventBus.getDefault().post(new NotificationEvent(NotificationType.ALERTS_ENABLE));
	}

	public static boolean isSevereAlertsEnabled(Context context) {
		return PrefsStore.getBoolean(context, "severe_alerts_enable", false);
	}

	public static void setDateFormat(Context context, String dateFormat) {
		PrefsStore.putString(context, "date_format", dateFormat);
		EventBus.getDefault().post(new NotificationEvent(NotificationType.DATE_FORMAT_CHANGED));
	}

	public static String getDateFormat(Context context) {
		// The default is the literal string "SYSTEM_DATE_FORMAT", not a value chosen by the user.
		return PrefsStore.getString(context, "date_format", "SYSTEM_DATE_FORMAT");
	}

	/**
	 * Same key and default as is12HourFormat, which derives its boolean from this value.
	 */
	public static String getTimeFormat(Context context) {
		return PrefsStore.getString(context, "time_format", "24h");
	}

	/**
	 * Changing this also changes what is12HourFormat returns; the event is posted after the write.
	 */
	public static void setTimeFormat(Context context, String timeFormat) {
		PrefsStore.putString(context, "time_format", timeFormat);
		EventBus.getDefault().post(new NotificationEvent(NotificationType.TIME_FORMAT_CHANGED));
	}

	public static void setPostNotificationDoNotAskAgain(Context context, boolean b) {
		PrefsStore.putBoolean(context, "pref_post_notification_do_not_asked_again", b);
	}

	public static boolean isPostNotificationDoNotAskAgain(Context context) {
		return PrefsStore.getBoolean(context, "pref_post_notification_do_not_asked_again", false);
	}

	public static void setStartInBackgroundShowed(Context context, boolean b) {
		PrefsStore.putBoolean(context, "pref_start_in_background_showed", b);
	}

	public static void setLockScreenEnable(Context context, boolean enable) {
		// Here the controller service update runs before the LOCK_SCREEN_ENABLE event, the reverse
		// of the notification toggles.
		PrefsStore.putBoolean(context, "lock_screen_enable", enable);
		AppWidgetBase.updateControllerService(context);
		EventBus.getDefault().post(new NotificationEvent(NotificationType.LOCK_SCREEN_ENABLE));
	}

	public static boolean isLockScreenEnabled(Context context) {
		return PrefsStore.getBoolean(context, "lock_screen_enable", false);
	}

	public static void setUseDailyChart(Context context, boolean enable) {
		PrefsStore.putBoolean(context, "use_daily_chart", enable);
		EventBus.getDefault().post(new NotificationEvent(NotificationType.USE_DAILY_CHART_STATE_CHANGED));
	}

	public static boolean isUseDailyChart(Context context) {
		return PrefsStore.getBoolean(context, "use_daily_chart", false);
	}

	public static void setRadarLayerType(Context context, String radarLayerType) {
		PrefsStore.putString(context, ".RADAR_LAYER_TYPE", radarLayerType);
	}

	public static String getRadarLayerType(Context context) {
		// Stored as a plain string; falls back to LayerType.RADAR when unset.
		return PrefsStore.getString(context, ".RADAR_LAYER_TYPE", LayerType.RADAR);
	}

	public static void setLocationDisplayed(Context context, long locId) {
		PrefsStore.putLong(context, ".LOCATION_DISPLAYED", locId);
	}

	public static long getLocationDisplayed(Context context) {
		// Returns 0 when nothing has been stored.
		return PrefsStore.getLong(context, ".LOCATION_DISPLAYED", 0);
	}

	public static void setUnlockType(Context context, String unlockType) {
		PrefsStore.putString(context, ".UNLOCK_TYPE", unlockType);
	}

	public static String getUnlockType(Context context) {
		return PrefsStore.getString(context, ".UNLOCK_TYPE", "slideUpward");
	}

	public static void setLocationPermissionDoNotAskAgain(Context context, boolean b) {
		PrefsStore.putBoolean(context, "pref_location_permission_do_not_asked_again", b);
	}

	public static boolean isLocationPermissionDoNotAskAgain(Context context) {
		return PrefsStore.getBoolean(context, "pref_location_permission_do_not_asked_again", false);
	}

	public static boolean isShowExitAppDialogEnabled(Context context) {
		// Defaults to true, so the dialog shows until setShowExitAppDialog is called with false.
		return PrefsStore.getBoolean(context, ".SHOW_DIALOG_EXIT_APP", true);
	}

	/**
	 * Set whether to display dialog
	 *
	 * @param context
	 * @param show
	 */
	public static void setShowExitAppDialog(Context context, boolean show) {
		PrefsStore.putBoolean(context, ".SHOW_DIALOG_EXIT_APP", show);
	}

	public static boolean isShowGpsDialog(Context context) {
		// Defaults to true, so the GPS dialog shows until setShowGpsDialog is called with false.
		return PrefsStore.getBoolean(context, ".SHOW_DIALOG_ENABLE_GPS", true);
	}

	/**
	 * Set whether to display dialog
	 *
	 * @param context
	 * @param show
	 */
	public static void setShowGpsDialog(Context context, boolean show) {
		PrefsStore.putBoolean(context, ".SHOW_DIALOG_ENABLE_GPS", show);
	}

	public static boolean isShowRateAppDialog(Context context) {
		return PrefsStore.getBoolean(context, ".SHOW_DIALOG_RATE_APP", true);
	}

	public static void setShowRateAppDialog(Context context, boolean show) {
		PrefsStore.putBoolean(context, ".SHOW_DIALOG_RATE_APP", show);
	}

	/**
	 * Counter read and written by increaseAppOpenedTimes; 0 when unset.
	 */
	public static int getAppOpenedTimes(Context context) {
		return PrefsStore.getInt(context, "app_opened_times", 0);
	}

	public static void increaseAppOpenedTimes(Context context) {
		// Reads through getAppOpenedTimes, so an unset counter starts at 0 and the first call
		// stores 1.
		int appOpenedTimes = getAppOpenedTimes(context);
		appOpenedTimes++;
		PrefsStore.putInt(context, "app_opened_times", appOpenedTimes);
	}

	/**
	 * Kept next to isShowRateAppDialog; no method here increments it, so callers store the new
	 * count through setShowRateAppDialogCount.
	 */
	public static int getShowRateAppDialogCount(Context context) {
		return PrefsStore.getInt(context, ".COUNT_SHOW_DIALOG_RATE_APP", 0);
	}

	public static void setShowRateAppDialogCount(Context context, int count) {
		PrefsStore.putInt(context, ".COUNT_SHOW_DIALOG_RATE_APP", count);
	}

	public static boolean isShowProVersionDialog(Context context) {
		return PrefsStore.getBoolean(context, ".SHOW_DIALOG_GET_PRO_VERSION", true);
	}

	public static void setShowProVersionDialog(Context context, boolean show) {
		PrefsStore.putBoolean(context, ".SHOW_DIALOG_GET_PRO_VERSION", show);
	}

	/**
	 * Kept next to isShowProVersionDialog; callers store each new count through
	 * setShowProVersionDialogCount.
	 */
	public static int getShowProVersionDialogCount(Context context) {
		return PrefsStore.getInt(context, ".COUNT_SHOW_DIALOG_GET_PRO_VERSION", 0);
	}

	public static void setShowProVersionDialogCount(Context context, int count) {
		PrefsStore.putInt(context, ".COUNT_SHOW_DIALOG_GET_PRO_VERSION", count);
	}
}
