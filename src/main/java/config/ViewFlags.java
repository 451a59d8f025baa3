package config;

/** Layout switches of the hourly rows. */
public final class ViewFlags {
    /** Hides the temperature of each hourly row. */
    public static boolean hideHourlyTemp = false;

    private ViewFlags() {
    }
}
