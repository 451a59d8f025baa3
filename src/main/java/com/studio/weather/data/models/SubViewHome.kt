/*
 * Record of a type string with mutable position and visibility flags, cloneable and serializable.
 */
package com.studio.weather.data.models

import java.io.Serializable

data class SubViewHome(
    val type: String,
    var canChangePosition: Boolean,
    var isVisible: Boolean
) : Cloneable, Serializable {
    /**
     * Object.clone makes a shallow field copy.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
