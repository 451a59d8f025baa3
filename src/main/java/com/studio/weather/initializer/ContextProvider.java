package com.studio.weather.initializer;

import R6.a_2;

import S6.n_2;

import android.content.Context;

// Hands the given context to the theme manager on demand.
final class ContextProvider extends n_2<Context> implements a_2<Context> {
    /**
     * Holds the context exactly as passed in, without converting it to the application context.
     */
    final Context $context;

    ContextProvider(Context context) {
        super(0);
        this.$context = context;
    }

    @Override
    public final Context b() {
        // Returns the same context on every call.
        return $context;
    }
}
