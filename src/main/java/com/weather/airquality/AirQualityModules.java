package com.weather.airquality;

import android.content.Context;
import android.util.Pair;

import com.weather.airquality.database.DataLocal;
import com.weather.airquality.models.aqi.AqiAllData;
import com.weather.airquality.network.AQIApiService;
import com.weather.airquality.network.DataManager;
import com.weather.airquality.network.IPFindApiService;
import com.weather.airquality.network.RemoteApiService;
import com.weather.airquality.v2.helper.AQIHelperDataV2;
import com.weather.airquality.v2.network.AirVisualApiService;
import com.weather.airquality.v2.network.BZApiService;

import app.api.ServerHost;
import com.blankj.utilcode.util.Utils;
import common.ErrorLogger;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Entry of the air-quality module (started by AirQualityModuleInitializer): it owns the data
 * manager and answers AQI requests per address through AQIHelperDataV2 (15-minute cache, stale
 * cache shown first, nearest monitor, BreezoMeter detail, forecast from the current hour on).
 */
public final class AirQualityModules {
    private static final AirQualityModules INSTANCE = new AirQualityModules();
    /** A host the clients are built for; they are built again when the server setting moves it. */
    private static final String PROBE_URL = "http://203.0.113.10/";

    private final CompositeDisposable disposables = new CompositeDisposable();
    private Context context;
    private DataManager dataManager;
    private String builtFor;

    private AirQualityModules() {
    }

    public static AirQualityModules getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context and builds the network clients. */
    public synchronized void initModules(Context context) {
        setContext(context);
        // The clients and the local data are built for this context.
        dataManager = null;
        getDataManager();
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The data manager, built on first use and again when the server host setting changed. */
    public synchronized DataManager getDataManager() {
        String host = ServerHost.url(PROBE_URL);
        if (dataManager == null || !host.equals(builtFor)) {
            try {
                dataManager = new DataManager(
                        RemoteApiService.CreatorLocationAPI.newRetrofitInstance().create(RemoteApiService.class),
                        IPFindApiService.Creator.newRetrofitInstance().create(IPFindApiService.class),
                        AQIApiService.Creator.newRetrofitInstance().create(AQIApiService.class),
                        RemoteApiService.CreatorAirVisualApi.newRetrofitInstance().create(AirVisualApiService.class),
                        new DataLocal(context),
                        RemoteApiService.CreatorBZApi.newRetrofitInstance().create(BZApiService.class));
                builtFor = host;
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
        return dataManager;
    }

    /** The AQI scale the module reads and shows, sent as "metrics" with V1 requests. */
    public String genMetricForRequest() {
        return "aqius";
    }

    /** Label of the AQI scale (getReallyAqi is US AQI). */
    public String getTypeAqiLabel() {
        return "US AQI";
    }

    /** The stored data of an address and whether it is older than 15 minutes: (null, true) if none. */
    public Pair<AqiAllData, Boolean> getCacheData(long addressId) {
        return newHelper(null).getCacheData(addressId);
    }

    /**
     * Loads the AQI of an address; offset is the place's UTC offset in ms. The data handed to the
     * listener carries the address id and the offset.
     */
    public void getAQIDetailByLocationId(double lat, double lng, long addressId, int offset, GetAQIDataListener listener) {
        getAQIDetailByLocationId(lat, lng, addressId, offset, false, listener);
    }

    /** As above; forceUpdate asks the server even when the cache is fresh (shown first then). */
    public void getAQIDetailByLocationId(double lat, double lng, long addressId, int offset, boolean forceUpdate,
                                         GetAQIDataListener listener) {
        newHelper(new GetAQIDataListener() {
            @Override
            public void onPreShowWithCacheData(AqiAllData data) {
                data.offset = offset;
                listener.onPreShowWithCacheData(data);
            }

            @Override
            public void onGetAirQualitySuccess(AqiAllData data) {
                data.offset = offset;
                listener.onGetAirQualitySuccess(data);
            }

            @Override
            public void onGetAirQualityError(Throwable error) {
                listener.onGetAirQualityError(error);
            }
        }).getAQIDetailByLocationId(lat, lng, addressId, offset, forceUpdate);
    }

    private AQIHelperDataV2 newHelper(GetAQIDataListener listener) {
        if (context == null) {
            // Used before initModules ran (a receiver or worker started first).
            setContext(Utils.getApp());
        }
        return new AQIHelperDataV2(context, disposables, listener, getDataManager());
    }
}
