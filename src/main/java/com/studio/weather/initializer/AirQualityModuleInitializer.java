package com.studio.weather.initializer;

import android.content.Context;

import com.weather.airquality.AirQualityModules;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.List;

import z0.a_2;

/**
 * Has no dependencies. ApplicationModulesInitializer lists this initializer, so it runs before the
 * database.
 */
public final class AirQualityModuleInitializer implements a_2<AirQualityModules> {
    @Override 
    public List<Class<? extends a_2<?>>> a() {
        return new ArrayList<>();
    }

    @Override
    public AirQualityModules b(Context context) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        // The application context is passed so the singleton does not hold a shorter-lived
        // context. The returned object is that same singleton.
        AirQualityModules.getInstance().initModules(context.getApplicationContext());
        AirQualityModules airQualityModules = AirQualityModules.getInstance();
        return airQualityModules;
    }
}
