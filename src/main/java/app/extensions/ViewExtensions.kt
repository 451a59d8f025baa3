package app.extensions

import android.view.View

/** Makes the view visible. */
fun showView(view: View) {
    view.visibility = View.VISIBLE
}
