package com.studio.weather.data.models

/**
 * Features that can be put behind premium; Remote Config lists them by _name ("themes,daily_30_days").
 */
enum class PremiumFeatures(val _name: String) {
    DAILY_30_DAYS("daily_30_days"),
    THEMES("themes")
}
