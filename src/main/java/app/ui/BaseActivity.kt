/*
 * A shared activity base that adds a loading dialog, one reusable activity-result launcher,
 * tap-outside keyboard dismissal and system bar styling. onCreate turns on edge-to-edge with the
 * theme's colorPrimaryDark, then hides the navigation bar and installs an insets listener. Each
 * later inset change schedules a debounced restyle on the handler. onResume restyles again and,
 * 500 ms later, applies the app-wide status bar styler according to window focus. For app-open
 * ads, prepareShowOpenAds shows the loading dialog and backPressCallback hides it once the
 * full-screen ad is dismissed.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import app.billing.PremiumManager
import app.location2.AppOpenAdManager
import app.update.UpdateActivity
import com.studio.weather.BaseApplication
import ads.AdListener2
import dialog.LoadingDialog
import common.ErrorLogger
import com.studio.weather.ui.base.AbsBaseActivity

abstract class BaseActivity : UpdateActivity(), AbsBaseActivity {

    private var loadingDialog: LoadingDialog? = null
    /**
     * Only one callback is held, so each registerResultCallback call replaces the previous one and
     * results go to whichever caller registered last.
     */
    private var resultCallback: ActivityResultCallback<ActivityResult>? = null

    /**
     * Registered as a property initializer so it exists before the activity starts, as
     * registerForActivityResult requires; a result that arrives with no callback set is dropped.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            resultCallback?.onActivityResult(result)
        }

    /**
     * After a full-screen ad closes, this hides the loading dialog opened by prepareShowOpenAds,
     * then reports the background time and the shown ad to AppOpenAdManager.
     */
    val backPressCallback: AdListener2 = object : AdListener2() {
        override fun onAdFullScreenDismissed() {
            super.onAdFullScreenDismissed()
            hideLoading()

            AppOpenAdManager.recordBackgroundTime()

            AppOpenAdManager.markAdShown(this@BaseActivity)
        }
    }

    // Default behavior (override in subclasses if needed)
    open fun shouldShowAds(): Boolean {
        // Premium users get false; subclasses may narrow this further.
        return !PremiumManager.get(this).isPremium()
    }

    // ======= LOADING CONTROL =======
    open fun showLoading() {
        // Keeps a second dialog from stacking on top when showLoading is called while one is
        // already visible.
        if (loadingDialog?.isShowing == true) return
        loadingDialog = LoadingDialog.show(this)
    }

    open fun hideLoading() {
        try {
            loadingDialog?.dismiss()
            // Clearing the reference lets the next showLoading create a fresh dialog.
            loadingDialog = null
        } catch (e: Exception) {
        }
    }

    // ======= ACTIVITY RESULT HANDLING =======
    open fun registerResultCallback(activityResultCallback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> {
        // The same launcher is returned on every call; only the stored callback changes.
        resultCallback = activityResultCallback
        return resultLauncher
    }

    // ======= TOUCH HANDLING =======
    // Clears focus and hides the keyboard when touching outside the focused EditText
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        try {
            // Only a touch-down is checked, using raw screen coordinates against the EditText's
            // on-screen rect. For example, a tap at (10, 900) outside a field spanning (0,
            // 200)–(1080, 320) clears its focus and hides the keyboard.
            if (event.action == MotionEvent.ACTION_DOWN) {
                val focusedView = currentFocus
                if (focusedView is EditText) {
                    val rect = Rect()
                    focusedView.getGlobalVisibleRect(rect)
                    if (!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                        focusedView.clearFocus()
                        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                            .hideSoftInputFromWindow(focusedView.windowToken, 0)
                    }
                }
            }
            // The event is still dispatched normally, so the tap also reaches whatever view lies
            // under it.
            return super.dispatchTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
            // If handling throws, the event is reported as not consumed.
            return false
        }
    }

    // ======= LIFECYCLE =======
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyPrimaryStatusColor()
        applyStatusBarStyle()
    }

    override fun onResume() {
        super.onResume()
        applyStatusBarStyle()
        // The 500 ms delay gives window focus time to settle after resume before the focus state
        // is read.
        handler.postDelayed({
            updateFocusState(this)
        }, 500)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        BaseApplication.statusBarStyler()?.applyStyle(this, hasFocus)
    }

    // ======= STATUS BAR =======

    private fun applyPrimaryStatusColor() {
        try {
            val typedValue = TypedValue()
            // Passing true resolves references, so data holds the final color int.
            theme.resolveAttribute(android.R.attr.colorPrimaryDark, typedValue, true)
            val colorInt = typedValue.data
            enableEdgeToEdge(SystemBarStyle.dark(colorInt))
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * A single runnable instance lets removeCallbacks cancel the pending run.
     */
    private val statusBarRunnable = Runnable { refreshStatusBar(this) }

    // Debounces status bar re-styling while insets keep changing
    private fun scheduleStatusBarUpdate() {
        // For example, three inset changes within 150 ms cancel each other and produce one restyle
        // 150 ms after the last change.
        handler.removeCallbacks(statusBarRunnable)
        handler.postDelayed(statusBarRunnable, 150)
    }

    private fun refreshStatusBar(activity: BaseActivity) {
        activity.applyStatusBarStyle()
    }

    private val insetsListener =
        OnApplyWindowInsetsListener { v, insets ->
            scheduleStatusBarUpdate()
            // The insets are passed on unconsumed, so child views still receive them.
            insets
        }

    private fun applyStatusBarStyle() {

        try {
            // Applies to non-premium users on any API level, and to premium users only on API 35
            // and above.
            if (!PremiumManager.get(this).isPremium() || android.os.Build.VERSION.SDK_INT >= 35) {
                val window = window
                val decorView = window.decorView
                val controller = WindowInsetsControllerCompat(window, decorView)

                controller.hide(WindowInsetsCompat.Type.navigationBars())
                controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

                ViewCompat.setOnApplyWindowInsetsListener(decorView, insetsListener)
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    private fun updateFocusState(activity: BaseActivity) {

        // An unfocused window is styled as unfocused whatever its lifecycle state.
        if (!activity.hasWindowFocus()) {
            BaseApplication.statusBarStyler()?.applyStyle(activity, false)
            return
        }

        if (activity.lifecycle.currentState.isAtLeast(
                Lifecycle.State.RESUMED
            ) && activity.hasWindowFocus()
        ) {
            BaseApplication.statusBarStyler()?.applyStyle(activity, true)
        }
    }

    /** A return to the app on this activity; the app-open ad, if any, was shown before this. */
    override fun onAppResumed() {
    }

    /** The loading screen the app-open ad shows over; hidden again when the ad is dismissed. */
    fun prepareShowOpenAds() {
        showLoading()
    }
}
