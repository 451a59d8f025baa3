package com.weather.airquality.network;

import D7.a_2;

import Y7.G_2;

import Z7.h_2;

import b8.f_2;
import b8.u_2;

import c6.q_2;

import com.weather.airquality.models.timezone.GeoName;
import com.weather.airquality.models.timezone.TimezoneDb;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import n4.e_2;

import p7.z_2;

public interface TimeZoneApiService {

    @f_2(value = "get-time-zone")
    q_2<TimezoneDb> getTimeZoneByLatLng(@u_2 Map<String, String> params);

    @f_2(value = "timezoneJSON")
    q_2<GeoName> getGeoNameByLatLng(@u_2 Map<String, String> params);

    class CreatorTimezoneDB {
        public static G_2 newRetrofitInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            a_2 loggingInterceptor = new a_2();
            loggingInterceptor.d(a_2.a_3.BODY);
            z_2.a_2 builder = new z_2.a_2()
                    .a(loggingInterceptor)
                    .c(10, TimeUnit.SECONDS)
                    .J(10, TimeUnit.SECONDS);
            z_2 okHttpClient = builder.b();
            e_2 gson = new n4.f_2()
                    .f("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .b();
            return new G_2.b_2()
                    .c(app.api.ServerHost.url("https://api.timezonedb.com/v2.1/"))
                    .b(a8.a_2.g(gson))
                    .a(h_2.d())
                    .g(okHttpClient)
                    .e();
        }
    }

    class CreatorGeoName {
        public static G_2 newRetrofitInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            a_2 loggingInterceptor = new a_2();
            loggingInterceptor.d(a_2.a_3.BODY);
            z_2.a_2 builder = new z_2.a_2()
                    .a(loggingInterceptor)
                    .c(10, TimeUnit.SECONDS)
                    .J(10, TimeUnit.SECONDS);
            z_2 okHttpClient = builder.b();
            e_2 gson = new n4.f_2()
                    .f("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .b();
            return new G_2.b_2()
                    .c(app.api.ServerHost.url("http://api.geonames.org/"))
                    .b(a8.a_2.g(gson))
                    .a(h_2.d())
                    .g(okHttpClient)
                    .e();
        }
    }
}
