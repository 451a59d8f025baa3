package app.styleable;

/** Build switches read by the weather page. This is a release build. */
public final class AppFlags {
    /** Debug builds skip the air-quality requests. */
    public static boolean isDebug = false;

    private AppFlags() {
    }
}
