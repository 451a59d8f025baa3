/*
 * Declares the one GET to airquality.php that DataManager's AQI queries go through, and builds the
 * Retrofit instance behind it. The caller packs all request fields into the query map, and encoded
 * = true makes Retrofit insert the values into the URL without percent-encoding them again.
 * Replies come back as a raw ResponseBody, which Retrofit's built-in converter handles before
 * Gson, so no JSON mapping happens here.
 */
package com.weather.airquality.network;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

public interface AQIApiService {

    @GET(value = "airquality.php")
    Observable<ResponseBody> getData(@QueryMap(encoded = true) Map<String, String> params);

    class Creator {
        /**
         * Sets 25-second connect and read timeouts; with RxJava2CallAdapterFactory.create()
         * nothing is sent until a subscriber subscribes, and the call then runs on the subscribing
         * thread. Callers must handle the declared checked exceptions.
         */
        public static Retrofit newRetrofitInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            // The logging interceptor is configured but never attached to the client.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(25, TimeUnit.SECONDS)
                    .readTimeout(25, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();
            // The date pattern only matters when Gson maps Date fields, which getData never does
            // since it returns ResponseBody.
            Gson gson = new com.google.gson.GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .create();
            // Retrofit rejects a base URL whose path does not end in '/', and the relative path
            // airquality.php resolves against it.
            return new Retrofit.Builder()
                    .baseUrl(app.api.ServerHost.url("http://aqi-api.example/"))
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
    }
}
