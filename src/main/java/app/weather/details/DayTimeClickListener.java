package app.weather.details;

/**
 * What the weather page and its cards ask of their host (MainActivity): the detail screens, the
 * drawer, adding or locating a place, and the no-network dialog.
 */
public interface DayTimeClickListener {

    void openHourlyDetails(long addressId);

    void openDailyDetails(long addressId);

    void openHourlyByTime(long addressId, long time, int offsetMillis);

    void openMoonPhase(long addressId, int offsetMillis);

    void requestCurrentLocation();

    void openMyLocation();

    void openDrawerLayout();

    void showNetworkDialog();
}
