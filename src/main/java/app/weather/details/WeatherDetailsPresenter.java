/*
 * Drives one weather details page: it reads the page's address and stored weather from the
 * repository on an IO thread, hands them to the attached view on the main thread, and decides
 * whether fresh data must be fetched from the network (locationHelper) or a current location
 * resolved first (autoRefresher). Fetch results return through the WeatherListener and
 * TimeCallback methods, which reload from the database rather than using the payload. Air quality
 * comes from AirQualityModules through airQualityListener, and WeatherWarningHelper turns weather
 * plus AQI into warnings, optionally opening a dialog on MainActivity for a requested warningType.
 * EventBus events trigger reloads or view refreshes; the constructor registers and detach
 * unregisters, and setAddressId must precede any load because every query is keyed by addressId.
 */
package app.weather.details;

import kotlin.Unit;

import app.events.DataChangedEvent;
import app.events.EventType;
import app.events.NotificationEvent;
import app.events.NotificationType;

import app.api.TimeCallback;
import app.api.WeatherListener;

import app.weather.util.DateUtils;
import common.ErrorLogger;

import app.address.AddressRepository;
import database.AppDatabase2;
import app.config.RemoteConfigManager2;
import app.location.NetworkAddressFetcher;
import app.location.WeatherDataFetcher;
import app.notification.LanguageManager;
import app.scheduler.MainThreadScheduler;
import app.styleable.AppFlags;
import app.ui.BasePresenter;
import details.DetailsViewListener;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.helper.weather_warning.WeatherWarningHelper;
import com.studio.weather.ui.main.MainActivity;
import com.studio.weather.utils.AppUtils;
import com.weather.airquality.AirQualityModules;
import com.weather.airquality.GetAQIDataListener;
import com.weather.airquality.models.aqi.AqiAllData;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.functions.Function4;

import weather.warning.WarningType;
import weather.warning.WeatherWarningMessage;

import io.reactivex.schedulers.Schedulers;

public class WeatherDetailsPresenter extends BasePresenter<DetailsViewListener> implements WeatherListener, TimeCallback {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AddressRepository repository;
    /**
     * Set in fetchNetworkData when a request starts and cleared when stored weather loads or a
     * time callback arrives; while set, refreshWeatherData only stops the view's refresh
     * indicator.
     */
    private boolean fetchingWeather = false;
    /**
     * Copied from the address; an ad page shows its address but skips all weather loading.
     */
    public boolean isAds = false;
    public boolean isCurrentAddress = false;
    /**
     * Stays -1 until setPageIndex; compared with MainActivity.isCurrentPage to tell whether this
     * page is the one on screen.
     */
    private int pageIndex = -1;
    private WeatherEntity weatherEntity;
    /**
     * Key for every repository lookup; 0 means unset, and refreshWeatherData and
     * WEATHER_DATA_CHANGED handling ignore that value.
     */
    private long addressId = 0;
    /**
     * Duplicate-request guard: fetchAirQualityData returns early while this equals the requested
     * id, and the listener resets it to -1 on success or error so a later call can run.
     */
    private long lastAqiAddressId = 0;
    /**
     * Warning the user asked to see, set by fetchDataForShowWarning; showWarningDialog resets it
     * to null in every branch, so one request opens at most one dialog.
     */
    private WarningType warningType;
    private String formattedAddressText = "";
    /**
     * Both 0 means no coordinates yet; a current-location address in that state is located through
     * autoRefresher instead of reading stored weather.
     */
    private double latitude = 0, longitude = 0;
    private final NetworkAddressFetcher autoRefresher;
    private final WeatherDataFetcher locationHelper;
    private final WeatherWarningHelper warningHelper = new WeatherWarningHelper();
    private final ArrayList<WeatherWarningMessage> warningList = new ArrayList<>();
    /**
     * Update times of the weather and AQI last checked for warnings; checkWeatherWarnings skips a
     * repeat check on unchanged times, and a threshold change resets both to 0 to force one.
     */
    private long lastWeatherUpdated = 0;
    private long lastAqiUpdated = 0;
    private Address address;
    private final Context context;
    /**
     * Whether the air quality view is enabled, delivered asynchronously by HomeSubViewManager; AQI
     * loading does nothing while this is false.
     */
    private boolean ready = false;
    /**
     * The running database load, kept so a new loadWeatherEntity call can cancel it before
     * starting another.
     */
    private Disposable weatherDisposable;
    /**
     * Every result is matched to the current address by id before it reaches the view, so AQI for
     * another page is ignored.
     */
    private final GetAQIDataListener airQualityListener = new GetAQIDataListener() {
        private void showCachedAqi(AqiAllData aqiAllData) {
            // Runs through mainHandler, so the view is touched on the main thread; the attach
            // check happens at that later time.
            if (WeatherDetailsPresenter.this.isAttached()) {
                WeatherDetailsPresenter.this.getView().updateAqi(aqiAllData);
            }
        }

        @Override
        public void onGetAirQualityError(Throwable error) {
            ErrorLogger.error("aqi onGetAirQualityError: " + error.getMessage());
            // Resets the guard, drops a pending AQI_INDEX request since no data can back its
            // dialog, then falls back to cached AQI after 500 ms via scheduleAqiFetch.
            lastAqiAddressId = -1;
            if (warningType != null && warningType == WarningType.AQI_INDEX) {
                warningType = null;
            }
            if (WeatherDetailsPresenter.this.isAttached()) {
                scheduleAqiFetch(address);
            }
        }

        @Override
        public void onPreShowWithCacheData(AqiAllData aqiAllData) {
            ErrorLogger.debug("aqi onPreShowWithCacheData: " + aqiAllData.addressId);
            if (address != null && aqiAllData.addressId == address.getId()) {
                mainHandler.post(() -> showCachedAqi(aqiAllData));
            }
        }

        @Override
        public void onGetAirQualitySuccess(AqiAllData aqiAllData) {
            GetAQIDataListener.super.onGetAirQualitySuccess(aqiAllData);
            ErrorLogger.info("aqi onGetAirQualitySuccess: " + aqiAllData.addressId);
            lastAqiAddressId = -1;
            if (address != null && aqiAllData.addressId == address.getId() && WeatherDetailsPresenter.this.isAttached()) {
                // A pending AQI_INDEX request makes this check open the dialog and also bypasses
                // the unchanged-timestamp shortcut in checkWeatherWarnings.
                boolean isShowDialog = warningType != null && warningType == WarningType.AQI_INDEX;
                checkWeatherWarnings(address.getWeatherEntity(), aqiAllData, isShowDialog);
                WeatherDetailsPresenter.this.getView().updateAqi(aqiAllData);
            }
        }
    };

    /**
     * The view is not attached yet here, so only collaborators are built; locationHelper and
     * autoRefresher report back through this presenter's listener methods.
     */
    public WeatherDetailsPresenter(Context context) {
        this.context = context;
        repository = AppDatabase2.getInstance().getAddressRepository(context);
        locationHelper = new WeatherDataFetcher(context, this);

        autoRefresher = new NetworkAddressFetcher(this);

        // The enabled flag arrives later through onReadyChanged; until then ready stays false and
        // AQI requests are ignored.
        HomeSubViewManager.getAirQualityViewVisible(context, this::onReadyChanged);

        // locationHelper adds its subscriptions to this presenter's disposables, so they are
        // cleared together with the presenter's own.
        locationHelper.setDisposables(disposables);
        // Registration lasts until detach; the two @Subscribe methods receive events only in
        // between.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on an IO thread for loadWeatherEntity. With RxJava 2, emitting null is turned into a
     * NullPointerException, so a missing row reaches the observer's onError, where a network fetch
     * may start.
     */
    private void loadWeatherFromDb(SingleEmitter<WeatherEntity> emitter) {
        repository = AppDatabase2.getInstance().getAddressRepository(context);
        WeatherEntity weatherEntity = repository.getWeatherEntityByAddress(addressId);
        if (weatherEntity != null) {
            weatherEntity.getCurrently();
        }
        if (!emitter.isDisposed()) {
            emitter.onSuccess(weatherEntity);
        }
    }

    /**
     * Stores the delivered flag in ready; null is returned for the Kotlin Unit result, which the
     * caller does not use.
     */
    private Unit onReadyChanged(Boolean modelError) {
        ready = modelError;
        return null;
    }

    private Unit onAutoCheckChanged(Boolean modelError) {
        ready = modelError;
        return null;
    }

    /**
     * A null address leaves the previous coordinates and text in place.
     */
    private void updateAddressFields(Address addr) {
        if (addr != null) {
            isAds = addr.getIsAds();
            latitude = addr.getLatitude();
            longitude = addr.getLongitude();
            formattedAddressText = addr.getFormattedAddress();
        }
    }

    // True when no location is stored yet or the new location is far from the stored one.
    private boolean isLocationUnchanged(Location newLocation) {
        try {
            if (latitude == 0 && longitude == 0) {
                return true;
            }
            Location storedLocation = new Location("");
            storedLocation.setLatitude(latitude);
            storedLocation.setLongitude(longitude);
            return WeatherDataFetcher.isOver5Km(storedLocation, newLocation);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Picks the first message whose type equals warningType and opens the dialog with the full
     * list and that target; with no match MainActivity shows the warning carried by its intent
     * instead. Outside MainActivity nothing is shown.
     */
    private void showWarningDialog(List<WeatherWarningMessage> finalList) {
        if (warningType != null) {
            WeatherWarningMessage target = null;
            if (finalList != null) {
                for (WeatherWarningMessage item : finalList) {
                    if (item.getType() == warningType) {
                        target = item;
                        break;
                    }
                }
            }
            if (target != null) {
                if (context instanceof MainActivity) {
                    ErrorLogger.info("[WeatherWarning] show WeatherWarningDialog from WeatherDetailsPresenter for address: "
                            + (address != null ? address.getFormattedAddress() : ""));
                    ((MainActivity) context).showWarningDialog(addressId, finalList, target);
                }
                warningType = null;
            } else if (context instanceof MainActivity) {
                ((MainActivity) context).showWeatherWarningFromIntent();
                warningType = null;
            } else {
                warningType = null;
            }
        } else {
            warningType = null;
        }
    }

    /**
     * weatherEntity must be non-null because its update time is read first. The check is skipped
     * only when all three hold: same weather time, no dialog wanted, and AQI absent or same time.
     * Example: lastWeatherUpdated 1000, entity updated 1000, allData null, isShowDialog false, so
     * it returns; a new AQI updatedTime makes it proceed.
     */
    private void checkWeatherWarnings(WeatherEntity weatherEntity, AqiAllData allData, boolean isShowDialog) {
        if (weatherEntity.getUpdated() == lastWeatherUpdated && !isShowDialog &&
                (allData == null || allData.getAqiDetail() == null || allData.getAqiDetail().updatedTime == lastAqiUpdated)) {
            ErrorLogger.info("[WeatherWarning] RETURN check weather warning because WeatherEntity at "
                    + DateUtils.format(lastWeatherUpdated, "yyyy/MM/dd HH:mm:ss") + " has been checked");
            return;
        }
        ErrorLogger.info("[WeatherWarning] Start check Weather warning for address: "
                + (address != null ? address.getFormattedAddress() : ""));
        warningHelper.collectWarnings(context, weatherEntity, allData,
                new Function4<Long, ArrayList<WeatherWarningMessage>, Boolean, String, Unit>() {
            @Override
            public Unit invoke(Long addressId, ArrayList<WeatherWarningMessage> warningMessages,
                                     Boolean updateUI, String updateMsg) {
                ErrorLogger.info("[WeatherWarning] Result WeatherWarning for address: "
                        + (address != null ? address.getFormattedAddress() : "")
                        + "\nwarningMessages: " + warningMessages.size());
                // A detached presenter drops the result without recording timestamps, so the next
                // check on the same data runs again.
                if (!WeatherDetailsPresenter.this.isAttached()) {
                    return null;
                }
                lastWeatherUpdated = weatherEntity.getUpdated();
                if (allData != null && allData.getAqiDetail() != null) {
                    lastAqiUpdated = allData.getAqiDetail().updatedTime;
                }
                // warningList is replaced rather than appended, so it always mirrors the latest
                // result handed to the view.
                warningList.clear();
                warningList.addAll(warningMessages);
                WeatherDetailsPresenter.this.getView().showWarnings(warningMessages);
                if (isShowDialog) {
                    showWarningDialog(warningMessages);
                }
                return null;
            }
        });
    }

    /**
     * Skips when detached or when autoRefresher is already loading; the outcome arrives through
     * onWeatherUpdate or onWeatherError.
     */
    private void startAutoRefresh() {
        if (!isAttached() || autoRefresher.loading) {
            return;
        }
        getView().showProgressDialog();
        autoRefresher.startFetch(context);
        getView().dismissDialog();
    }

    /**
     * Offline, nothing happens and fetchingWeather keeps its value. The flag is set before the
     * request so overlapping refreshes are refused, and the context is wrapped by LanguageManager
     * before it reaches the fetcher.
     */
    private void fetchNetworkData() {
        if (!NetworkUtils.isConnected()) {
            return;
        }
        if (isAttached()) {
            getView().showProgressDialog();
        }
        fetchingWeather = true;
        locationHelper.setContext(LanguageManager.wrapContext(context));
        locationHelper.fetchWeatherData(addressId, latitude, longitude, false);
    }

    /**
     * Address is captured now so a later change does not alter which cache is read. After 500 ms
     * the cached AQI, or its absence, leads to a warning check that always asks for the dialog.
     */
    private void scheduleWarningCheck(WeatherEntity weatherEntity) {
        Address addressRef = address;
        Disposable disposable = Single.<AqiAllData>create(emitter -> loadCachedAqi(addressRef, emitter))
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(
                        allData -> onAqiForWarning(weatherEntity, allData),
                        error -> onAqiWarningError(weatherEntity, error)
                );
        disposables.add(disposable);
    }

    /**
     * Shows cached AQI for the captured address after 500 ms, or clears the AQI view through
     * onAqiLoadError when no usable cache exists.
     */
    private void scheduleAqiFetch(Address addressRef) {
        Disposable disposable = Single.<AqiAllData>create(emitter -> loadCachedAqiForAddress(addressRef, emitter))
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(
                        allData -> pushAqiToView(allData),
                        error -> onAqiLoadError(error)
                );
        disposables.add(disposable);
    }

    /**
     * Called from onWeatherUpdate and reloadAddress; the repository read is synchronous on the
     * caller's thread. A missing address changes nothing, and ad pages stop after the view
     * receives the address.
     */
    private void loadAddress() {
        address = repository.getAddress(addressId);
        if (address == null) {
            return;
        }

        isAds = address.getIsAds();
        isCurrentAddress = address.getIsCurrentAddress();

        if (getView() != null) {
            getView().setAddress(address);
        }

        if (isAds) {
            return;
        }

        updateAddressFields(address);
        // A current-location address with no coordinates yet gets located first. Stored weather is
        // read only when coordinates exist. The shown page also fetches when it is older than 15
        // minutes (e.g. reset to 0 by a language change); the others wait for the preload.
        if (latitude == 0 && longitude == 0 && address.getIsCurrentAddress()) {
            startAutoRefresh();
        } else {
            loadWeatherEntity(context instanceof MainActivity && ((MainActivity) context).isCurrentPage(pageIndex));
        }
    }

    /**
     * Runs on IO; the address field is written through mainHandler so it only changes on the main
     * thread. A missing address, or a null weather entity under RxJava 2, ends in logError.
     */
    private void loadAddressFromDb(long addrId, SingleEmitter<WeatherEntity> emitter) {
        Address addr = repository.getAddress(addrId);
        if (addr != null) {
            mainHandler.post(() -> address = addr);
            emitter.onSuccess(repository.getWeatherEntityByAddress(addrId));
        } else {
            emitter.onError(new NullPointerException("Address is NULL"));
        }
    }

    /**
     * Starts the network AQI request only if the page still shows the same address and AQI is
     * enabled; the entity's offset millis is passed as the tz argument.
     */
    private void onAqiCached(long addrId, WeatherEntity entity) {
        if (address != null && addrId == address.getId() && ready) {
            fetchAqiData(address, entity.getOffsetMillis());
        }
    }

    private static void logError(Throwable error) {
        ErrorLogger.error(error.getMessage());
    }

    /**
     * Cached data counts only with a non-empty id and an AQI detail; it is stamped with the
     * address id so the id comparisons in airQualityListener match.
     */
    private static void loadCachedAqi(Address addr, SingleEmitter<AqiAllData> emitter) {
        if (addr != null) {
            Pair<AqiAllData, ?> cached = AirQualityModules.getInstance().getCacheData(addr.getId());
            AqiAllData data = cached != null ? cached.first : null;
            if (data != null && !TextUtils.isEmpty(data.getId()) && data.getAqiDetail() != null) {
                data.setAddressId(addr.getId());
                emitter.onSuccess(data);
            } else {
                emitter.onError(new NullPointerException("AqiAllData is NULL"));
            }
        } else {
            emitter.onError(new NullPointerException("AqiAllData is NULL"));
        }
    }

    /**
     * Cached AQI found: warnings are checked with it and the dialog is requested.
     */
    private void onAqiForWarning(WeatherEntity weatherEntity, AqiAllData aqiAllData) {
        if (isAttached()) {
            checkWeatherWarnings(weatherEntity, aqiAllData, true);
        }
    }

    /**
     * No cached AQI: warnings are still checked, without AQI data, and the dialog is still
     * requested.
     */
    private void onAqiWarningError(WeatherEntity weatherEntity, Throwable error) {
        ErrorLogger.error(error.getMessage());
        if (isAttached()) {
            checkWeatherWarnings(weatherEntity, null, true);
        }
    }

    /**
     * null tells the view to drop its AQI content.
     */
    private void onAqiLoadError(Throwable error) {
        if (getView() != null) {
            getView().updateAqi(null);
        }
    }

    /**
     * Same cache rules as loadCachedAqi; here the result feeds the AQI view instead of a warning
     * check.
     */
    private static void loadCachedAqiForAddress(Address addr, SingleEmitter<AqiAllData> emitter) {
        if (addr != null) {
            Pair<AqiAllData, ?> cached = AirQualityModules.getInstance().getCacheData(addr.getId());
            AqiAllData data = cached != null ? cached.first : null;
            if (data != null && !TextUtils.isEmpty(data.getId()) && data.getAqiDetail() != null) {
                data.setAddressId(addr.getId());
                emitter.onSuccess(data);
            } else {
                emitter.onError(new NullPointerException("AqiAllData is NULL"));
            }
        } else {
            emitter.onError(new NullPointerException("AqiAllData is NULL"));
        }
    }

    private void pushAqiToView(AqiAllData aqiAllData) {
        if (isAttached()) {
            getView().updateAqi(aqiAllData);
        }
    }

    /**
     * Refused while a network fetch is in flight. Otherwise the address is re-read on IO; on the
     * main thread ad pages, detached views and addressId 0 are ignored, an uncoordinated current
     * location is located first, and any other address reloads stored weather with network
     * fetching allowed. A missing address only logs an error.
     */
    public void refreshWeatherData() {
        if (fetchingWeather) {
            if (getView() != null) {
                getView().stopRefreshing();
            }
            return;
        }

        ErrorLogger.info("\n[" + pageIndex + "] " + " - WeatherDetailsPresenter -> refreshWeatherData");
        Single.create(new SingleOnSubscribe<Address>() {
            @Override
            public void subscribe(SingleEmitter<Address> emitter) {
                repository = AppDatabase2.getInstance().getAddressRepository(context);
                Address address = repository.getAddress(addressId);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(address);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.mainThread())
                .subscribe(new SingleObserver<Address>() {
                    @Override
                    public void onSuccess(Address address) {
                        if (!isAds && getView() != null && addressId != 0) {
                            WeatherDetailsPresenter.this.address = address;
                            updateAddressFields(WeatherDetailsPresenter.this.address);
                            if (latitude == 0 && longitude == 0 && WeatherDetailsPresenter.this.address.getIsCurrentAddress()) {
                                startAutoRefresh();
                                return;
                            }
                            if (WeatherDetailsPresenter.this.address != null) {
                                loadWeatherEntity(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        ErrorLogger.error(error);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public void setPageIndex(int defaultPageIndex) {
        this.pageIndex = defaultPageIndex;
    }

    /**
     * Success callback from the fetchers: reloading the address reads the new weather from the
     * database, which also clears fetchingWeather; a full refresh follows only if no entity was
     * ever loaded.
     */
    @Override
    public void onWeatherUpdate(String msg, long time) {
        if (getView() != null) {
            getView().dismissDialog();
            loadAddress();
            if (weatherEntity == null) {
                refreshWeatherData();
            }
        }
    }

    @Override
    public void onWeatherError(String msg) {
        if (getView() != null) {
            getView().dismissDialog();
            reloadWeather();
        }
    }

    /**
     * Skips when AQI is disabled or a request for this id is still pending. The id is recorded
     * before the database read, so repeated calls during it are ignored until the listener resets
     * the guard.
     */
    public void fetchAirQualityData(long addrId) {
        if (!ready) {
            return;
        }
        if (lastAqiAddressId == addrId) {
            ErrorLogger.info("RETURN when fetching AQI for addressId = " + addrId);
            return;
        }
        ErrorLogger.debug("fetchAirQualityData, addressId = " + addrId);
        lastAqiAddressId = addrId;
        Disposable disposable = Single.<WeatherEntity>create(emitter -> loadAddressFromDb(addrId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(
                        entity -> onAqiCached(addrId, entity),
                        error -> logError(error)
                );
        disposables.add(disposable);
    }

    /**
     * The requested type is consumed later: non-AQI types through scheduleWarningCheck, AQI_INDEX
     * through onGetAirQualitySuccess.
     */
    public void fetchDataForShowWarning(WarningType warningType) {
        this.warningType = warningType;
        ErrorLogger.error("[WeatherWarning] fetchDataForShowWarning " + warningType);
        refreshWeatherData();
    }

    /**
     * EventBus unregistration follows the base detach so events stop reaching this presenter.
     */
    @Override
    public void detach() {
        super.detach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the fetch flag and reloads stored weather only; the ongoing notification is refreshed
     * even when no view is attached.
     */
    @Override
    public void onTimeChanged(String msg, long time) {
        fetchingWeather = false;
        if (getView() != null) {
            getView().dismissDialog();
            reloadWeather();
        }
        AppUtils.checkAndRefreshOnGoingNotification(context.getApplicationContext(), time);
    }

    public Address getCurrentAddress() {
        return address;
    }

    /**
     * Offline is routed into the listener's error path, which resets the guard and falls back to
     * cached AQI.
     */
    public void fetchAqiData(Address addr, int tz) {
        if (!NetworkUtils.isConnected()) {
            airQualityListener.onGetAirQualityError(new Throwable("Not network connected!"));
            return;
        }
        ErrorLogger.debug("Start request Air Quality Data");
        AirQualityModules.getInstance().getAQIDetailByLocationId(
                addr.getLatitude(), addr.getLongitude(),
                addr.getId(), tz, airQualityListener);
    }

    /**
     * Returns the same list object that checkWeatherWarnings clears and refills, so callers see
     * later updates.
     */
    public ArrayList<WeatherWarningMessage> getWarningListItems() {
        return warningList;
    }

    public void reloadWeather() {
        loadWeatherEntity(false);
    }

    /**
     * readNewFromSystem decides whether stale stored data triggers a network fetch; false only
     * redisplays what the database holds.
     */
    public void loadWeatherEntity(final boolean readNewFromSystem) {
        // Cancelling the previous load keeps an older result from overwriting a newer one.
        if (weatherDisposable != null && !weatherDisposable.isDisposed()) {
            weatherDisposable.dispose();
        }

        Single.<WeatherEntity>create(emitter -> loadWeatherFromDb(emitter)
        ).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.mainThread())
                .subscribe(new SingleObserver<WeatherEntity>() {
                    @Override
                    public void onSuccess(WeatherEntity weatherEntity) {
                        if (!isAttached()) {
                            return;
                        }
                        boolean isInFewMinutes = locationHelper.isFresh(weatherEntity.getUpdated());
                        ErrorLogger.info("\n[" + pageIndex + "]" + " - getWeatherEntityInDB success, autoFetchNewData: "
                                + readNewFromSystem + ", isDataNotExpired: " + isInFewMinutes);
                        getView().setWeatherEntity(weatherEntity);
                        WeatherDetailsPresenter.this.weatherEntity = weatherEntity;
                        fetchingWeather = false;

                        // Warnings are checked now only when no fetch will follow or the data is
                        // fresh; otherwise the check waits for the reload after the fetch. A
                        // pending non-AQI request goes through the delayed cached-AQI path with a
                        // dialog, anything else is checked immediately without one.
                        if (!readNewFromSystem || isInFewMinutes) {
                            if (warningType != null && warningType != WarningType.AQI_INDEX) {
                                WeatherDetailsPresenter.this.scheduleWarningCheck(weatherEntity);
                            } else {
                                WeatherDetailsPresenter.this.checkWeatherWarnings(weatherEntity, null, false);
                            }
                        }
                        // AQI is requested only outside debug builds, when remote config enables
                        // it, and when the entity belongs to this page's address.
                        if (!AppFlags.isDebug && RemoteConfigManager2.obtain().isAirQualityShown() && address != null && weatherEntity.getAddressId() == addressId) {
                            fetchAirQualityData(addressId);
                        }
                        if (readNewFromSystem) {
                            if (isInFewMinutes) {
                                ErrorLogger.info("\nRequest lower 15 minutes. Use data in local");
                                // Fresh data schedules the next refresh for 15 minutes (900000 ms)
                                // after its update. Example: updated 5 minutes ago gives 900000 -
                                // 300000 = 600000 ms.
                                long millis = (weatherEntity.getUpdated() + 900000L) - System.currentTimeMillis();
                                getView().scheduleRefresh(millis);
                                return;
                            }
                            // Stale data stops the indicator, schedules a refresh in 15 minutes
                            // and fetches from the network.
                            getView().stopRefreshing();
                            getView().scheduleRefresh(900000L);
                            fetchNetworkData();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        ErrorLogger.error(error);
                        // Reached when the address has no stored weather; with fetching allowed
                        // the network is asked for it.
                        if (readNewFromSystem) {
                            ErrorLogger.error("\n[" + pageIndex + "]" + ": Error when getWeatherEntityInDB for: " + formattedAddressText);
                            getView().scheduleRefresh(900000L);
                            fetchNetworkData();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept both for cancellation by the next load and for disposal with the
                        // presenter.
                        weatherDisposable = disposable;
                        disposables.add(disposable);
                    }
                });
    }

    @Override
    public void onTimeSaved(String msg, long time) {
        // Same reload path as onTimeChanged, preceded by a toast confirming the saved timezone.
        ToastUtils.showLong(context.getString(R.string.msg_timezone_saved));
        fetchingWeather = false;
        if (getView() != null) {
            getView().dismissDialog();
            reloadWeather();
        }
    }

    public void reloadAddress() {
        loadAddress();
    }

    /**
     * Delivered on the main thread. WEATHER_DATA_CHANGED applies only to this page's non-zero
     * address and reloads stored weather without fetching.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataChangedEvent dataChangedEvent) {
        if (getView() == null) return;

        if (dataChangedEvent.type == EventType.WEATHER_DATA_CHANGED
                && dataChangedEvent.addressId != 0 && dataChangedEvent.addressId == addressId) {
            ErrorLogger.info("[WEATHER_DATA_CHANGED]: " + (address != null ? address.getFormattedAddress() : ""));
            address = repository.getAddress(addressId);
            getView().setAddress(address);
            reloadWeather();
        }

        // Only a current-location page reacts. The comparison must run before updateAddressFields,
        // because it reads the old coordinates; copying first would compare the new location with
        // itself.
        if (dataChangedEvent.type == EventType.CURRENT_LOCATION_DATA_CHANGED) {
            if (address == null || !address.getIsCurrentAddress()) return;

            address = repository.getAddress(addressId);
            if (address == null) return;
            getView().setAddress(address);

            Location newLocation = new Location("");
            newLocation.setLatitude(address.getLatitude());
            newLocation.setLongitude(address.getLongitude());

            // On true the page schedules a refresh in 15 minutes and fetches at once; on false it
            // only takes the new fields.
            if (isLocationUnchanged(newLocation)) {
                updateAddressFields(address);
                getView().scheduleRefresh(900000L);
                fetchNetworkData();
            } else {
                updateAddressFields(address);
            }
        }
    }

    /**
     * Each unit or format change maps to one view refresh and no data reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(NotificationEvent event) {
        if (getView() == null) return;
        NotificationType notificationType = event.type;
        if (notificationType == NotificationType.TEMPERATURE_UNIT_CHANGED) {
            getView().refreshTemperatures();
        } else if (notificationType == NotificationType.WIND_SPEED_UNIT_CHANGED) {
            getView().onWindChanged();
        } else if (notificationType == NotificationType.VISIBILITY_UNIT_CHANGED) {
            getView().onDetailsChanged();
        } else if (notificationType == NotificationType.PRESSURE_UNIT_CHANGED) {
            getView().onPressureChanged();
        } else if (notificationType == NotificationType.PRECIPITATION_UNIT_CHANGED) {
            getView().onPrecipitationChanged();
        } else if (notificationType == NotificationType.TIME_FORMAT_CHANGED) {
            getView().onTimeChanged();
        } else if (notificationType == NotificationType.DATE_FORMAT_CHANGED) {
            getView().onUpdatedTimeChanged();
        } else if (notificationType == NotificationType.DARK_BACKGROUND_ENABLE) {
            getView().updateDarkBackground();
        } else if (notificationType == NotificationType.USE_DAILY_CHART_STATE_CHANGED) {
            getView().onDailyChanged();
        } else if (notificationType == NotificationType.HOME_LAYOUT_CHANGED) {
            getView().onSubViewsChanged();
            // The layout may have hidden or shown the AQI view, so the enabled flag is queried
            // again into ready.
            HomeSubViewManager.getAirQualityViewVisible(context, this::onAutoCheckChanged);
        } else if (notificationType == NotificationType.WEATHER_WARNING_THRESHOLD_CHANGED) {
            // Zeroing both timestamps makes the next warning check run even on unchanged data;
            // only the visible page refreshes at once.
            lastWeatherUpdated = 0;
            lastAqiUpdated = 0;
            if (context instanceof MainActivity && ((MainActivity) context).isCurrentPage(pageIndex)) {
                refreshWeatherData();
            }
        }
    }
}
