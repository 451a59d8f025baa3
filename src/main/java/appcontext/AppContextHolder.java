package appcontext;

import android.content.Context;

import styles.StyleableConfig;

/**
 * Process-wide state of the theme engine: the application context (set when the theme manager is
 * initialized), the restricted flag and the style config.
 */
public final class AppContextHolder {
    public static final AppContextHolder INSTANCE = new AppContextHolder();
    public static final Companion Companion = new Companion();

    private static Context context;
    private boolean restricted;
    private StyleableConfig handler = StyleableConfig.DEFAULT;

    private AppContextHolder() {
    }

    public void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    /** True in a restricted build: the premium checks of the themes are then off. */
    public boolean isDisabled() {
        return restricted;
    }

    public void setHandler(StyleableConfig config) {
        this.handler = config;
    }

    public static final class Companion {
        private Companion() {
        }

        public Context getContext() {
            return context;
        }
    }
}
