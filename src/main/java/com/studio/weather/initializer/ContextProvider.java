package com.studio.weather.initializer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import android.content.Context;

// Hands the given context to the theme manager on demand.
final class ContextProvider extends Lambda<Context> implements Function0<Context> {
    /**
     * Holds the context exactly as passed in, without converting it to the application context.
     */
    final Context $context;

    ContextProvider(Context context) {
        super(0);
        this.$context = context;
    }

    @Override
    public final Context invoke() {
        // Returns the same context on every call.
        return $context;
    }
}
