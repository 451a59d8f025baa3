/*
 * Runs as a foreground service that posts a notification with tomorrow's temperature range and
 * conditions for each queued location, one location per pass. onStartCommand starts the foreground
 * notice and, when the setting is on, loadQueue fills a stack of address ids and calls
 * processQueue. While ids remain, processQueue hands control to initData. getSavedAddress pops the
 * next id, and the onNoAddress, onAddressReady and onWeatherReady callbacks each call processQueue
 * again. When the queue is empty or the setting is off, the push flag is saved and the service
 * stops; onDestroy then reschedules the next run.
 */
package com.studio.weather.services

import kotlin.collections.reverse
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.services.base.BaseWeatherDataService
import app.services.base.ForegroundNotification
import com.studio.weather.R
import com.studio.weather.data.models.Address
import com.studio.weather.data.models.weather.DataDay
import com.studio.weather.data.models.weather.WeatherEntity
import com.studio.weather.ui.main.MainActivity
import com.studio.weather.utils.AppUtils
import java.util.Locale
import java.util.Stack
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.ErrorLogger
import app.notification.NotificationScheduler
import app.permissions.PermissionHelper
import app.preferences.AppPreferences
import app.weather.util.CoroutineContexts
import app.weather.util.WeatherFormatter
import app.weather.util.WeatherUtils
import app.weather.util.WeatherUtils2

class TomorrowNotificationService : BaseWeatherDataService() {
    /**
     * Entries are popped from the top; the queue is reversed after loading, so saved locations are
     * handled in saved order, one per pass.
     */
    private val queue = Stack<String>()

    /**
     * Both conditions are checked on every pass, so turning the setting off mid-run ends the loop
     * at the next location. On the stop path, the push flag is stored with the scheduler's saved
     * time string.
     */
    private fun processQueue() {
        if (queue.isNotEmpty() && AppPreferences.isTomorrowNotificationEnabled(applicationContext)) {
            initData()
        } else {
            AppPreferences.setTomorrowNotificationPushFlag(applicationContext, NotificationScheduler.getSavedTimeString(applicationContext))
            stopSelfService()
        }
    }

    private fun loadQueue() {
        // initServices runs on the default context and finishes before the queue is touched. Only
        // after that is the repository queried.
        mainScope.launch {
            withContext(CoroutineContexts.getDefaultContext()) {
                initServices()
            }

            // Clearing first keeps ids from an earlier start from being processed twice.
            queue.clear()
            queue.addAll(AppPreferences.getTomorrowNotificationLocations(this@TomorrowNotificationService))

            // If the queue is empty, fall back to the first active address
            if (queue.isEmpty()) {
                val address = getWeatherRepository()?.getFirstActiveNonAdsAddress()
                val id = address?.id
                if (id != null) {
                    // Stored as the decimal text of the Long id, the same form getSavedAddress
                    // parses back with toLong.
                    queue.add(id.toLong().toString())
                }
            }

            // Saved ids [A, B, C] become [C, B, A] on the stack, so the first pop returns A.
            queue.reverse()

            ErrorLogger.info("mQueue: ${queue.size}")
            // processQueue, and through it initData, starts on the default context rather than the
            // main thread.
            withContext(CoroutineContexts.getDefaultContext()) {
                processQueue()
            }
        }
    }

    /**
     * Returns without posting when the setting is off, notification permission is missing, or no
     * future day is left.
     */
    private fun pushNotification(address: Address, weatherEntity: WeatherEntity) {
        ErrorLogger.info("pushNotification: " + address.formattedAddress)

        // Check if notifications are enabled and permission is granted
        if (!AppPreferences.isTomorrowNotificationEnabled(this) || !PermissionHelper.getInstance().isNotificationEnabled(this)) {
            return
        }

        val notificationIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        val contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, AppUtils.pendingIntentFlags)

        // Filter the days by the location's offset and take the first remaining one
        val futureDays = WeatherUtils2.filterFutureDays(weatherEntity.daily.data, weatherEntity.offsetMillis)
        // With no future day left, nothing is posted.
        val nextDay = futureDays.firstOrNull() ?: return

        // The daily values are used as Fahrenheit; a min of 50.4 and max of 68.6 give "50° - 69°"
        // after Math.round. The branch below replaces this text with converted values when the
        // Fahrenheit preference is off.
        var temperatureRange = Math.round(nextDay.temperatureMin).toString() + getString(R.string.degree_sign) + " - " + Math.round(nextDay.temperatureMax).toString() + getString(R.string.degree_sign)

        if (!AppPreferences.isTemperatureFahrenheit(this)) {
            temperatureRange = Math.round(WeatherUtils.fahrenheitToCelsius(nextDay.temperatureMin)).toString() + getString(R.string.degree_sign_letter) + " - " + Math.round(WeatherUtils.fahrenheitToCelsius(nextDay.temperatureMax)).toString() + getString(R.string.degree_sign_letter)
        }

        // Hour of the location's current time, used to pick the icon
        val hour = WeatherUtils.formatDateWithLocale(weatherEntity.currently.time, weatherEntity.offsetMillis, "HH", Locale.ENGLISH)
        // The "HH" pattern yields 0–23. A non-numeric result would throw here.
        val hourInt = hour.toInt()

        // Get the appropriate icon based on time of day
        val weatherIcon = WeatherFormatter.getWeatherIcon(nextDay.icon, hourInt)
        val strCityName = address.formattedAddress
        val strSubject: String = getString(R.string.temperature_is) + ": " + temperatureRange + " (" + WeatherFormatter.translateCondition(nextDay.summary, this, true) + ")"


        // The same string serves as channel id and group key, so all tomorrow notices group
        // together.
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, "tomorrow_notification_channel_id")
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setContentTitle(strCityName)
                .setContentText(strSubject)
                .setSmallIcon(weatherIcon)
                .setGroup("tomorrow_notification_channel_id")


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = NotificationManagerCompat.from(this)
            // The channel is created only once, on API 26 and later, with high importance. Later
            // runs find it and skip creation.
            if (notificationManager.getNotificationChannel("tomorrow_notification_channel_id") == null) {
                val name: CharSequence = getString(R.string.notifications_channel_name)
                val importance = NotificationManager.IMPORTANCE_HIGH
                val mChannel = NotificationChannel(
                    "tomorrow_notification_channel_id",
                    name,
                    importance
                )

                builder.setChannelId("tomorrow_notification_channel_id")
                notificationManager.createNotificationChannel(mChannel)
            }
        }

        val notification = builder.build()
        // These flags are set on the built Notification, adding auto-cancel, sound and vibration
        // on top of the builder's settings.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notification.defaults = notification.defaults or (Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)


        // The permission is checked again just before notify. The id is offset by the address id
        // (address 7 gives 1010), so each location replaces only its own earlier notice. The !!
        // throws if the address has no id.
        if (PermissionHelper.getInstance().isNotificationEnabled(this)) {
            val notificationManager = NotificationManagerCompat.from(this)
            notificationManager.notify((1003 + address.id!!.toInt()), notification)
        }
    }

    /**
     * With no address, the location is skipped and the loop moves on.
     */
    override fun onNoAddress() {
        ErrorLogger.info("noAddressDetected")
        processQueue()
    }

    /**
     * Reached when the address loaded but weather did not, so no notice is posted and the next
     * location is tried.
     */
    override fun onAddressReady(address: Address) {
        ErrorLogger.info("noWeatherData")
        processQueue()
    }

    /**
     * The notification is built and posted on the main scope. Only then is the next location
     * started on the IO scope.
     */
    override fun onWeatherReady(address: Address, weatherEntity: WeatherEntity) {
        mainScope.launch {
        pushNotification(address, weatherEntity)
        ioScope.launch {
            processQueue()
            }
        }
    }

    /**
     * Uses id 1003 and the same channel id as the forecast notices, but with default importance.
     */
    @SuppressLint("InlinedApi")
    override fun createForegroundNotification(): ForegroundNotification {
        val title = getString(R.string.app_name)
        val content = getString(R.string.notif_bg_pref_title)

        return ForegroundNotification(
            1003,
            "Tomorrow Weather Notification",
            "tomorrow_notification_channel_id",
            NotificationManager.IMPORTANCE_DEFAULT,
            title,
            content
        )
    }


    /**
     * Rescheduling runs on every destroy, so the next run is set whether the queue finished or the
     * service stopped early.
     */
    override fun onDestroy() {
        NotificationScheduler.rescheduleNotifications(applicationContext)
        super.onDestroy()
    }

    /**
     * The foreground notice is started before any work, including when the setting is off and the
     * service stops at once.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundNotification()

        if (!AppPreferences.isTomorrowNotificationEnabled(applicationContext)) {
            stopSelfService()
        } else {
            loadQueue()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Each call consumes one id. If the lookup or the parse throws, null is returned, and since
     * the id is already popped, the next pass moves to the following location.
     */
    override fun getSavedAddress(): Address? {
        var address: Address? = null
        if (queue.isEmpty()) {
            return null
        }
        try {
            val addressId = queue.pop()
            ErrorLogger.debug("getSelectedAddress, addressId = $addressId")


            address = addressId?.let { getWeatherRepository()?.getActiveAddress(it.toLong()) }

        } catch (ignored: Exception) {

        }

        return address
    }

    companion object {
    }
}
