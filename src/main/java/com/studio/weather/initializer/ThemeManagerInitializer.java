/*
 * Startup initializer that configures NumberParser with a provider of the given context and fixed
 * arguments. It then copies AppConfig.restricted into AppContextHolder and returns the resulting
 * Slot.
 */
package com.studio.weather.initializer;

import themes.Slot;

import app.eventbus.NumberParser;

import appcontext.AppContextHolder;

import config.AppConfig;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import androidx.startup.Initializer;

public final class ThemeManagerInitializer implements Initializer<Slot> {
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // It has no prerequisites, so ApplicationModulesInitializer can depend on it.
        return new ArrayList<>();
    }

    @Override
    public Slot create(Context context) {
        NumberParser companion = NumberParser.INSTANCE;
        // The mask 2 leaves the second parameter at its default value.
        NumberParser.initialize(companion, new ContextProvider(context), null,
                1001, "2.10.2", 2, null);
        AppContextHolder.INSTANCE.setRestricted(AppConfig.restricted);
        // The slot is read after initialize, so it reflects the setup above.
        return companion.getSlot();
    }
}
