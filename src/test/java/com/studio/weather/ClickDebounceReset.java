package com.studio.weather;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife's click listeners ignore every click until a message they post to the main looper has
 * run. Robolectric drops what is left in that looper at the end of a test, so a later test in the same
 * sandbox would find clicks still off: tests that click bound views start with them on, as a new
 * process does.
 */
public final class ClickDebounceReset {
    private ClickDebounceReset() {
    }

    public static void reset() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
