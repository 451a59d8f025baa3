package com.weather.airquality.detail.healthtips;

import android.content.Context;

import com.studio.weather.R;
import com.weather.airquality.models.aqi.detail.bz.HealthRecommendations;
import com.weather.airquality.utils.AirState;

/**
 * The app's own health advice for an AQI, by level (AirState order): one text for the general
 * population, one for the sensitive groups (elderly, lung and heart diseases, pregnant women,
 * children) and one for active people.
 */
public final class HealthRecommendationsHelper {
    private static final int[] GENERAL = {
            R.string.aqi_advice_general_good, R.string.aqi_advice_general_moderate,
            R.string.aqi_advice_general_sensitive, R.string.aqi_advice_general_unhealthy,
            R.string.aqi_advice_general_very_unhealthy, R.string.aqi_advice_general_hazardous};
    private static final int[] SENSITIVE = {
            R.string.aqi_advice_sensitive_good, R.string.aqi_advice_sensitive_moderate,
            R.string.aqi_advice_sensitive_sensitive, R.string.aqi_advice_sensitive_unhealthy,
            R.string.aqi_advice_sensitive_very_unhealthy, R.string.aqi_advice_sensitive_hazardous};
    private static final int[] ACTIVE = {
            R.string.aqi_advice_active_good, R.string.aqi_advice_active_moderate,
            R.string.aqi_advice_active_sensitive, R.string.aqi_advice_active_unhealthy,
            R.string.aqi_advice_active_very_unhealthy, R.string.aqi_advice_active_hazardous};

    private HealthRecommendationsHelper() {
    }

    public static HealthRecommendations getHealthRecommendations(Context context, int aqi) {
        int level = AirState.fromAqiValue(aqi).ordinal();
        String sensitive = context.getString(SENSITIVE[level]);
        HealthRecommendations recommendations = new HealthRecommendations();
        recommendations.setGeneralPopulation(context.getString(GENERAL[level]));
        recommendations.setActive(context.getString(ACTIVE[level]));
        recommendations.setElderly(sensitive);
        recommendations.setLungDiseases(sensitive);
        recommendations.setHeartDiseases(sensitive);
        recommendations.setPregnantWomen(sensitive);
        recommendations.setChildren(sensitive);
        return recommendations;
    }
}
