package flags;

/** Build switches of the daily card. */
public final class AppFlags {
    /** Forces the daily card into its bar-chart ("live") mode, hiding the toggle. */
    public static boolean enabled = false;

    private AppFlags() {
    }
}
