/*
 * Runs the settings screen for a daily "tomorrow" notification, with a switch to turn it on or
 * off, a time picker for when it fires, and a multi-choice dialog of saved addresses. Each choice
 * is written straight to AppPreferences. Enabling the notification or changing its time calls
 * NotificationScheduler to reschedule, and disabling it cancels the alarm. onCreate must run
 * initViews before setupListeners and syncSwitchState, because both use the lateinit views.
 * Turning the switch on first checks notification permission, and the answer comes back through
 * onSettingsReturned or onRequestPermissionsResult, which either enable the notification or set
 * the switch back off.
 */
package com.studio.weather.ui.settings.tomorrow

import android.Manifest
import android.app.TimePickerDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.ui.BaseActivity2
import app.preferences.AppPreferences
import app.weather.util.CoroutineContexts
import app.weather.util.WeatherUtils
import app.permissions.PermissionHelper
import app.notification.NotificationScheduler
import app.weather.util.ViewUtils
import database.AppDatabase2
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.LogUtils
import com.studio.weather.R
import com.studio.weather.data.models.Address
import com.studio.weather.data.models.TomorrowNotification
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingTomorrowNotificationActivity : BaseActivity2() {
    private lateinit var toolbar: Toolbar
    private lateinit var ivBackground: AppCompatImageView
    private lateinit var swTomorrowNotification: SwitchCompat
    private lateinit var tvAlarmTime: TextView
    private lateinit var tvSummary: TextView
    private lateinit var viewDisable: View
    private lateinit var frBottomBanner: ViewGroup

    /**
     * Holds the alarm hours and minutes. It is assigned only in updateAlarmTimeText, which
     * syncSwitchState calls from onCreate, so it is set before the time picker reads or changes
     * it.
     */
    private lateinit var mTomorrowNotification: TomorrowNotification
    private var locationDialog: MaterialDialog? = null
    private var timePickerDialog: TimePickerDialog? = null
    /**
     * Cache of addresses, filled from the database the first time the location dialog opens and
     * reused after that. Dialog item indices map straight to positions in this list.
     */
    private var addresses: ArrayList<Address> = ArrayList()
    /**
     * Keeps a second address load from starting while one is still running.
     */
    private var locationLoadJob: Job? = null

    private fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        ivBackground = findViewById(R.id.img_background)
        swTomorrowNotification = findViewById(R.id.sw_alert_for_tomorrow)
        tvAlarmTime = findViewById(R.id.tv_alarm_time)
        tvSummary = findViewById(R.id.tv_summary)
        viewDisable = findViewById(R.id.view_disable)
        frBottomBanner = findViewById(R.id.banner_container)
        if (AppPreferences.isDarkBackgroundEnabled(this)) {
            WeatherUtils.loadImage(this, R.drawable.bg_app_dark, ivBackground)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.heavyraincolor))
        }
    }

    private fun updateAlarmTimeText() {
        mTomorrowNotification = AppPreferences.getTomorrowNotificationAlarmTime(this)

        val is12Hour = AppPreferences.is12HourFormat(this)
        // Worked example in 12-hour mode: hours 0 gives hour 12 with AM, hours 12 gives 12 with
        // PM, and hours 13 gives 1 with PM. In 24-hour mode amPm is empty, so the formatted text
        // ends with a space.
        val amPm = if (is12Hour) (if (mTomorrowNotification.hours < 12) "AM" else "PM") else ""
        val displayHour = if (is12Hour) (if (mTomorrowNotification.hours % 12 == 0) 12 else mTomorrowNotification.hours % 12) else mTomorrowNotification.hours
        val hourString = WeatherUtils.padTwoDigits(displayHour)
        val minuteString = WeatherUtils.padTwoDigits(mTomorrowNotification.minutes)

        val timeString = String.format("%s:%s %s", hourString, minuteString, amPm)
        tvAlarmTime.text = timeString
    }

    /**
     * Stores the flag and shows or hides the viewDisable overlay, so the stored flag, the overlay
     * and the scheduled alarm change together.
     */
    private fun setNotificationEnabled(isEnabled: Boolean) {
        AppPreferences.setTomorrowNotificationEnable(context, isEnabled)
        if (isEnabled) {
            ViewUtils.hide(viewDisable)
            NotificationScheduler.rescheduleNotifications(context)
        } else {
            ViewUtils.show(viewDisable)
            NotificationScheduler.cancelAlarm(context)
        }
    }

    private fun syncSwitchState() {
        updateAlarmTimeText()
        val enabledAlertForTomorrow = AppPreferences.isTomorrowNotificationEnabled(context)
        swTomorrowNotification.isChecked = enabledAlertForTomorrow
        // Setting isChecked above may fire handleSwitchToggle, but the new value then matches the
        // stored flag, so that call does nothing. This line is what applies the stored state to
        // the overlay and the schedule.
        setNotificationEnabled(enabledAlertForTomorrow)
    }

    private fun handleSwitchToggle(enabled: Boolean) {
        val currentState = AppPreferences.isTomorrowNotificationEnabled(context)
        // Comparing with the stored flag skips callbacks caused by code setting isChecked to a
        // value that is already saved.
        if (enabled != currentState) {
            if (enabled && !PermissionHelper.getInstance().isNotificationEnabled(context)) {
                // The flag is not saved yet, so when the first callback unchecks the switch, the
                // new value matches the stored false and handleSwitchToggle returns at once.
                showNotificationPermissionDialog({ _, _ -> swTomorrowNotification.isChecked = false }, null)
                return
            }

            setNotificationEnabled(enabled)
        }
    }

    private fun setupListeners() {
        // Tapping the whole row flips the switch, which goes through the same checked-change
        // listener as a direct tap.
        findViewById<ViewGroup>(R.id.layout_alert_for_tomorrow).setOnClickListener {
            swTomorrowNotification.isChecked = !swTomorrowNotification.isChecked
        }
        findViewById<ViewGroup>(R.id.layout_alarm_time).setOnClickListener {
            showTimePickerDialog()
        }
        findViewById<ViewGroup>(R.id.layout_location).setOnClickListener {
            showSelectLocationDialog()
        }
        toolbar.setNavigationOnClickListener {
            finish()
        }
        swTomorrowNotification.setOnCheckedChangeListener { _, isChecked -> handleSwitchToggle(isChecked) }
    }

    private fun showSelectLocationDialog() {
        // These guards stop a second dialog or a second load when the row is tapped again quickly.
        if (locationDialog?.isShowing == true) return
        if (locationLoadJob?.isActive == true) return

        locationLoadJob = lifecycleScope.launch(CoroutineContexts.ioContext) {
            if (addresses.isEmpty()) {
                val locations = AppDatabase2.getInstance().getAddressRepository(this@SettingTomorrowNotificationActivity)
                    .nonAdsActiveAddresses
                addresses.addAll(locations)
            }

            val items = addresses.map { address ->
                if (address.isCurrentAddress()) context.getString(R.string.current_location)
                else address.formattedAddress
            }

            // Pre-select the saved locations, or the first entry when none are saved
            val locationIds = AppPreferences.getTomorrowNotificationLocations(context)
            // With no saved ids and three addresses, only index 0 is pre-selected. With no
            // addresses, nothing is. Saved ids are matched against address.id.toString(), and an
            // id with no matching address is dropped.
            val indices = if (locationIds.isEmpty()) {
                if (addresses.isEmpty()) emptyArray() else arrayOf(0)
            } else {
                addresses.mapIndexedNotNull { index, address ->
                    if (locationIds.contains(address.id.toString())) index else null
                }.toTypedArray()
            }

            withContext(CoroutineContexts.defaultContext) {
                locationDialog = MaterialDialog.Builder(this@SettingTomorrowNotificationActivity)
                    .title(R.string.select_locations)
                    .items(items)
                    .itemsCallbackMultiChoice(indices) { _, _, _ -> true }
                    .alwaysCallMultiChoiceCallback()
                    .positiveText(R.string.strOk)
                    .negativeText(R.string.strCancel)
                    .onPositive { dialog, _ ->
                        val selectedIndices = dialog.selectedIndices
                        val selectedLocationIds = ArrayList<String>()
                        // A null or empty selection saves an empty list, so the next time the
                        // dialog opens it pre-selects index 0 again.
                        if (!selectedIndices.isNullOrEmpty()) {
                            selectedIndices.forEach { index ->
                                val address = addresses[index]
                                selectedLocationIds.add(address.id.toString())
                            }
                        }
                        AppPreferences.saveTomorrowNotificationLocations(context, selectedLocationIds)
                    }.show()
            }
        }
    }

    private fun showTimePickerDialog() {
        // Stops a second picker from opening on top of one that is already showing.
        if (timePickerDialog != null && timePickerDialog?.isShowing == true) return

        // Changes the cached object, saves it, reschedules whether or not the switch is on, and
        // then reloads the label from preferences.
        val timeSetListener = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
            mTomorrowNotification.hours = hourOfDay
            mTomorrowNotification.minutes = minute
            AppPreferences.saveTomorrowNotification(this, mTomorrowNotification)
            NotificationScheduler.rescheduleNotifications(this)
            updateAlarmTimeText()
        }

        val hour = mTomorrowNotification.hours
        val minute = mTomorrowNotification.minutes
        // The picker uses the same 12/24-hour preference as the label.
        val is24HourView = !AppPreferences.is12HourFormat(this)

        timePickerDialog = TimePickerDialog(this, timeSetListener, hour, minute, is24HourView)

        timePickerDialog?.apply {
            setTitle(getString(R.string.title_select_time))
            show()
        }
    }

    override fun onSettingsReturned() {
        super.onSettingsReturned()
        // Checks permission again after the user comes back from system settings. If it was
        // granted, the notification is enabled and saved. If not, the switch is unchecked, which
        // matches the stored false and triggers nothing more.
        val isGranted = PermissionHelper.getInstance().isNotificationEnabled(this)
        if (isGranted) {
            setNotificationEnabled(true)
        } else {
            swTomorrowNotification.isChecked = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_tomorrow_notification)

        initViews()
        setupListeners()
        syncSwitchState()
    }

    override fun onDestroy() {
        // Dismisses any open dialog before super.onDestroy so that it does not outlive the
        // activity window.
        if (locationDialog?.isShowing == true) locationDialog?.dismiss()
        if (timePickerDialog?.isShowing == true) timePickerDialog?.dismiss()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for request code 1109 are handled, and only on Android 13 or later, where
        // POST_NOTIFICATIONS is a runtime permission.
        if (requestCode == 1109) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val isGranted = PermissionHelper.hasNotificationPermission(context)
                if (!isGranted) {
                    // If the rationale check is false right after a denial, the user has chosen
                    // not to be asked again, and that is what gets stored.
                    AppPreferences.setPostNotificationDoNotAskAgain(
                        context,
                        !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
                    )
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        LogUtils.d("POST_NOTIFICATIONS Denied - neverAskAgainSelected")
                    }

                    swTomorrowNotification.isChecked = false;
                } else {
                    // Saving the enabled flag before checking the switch means the checked-change
                    // callback sees a matching state and returns without scheduling a second time.
                    setNotificationEnabled(true)
                    swTomorrowNotification.isChecked = true;
                }
            }
        }
    }

    /**
     * Passes frBottomBanner to BaseActivity2 as its container view.
     */
    override fun getContainerView() = frBottomBanner
}
