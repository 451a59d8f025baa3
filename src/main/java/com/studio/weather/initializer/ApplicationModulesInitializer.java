/*
 * Startup initializer that sets up the AppDatabase2 singleton with the application context and
 * returns it.
 */
package com.studio.weather.initializer;

import java.util.Arrays;

import database.AppDatabase2;

import android.content.Context;

import java.util.List;

import androidx.startup.Initializer;

public final class ApplicationModulesInitializer implements Initializer<AppDatabase2> {
    @Override 
    public List<Class<? extends Initializer<?>>> dependencies() {
        // androidx.startup runs these two initializers before create below.
        return Arrays.asList(ThemeManagerInitializer.class, AirQualityModuleInitializer.class);
    }

    @Override
    public AppDatabase2 create(Context context) {
        AppDatabase2.getInstance().init(context.getApplicationContext());
        return AppDatabase2.getInstance();
    }
}
