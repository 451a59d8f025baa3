/*
 * Carries one chart point: display text, value with its maximum, time, offset and color.
 */
package com.studio.weather.data.models

data class AqiDailyChartValue(
    val displayValue: String,
    val max: Int,
    val value: Int,
    val time: Long,
    val offset: Int,
    val chartColor: Int
)
