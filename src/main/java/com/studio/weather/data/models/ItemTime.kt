/*
 * Immutable pairing of an item id with a time and an hourly flag.
 */
package com.studio.weather.data.models

data class ItemTime(
    val itemId: Long,
    val time: Long,
    val isHourly: Boolean
)
