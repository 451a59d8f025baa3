package com.weather.airquality.network;

import D7.a_2;

import Y7.G_2;

import Z7.h_2;

import b8.f_2;
import b8.u_2;

import c6.k_2;
import c6.q_2;

import com.weather.airquality.models.address_info.CurrentLocation;
import com.weather.airquality.network.helper.DecryptedPayloadInterceptor;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import n4.e_2;

import p7.E_2;
import p7.z_2;

public interface RemoteApiService {

    @f_2(value = "api.php")
    q_2<CurrentLocation> getAddressInfoFromLatLng(@u_2(encoded = true) Map<String, String> params);

    @f_2(value = "api.php")
    k_2<CurrentLocation> getAddressInfoFromLatLngObservable(@u_2(encoded = true) Map<String, String> params);

    @f_2(value = "api.php")
    q_2<E_2> getData(@u_2(encoded = true) Map<String, String> params);

    class CreatorLocationAPI {

        public static G_2 newRetrofitInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            // The logging interceptor is configured but never attached to the client.
            a_2 logger = new a_2();
            logger.d(a_2.a_3.BODY);
            z_2.a_2 builder = new z_2.a_2()
                    .a(new DecryptedPayloadInterceptor())
                    .c(10, TimeUnit.SECONDS)
                    .J(10, TimeUnit.SECONDS);

            z_2 okHttpClient = builder.b();
            e_2 gson = new n4.f_2()
                    .f("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .g()
                    .b();
            return new G_2.b_2()
                    .c(app.api.ServerHost.url("http://weather-api.example/"))
                    .b(a8.a_2.g(gson))
                    .a(h_2.d())
                    .g(okHttpClient)
                    .e();
        }
    }

    class CreatorBZApi {

        public static G_2 newRetrofitInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            // The logging interceptor is configured but never attached to the client.
            a_2 logger = new a_2();
            logger.d(a_2.a_3.BODY);
            z_2.a_2 builder = new z_2.a_2()
                    .c(30, TimeUnit.SECONDS)
                    .J(30, TimeUnit.SECONDS);

            z_2 okHttpClient = builder.b();
            return new G_2.b_2()
                    .c(app.api.ServerHost.url("https://api.breezometer.com/air-quality/v2/"))
                    .b(a8.a_2.f())
                    .a(h_2.d())
                    .g(okHttpClient)
                    .e();
        }
    }

    class CreatorAirVisualApi {

        public static G_2 newRetrofitInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            // The logging interceptor is configured but never attached to the client.
            a_2 logger = new a_2();
            logger.d(a_2.a_3.BODY);
            z_2.a_2 builder = new z_2.a_2()
                    .c(30, TimeUnit.SECONDS)
                    .J(30, TimeUnit.SECONDS)
                    .a(new DecryptedPayloadInterceptor());

            z_2 okHttpClient = builder.b();
            e_2 gson = new n4.f_2()
                    .f("yyyy-MM-dd HH:mm:SSS")
                    .b();
            return new G_2.b_2()
                    .c(app.api.ServerHost.url("http://203.0.113.10/"))
                    .b(a8.a_2.g(gson))
                    .a(h_2.d())
                    .g(okHttpClient)
                    .e();
        }
    }
}
