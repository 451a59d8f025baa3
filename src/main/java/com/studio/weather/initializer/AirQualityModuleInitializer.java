/*
 * Android startup initializer that initializes the air quality singleton with the application
 * context and returns that same singleton.
 */
package com.studio.weather.initializer;

import android.content.Context;

import com.weather.airquality.AirQualityModules;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.List;

import androidx.startup.Initializer;

public final class AirQualityModuleInitializer implements Initializer<AirQualityModules> {
    @Override 
    public List<Class<? extends Initializer<?>>> dependencies() {
        // It has no prerequisites, so ApplicationModulesInitializer can list it as one of its own.
        return new ArrayList<>();
    }

    @Override
    public AirQualityModules create(Context context) {
        // Passes the application context so that the long-lived singleton keeps no shorter-lived
        // context.
        AirQualityModules.getInstance().initModules(context.getApplicationContext());
        return AirQualityModules.getInstance();
    }
}
