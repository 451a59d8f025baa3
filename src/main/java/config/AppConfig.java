package config;

/** Build switches of this app. */
public final class AppConfig {
    /**
     * A restricted build turns weather warnings off by default (with a shorter indicator list) and
     * makes every theme free (AppContextHolder.isDisabled). This is the normal build.
     */
    public static boolean restricted = false;

    private AppConfig() {
    }
}
