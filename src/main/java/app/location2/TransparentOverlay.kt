/*
 * Adds a 1×1 transparent view in its own window through WindowManager and tells a listener once
 * that view has reached its first draw. The window can neither take focus nor receive touches.
 * showOverlay keeps at most one view at a time. removeOverlay takes the view down and also drops
 * the listener, so setListener must be called again before the next show.
 */
package app.location2

import common.ErrorLogger
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager

class TransparentOverlay(context: Context) {

    interface OverlayListener {
        fun onOverlayVisible()
    }

    private val appContext = context
    private val windowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    private var overlayView: OverlayView? = null
    private var listener: OverlayListener? = null

    fun setListener(listener: OverlayListener) {
        this.listener = listener
    }

    /**
     * Returns at once if a view is already held. If adding the view fails, the field is reset so a
     * later call can try again.
     */
    fun showOverlay() {
        if (overlayView != null) return
        ErrorLogger.info("TransparentOverlay showOverlay")
        val params = WindowManager.LayoutParams(
            1,
            1,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            },
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT
        )
        val onVisible: () -> Unit = {
            ErrorLogger.info("TransparentOverlay onOverlayVisible")
            listener?.onOverlayVisible()
        }
        val view = OverlayView(appContext, onVisible).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
        overlayView = view
        try {
            windowManager.addView(view, params)
        } catch (e: Exception) {
            ErrorLogger.error("TransparentOverlay Failed to add overlay: ${e.message}")
            overlayView = null
        }
    }

    fun removeOverlay() {
        ErrorLogger.info("TransparentOverlay removeOverlay")
        // finally clears the state even if removeView throws, for example when the view was never
        // attached.
        overlayView?.let {
            try {
                windowManager.removeView(it)
            } catch (e: Exception) {
                ErrorLogger.error("TransparentOverlay Failed to remove overlay: ${e.message}")
            } finally {
                overlayView = null
                listener = null
            }
        }
    }

    private class OverlayView(context: Context, private val onVisibleCallback: (() -> Unit)?) :
        View(context) {

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // The listener removes itself on its first pre-draw, so the callback runs once per
            // attach. It fires 100 ms later, and returning true lets that draw go ahead.
            viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    ErrorLogger.info("OverlayView onPreDraw ${this@OverlayView.hashCode()}")
                    viewTreeObserver.removeOnPreDrawListener(this)
                    postDelayed({
                        onVisibleCallback?.invoke()
                    }, 100)
                    return true
                }
            })
        }

        override fun onWindowVisibilityChanged(visibility: Int) {
            super.onWindowVisibilityChanged(visibility)
        }
    }
}
