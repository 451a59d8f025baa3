/*
 * Declares two time-zone lookups by coordinates, each on its own host, and one Retrofit factory
 * per host. getTimeZoneByLatLng maps a reply into TimezoneDb and getGeoNameByLatLng into GeoName;
 * both take a plain query map that Retrofit percent-encodes. Because both methods sit in one
 * interface, a service built from either factory exposes both, so the caller must pair
 * get-time-zone with CreatorTimezoneDB and timezoneJSON with CreatorGeoName, or the path is
 * requested from the other host. Unlike the other network factories, both attach a BODY-level
 * logger.
 */
package com.weather.airquality.network;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import io.reactivex.Single;

import com.weather.airquality.models.timezone.GeoName;
import com.weather.airquality.models.timezone.TimezoneDb;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

public interface TimeZoneApiService {

    @GET(value = "get-time-zone")
    Single<TimezoneDb> getTimeZoneByLatLng(@QueryMap Map<String, String> params);

    @GET(value = "timezoneJSON")
    Single<GeoName> getGeoNameByLatLng(@QueryMap Map<String, String> params);

    class CreatorTimezoneDB {
        /**
         * The BODY-level logger records full request and response headers and bodies for every
         * call; timeouts are 10 seconds.
         */
        public static Retrofit newRetrofitInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();
            // TimezoneDb holds only strings, so the date pattern never applies to this endpoint.
            Gson gson = new com.google.gson.GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .create();
            // Relative paths resolve under the versioned directory, so get-time-zone lands below
            // it; a leading '/' on the path would drop that directory.
            return new Retrofit.Builder()
                    .baseUrl(app.api.ServerHost.url("https://api.timezonedb.com/v2.1/"))
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
    }

    class CreatorGeoName {
        public static Retrofit newRetrofitInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            // Same logger and 10-second timeouts as CreatorTimezoneDB, on a separate client.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();
            // GeoName has no Date field, so this date pattern is never used either.
            Gson gson = new com.google.gson.GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .create();
            return new Retrofit.Builder()
                    .baseUrl(app.api.ServerHost.url("http://api.geonames.org/"))
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
    }
}
