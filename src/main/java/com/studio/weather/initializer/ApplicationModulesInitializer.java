package com.studio.weather.initializer;

import F6.n_2;

import database.AppDatabase2;

import android.content.Context;

import java.util.List;

import z0.a_2;

public final class ApplicationModulesInitializer implements a_2<AppDatabase2> {
    @Override 
    public List<Class<? extends a_2<?>>> a() {
        // The theme manager and air quality modules are initialized before the database.
        return n_2.o(ThemeManagerInitializer.class, AirQualityModuleInitializer.class);
    }

    @Override
    public AppDatabase2 b(Context context) {
        AppDatabase2.getInstance().init(context.getApplicationContext());
        AppDatabase2 modules = AppDatabase2.getInstance();
        return modules;
    }
}
