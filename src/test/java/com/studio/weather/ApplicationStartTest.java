package com.studio.weather;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.startup.AppInitializer;

import com.studio.weather.initializer.ApplicationModulesInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.AppDatabase2;

/** The process starts as the manifest declares it: the application class, then the startup chain. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
    @Test
    public void manifestApplicationRunsItsStartupInitializers() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof BaseApplication);
        assertSame(app, BaseApplication.getInstance());
        assertTrue(AppInitializer.getInstance(app).isEagerlyInitialized(ApplicationModulesInitializer.class));
        assertNotNull(AppDatabase2.getInstance().getAddressRepository().getSavedAddresses());
    }
}
