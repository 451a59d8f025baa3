package com.weather.airquality.network;

import Y7.G_2;

import Z7.h_2;

import a8.a_2;

import b8.f_2;
import b8.u_2;

import c6.q_2;

import com.weather.airquality.models.Address;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import n4.e_2;

import p7.z_2;

public interface IPFindApiService {
    @f_2(value = "me")
    q_2<Address> detectLocation(@u_2 Map<String, String> params);

    class Creator {
        public static G_2 newRetrofitInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            z_2.a_2 builder = new z_2.a_2()
                    .c(10, TimeUnit.SECONDS)
                    .J(10, TimeUnit.SECONDS);
            z_2 okHttpClient = builder.b();
            e_2 gson = new n4.f_2()
                    .f("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .b();
            return new G_2.b_2()
                    .c(app.api.ServerHost.url("https://ipfind.co/"))
                    .b(a_2.g(gson))
                    .a(h_2.d())
                    .g(okHttpClient)
                    .e();
        }
    }
}
