package helpers;

/**
 * Whether the app has finished opening: the splash and its app-open ad step are done. Until then
 * activity resumes are not treated as returns to the app.
 */
public final class AppState {
    private static volatile boolean ready;

    private AppState() {
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean isReady) {
        ready = isReady;
    }
}
