/*
 * Loads weather for a stored address, from the repository when the cached copy is usable and from
 * the network otherwise, and tells the TimeCallback when done. fetchWeatherData covers current
 * weather, loadForecast30Days the 30-day forecast and fetchHourlyByTime a single past time. Each
 * network response is parsed into a WeatherEntity, stamped with language and time, and written on
 * an io thread by saveWeather, whose result comes back on the main thread. onTimeChanged signals
 * that data is ready in the database, and onTimeSaved signals a give-up, sometimes with a message.
 * Retries are counted per request key, and pendingIds blocks a second current-weather request for
 * an address already in flight.
 */
package app.location;

import app.api.ApiRequester;
import app.api.ApiUrlBuilder;
import app.api.TimeCallback;

import app.notification.LanguageManager;

import common.ErrorLogger;
import app.weather.util.DateUtils;
import app.util.PrefsStore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.blankj.utilcode.util.NetworkUtils;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;

import java.util.HashMap;
import java.util.HashSet;

import database.AppDatabase2;
import app.address.AddressRepository;
import app.preferences.AppPreferences;
import app.weather.util.JsonUtils;

public class WeatherDataFetcher {
    /**
     * Wrapped by LanguageManager in both constructors, while setContext stores its argument as
     * given.
     */
    private Context context;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private TimeCallback callback;
    private final AddressRepository weatherDao;
    /**
     * Address ids with a current-weather request in flight. fetchWeather adds them, and
     * handleWeatherResponse removes them first thing; a retry then adds the id again.
     */
    private final HashSet<Long> pendingIds = new HashSet<>();
    /**
     * Attempts per request kind and address, keyed by request tag. Each attempt adds one, success
     * removes the entry, and a failure retries only while it is below 2, so at most two attempts.
     */
    private final HashMap<String, Integer> retryCounts = new HashMap<>();

    /**
     * A key not yet in the map counts as zero attempts.
     */
    private int retryCountFor(String key) {
        Integer count = retryCounts.get(key);
        return count == null ? 0 : count;
    }

    public WeatherDataFetcher(Context context, TimeCallback callback, AddressRepository dao) {
        this.context = LanguageManager.wrapContext(context);
        this.weatherDao = dao;
        this.callback = callback;
    }

    public WeatherDataFetcher(Context context, TimeCallback callback) {
        this.context = LanguageManager.wrapContext(context);
        this.weatherDao = AppDatabase2.getInstance().getAddressRepository();
        this.callback = callback;
    }

    /**
     * Says cached current weather must be replaced even though it is fresh. That happens when its
     * language differs from the preferred one. It also happens when the address lies at least 5 km
     * from the entity's coordinates and the address coordinates are not the ones last recorded by
     * saveEntityToDb. A null address or entity skips the distance test.
     */
    private boolean needsRefresh(Address address, WeatherEntity weatherEntity) {

        if (weatherEntity != null && !String.valueOf(weatherEntity.getLanguage()).equals(AppPreferences.getWeatherLanguage(context))) {
            ErrorLogger.logDebug("\n---\nMust refresh weather data when language has been changed.\n---");
            return true;
        }

        if (address != null && weatherEntity != null) {
            // These Location objects exist only so Location.distanceTo can give the distance in
            // meters between the two coordinate pairs.
            Location addressLocation = new Location("");
            addressLocation.setLatitude(address.getLatitude());
            addressLocation.setLongitude(address.getLongitude());

            Location weatherLocation = new Location("");
            weatherLocation.setLatitude(weatherEntity.getLatitude());
            weatherLocation.setLongitude(weatherEntity.getLongitude());

            float distanceInMeters = addressLocation.distanceTo(weatherLocation);
            if (isOver5Km(addressLocation, weatherLocation) && !isSameAsLastRequest(addressLocation)) {
                ErrorLogger.logDebug("\n---\nMust refresh weather data when distanceTo > 5km : " + distanceInMeters + "\n---");
                return true;
            }
        }

        return false;
    }

    /**
     * The threshold is inclusive: exactly 5000 m counts as over.
     */
    public static boolean isOver5Km(Location fromLocation, Location toLocation) {
        float distanceInMeters = fromLocation.distanceTo(toLocation);
        return distanceInMeters >= 5000.0F;
    }

    /**
     * Compares against the "lat_lng" text written by saveLastRequestLocation, so 21.0285 and
     * 105.8542 give "21.0285_105.8542". %s uses Double's own string form, so both sides are
     * formatted the same way.
     */
    private boolean isSameAsLastRequest(Location location) {
        return TextUtils.equals(PrefsStore.getString(context, "LAST_REQUEST_WEATHER_DATA_LOCATION", ""),
                String.format("%s_%s", location.getLatitude(), location.getLongitude()));
    }

    private void saveLastRequestLocation(double latitude, double longitude) {
        String location = String.format("%s_%s", latitude, longitude);
        PrefsStore.putString(context, "LAST_REQUEST_WEATHER_DATA_LOCATION", location);
    }

    /**
     * Writes the entity on an io thread, then on the main thread calls onTimeChanged on success or
     * onTimeSaved on error. A null entity or repository returns at once with no callback.
     */
    @SuppressLint("CheckResult")
    private void saveWeather(long addressId, WeatherEntity weatherEntity) {
        if (weatherEntity == null || weatherDao == null) return;
        io.reactivex.disposables.Disposable tmp = Observable.<Boolean>create(emitter ->
                        saveEntityToDb(addressId, weatherEntity, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(app.scheduler.MainThreadScheduler.mainThread())
                .subscribe(aBoolean -> onSaved(addressId, aBoolean), throwable -> onSaveError(addressId, throwable));
        if (disposables != null) {
            disposables.add(tmp);
        }
    }

    /**
     * Counts one attempt under the tag plus address id before each request; this is the same key
     * the response handler reads.
     */
    private void fetchForecast30Days(long lastAddressId, double latitude, double longitude, String language) {
        String retryKey = "REQUEST_TAG_DAILY_30_DAYS" + lastAddressId;
        retryCounts.put(retryKey, retryCountFor(retryKey) + 1);
        String url = ApiUrlBuilder.buildForecastUrl(latitude, longitude, language);
        new ApiRequester().fetchDecodedString(url, retryKey, false,
                o -> handleDaily30DaysResponse(lastAddressId, latitude, longitude, language, o));
    }

    /**
     * Request errors and empty or unparseable replies share one rule: retry while this key's
     * attempts are below 2, otherwise clear the count and report onTimeSaved. The first request
     * sets the count to 1; if it fails it is retried and the count becomes 2; if that fails too,
     * the fetcher gives up.
     */
    private void handleDaily30DaysResponse(long lastAddressId, double latitude, double longitude, String language, Object o) {
        String retryKey = "REQUEST_TAG_DAILY_30_DAYS" + lastAddressId;
        if (o instanceof Exception) {
            if (retryCountFor(retryKey) < 2) {
                fetchForecast30Days(lastAddressId, latitude, longitude, language);
            } else {
                retryCounts.remove(retryKey);
                if (callback != null) callback.onTimeSaved("", lastAddressId);
            }
        } else {
            String data = String.valueOf(o);
            WeatherEntity weatherEntity = null;
            boolean isHasException = false;
            try {
                if (!data.isEmpty()) {
                    weatherEntity = JsonUtils.fromJson(data, WeatherEntity.class);
                    if (weatherEntity != null) {
                        weatherEntity.setLanguage(language);
                        weatherEntity.setUpdated(System.currentTimeMillis());
                        // This flag is what makes saveEntityToDb store the entity with
                        // saveDailyWeather.
                        weatherEntity.setIsData30Days(true);
                        isHasException = true;
                    }
                }
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
            }
            // The flag is set only when parsing gave a non-null entity; the count is then cleared
            // and the entity saved.
            if (isHasException) {
                retryCounts.remove(retryKey);
                saveWeather(lastAddressId, weatherEntity);
            } else if (retryCountFor(retryKey) < 2) {
                fetchForecast30Days(lastAddressId, latitude, longitude, language);
            } else {
                retryCounts.remove(retryKey);
                if (callback != null) callback.onTimeSaved("", lastAddressId);
            }
        }
    }

    /**
     * Checks connectivity on every attempt, retries included. When offline it reports "No network
     * connected!" through onTimeSaved without counting an attempt.
     */
    private void fetchWeather(long lastAddressId, double latitude, double longitude) {
        if (!NetworkUtils.isConnected()) {
            if (callback != null) {
                callback.onTimeSaved("No network connected!", lastAddressId);
            }
            return;
        }
        String retryKey = "GET_WEATHER_DATA" + lastAddressId;
        retryCounts.put(retryKey, retryCountFor(retryKey) + 1);
        String language = AppPreferences.getWeatherLanguage(context);
        pendingIds.add(lastAddressId);
        String url = ApiUrlBuilder.buildCurrentForecastUrl(latitude, longitude, language);
        new ApiRequester().fetchDecodedString(url, retryKey, false,
                o -> handleWeatherResponse(lastAddressId, latitude, longitude, language, o));
    }

    private void handleWeatherResponse(long lastAddressId, double latitude, double longitude, String language, Object o) {
        // Removed before anything else, so neither a retry nor a later fetchWeatherData call is
        // blocked by this finished request.
        pendingIds.remove(lastAddressId);
        String retryKey = "GET_WEATHER_DATA" + lastAddressId;
        if (o instanceof Exception) {
            if (retryCountFor(retryKey) < 2) {
                fetchWeather(lastAddressId, latitude, longitude);
            } else {
                retryCounts.remove(retryKey);
                if (callback != null) callback.onTimeSaved("", lastAddressId);
            }
        } else {
            String data = String.valueOf(o);
            WeatherEntity weatherEntity = null;
            boolean isHasException = false;
            try {
                if (!data.isEmpty()) {
                    weatherEntity = JsonUtils.fromJson(data, WeatherEntity.class);
                    if (weatherEntity != null) {
                        weatherEntity.setLanguage(language);
                        weatherEntity.setUpdated(System.currentTimeMillis());
                        isHasException = true;
                    }
                }
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
            }
            if (isHasException) {
                retryCounts.remove(retryKey);
                saveWeather(lastAddressId, weatherEntity);
            } else if (retryCountFor(retryKey) < 2) {
                fetchWeather(lastAddressId, latitude, longitude);
            } else {
                retryCounts.remove(retryKey);
                if (callback != null) callback.onTimeSaved("", lastAddressId);
            }
        }
    }

    public void setDisposables(io.reactivex.disposables.CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    /**
     * The retry key includes the time, so each requested time keeps its own attempt count; the tag
     * passed to ApiRequester holds only the address id.
     */
    public void fetchHourlyByTime(long lastAddressId, double latitude, double longitude, long time) {
        String retryKey = "REQUEST_TAG_HOURLY_BY_TIME" + lastAddressId + "_" + time;
        retryCounts.put(retryKey, retryCountFor(retryKey) + 1);
        String language = AppPreferences.getWeatherLanguage(context);
        String url = ApiUrlBuilder.buildTimeMachineUrl(latitude, longitude, time, language);
        new ApiRequester().fetchDecodedString(url, "REQUEST_TAG_HOURLY_BY_TIME" +
                lastAddressId, false, o -> handleHourlyResponse(lastAddressId, latitude, longitude, time, language, o));
    }

    private void handleHourlyResponse(long lastAddressId, double latitude, double longitude, long time, String language, Object o) {
        String retryKey = "REQUEST_TAG_HOURLY_BY_TIME" + lastAddressId + "_" + time;
        if (o instanceof Exception) {
            if (retryCountFor(retryKey) < 2) {
                fetchHourlyByTime(lastAddressId, latitude, longitude, time);
            } else {
                retryCounts.remove(retryKey);
                if (callback != null) callback.onTimeSaved("", lastAddressId);
            }
        } else {
            String data = String.valueOf(o);
            WeatherEntity weatherEntity = null;
            boolean isHasException = false;
            try {
                if (!data.isEmpty()) {
                    weatherEntity = JsonUtils.fromJson(data, WeatherEntity.class);
                    if (weatherEntity != null) {
                        weatherEntity.setLanguage(language);
                        weatherEntity.setUpdated(System.currentTimeMillis());
                        // The hourly-by-time flag and time tell saveEntityToDb to use
                        // saveHourlyByTimeWeather, which it checks before the 30-day flag.
                        weatherEntity.setIsHourlyByTime(true);
                        weatherEntity.setTimeHourlyByTime(time);
                        isHasException = true;
                    }
                }
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
            }
            if (isHasException) {
                retryCounts.remove(retryKey);
                saveWeather(lastAddressId, weatherEntity);
            } else if (retryCountFor(retryKey) < 2) {
                fetchHourlyByTime(lastAddressId, latitude, longitude, time);
            } else {
                retryCounts.remove(retryKey);
                if (callback != null) callback.onTimeSaved("", lastAddressId);
            }
        }
    }

    /**
     * Emits the cached 30-day entity only when it has daily data, is fresh by isFresh, and its
     * language is empty or matches. Every other case, including no cached entity, emits an error
     * carrying the exact message "Fetch new data!" that onCacheError looks for.
     */
    private void loadCachedForecast30Days(long addressId, String language, SingleEmitter<WeatherEntity> emitter) {
        WeatherEntity weatherEntity = weatherDao.getThirtyDayWeatherEntity(addressId);
        boolean hasOtherLanguage = false;
        if (weatherEntity != null) {
            if (!TextUtils.isEmpty(weatherEntity.getLanguage()) && !TextUtils.equals(language,
                    weatherEntity.getLanguage())) {
                ErrorLogger.logInfo("getForecast30Days - Different language:\ncurrentLanguage: " +
                        language + " - weatherEntity language: " + weatherEntity.getLanguage());
                hasOtherLanguage = true;
            }
            boolean hasEmptyData = (weatherEntity.getDaily() == null || DateUtils.isEmpty(weatherEntity.getDaily().getData()));
            if (hasEmptyData) {
                ErrorLogger.logInfo("Forecast30Days is EMPTY -> fetch data");
            } else {
                long updated = weatherEntity.getUpdated();
                boolean isValid = isFresh(updated);
                if (isValid && !hasOtherLanguage) {
                    ErrorLogger.logInfo("getForecast30Days -> Use data in DB");
                    emitter.onSuccess(weatherEntity);
                    return;
                }
            }
        }
        emitter.onError(new NullPointerException("Fetch new data!"));
    }

    private void deliverEntity(long addressId, WeatherEntity weatherEntity) {
        if (callback != null) callback.onTimeChanged("", addressId);
    }

    /**
     * Only the "Fetch new data!" message starts a network fetch; any other error, such as one
     * thrown by the repository read, ends with onTimeSaved.
     */
    private void onCacheError(long addressId, double latitude, double longitude, String language, Throwable throwable) {
        if (TextUtils.equals(throwable.getMessage(), "Fetch new data!")) {
            fetchForecast30Days(addressId, latitude, longitude, language);
        } else if (callback != null) {
            callback.onTimeSaved("", addressId);
        }
    }

    /**
     * Reads the language once so the cache check and any follow-up fetch use the same value.
     */
    public void loadForecast30Days(long addressId, double latitude, double longitude) {
        final String language = AppPreferences.getWeatherLanguage(context);
        io.reactivex.disposables.Disposable tmp = Single.<WeatherEntity>create(emitter ->
                        loadCachedForecast30Days(addressId, language, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(app.scheduler.MainThreadScheduler.mainThread())
                .subscribe(
                        entity -> deliverEntity(addressId, entity),
                        throwable -> onCacheError(addressId, latitude, longitude, language, throwable)
                );
        if (disposables != null) disposables.add(tmp);
    }

    /**
     * Fresh means within 900000 ms (15 minutes) either side of now, because of the absolute value.
     * An entity stamped 10 minutes ago gives 600000 and counts as fresh; one from 20 minutes ago
     * does not.
     */
    public boolean isFresh(long updated) {
        long ageMs = Math.abs(System.currentTimeMillis() - updated);
        return ageMs < 900000L;
    }

    /**
     * Chooses the store by flag: hourly-by-time first, then 30-day, then current weather. It also
     * records the address coordinates for isSameAsLastRequest. It emits true even when the address
     * no longer exists and nothing was written.
     */
    private void saveEntityToDb(long addressId, WeatherEntity weatherEntity, ObservableEmitter<Boolean> emitter) {
        Address address = weatherDao.getAddress(addressId);
        if (address != null) {
            if (weatherEntity.getIsHourlyByTime()) {
                weatherDao.saveHourlyByTimeWeather(addressId, weatherEntity);
            } else if (weatherEntity.getIsData30Days()) {
                weatherDao.saveDailyWeather(addressId, weatherEntity);
            } else {
                weatherDao.saveWeatherData(addressId, weatherEntity);
            }
            saveLastRequestLocation(address.getLatitude(), address.getLongitude());
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void onSaved(long addressId, Boolean ignored) {
        if (callback != null) {
            callback.onTimeChanged("", addressId);
        }
    }

    private void onSaveError(long addressId, Throwable throwable) {
        ErrorLogger.logDebug(throwable.getMessage());
        if (callback != null) callback.onTimeSaved("", addressId);
    }

    /**
     * With isRefresh false the cache is skipped, and a request always goes out unless one is
     * pending. With isRefresh true, a fresh cached entity that has current data and for which
     * needsRefresh is false is reused with onTimeChanged. A missing repository or address also
     * reports onTimeChanged.
     */
    public void fetchWeatherData(long addressId, double latitude, double longitude, boolean isRefresh) {
        if (weatherDao == null) {
            if (callback != null) {
                callback.onTimeChanged("", addressId);
            }
            return;
        }

        if (isRefresh) {
            Address address = weatherDao.getAddress(addressId);
            if (address == null) {
                if (callback != null) callback.onTimeChanged("", addressId);
                return;
            }
            WeatherEntity weatherEntity = weatherDao.getWeatherEntityByAddress(addressId);
            if (weatherEntity != null && weatherEntity.getCurrently() != null) {
                long updated = weatherEntity.getUpdated();
                boolean isValid = isFresh(updated);
                if (isValid && !needsRefresh(address, weatherEntity)) {
                    ErrorLogger.logInfo("\nWeatherEntity language: " + weatherEntity.getLanguage() +
                            "\nWeatherEntity updated: " +
                            (DateUtils.formatDate(weatherEntity.getUpdated(), "yyyy/MM/dd HH:mm:ss") +
                                    "\n" + "-> Use data in DB"));
                    if (callback != null) callback.onTimeChanged("", addressId);
                    return;
                }
            }
        }

        // When a request is already running for this address, the call returns without any
        // callback; the response to that request reports instead.
        if (pendingIds.contains(addressId)) {
            ErrorLogger.logDebug("RETURN get new weather data when this address still fetching data!");
            return;
        }

        fetchWeather(addressId, latitude, longitude);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Later responses still save data but no longer reach a callback, since every call site checks
     * for null.
     */
    public void detachCallback() {
        this.callback = null;
    }
}
