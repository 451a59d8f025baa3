package app.weather.util

import android.view.View

/** Makes the view visible (ViewUtils.show). */
fun View.show() = ViewUtils.show(this)

/** Removes the view from the layout (ViewUtils.hide: GONE). */
fun View.hide() = ViewUtils.hide(this)
