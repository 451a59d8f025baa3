package com.weather.airquality.v2.network;

import java.util.Map;

import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The V2 air-quality service: {@code param} is the codec text of "type=9&lat=..&lon=.." and the
 * answer (decoded by DecryptedPayloadInterceptor) is {"status":"success","data":{...}} with the
 * nearest monitor's reading, forecast and history.
 */
public interface AirVisualApiService {

    @GET("v2/nearest.php")
    Single<ResponseBody> getAQIData(@QueryMap(encoded = true) Map<String, String> params);
}
