/*
 * Loads air-quality data for a saved address and reports it to a GetAQIDataListener.
 * getAQIDetailByLocationId starts on the IO scheduler, where loadAqi reads the local database
 * cache keyed by the address id. loadAqi either emits fresh cached data or requests nearest
 * monitor points; saveAndParse stores that response's place and parseResponse turns the body into
 * AqiAllData, saving each part. Results reach the main thread, where dataConsumer trims the
 * forecast to the current hour onward and, for network data, first adds a BzAQIDetail fetched by
 * coordinates. Failures pass through handleError, which rewrites some messages before reporting
 * them.
 */
package com.weather.airquality.v2.helper;

import retrofit2.HttpException;
import retrofit2.Response;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;

import com.weather.airquality.AirQualityModules;
import com.weather.airquality.GetAQIDataListener;
import com.studio.weather.R;
import com.weather.airquality.database.AppDatabase;
import com.weather.airquality.models.address_info.GeoPlace;
import com.weather.airquality.models.aqi.AqiAllData;
import com.weather.airquality.models.aqi.detail.AQIDetail;
import com.weather.airquality.models.aqi.detail.bz.BzAQIDetail;
import com.weather.airquality.models.aqi.forecast.AQIForeCast;
import com.weather.airquality.models.aqi.forecast.ForecastRecord;
import com.weather.airquality.models.aqi.historic.AQIHistoric;
import com.weather.airquality.models.search.Location;
import com.weather.airquality.network.DataManager;
import com.weather.airquality.network.callback.GetDataListener;
import com.weather.airquality.network.helper.BaseHelperData;
import com.weather.airquality.utils.TimeUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import io.reactivex.internal.disposables.DisposableHelper;

import app.scheduler.MainThreadScheduler;

import common.ErrorLogger;

import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import io.reactivex.schedulers.Schedulers;

public class AQIHelperDataV2 extends BaseHelperData<AqiAllData> {

  /**
   * Shared by every instance; parseResponse removes a key once its response has a body, and
   * clearGettingKey empties it.
   */
  private static final List<String> gettingKeys = new ArrayList<>();
  private final GetAQIDataListener listener;
  private final Consumer<Throwable> errorConsumer = this::handleError;
  private final AQIBzHelperData bzHelper;
  private final DecimalFormat decimalFormat;
  /**
   * Final step, run on the main thread: the pair holds the data and the minute offset used to find
   * the current hour. Cached data is sent at once, while network data waits for the Bz lookup by
   * the detail's coordinates.
   */
  private final Consumer<Pair<AqiAllData, Integer>> dataConsumer = new Consumer<Pair<AqiAllData, Integer>>() {
    @Override
    public void accept(Pair<AqiAllData, Integer> pair) {
      if (pair.first.isFromCache()) {
        AQIHelperDataV2.this.sendSuccess(filterForecast(pair.first, pair.second));
      } else {
        Location location = pair.first.getAqiDetail().getLocation().getLocation();
        bzHelper.getAQIByLatLngBz(location.lat, location.lng, "en").subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.mainThread())
            .subscribe(new Observer<BzAQIDetail>() {
              private Disposable disposable;

              @Override
              public void onSubscribe(Disposable d) {
                disposable = d;
              }

              @Override
              public void onNext(BzAQIDetail t) {
                // Callbacks are ignored once this subscription has been disposed.
                if (DisposableHelper.isDisposed(disposable)) {
                  return;
                }
                pair.first.setAqiBzDetail(t);
                AQIHelperDataV2.this.sendSuccess(filterForecast(pair.first, pair.second));
                // The detail is saved again on the IO thread only when a Bz result arrived; the
                // outcome of that save is not observed.
                if (t != null) {
                  Single.fromCallable(() -> {
                    AirQualityModules.getInstance().getDataManager().saveDetail(pair.first.getAqiDetail());
                    return true;
                  }).subscribeOn(Schedulers.io()).subscribe();
                } else {
                  AQIHelperDataV2.this.sendError(new Throwable("Unable get location data"));
                }
              }

              @Override
              public void onError(Throwable e) {
                if (DisposableHelper.isDisposed(disposable)) {
                  return;
                }
                // On failure the data is still filtered and sent without the Bz detail.
                AQIHelperDataV2.this.sendSuccess(filterForecast(pair.first, pair.second));
              }

              @Override
              public void onComplete() {
              }
            });
      }
    }
  };

  public AQIHelperDataV2(Context context, CompositeDisposable disposable, GetAQIDataListener listener, DataManager dataManager) {
    super(context, disposable, listener, dataManager);
    this.listener = listener;
    this.decimalFormat = new DecimalFormat("#.0000");
    // The Bz helper's listener does nothing, since its results are read from the Observable it
    // returns.
    this.bzHelper = new AQIBzHelperData(context, disposable, new GetDataListener<BzAQIDetail>() {
      @Override
      public void onGetAirQualitySuccess(BzAQIDetail aqi) {
      }

      @Override
      public void onGetAirQualityError(Throwable e) {
      }
    }, dataManager);
  }

  public static void clearGettingKey() {
    gettingKeys.clear();
  }

  /**
   * Maps errors before they reach the listener: connection failures become the localized
   * can-not-connect message, and the empty_data error from parseResponse becomes an HTTP 400
   * HttpException with an empty body. Other errors, and those with no message, pass through
   * unchanged; an exception thrown while mapping is sent itself.
   */
  private void handleError(Throwable throwable) {
    if (listener == null) return;
    try {
      String message = throwable.getMessage();
      if (!TextUtils.isEmpty(message)) {
        if (message.contains("Failed to connect to")) {
          sendError(new Throwable(context.getString(R.string.error_can_not_connect)));
        } else if (message.contains("empty_data")) {
          sendError(new HttpException(Response.error(HttpURLConnection.HTTP_BAD_REQUEST, ResponseBody.create(null, ""))));
        } else {
          sendError(throwable);
        }
      } else {
        sendError(throwable);
      }
    } catch (Exception e) {
      sendError(e);
    }
  }

  private ObservableSource<AqiAllData> fetchNearest(GeoPlace geoplace, String finalGeoPlaceKey) {
    // The body is handled by saveAndParse inside map, so a failed database insert or parse
    // surfaces in the stream and reaches errorConsumer.
    return dataManager.getNearestMonitorPointsV2(geoplace).map(responseBody -> saveAndParse(geoplace, finalGeoPlaceKey, responseBody));
  }

  private static boolean hasValidCache(Pair<AqiAllData, Boolean> pair) {
    // True only when a cached detail exists and is no older than the expiry limit in
    // dataHasExpired.
    return pair.first != null && !pair.second;
  }

  /**
   * Runs on the IO thread from getAQIDetailByLocationId, so the cache read and any pre-show
   * callback happen off the main thread.
   */
  private ObservableSource<AqiAllData> loadAqi(String finalGeoPlaceKey, boolean forceUpdate, long addressId, double lat, double lng, String s) {
    Pair<AqiAllData, Boolean> pair = getCacheData(finalGeoPlaceKey);
    boolean hasCache = pair.first != null;
    boolean hasExpired = pair.second;

    // Fresh cache is used unless forceUpdate is set; it is marked as from cache, so dataConsumer
    // skips the Bz lookup.
    if (hasCache && !hasExpired && !forceUpdate) {
      return Observable.just(pair.first.setIsFromCache(true).setAddressId(addressId));
    }

    // Expired cache, or fresh cache passed over by forceUpdate, is still shown first while the
    // network request runs.
    if (hasCache) {
      ErrorLogger.debug("aqiHelper - sendCacheForPreShowCallback");
      sendPreShow(pair.first.setAddressId(addressId));
    }

    // The coordinates go to the request as strings, with the address key as the location id.
    GeoPlace geoplace = new GeoPlace();
    geoplace.setLatitude(String.valueOf(lat));
    geoplace.setLongitude(String.valueOf(lng));
    geoplace.setLocationId(finalGeoPlaceKey);
    return fetchNearest(geoplace, finalGeoPlaceKey);
  }

  private void onLoaded(long addressId, int offsetMinute, AqiAllData t) throws Exception {
    // Attaches the address id and pairs the data with the minute offset that filterForecast needs.
    dataConsumer.accept(new Pair<>(t.setAddressId(addressId), offsetMinute));
  }

  private AqiAllData saveAndParse(GeoPlace location, String finalGeoPlaceKey, ResponseBody responseBody) throws Exception {
    location.setLocationId(finalGeoPlaceKey);
    // The GeoPlace is stored before the body is parsed, so it stays saved even when parsing then
    // fails.
    AppDatabase.getInstance(context).geoPlaceDao().insert(location);
    return parseResponse(responseBody, finalGeoPlaceKey);
  }

  /**
   * Keeps the forecast records from the current hour onward and copies the first of them into the aqi detail.
   *
   * @param aqiAllData data whose forecast is filtered
   * @param offsetMinute offset used to get the current time
   */
  private AqiAllData filterForecast(AqiAllData aqiAllData, int offsetMinute) {
    // A cached detail may have no forecast stored with it; it is then sent as it is.
    if (aqiAllData.getAqiForeCast() == null) {
      return aqiAllData;
    }
    // The current time is truncated to the hour, as is each record below; at 14:37, for example, a
    // 13:00 record is dropped, while 14:00 and 15:00 are kept.
    Calendar currentDate = TimeUtils.getCurrentDateTimeByOffset(offsetMinute);
    currentDate.set(Calendar.MINUTE, 0);
    currentDate.set(Calendar.SECOND, 0);
    currentDate.set(Calendar.MILLISECOND, 0);

    List<ForecastRecord> forecastRecords = aqiAllData.getAqiForeCast().getForecastRecord();
    List<ForecastRecord> newValues = new ArrayList<>();
    AQIDetail aqiDetail = aqiAllData.getAqiDetail();
    boolean hasCurrent = false;

    for (ForecastRecord forecastRecord : forecastRecords) {
      if (TextUtils.isEmpty(forecastRecord.getTime())) continue;
      Calendar forecastDate = TimeUtils.fromDateStringToCalendar(forecastRecord.getTime());
      forecastDate.set(Calendar.MINUTE, 0);
      forecastDate.set(Calendar.SECOND, 0);
      forecastDate.set(Calendar.MILLISECOND, 0);
      if (forecastDate.getTimeInMillis() >= currentDate.getTimeInMillis()) {
        // The first kept record in list order supplies the detail's current values.
        if (!hasCurrent) {
          hasCurrent = true;
          ErrorLogger.info("Opt values from cache for AQI data ");
          aqiDetail.setAqi(forecastRecord.getAqius());
          aqiDetail.setAqiCN(forecastRecord.getAqicn());
          aqiDetail.setTime(forecastRecord.getTime());
          aqiDetail.setTemp(forecastRecord.getTemp());
          aqiDetail.setHumidity(forecastRecord.getHumidity());
          aqiDetail.setPressure(forecastRecord.getPressure());
          aqiDetail.setmTempMin(forecastRecord.getTempMin());
          aqiDetail.setWind(forecastRecord.getWind());
          aqiDetail.setmWindDirection(forecastRecord.getWindDirection());
        }
        // Kept records lacking an AQI value take the detail's getReallyAqi value.
        if (forecastRecord.isNotHaveAqiValue()) {
          forecastRecord.setAqius(aqiDetail.getReallyAqi());
        }
        newValues.add(forecastRecord);
      }
    }

    aqiAllData.getAqiForeCast().setForecastRecord(newValues);

    if (aqiDetail != null) aqiAllData.setAqiDetail(aqiDetail);

    return aqiAllData;
  }

  private AqiAllData parseResponse(ResponseBody body, String geoPlaceKey) throws Exception {
    String response = body.string();
    if (TextUtils.isEmpty(response)) {
      // An empty body falls back to the cache, but only when that cache is still fresh; otherwise
      // the empty_data error is raised for handleError.
      Pair<AqiAllData, Boolean> cache = getCacheData(geoPlaceKey);
      if (!hasValidCache(cache)) {
        throw new Exception("empty_data");
      }
      return cache.first;
    }
    JSONObject jsonObject = new JSONObject(response);
    gettingKeys.remove(geoPlaceKey);
    // The body must have a data object and status success, or the call fails with request fail.
    // Each part present in the parsed data is saved through the data manager.
    if (jsonObject.has("data") && TextUtils.equals(jsonObject.optString("status", ""), "success")) {
      AqiAllData allData = AqiAllData.createFromV2(Objects.requireNonNull(jsonObject.optJSONObject("data")), geoPlaceKey);
      if (allData.getAqiDetail() != null) {
        ErrorLogger.info("\nNew AQI data for key: " + geoPlaceKey + "\nAQI Index: " + allData.getAqiDetail().getAqi());
        dataManager.saveDetail(allData.getAqiDetail());
      }
      if (allData.getAqiForeCast() != null) {
        dataManager.saveForeCast(allData.getAqiForeCast());
      }
      if (allData.getAqiHistoric() != null) {
        dataManager.saveHistory(allData.getAqiHistoric());
      }
      return allData;
    } else {
      throw new Exception("request fail");
    }
  }

  private void sendPreShow(AqiAllData aqiData) {
    if (listener != null) {
      listener.onPreShowWithCacheData(aqiData);
    }
  }

  private void sendError(Throwable throwable) {
    if (listener != null) {
      listener.onGetAirQualityError(throwable);
    }
  }

  private void sendSuccess(AqiAllData allData) {
    if (listener != null) {
      listener.onGetAirQualitySuccess(allData);
    }
  }

  public boolean dataHasExpired(AQIDetail detailAQI) {
    // A missing detail counts as time zero, so it is always expired. Example: an update 10 minutes
    // ago gives 600000 ms, under the 900000 ms limit, so the data is not expired; 16 minutes gives
    // 960000 ms, so it is expired. Math.abs makes a future timestamp count by its distance too.
    long updatedTime = detailAQI != null ? detailAQI.updatedTime : 0;
    long timeDelay = Math.abs(System.currentTimeMillis() - updatedTime);
    long TIME_DELAY = 15 * 60 * 1000;
    return timeDelay > TIME_DELAY;
  }

  public void getAQIDetailByLocationId(double lat,
                                       double lng,
                                       long addressId,
                                       final int offsetMinute,
                                       final boolean forceUpdate) {
    // The address id is used as the cache key.
    final String geoPlaceKey = String.valueOf(addressId);
    // Work starts on the IO scheduler and results return on the main thread; the subscription is
    // held in the shared CompositeDisposable so it can be disposed with the others.
    compositeDisposable.add(Observable.just(geoPlaceKey)
            .flatMap(s -> loadAqi(geoPlaceKey, forceUpdate, addressId, lat, lng, s))
            .subscribeOn(Schedulers.io())
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(t -> onLoaded(addressId, offsetMinute, t), errorConsumer));
  }

  public Pair<AqiAllData, Boolean> getCacheData(long addressId) {
    return getCacheData(String.valueOf(addressId));
  }

  public Pair<AqiAllData, Boolean> getCacheData(String geoPlaceKey) {
    // Without a stored detail the pair is (null, true). Otherwise the historic and forecast for
    // the same key are loaded and may be null, and the flag tells whether the detail has expired.
    AQIDetail aqi = AppDatabase.getInstance(context).aqiDetailDao().loadById(geoPlaceKey);
    if (aqi == null) {
      return new Pair<>(null, true);
    }
    AqiAllData aqiAllData = new AqiAllData(geoPlaceKey);
    AQIHistoric aqiHistoric = AppDatabase.getInstance(context).aqiHistoricDao().loadById(geoPlaceKey);
    AQIForeCast aqiForeCast = AppDatabase.getInstance(context).aqiForeCastDao().loadById(geoPlaceKey);
    aqiAllData.setAqiDetail(aqi);
    aqiAllData.setAqiHistoric(aqiHistoric);
    aqiAllData.setAqiForeCast(aqiForeCast);
    return new Pair<>(aqiAllData, dataHasExpired(aqi));
  }
}
