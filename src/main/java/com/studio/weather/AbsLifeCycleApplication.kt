/*
 * Tracks the current activity and tells AbsBaseActivity instances, through onAppResumed, when they
 * resume. The process lifecycle observer sets a flag on ON_START and clears it on ON_STOP. The
 * per-activity callbacks record the current activity and consume that flag on the next resume.
 * When the flag is set, BackgroundResumeHandler may veto the notification.
 */
package com.studio.weather

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.studio.weather.ui.base.AbsBaseActivity
import helpers.AppState
import helpers.BackgroundResumeHandler
import base.BaseApplication
import logging.DebugLog

abstract class AbsLifeCycleApplication : BaseApplication(), Application.ActivityLifecycleCallbacks, LifecycleEventObserver {

    /**
     * Only lasts from a process ON_START to the next resume. Pause, stop, moving to background and
     * destroying the last activity all clear it.
     */
    private var resumedFromBackground = false
    /**
     * Assigned only while AppState.isReady() is true, so otherwise it can still hold an earlier
     * activity.
     */
    private var currentActivity: Activity? = null

    private fun resumeActivity() {
        currentActivity?.let {
            if (it is AbsBaseActivity) {
                it.onAppResumed()
            }
        }
    }

    private fun handleMoveToBackground() {
        resumedFromBackground = false
        val activityName = currentActivity?.javaClass?.simpleName ?: ""
        DebugLog.logError("onMoveToBackground: $activityName")
    }

    // True when the return from background was handled elsewhere and the activity must not be notified
    private fun shouldIgnoreActivity(): Boolean {
        return currentActivity?.let {
            it is AbsBaseActivity && BackgroundResumeHandler.handleReturnFromBackground(it)
        } ?: false
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            currentActivity?.let {
                if (it is AbsBaseActivity) {
                    val activityName = it.javaClass.simpleName ?: ""
                    DebugLog.logDebug("onFromBackgroundResumeActivity: $activityName")
                    resumedFromBackground = true
                }
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            handleMoveToBackground()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The flag is reset only when ActivityUtils reports no remaining activities.
        if (ActivityUtils.getActivityList().isEmpty()) {
            resumedFromBackground = false
        }
    }

    override fun onActivityPaused(activity: Activity) {
        resumedFromBackground = false
    }

    override fun onActivityResumed(activity: Activity) {
        if (AppState.isReady()) {
            currentActivity = activity
            DebugLog.logDebug("onActivityResumed: ${activity.javaClass.simpleName}")

            // On a return from background, ON_START sets the flag and the resume finds it true.
            // The activity is then notified unless BackgroundResumeHandler returns true. A resume
            // from in-app navigation finds it false and notifies directly.
            if (resumedFromBackground) {
                resumedFromBackground = false
                if (!shouldIgnoreActivity()) {
                    resumeActivity()
                }
            } else {
                resumeActivity()
            }
        }
        // Cleared even when the app is not ready, so a stale flag cannot affect a later resume.
        resumedFromBackground = false
    }

    override fun onActivityStarted(activity: Activity) {
        if (AppState.isReady()) {
            currentActivity = activity
        }
    }

    override fun onActivityStopped(activity: Activity) {
        resumedFromBackground = false
    }

    override fun onCreate() {
        super.onCreate()
        // Both registrations are needed: activity callbacks supply the current activity, and the
        // process observer supplies foreground and background events.
        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
