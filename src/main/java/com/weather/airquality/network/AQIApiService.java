package com.weather.airquality.network;

import D7.a_2;

import Y7.G_2;

import Z7.h_2;

import b8.f_2;
import b8.u_2;

import c6.k_2;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import n4.e_2;

import p7.E_2;
import p7.z_2;

public interface AQIApiService {

    @f_2(value = "airquality.php")
    k_2<E_2> getData(@u_2(encoded = true) Map<String, String> params);

    class Creator {
        public static G_2 newRetrofitInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            // The logging interceptor is configured but never attached to the client.
            a_2 loggingInterceptor = new a_2();
            loggingInterceptor.d(a_2.a_3.BODY);

            z_2.a_2 builder = new z_2.a_2()
                    .c(25, TimeUnit.SECONDS)
                    .J(25, TimeUnit.SECONDS);
            z_2 okHttpClient = builder.b();
            e_2 gson = new n4.f_2()
                    .f("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .b();
            return new G_2.b_2()
                    .c(app.api.ServerHost.url("http://aqi-api.example/"))
                    .b(a8.a_2.g(gson))
                    .a(h_2.d())
                    .g(okHttpClient)
                    .e();
        }
    }
}
