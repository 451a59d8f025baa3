package styleable;

/** Screen class of the build: the phone layout (the hourly card shows its list, not its chart). */
public final class ScreenConfig {
    public static boolean isTablet = false;

    private ScreenConfig() {
    }
}
