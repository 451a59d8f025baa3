/*
 * Declares three GETs to the same api.php path, used by DataManager's geocoding and key requests,
 * plus three factories that each build a separately configured Retrofit. The three calls take the
 * same already-encoded query map and differ only in return type: a Gson-mapped CurrentLocation as
 * Single or Observable, or the raw ResponseBody. The other two factories are independent, each
 * with its own base URL, timeouts and Gson setup, and nothing in them refers to these methods.
 */
package com.weather.airquality.network;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.weather.airquality.models.address_info.CurrentLocation;
import com.weather.airquality.network.helper.DecryptedPayloadInterceptor;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

public interface RemoteApiService {

    /**
     * encoded = true keeps Retrofit from percent-encoding the values again, so param goes out
     * exactly as DataManager built it.
     */
    @GET(value = "api.php")
    Single<CurrentLocation> getAddressInfoFromLatLng(@QueryMap(encoded = true) Map<String, String> params);

    @GET(value = "api.php")
    Observable<CurrentLocation> getAddressInfoFromLatLngObservable(@QueryMap(encoded = true) Map<String, String> params);

    @GET(value = "api.php")
    Single<ResponseBody> getData(@QueryMap(encoded = true) Map<String, String> params);

    class CreatorLocationAPI {

        /**
         * Uses 10-second timeouts; DecryptedPayloadInterceptor is an application interceptor, so
         * it sees each response before the Gson converter does.
         */
        public static Retrofit newRetrofitInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            // The logging interceptor is configured but never attached to the client.
            HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
            logger.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(new DecryptedPayloadInterceptor())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS);

            OkHttpClient okHttpClient = builder.build();
            // setLenient lets the converter accept some malformed JSON instead of failing the
            // call.
            Gson gson = new com.google.gson.GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .setLenient()
                    .create();
            return new Retrofit.Builder()
                    .baseUrl(app.api.ServerHost.url("http://weather-api.example/"))
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
    }

    class CreatorBZApi {

        /**
         * Uses 30-second timeouts and a default Gson with no date pattern or leniency, and adds no
         * interceptor.
         */
        public static Retrofit newRetrofitInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            // The logging interceptor is configured but never attached to the client.
            HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
            logger.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);

            OkHttpClient okHttpClient = builder.build();
            return new Retrofit.Builder()
                    .baseUrl(app.api.ServerHost.url("https://api.breezometer.com/air-quality/v2/"))
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
    }

    class CreatorAirVisualApi {

        /**
         * Adds DecryptedPayloadInterceptor like CreatorLocationAPI, but with 30-second timeouts.
         */
        public static Retrofit newRetrofitInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            // The logging interceptor is configured but never attached to the client.
            HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
            logger.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new DecryptedPayloadInterceptor());

            OkHttpClient okHttpClient = builder.build();
            // Uses a space-separated date pattern without the 'T' and 'Z' literals the other
            // factories use.
            Gson gson = new com.google.gson.GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:SSS")
                    .create();
            return new Retrofit.Builder()
                    .baseUrl(app.api.ServerHost.url("http://203.0.113.10/"))
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
    }
}
