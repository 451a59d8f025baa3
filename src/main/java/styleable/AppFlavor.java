package styleable;

/**
 * Which of the app's two flavors this build is: the forecast app (package com.studio.weather, premium
 * product "weather_forecast_premium") or the radar app ("weather_radar_premium").
 */
public final class AppFlavor {
    public static boolean isRadar = false;

    private AppFlavor() {
    }
}
