/*
 * Groups process-wide helpers for notification settings, GPS state, refresh throttling, wake
 * locks, intents and PendingIntent flags. The object holds two pieces of shared state: the time of
 * the last allowed refresh, used only by isRefreshAllowed, and the registered GPS receiver, which
 * registerGpsStateReceiver replaces through unregisterGpsStateReceiver. The other helpers read
 * preferences, the address repository or system services on each call.
 */
package com.studio.weather.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import android.view.View
import app.billing.PremiumManager
import app.location2.DailyNewsManager
import app.preferences.AppPreferences
import app.weather.util.CoroutineContexts
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.studio.weather.data.models.Address
import com.studio.weather.helper.weather_warning.WeatherWarningPrefs
import com.studio.weather.receivers.GPSStateReceiver
import com.studio.weather.services.OngoingNotificationService
import com.studio.weather.ui.main.MainActivity
import database.AppDatabase2
import weather.warning.WeatherWarningThresholdConfig
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AppUtils {
    private var lastRunTime: Long = 0
    // The receiver instance currently registered, so it can be unregistered again
    private var gpsStateReceiver: GPSStateReceiver? = null

    @JvmStatic
    fun shouldShowWeatherAlert(context: Context): Boolean {
        // True as soon as any one of the six features is enabled; the checks short-circuit in the
        // order written.
        return DailyNewsManager.isNewsEnabled(context) ||
                AppPreferences.isDailyNotificationEnabled(context) ||
                AppPreferences.isTomorrowNotificationEnabled(context) ||
                AppPreferences.isRainSnowAlarmEnabled(context) ||
                AppPreferences.isLockScreenEnabled(context) ||
                WeatherWarningPrefs.isEnabled(context)
    }


    @JvmStatic
    fun updateChanceOfPrecipitation(context: Context) {
        // Moves the rain/snow alarm setting into the weather warning thresholds, and the alarm
        // flag is cleared first, so this runs at most once while it stays off.
        if (AppPreferences.isRainSnowAlarmEnabled(context)) {
            AppPreferences.setRainSnowAlarmEnable(
                context,
                false
            )
            val chance =
                AppPreferences.getRainSnowChanceOfPrecipitation(context).toInt()

            val json = WeatherWarningPrefs.getThresholdConfig( context)
            var config: WeatherWarningThresholdConfig? =
                json?.let { Gson().fromJson(it, object : TypeToken<WeatherWarningThresholdConfig>() {}.type) }
            // With no stored JSON, or JSON that parses to null, a default config is used, so a
            // stored chance of 60 yields a default config with rainProbability 60.
            if (config == null) config = WeatherWarningThresholdConfig()
            config.rainProbability = chance
            WeatherWarningPrefs.setThresholdConfig(context, Gson().toJson(config))
        }
    }

    @JvmStatic
    fun registerGpsStateReceiver(context: Context) {
        try {
            // Any earlier receiver is removed first, so at most one is held; the field is set only
            // after registration succeeds, and failures are swallowed.
            unregisterGpsStateReceiver(context)
            val receiver = GPSStateReceiver()
            context.registerReceiver(
                receiver,
                IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
            )
            gpsStateReceiver = receiver
        } catch (ignored: Exception) {
        }
    }

    private fun unregisterGpsStateReceiver(context: Context) {
        try {
            gpsStateReceiver?.let { context.unregisterReceiver(it) }
            gpsStateReceiver = null
        } catch (ignored: Exception) {
        }
    }

    fun isRefreshAllowed(): Boolean {
        // Uses elapsedRealtime, which counts from boot and ignores wall-clock changes. For
        // example, an allowed call at 1000 ms sets lastRunTime to 1000, a call at 1200 sees 200
        // and is refused without moving the window, and a call at 1350 sees 350 and is allowed.
        val walkTime = SystemClock.elapsedRealtime() - lastRunTime
        if (walkTime < 300) {
            return false
        }
        lastRunTime = SystemClock.elapsedRealtime()
        return true
    }


    @Suppress("DEPRECATION")
    fun isScreenInteractive(context: Context): Boolean {
        return try {
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            pm.isInteractive
        } catch (ignored: Exception) {
            // Any failure reads as not interactive, which makes acquireNotificationWakeLock try to
            // wake the screen.
            false
        }
    }



    fun setEnabledWithAlpha(view: View?, enable: Boolean) {
        view?.isEnabled = enable
        view?.alpha = if (enable) 1.0f else 0.5f
    }

    fun acquireNotificationWakeLock(context: Context) {
        if (!isScreenInteractive(context)) {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val wakeLock: PowerManager.WakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK or
                        PowerManager.ACQUIRE_CAUSES_WAKEUP or  // <- turns the screen on
                        PowerManager.ON_AFTER_RELEASE
                , ":Notification Wake Lock")
            // The 1000 ms timeout releases the lock by itself, and ON_AFTER_RELEASE keeps the
            // screen on briefly after that.
            wakeLock.acquire(1000L)
        }
    }



    @JvmStatic
    fun createMainActivityIntent(context: Context?): Intent {
        return Intent(context, MainActivity::class.java).apply {
            // NEW_TASK lets callers without an activity start it, and CLEAR_TOP with SINGLE_TOP
            // reuses an existing MainActivity instead of stacking a new one.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }

    fun isNotRestricted(context: Context?): Boolean = !PremiumManager.getInstance(context!!).isPremium()

    @JvmStatic
    fun checkAndRefreshOnGoingNotification(context: Context, locationId: Long) {
        if (!AppPreferences.isOngoingNotificationEnabled(context)) return
        // GlobalScope keeps the lookup running independently of any caller's lifecycle. The
        // refresh broadcast is sent only when locationId equals the id of the first active non-ads
        // address.
        GlobalScope.launch(CoroutineContexts.ioContext) {
            val activeLocation =
                AppDatabase2.getInstance().getAddressRepository(context).getFirstActiveNonAdsAddress()
            if (activeLocation != null && activeLocation.id == locationId) {
                OngoingNotificationService.sendRefreshBroadcast(context)
            }
        }
    }

    @JvmStatic
    fun findAddress(context: Context, addressId: Long): Address? {
        val aRepo = AppDatabase2.getInstance().getAddressRepository(context)
        // An id of -1 means no specific address. An id that is not active also falls back to the
        // first active non-ads address, and the result is null when no repository or address is
        // found.
        return (if (addressId != -1L && aRepo != null) aRepo.getActiveAddress(addressId) else null)
            ?: aRepo?.getFirstActiveNonAdsAddress() // fall back
    }



    /**
     * Adds FLAG_MUTABLE to the flags on Android 12+, otherwise keeps the flags as they are.
     */
    @JvmStatic
    fun adjustPendingIntentFlags(flags: Int): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S /* ie. 31 */) {
            // Android 12 and later require a PendingIntent to declare its mutability, and
            // FLAG_MUTABLE exists only from that level.
            flags or PendingIntent.FLAG_MUTABLE
        }  else {
            flags
        }


    /**
     * FLAG_UPDATE_CURRENT, plus FLAG_MUTABLE on Android 12+.
     */
    @JvmStatic
    val pendingIntentFlags
        get() = adjustPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
}
