/*
 * Turns a weather reading and an optional air-quality reading for one address into warnings for
 * UV, humidity, rain probability and AQI, then decides which of them to post as Android
 * notifications. A check starts at refreshWarnings, which passes through the guards in
 * checkWeatherWarning and may fetch AQI data first. It then goes through checkAndShowWarnings to
 * collectWarnings, which compares each reading with a threshold on an IO coroutine.
 * filterAndShowNotification keeps the result only for the warning address, and filterAndNotify
 * asks WarningStateStore which warnings to post. The singleton shares its cached warning list and
 * its isChecking flag across these calls. Each warning type maps to one fixed notification id, and
 * that mapping is written out in three places.
 */
package com.studio.weather.helper.weather_warning

import com.studio.weather.R
import airquality.AqiValueHelper
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.studio.weather.BaseApplication
import com.studio.weather.data.models.Address
import com.studio.weather.data.models.weather.DataDay
import com.studio.weather.data.models.weather.WeatherEntity
import com.studio.weather.helper.weather_warning.HumidityLevel as HumidityWarningLevel
import com.studio.weather.helper.weather_warning.RainProbabilityLevel as RainWarningLevel
import com.studio.weather.helper.weather_warning.UvLevel as UvWarningLevel
import com.studio.weather.services.WeatherWarningNotificationService
import com.studio.weather.utils.AppUtils
import com.weather.airquality.AirQualityModules
import com.weather.airquality.GetAQIDataListener
import com.weather.airquality.detail.healthtips.HealthRecommendationsHelper
import com.weather.airquality.models.aqi.AqiAllData
import com.weather.airquality.utils.AirState
import app.config.RemoteConfigManager2
import database.AppDatabase2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.ErrorLogger
import app.permissions.PermissionHelper
import app.weather.util.CoroutineContexts
import app.weather.util.DateUtils
import utils.NotificationChannelHelper
import app.weather.util.WeatherUtils2
import weather.warning.WarningStateStore
import weather.warning.WarningType
import weather.warning.WeatherWarningMessage
import weather.warning.WeatherWarningThresholdConfig
import java.util.TimeZone

/**
 * Used as a process-wide singleton through getInstance, so the cached list and the checking flag
 * are shared by every caller.
 */
class WeatherWarningHelper {
    /**
     * Set while an AQI fetch for a check is pending, so a second check started in that window is
     * skipped. It is cleared once checkAndShowWarnings returns, which happens before the launched
     * collection finishes, so it does not cover the whole check.
     */
    private var isChecking = false
    /**
     * Holds the warnings of the last accepted check for the warning address;
     * filterAndShowNotification replaces it, and clearWarnings or cancelAllNotifications empties
     * it. It is written from IO coroutines and read through getWarningsCopy and
     * notifyWarningForType.
     */
    private val warnings = ArrayList<WeatherWarningMessage>()

    private fun showWarningNotifications(
        warningMessages: ArrayList<WeatherWarningMessage>,
        allMessages: ArrayList<WeatherWarningMessage>)
    {
        // An empty list posts nothing and leaves any existing notifications alone.
        if (warningMessages.isEmpty()) {
            ErrorLogger.warn("No warning message for show")
            return
        }
        ErrorLogger.warn("Start show warning message notification")

        // No application instance means there is no context to post with, so the whole batch is
        // dropped without a log line.
        val application = BaseApplication.getInstance() ?: return
        for (warningMessage in warningMessages) {
            // A warning with no message lines would give an empty body, so it is skipped.
            if (warningMessage.messages.isEmpty()) continue

            val warningType = warningMessage.type
            // One id per type, so a newer warning of the same type replaces the posted one instead
            // of stacking. These ids must match cancelAllNotifications and
            // cancelNotificationOfType, or cancelling would miss the posted notification.
            val notificationId = when (warningType) {
                WarningType.UV -> 1802
                WarningType.RAIN_PROBABILITY -> 1804
                WarningType.HUMIDITY -> 1803
                WarningType.AQI_INDEX -> 1805
            }

            // joinToString uses the default ", " separator, so the lines ["Stay inside", "Drink
            // water"] become "Stay inside, Drink water".
            val messageContent = warningMessage.messages.joinToString()

            postNotification(
                application,
                notificationId,
                warningMessage.timestamp,
                warningMessage.displayText,
                messageContent,
                warningMessage,
                allMessages
            )
        }
    }

    /**
     * The notify call below does no permission check of its own; filterAndNotify only runs after
     * filterAndShowNotification has seen notifications enabled, while notifyWarningForType posts
     * without that check.
     */
    @SuppressLint("MissingPermission")
    fun postNotification(
        context: Context,
        notificationId: Int,
        addressId: Long,
        title: String,
        messageContent: String,
        warningMessageData: WeatherWarningMessage,
        warningMessages: ArrayList<WeatherWarningMessage>)
    {
        try {
            // The same PendingIntent serves both the tap on the notification and the details
            // action, so both open the same screen with the same extras.
            val contentIntent = createContentIntent(context, addressId, warningMessageData, warningMessages)
            val style = NotificationCompat.BigTextStyle().bigText(messageContent)

            val builder = NotificationCompat.Builder(context, "weather_warning")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(messageContent)
                .setStyle(style)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_notification_warning)
                .addAction(
                    NotificationCompat.Action(R.drawable.ic_notification_action, context.getString(R.string.action_view_details), contentIntent)
                )
                .setSubText("Weather Warning")

            // The large icon is decoded from its resource. A failed large icon is ignored so the
            // notification is still posted without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The large icon follows the warning type, and the when covers all four types.
                try {
                    val iconRes = when (warningMessageData.type) {
                        WarningType.RAIN_PROBABILITY -> R.drawable.ic_large_warning_rain
                        WarningType.HUMIDITY -> R.drawable.ic_large_warning_humidity
                        WarningType.UV -> R.drawable.ic_large_warning_uv
                        WarningType.AQI_INDEX -> R.drawable.ic_large_warning_aqi
                    }
                    builder.setLargeIcon(
                        android.graphics.BitmapFactory.decodeResource(context.resources, iconRes)
                    )
                } catch (ignored: Exception) {
                }
            }

            // Any exception from building, from channel creation or from notify is caught below
            // and logged, so one failed warning does not stop the loop in
            // showWarningNotifications.
            val notification = builder.build()
            // Creating the channel before notify matters on platforms that require notification
            // channels, because a notification on a channel that does not exist is not shown
            // there.
            NotificationChannelHelper.createChannel(context, "weather_warning", "Weather Warning Messaging")

            NotificationManagerCompat.from(context).notify(notificationId, notification)
            // The wake lock is taken only after notify returns without throwing.
            AppUtils.acquireNotificationWakeLock(context)
        } catch (e: Exception) {
            ErrorLogger.error(e)
        }
    }

    /**
     * This re-posts a cached warning, matched by type and by the value in its timestamp field. The
     * whole cache goes along as the full list so the opened screen can show the other warnings
     * too. The cache is only filled for the warning address, so nothing is posted before a check
     * has been accepted.
     */
    fun notifyWarningForType(type: WarningType, addressId: Long) {
        for (warningMessage in warnings) {
            if (warningMessage.type == type && warningMessage.timestamp == addressId) {
                val singleList = arrayListOf(warningMessage)
                // Each match is posted on its own. Matches of the same type share one notification
                // id, so a later match replaces an earlier one.
                showWarningNotifications(singleList, warnings)
            }
        }
    }

    /**
     * The function returns at once. The work runs on an IO coroutine, and successCallback is
     * invoked later on the default dispatcher, possibly with an empty list. A reading at or above
     * its threshold adds a warning. A reading below it clears the stored state for that type and
     * address through resetWarningState. A reading that is not checked at all, such as UV at night
     * or no AQI detail, changes neither.
     */
    fun collectWarnings(
        context: Context,
        weather: WeatherEntity?,
        aqi: AqiAllData?,
        successCallback: (addressId: Long, warningMessages: ArrayList<WeatherWarningMessage>, isWarningAddress: Boolean, message: String) -> Unit)
    {
        val newWarnings = ArrayList<WeatherWarningMessage>()
        // When weather is null the address id falls back to -1, and only an AQI warning can then
        // be produced.
        val addressId = weather?.addressId ?: -1L

        GlobalScope.launch(CoroutineContexts.ioContext) {
            // isWarningAddress queries the database, which is why this runs inside the IO
            // coroutine and not before the launch.
            val isWarningAddress = isWarningAddress(context, addressId)
            val address = AppDatabase2.getInstance().getAddressRepository(context).getAddress(addressId)
            val addressShortName = address?.shortName ?: ""

            var finalAqi = aqi
            var aqiDetail = aqi?.aqiDetail
            // When the AQI indicator is on but the caller passed no AQI detail, the cache of the
            // air-quality module is used instead. This can turn up a warning even when the AQI
            // fetch failed.
            if (isAqiWarningEnabled(context) && aqiDetail == null) {
                val currentAddress = AppDatabase2.getInstance().getAddressRepository(context).getAddress(addressId)
                if (currentAddress != null) {
                    // The cache key is the String hashCode of the latitude and longitude joined by
                    // one space, widened to Long. For latitude 10.5 and longitude 20.25 the key is
                    // "10.5 20.25".hashCode().toLong().
                    val locationKey = (
                        currentAddress.latitude.toString() +
                        " " +
                        currentAddress.longitude.toString()
                    )
                        .hashCode().toLong()

                    val cachedData = AirQualityModules.getInstance().getCacheData(locationKey)
                    val cachedAqiData = cachedData?.first
                    if (cachedAqiData != null) {
                        finalAqi = cachedAqiData
                        aqiDetail = cachedAqiData.aqiDetail
                    }
                }
            }

            // An AQI warning needs an AQI detail, whether it was passed in or found in the cache.
            // Without one, AQI is neither warned about nor reset. The indicator is not checked on
            // this path, so AQI passed in is still evaluated and is only filtered out later by
            // filterAndNotify.
            val weatherAqi = aqiDetail
            if (weatherAqi != null) {
                // The weather's UTC offset is used when weather is present; otherwise the device's
                // raw time-zone offset is used, which leaves out daylight saving.
                val offset = weather?.offsetMillis ?: TimeZone.getDefault().rawOffset
                val aqiIndex = if (finalAqi != null) {
                    AqiValueHelper.calculateAqiValue(finalAqi, offset).toInt()
                } else {
                    -1
                }

                val aqiThreshold = getWarningThreshold(context, WarningType.AQI_INDEX)
                // Example: a threshold of 100 and an index of 120 give a warning, while an index
                // of 80 resets the AQI state. With no threshold config the threshold is 0, so any
                // computed index warns.
                if (aqiIndex >= aqiThreshold) {
                    val airState = AirState.fromAqiValue(aqiIndex)
                    val displayText = "${context.getString(R.string.warning_text_air_quality)}: ${airState.getNameString(context)}"
                    val generalPopulation = HealthRecommendationsHelper.getHealthRecommendations(context, aqiIndex).getGeneralPopulation()
                    // The body of an AQI warning is the single general-population health
                    // recommendation for that index.
                    val messageText = listOf(generalPopulation)

                    newWarnings.add(
                        WeatherWarningMessage(
                            WarningType.AQI_INDEX,
                            addressId,
                            addressShortName,
                            displayText,
                            messageText,
                            aqiIndex,
                            airState.getLevelInt(),
                            R.drawable.bg_warning_aqi
                        )
                    )
                } else {
                    resetWarningState(context, WarningType.AQI_INDEX, addressId, isWarningAddress)
                }
            }

            if (weather != null) {
                // The getters, not the public fields: a stored entity's relations load on first get.
                if (weather.getCurrently() != null) {
                    // A missing daily forecast falls back to a default DataDay, whose sunrise and
                    // sunset values decide the daylight test below.
                    val todayForecast = weather.getDaily()?.firstDataDaySafety ?: DataDay()
                    val timestamp = DateUtils.toUtcMillis(System.currentTimeMillis(), weather.offsetMillis)
                    // Sunrise and sunset are stored in seconds and multiplied by 1000 to get
                    // milliseconds before they go through the same offset conversion as the
                    // current time.
                    val sunriseTime = DateUtils.toUtcMillis(todayForecast.sunriseTime * 1000L, weather.offsetMillis)
                    val sunsetTime = DateUtils.toUtcMillis(todayForecast.sunsetTime * 1000L, weather.offsetMillis)

                    // UV is only checked between sunrise and sunset
                    if (sunriseTime <= timestamp && timestamp <= sunsetTime) {
                        val uvIndex = weather.getCurrently().uvIndex
                        val uvDisplayText = "${context.getString(R.string.warning_text_uv)}: ${WeatherUtils2.INSTANCE.formatDecimalOneDigit(uvIndex)}"

                        val uvLevel = UvWarningLevel.getUvLevel(uvIndex)
                        val uvThreshold = getWarningThreshold(context, WarningType.UV)
                        // A UV index at or above the threshold still gives no warning when its
                        // level has no message lines. That case takes the reset branch, just like
                        // a value below the threshold.
                        val uvMessages = if (uvIndex >= uvThreshold) {
                            uvLevel.getMessages(context)
                        } else {
                            emptyList()
                        }

                        val uvWarning = if (uvMessages.isEmpty()) {
                            null
                        } else {
                            WeatherWarningMessage(
                                WarningType.UV,
                                addressId,
                                addressShortName,
                                uvDisplayText,
                                uvMessages,
                                uvIndex,
                                uvLevel.getLevel()
                            )
                        }

                        if (uvWarning != null) {
                            newWarnings.add(uvWarning)
                        } else {
                            resetWarningState(context, WarningType.UV, addressId, isWarningAddress)
                        }
                    }

                    // Humidity arrives as a fraction and is scaled to a percentage: 0.85 becomes
                    // 85.0. With a threshold of 80 that warns and shows "85%"; with a threshold of
                    // 90 it resets the humidity state.
                    val humidity = weather.getCurrently().humidity * 100
                    val humidityThreshold = getWarningThreshold(context, WarningType.HUMIDITY)
                    if (humidity >= humidityThreshold) {
                        val humidityText = "${context.getString(R.string.warning_text_humidity)}: ${humidity.toInt()}%"
                        val humidityLevel = HumidityWarningLevel.getHumidityLevel(humidity)
                        val humidityMessages = humidityLevel.getMessages(context)

                        newWarnings.add(
                            WeatherWarningMessage(
                                WarningType.HUMIDITY,
                                addressId,
                                addressShortName,
                                humidityText,
                                humidityMessages,
                                humidity,
                                humidityLevel.getLevel(),
                                humidityLevel.getBackgroundRes()
                            )
                        )
                    } else {
                        resetWarningState(context, WarningType.HUMIDITY, addressId, isWarningAddress)
                    }
                }

                val hourlyData = weather.getHourly()?.getData() ?: emptyList()
                // Only hours after now count, and index 1, the second future hour, is the one
                // checked. With fewer than two future hours, rain is neither warned about nor
                // reset.
                val futureHours = WeatherUtils2.filterFutureHours(hourlyData, weather.offsetMillis)

                if (futureHours.size >= 2) {
                    val hour = futureHours[1]
                    // The probability is scaled to a whole percent and truncated: 0.657 becomes
                    // 65, which is then compared with the threshold.
                    val rainValue = (hour.precipProbability * 100).toInt()
                    val rainThreshold = getWarningThreshold(context, WarningType.RAIN_PROBABILITY)
                    if (rainValue >= rainThreshold) {
                        val precipType = hour.precipType
                        val formattedPop = WeatherUtils2.INSTANCE.formatPrecipitationChance(context, precipType, hour.precipProbability)
                        val displayText = "${context.getString(R.string.warning_text_rain)}: ${formattedPop}"
                        val rainLevel = RainWarningLevel.getRainProbabilityLevel(rainValue)
                        val rainMessages = rainLevel.getMessages(context, formattedPop)

                        val rainWarning = WeatherWarningMessage(
                            WarningType.RAIN_PROBABILITY,
                            addressId,
                            addressShortName,
                            displayText,
                            rainMessages,
                            rainValue,
                            rainLevel.getLevel(),
                            rainLevel.getBackgroundRes()
                        )
                        // The checked hour's time is stored on the warning as an Int.
                        rainWarning.setHour(hour.time.toInt())
                        newWarnings.add(rainWarning)
                    } else {
                        resetWarningState(context, WarningType.RAIN_PROBABILITY, addressId, isWarningAddress)
                    }
                }
            }

            ErrorLogger.debug("FINISH checkDataForShowWarning")
            // The callback runs on the default dispatcher, not on the main thread, so UI work
            // inside it has to switch threads itself.
            withContext(CoroutineContexts.defaultContext) {
                successCallback(
                    addressId,
                    newWarnings,
                    isWarningAddress,
                    "Weather warning has ${newWarnings.size} messages."
                )
            }
        }
    }

    /**
     * This is a bridge from collection to filtering. The sendCallback flag is always passed as
     * true, and the AQI data handed to callback is the argument, not any cached AQI found during
     * collection.
     */
    fun checkAndShowWarnings(
        context: Context,
        aqi: AqiAllData?,
        weather: WeatherEntity?,
        callback: ((warningMessages: ArrayList<WeatherWarningMessage>?, aqi: AqiAllData?) -> Unit)?)
    {
        collectWarnings(context, weather, aqi) { addressId, warningMessages, isWarningAddress, message ->
            filterAndShowNotification(
                context,
                message,
                warningMessages,
                addressId,
                true,
                isWarningAddress,
                aqi,
                callback
            )
        }
    }

    /**
     * The isWarningAddress argument is only used on the empty path; the non-empty path looks it up
     * again from storage. callback is invoked on every path. On the empty path it runs on the
     * caller's thread, and on the other paths on an IO coroutine.
     */
    fun filterAndShowNotification(
        context: Context,
        message: String,
        warningMessages: ArrayList<WeatherWarningMessage>,
        addressId: Long,
        sendCallback: Boolean,
        isWarningAddress: Boolean,
        aqi: AqiAllData?,
        callback: ((warningMessages: ArrayList<WeatherWarningMessage>?, aqi: AqiAllData?) -> Unit)?)
    {
        // No warnings on the warning address means every posted warning is outdated, so all four
        // are cancelled and the cache is emptied. For any other address, no notification is
        // touched.
        if (warningMessages.isEmpty()) {
            ErrorLogger.debug("No warning message")
            callback?.invoke(warningMessages, aqi)

            if (isWarningAddress) {
                cancelAllNotifications(context)
            }
            return
        }

        GlobalScope.launch(CoroutineContexts.ioContext) {
            // With warnings disabled or notification permission missing, the cache is emptied but
            // posted notifications are left in place.
            if (!isWeatherWarningEnabled(context)) {
                ErrorLogger.warn("Weather warning notification is disable")
                clearWarnings()
                callback?.invoke(warningMessages, aqi)
                return@launch
            }

            // Warnings for any address other than the warning address are reported to callback but
            // neither cached nor posted, so they never overwrite the warning address's list.
            if (!isWarningAddress(context, addressId)) {
                ErrorLogger.warn(
                    "addressId $addressId is not warning address. \nWarning addressId = ${WeatherWarningPrefs.getAddressId(context)}"
                )
                callback?.invoke(warningMessages, aqi)
                return@launch
            }

            // The cache is replaced as a whole, so it mirrors exactly the last accepted check.
            warnings.clear()
            warnings.addAll(warningMessages)
            ErrorLogger.warn(message)
            ErrorLogger.info("Start filter messages can show...")

            val indicators = WeatherWarningPrefs.getIndicators(context)
            // callback runs before the notifications are filtered and posted, so it sees every
            // collected warning, not only the ones that will be shown.
            callback?.invoke(warningMessages, aqi)

            val permissionHelper = PermissionHelper.getInstance()
            if (permissionHelper.isNotificationEnabled(context)) {
                filterAndNotify(context, warningMessages, indicators, addressId)
            }
        }
    }

    fun refreshWarnings(
        context: Context,
        address: Address,
        weather: WeatherEntity?,
        callback: ((warningMessages: ArrayList<WeatherWarningMessage>?, aqi: AqiAllData?) -> Unit)?)
    {
        // Clearing the flag first lets this explicit refresh through the in-progress guard in
        // checkWeatherWarning, even while an AQI fetch is pending.
        isChecking = false
        checkWeatherWarning(context, address, weather, callback)
    }

    /**
     * A shallow copy: the list is new, but the WeatherWarningMessage objects are the cached ones.
     */
    fun getWarningsCopy(): ArrayList<WeatherWarningMessage> {
        return ArrayList(warnings)
    }

    /**
     * The warnings of the last check of the warning address, as a copy.
     */
    fun getWarnings(): ArrayList<WeatherWarningMessage> {
        return getWarningsCopy()
    }

    private fun clearWarnings() {
        warnings.clear()
    }

    /**
     * A warning is posted only when its type name appears in the indicator string and
     * WarningStateStore agrees to show it for this address. Its type, level and value are saved at
     * that point, so the store can compare later checks with them. Every other warning gets the
     * same "not expired" log line, whether its indicator was off or the store declined it.
     */
    private fun filterAndNotify(
        context: Context,
        warningMessages: ArrayList<WeatherWarningMessage>,
        indicators: String,
        addressId: Long)
    {
        val messagesToNotify = ArrayList<WeatherWarningMessage>()

        for (message in warningMessages) {
            // Check if this warning type is enabled in user's settings
            if (indicators.contains(message.type.toString())) {
                if (WarningStateStore.INSTANCE.shouldForceShow(context, addressId, message)) {
                    messagesToNotify.add(message)
                    ErrorLogger.info("Add ${message.type} to push notify")

                    // Save state when the notification is going to be shown
                    WarningStateStore.INSTANCE.saveWarningState(
                        context,
                        addressId,
                        message.type,
                        message.level,
                        message.value
                    )
                    continue
                }
            }
            ErrorLogger.info("${message.type} is not expired")
        }

        // The full list is passed along so every posted notification carries all warnings of this
        // check, not only the posted ones.
        showWarningNotifications(messagesToNotify, warningMessages)
    }

    private fun createContentIntent(
        context: Context,
        addressId: Long,
        warningMessageData: WeatherWarningMessage,
        allMessages: ArrayList<WeatherWarningMessage>
    ): PendingIntent {
        val intent = AppUtils.createMainActivityIntent(context)
        // A new action each time makes the intent unequal to earlier ones.
        // PendingIntent.getActivity therefore does not match an older PendingIntent of the same
        // type and reuse its stale extras.
        intent.action = System.currentTimeMillis().toString()
        intent.putExtra("address_id", addressId)
        intent.putExtra("extra_weather_warning_data", warningMessageData)
        intent.putExtra("extra_list_weather_warning_data", allMessages)

        // The request code is the type's ordinal, so the four warning types keep distinct
        // PendingIntents.
        return PendingIntent.getActivity(
            context,
            warningMessageData.type.ordinal,
            intent,
            AppUtils.pendingIntentFlags
        )
    }

    /**
     * The threshold JSON is read and parsed again on every call. With no stored JSON the threshold
     * is 0, so any value at or above 0 counts as a warning.
     */
    private fun getWarningThreshold(context: Context, type: WarningType): Int {
        var thresholdConfig: WeatherWarningThresholdConfig? = null

        val configJson = WeatherWarningPrefs.getThresholdConfig(context)
        if (configJson != null) {
            // This local type is the Gson reflection Type and exists only inside this block. The
            // when below reads the WarningType parameter.
            val type = object : TypeToken<WeatherWarningThresholdConfig>() {}.type
            thresholdConfig = Gson().fromJson<WeatherWarningThresholdConfig>(configJson, type)
        }

        return if (thresholdConfig != null) {
            when (type) {
                WarningType.UV -> thresholdConfig.uv
                WarningType.RAIN_PROBABILITY -> thresholdConfig.rainProbability
                WarningType.HUMIDITY -> thresholdConfig.humidity
                WarningType.AQI_INDEX -> thresholdConfig.airQuality
            }
        } else 0
    }

    /**
     * This uses the same substring test as filterAndNotify, so the AQI fetch and the cache
     * fallback only run when AQI is among the indicators.
     */
    private fun isAqiWarningEnabled(context: Context): Boolean {
        return WeatherWarningPrefs.getIndicators(context)
            .contains(WarningType.AQI_INDEX.toString())
    }

    /**
     * An explicit warning address wins when it is set and still exists. Otherwise the first active
     * non-ads address stands in. Example: stored id -1, first active address 7, queried 7 gives
     * true and queried 9 gives false. With no address at all, false. This reads the database, so
     * callers run it on the IO context.
     */
    private fun isWarningAddress(context: Context, addressId: Long): Boolean {
        val warningAddressId = WeatherWarningPrefs.getAddressId(context)
        if (warningAddressId == -1L || AppDatabase2.getInstance().getAddressRepository(context).getAddress(warningAddressId) == null) {
            val homeAddress = AppDatabase2.getInstance().getAddressRepository(context).getFirstActiveNonAdsAddress()
            if (homeAddress?.id == addressId) return true
            return false
        }
        return warningAddressId == addressId
    }

    /**
     * Both the notification permission and the user's switch must be on.
     */
    private fun isWeatherWarningEnabled(context: Context): Boolean {
        return PermissionHelper.getInstance().isNotificationEnabled(context) &&
                WeatherWarningPrefs.isEnabled(context)
    }

    /**
     * Clearing the stored state means the next time this type crosses its threshold,
     * WarningStateStore can treat it as new. The posted notification is only cancelled for the
     * warning address, since no other address posts any.
     */
    private fun resetWarningState(
        context: Context,
        warningType: WarningType,
        addressId: Long,
        isWarningAddress: Boolean)
    {
        ErrorLogger.debug("$warningType addressId = $addressId, isWeatherWarningAddress = $isWarningAddress")
        WarningStateStore.INSTANCE.resetWarning(context, addressId, warningType)

        if (isWarningAddress) {
            cancelNotificationOfType(warningType)
        }
    }

    /**
     * Called from the AQI listener to release the in-progress guard once the fetch has answered.
     */
    fun setChecking(value: Boolean) {
        isChecking = value
    }

    /**
     * Each early exit reports (null, null) to callback, which tells "not checked" apart from an
     * empty warning list. The AQI fetch runs only when the AQI indicator is on and remote config
     * shows air quality. Both fetch outcomes go on to the weather check, so a failed fetch only
     * loses the freshly fetched AQI.
     */
    private fun checkWeatherWarning(
        context: Context,
        address: Address,
        weather: WeatherEntity?,
        callback: ((warningMessages: ArrayList<WeatherWarningMessage>?, aqi: AqiAllData?) -> Unit)?)
    {
        ErrorLogger.debug("START checkWeatherWarning")
        if (!isWeatherWarningEnabled(context)) {
            ErrorLogger.warn("Weather warning notification is disable")
            callback?.invoke(null, null)
            return
        }

        if (weather == null) {
            ErrorLogger.warn("Weather info is empty")
            callback?.invoke(null, null)
            return
        }

        if (isChecking) {
            ErrorLogger.warn("Weather warning is checking. Skip")
            callback?.invoke(null, null)
            return
        }

        ErrorLogger.info("Start check Weather warning for address: ${address.formattedAddress}")
        isChecking = true

        if (isAqiWarningEnabled(context) && RemoteConfigManager2.get().isAirQualityShown()) {
            ErrorLogger.info("getAQIDetailByLocationId")
            // The application context is handed to the module instead of the caller's context.
            AirQualityModules.getInstance().setContext(context.applicationContext)
            AirQualityModules.getInstance().getAQIDetailByLocationId(
                address.latitude,
                address.longitude,
                address.id,
                weather.offsetMillis,
                object : GetAQIDataListener {
                    override fun onGetAirQualityError(error: Throwable) {
                        ErrorLogger.warn(error)
                        // On error the check continues without fresh AQI, and collectWarnings may
                        // still find cached AQI data.
                        checkAndShowWarnings(context, null, weather, callback)
                        setChecking(false)
                    }

                    override fun onGetAirQualitySuccess(data: AqiAllData) {
                        super.onGetAirQualitySuccess(data)
                        ErrorLogger.info("onGetAirQualitySuccess")
                        checkAndShowWarnings(context, data, weather, callback)
                        setChecking(false)
                    }
                }
            )
        } else {
            ErrorLogger.info(
                "Warning AQI_INDEX is off -> Check weather data immediate"
            )
            // Without an AQI fetch the flag is cleared straight away, because collectWarnings has
            // already launched its coroutine and returned.
            checkAndShowWarnings(context, null, weather, callback)
            isChecking = false
        }
    }

    companion object {
        /**
         * The default Kotlin lazy is synchronized, so concurrent first calls still get one
         * instance.
         */
        private val instanceLazy = lazy { WeatherWarningHelper() }

        /**
         * The warning type the user last opened from a notification.
         */
        @JvmStatic
        var currentWarningType: WarningType? = null

        /**
         * Removes the posted warnings and the cached list, like cancelAllNotifications.
         */
        fun clearAll(context: Context) {
            cancelAllNotifications(context)
        }

        /**
         * Applies the enabled setting: on, the periodic check is armed; off, the check is
         * disarmed and the posted warnings are removed.
         */
        fun update(context: Context) {
            if (WeatherWarningPrefs.isEnabled(context)) {
                // The -1L address argument goes to the scheduler unchanged.
                alarm.WeatherAlarmScheduler.scheduleAlarm(context, -1L)
            } else {
                alarm.WeatherAlarmScheduler.cancelAlarm(context)
                // Turning warnings off also empties the cached list through
                // cancelAllNotifications.
                cancelAllNotifications(context)
            }
        }

        @JvmStatic
        fun getInstance(): WeatherWarningHelper {
            return instanceLazy.value
        }

        /**
         * The four ids must match those in showWarningNotifications. Emptying the cache as well
         * means notifyWarningForType cannot re-post a warning that was just cancelled.
         */
        fun cancelAllNotifications(context: Context) {
            val manager = NotificationManagerCompat.from(context)
            manager.cancel(1802)
            manager.cancel(1803)
            manager.cancel(1804)
            manager.cancel(1805)
            getInstance().clearWarnings()
        }

        fun getWarningAddressIdAsync(context: Context, successCallback: (Long) -> Unit) {
            // The id is checked against an actual address, and -1 is reported when none is found.
            // successCallback runs on the IO coroutine.
            GlobalScope.launch(CoroutineContexts.ioContext) {
                val addressId = WeatherWarningPrefs.getAddressId(context)
                val address = AppUtils.findAddress(context, addressId)
                val finalAddressId = address?.id ?: -1L
                successCallback(finalAddressId)
            }
        }

        @JvmStatic
        fun onChangeHomeLocation(context: Context) {
            GlobalScope.launch(CoroutineContexts.ioContext) {
                val addressId = WeatherWarningPrefs.getAddressId(context)
                // Only an unset or deleted warning address is reset to -1. The warning address
                // then follows the first active address through isWarningAddress, and a one-off
                // service run re-evaluates the warnings; an explicit choice is kept.
                if (addressId == -1L || AppDatabase2.getInstance().getAddressRepository(context).getAddress(addressId) == null) {
                    WeatherWarningPrefs.setAddressId(context, -1L)
                    WeatherWarningNotificationService.startOnce(context, true)
                }
            }
        }

        @JvmStatic
        fun cancelNotificationOfType(type: WarningType) {
            // Without an application instance there is no context to cancel with, so the call does
            // nothing.
            val application = BaseApplication.getInstance()
            if (application != null) {
                val manager = NotificationManagerCompat.from(application)
                val notificationId = when (type) {
                    WarningType.UV -> 1802
                    WarningType.RAIN_PROBABILITY -> 1804
                    WarningType.HUMIDITY -> 1803
                    WarningType.AQI_INDEX -> 1805
                }
                manager.cancel(notificationId)
            }
        }
    }
}
