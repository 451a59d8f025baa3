/*
 * Declares the IP-based location lookup that DataManager.getAddressFromNetwork calls, and builds
 * the Retrofit instance behind it. Gson maps the reply into Address, delivered as a Single that
 * emits once or fails. The query map is not marked encoded, so Retrofit percent-encodes the auth
 * value.
 */
package com.weather.airquality.network;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import io.reactivex.Single;

import com.weather.airquality.models.Address;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

public interface IPFindApiService {
    @GET(value = "me")
    Single<Address> detectLocation(@QueryMap Map<String, String> params);

    class Creator {
        /**
         * Uses 10-second connect and read timeouts and no interceptor; nothing is sent until a
         * subscriber subscribes, and with RxJava2CallAdapterFactory.create() the call then runs on
         * the subscribing thread.
         */
        public static Retrofit newRetrofitInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();
            Gson gson = new com.google.gson.GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .create();
            // The base must end in '/' for Retrofit, and the relative path me resolves against it.
            return new Retrofit.Builder()
                    .baseUrl(app.api.ServerHost.url("https://ipfind.co/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
    }
}
