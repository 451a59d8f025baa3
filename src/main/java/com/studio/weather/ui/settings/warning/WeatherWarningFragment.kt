/*
 * Runs the weather warning settings screen: a master switch, switches for the humidity, rain
 * probability, UV and AQI indicators, an address picker and threshold pickers, all read from and
 * written to WeatherWarningPrefs. onCreate reads the indicator list first, then onViewCreated
 * binds the views, starts the address load and fills every view from prefs. Each switch listener
 * compares the new state with what is stored and acts only on a real change, so programmatic
 * isChecked writes in syncSwitches and refreshAllViews settle without looping. Shared state is the
 * cached indicator string, a lazily parsed threshold config and one dialog field that keeps a
 * second picker from opening over the first.
 */
package com.studio.weather.ui.settings.warning

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import app.ui.BaseActivity2
import app.ui.InflateState
import app.ui.InflatingFragment
import com.google.gson.reflect.TypeToken
import com.studio.weather.R
import com.studio.weather.data.models.Address
import com.studio.weather.helper.weather_warning.UvLevel
import com.studio.weather.helper.weather_warning.WeatherWarningHelper
import com.studio.weather.helper.weather_warning.WeatherWarningPrefs
import com.studio.weather.services.WeatherWarningNotificationService
import com.weather.airquality.utils.AirState
import app.config.RemoteConfigManager2
import database.AppDatabase2
import com.afollestad.materialdialogs.MaterialDialog
import styleable.ScreenConfig
import app.weather.util.CoroutineContexts
import app.widget.WidgetUpdater
import com.google.gson.Gson
import kotlinx.coroutines.launch
import app.permissions.PermissionHelper
import app.weather.util.DateUtils
import app.util.DialogHelper
import app.weather.util.ViewUtils
import weather.warning.WarningStateStore
import weather.warning.WarningType
import weather.warning.WeatherWarningThresholdConfig
import app.widget.AppWidgetBase

class WeatherWarningFragment : InflatingFragment() {

    private var warningSwitch: SwitchCompat? = null
    private var humiditySwitch: SwitchCompat? = null
    private var rainSwitch: SwitchCompat? = null
    private var uvSwitch: SwitchCompat? = null
    private var aqiSwitch: SwitchCompat? = null
    private var addressText: TextView? = null
    private var thresholdRow1: View? = null
    private var thresholdRow2: View? = null
    private var thresholdRow3: View? = null

    private var humidityValueText: TextView? = null
    private var rainValueText: TextView? = null
    private var uvValueText: TextView? = null
    private var aqiValueText: TextView? = null

    /**
     * Comma-joined indicator names mirroring the stored indicators; the switch listeners test
     * membership with String.contains on this joined text, so it must be updated before switches
     * are set programmatically.
     */
    private var warningTypes: String = ""

    /**
     * Null until getThresholdConfig first parses prefs; afterwards the same object is mutated by
     * the threshold picker and reused for the value texts.
     */
    private var thresholdConfig: WeatherWarningThresholdConfig? = null

    /**
     * Stays null until the IO coroutine in loadAddressList finishes, and showAddressPicker returns
     * early until then.
     */
    private var addresses: List<Address>? = null

    /**
     * Holds the last built picker; both pickers return early while it is showing.
     */
    private var dialog: MaterialDialog? = null

    companion object {
        @JvmStatic
        fun newInstance(): WeatherWarningFragment {
            val args = Bundle()
            return WeatherWarningFragment().also { it.arguments = args }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_weather_warning

    override fun onViewInflated(rootView: View) {
        // Setting the state before doing the work means the INFLATED check in onViewCreated no
        // longer matches for this fragment state.
        inflateState = InflateState.INITIALIZED

        bindViews(rootView)
        // The address load is asynchronous, so the address text is filled later, after
        // refreshAllViews has already run.
        loadAddressList()
        // Listeners are already attached here, but each one finds the new checked state equal to
        // the stored one and does nothing.
        refreshAllViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before any view exists so the indicator listeners have a baseline to compare
        // against.
        warningTypes = WeatherWarningPrefs.getIndicators(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (inflateState == InflateState.INFLATED) {
            onViewInflated(view)
        }
    }

    private fun bindViews(view: View) {
        warningSwitch = view.findViewById(R.id.weather_warning_switch)
        humiditySwitch = view.findViewById(R.id.warning_humidity_switch)
        rainSwitch = view.findViewById(R.id.warning_rain_switch)
        uvSwitch = view.findViewById(R.id.warning_uv_switch)
        aqiSwitch = view.findViewById(R.id.warning_aqi_switch)
        addressText = view.findViewById(R.id.warning_address_text)
        thresholdRow1 = view.findViewById(R.id.warning_threshold_row_1)
        thresholdRow2 = view.findViewById(R.id.warning_threshold_row_2)
        thresholdRow3 = view.findViewById(R.id.warning_threshold_row_3)
        humidityValueText = view.findViewById(R.id.warning_humidity_value)
        rainValueText = view.findViewById(R.id.warning_rain_value)
        uvValueText = view.findViewById(R.id.warning_uv_value)
        aqiValueText = view.findViewById(R.id.warning_aqi_value)

        hideProLockedViews(view)
        bindClickListeners(view)
    }

    private fun bindClickListeners(view: View) {
        // Only flips the switch; its change listener does the saving and starting or stopping.
        view.findViewById<View>(R.id.weather_warning_container)?.setOnClickListener {
            val isChecked = WeatherWarningPrefs.isEnabled(context)
            warningSwitch?.isChecked = !isChecked
        }

        view.findViewById<View>(R.id.warning_address_layout)?.setOnClickListener {
            showAddressPicker()
        }

        view.findViewById<View>(R.id.warning_humidity_row)?.setOnClickListener {
            showThresholdPicker(WarningType.HUMIDITY)
        }

        view.findViewById<View>(R.id.warning_rain_row)?.setOnClickListener {
            showThresholdPicker(WarningType.RAIN_PROBABILITY)
        }

        view.findViewById<View>(R.id.warning_uv_row)?.setOnClickListener {
            showThresholdPicker(WarningType.UV)
        }

        view.findViewById<View>(R.id.warning_aqi_row)?.setOnClickListener {
            showThresholdPicker(WarningType.AQI_INDEX)
        }

        // These three rows only show the feature-unavailable toast; they open no picker.
        thresholdRow1?.setOnClickListener {
            DateUtils.showProToast(context, R.string.feature_temporarily_unavailable)
        }
        thresholdRow2?.setOnClickListener {
            DateUtils.showProToast(context, R.string.feature_temporarily_unavailable)
        }
        thresholdRow3?.setOnClickListener {
            DateUtils.showProToast(context, R.string.feature_temporarily_unavailable)
        }

        warningSwitch?.setOnCheckedChangeListener { _, isChecked ->
            val previous = WeatherWarningPrefs.isEnabled(context)
            // The pref is written before updateRowVisibility, which reads it back to decide
            // whether to hide the rows.
            if (isChecked != previous) {
                WeatherWarningPrefs.setEnabled(context, isChecked)
                updateRowVisibility()
                applyWarningState(isChecked)
            }
        }

        // When syncSwitches sets this switch, warningTypes was already updated, so wasChecked
        // equals isChecked and updateWarningType is not called again.
        humiditySwitch?.setOnCheckedChangeListener { _, isChecked ->
            val type = WarningType.HUMIDITY.toString()
            val wasChecked = warningTypes.contains(type)
            if (isChecked != wasChecked) {
                updateWarningType(isChecked, type)
            }
        }

        rainSwitch?.setOnCheckedChangeListener { _, isChecked ->
            val type = WarningType.RAIN_PROBABILITY.toString()
            val wasChecked = warningTypes.contains(type)
            if (isChecked != wasChecked) {
                updateWarningType(isChecked, type)
            }
        }

        uvSwitch?.setOnCheckedChangeListener { _, isChecked ->
            val type = WarningType.UV.toString()
            val wasChecked = warningTypes.contains(type)
            if (isChecked != wasChecked) {
                updateWarningType(isChecked, type)
            }
        }

        aqiSwitch?.setOnCheckedChangeListener { _, isChecked ->
            val type = WarningType.AQI_INDEX.toString()
            val wasChecked = warningTypes.contains(type)
            if (isChecked != wasChecked) {
                updateWarningType(isChecked, type)
            }
        }
    }

    private fun hideProLockedViews(view: View) {
        // The AQI row and its level block are hidden when remote config turns air quality off or
        // the screen is a tablet.
        if (!RemoteConfigManager2.getInstance().isAirQualityShown || ScreenConfig.isTablet) {
            view.findViewById<View>(R.id.ll_warning_aqi_level)?.let { ViewUtils.hide(it) }
            view.findViewById<View>(R.id.warning_aqi_row)?.let { ViewUtils.hide(it) }
        }
    }

    private fun loadAddressList() {
        // The address list is read on the IO context, then the address text is updated in a second
        // coroutine launched on the default context.
        lifecycleScope.launch(CoroutineContexts.ioContext) {
            addresses = AppDatabase2.getInstance().getAddressRepository(requireContext().applicationContext).nonAdsActiveAddresses
            lifecycleScope.launch(CoroutineContexts.defaultContext) {
                updateAddressText()
            }
        }
    }

    private fun updateAddressText() {
        val textView = addressText ?: return
        val addrList = addresses

        // With no addresses the text keeps whatever the layout set.
        if (addrList.isNullOrEmpty()) return

        val currentId = WeatherWarningPrefs.getAddressId(context)
        // A stored id that is not in the list falls back to the first entry, e.g. stored id 7 with
        // ids [3, 5] shows address 3.
        val selectedAddress = addrList.find { it.id == currentId } ?: addrList[0]

        textView.text = if (selectedAddress.isCurrentAddress()) {
            getString(R.string.current_address)
        } else {
            selectedAddress.formattedAddress
        }
    }

    private fun showAddressPicker() {
        if (dialog?.isShowing == true) return
        val activity = activity ?: return
        val addrList = addresses ?: return
        val currentId = WeatherWarningPrefs.getAddressId(context)

        val items = addrList.map { addr ->
            if (addr.isCurrentAddress()) getString(R.string.current_address) else addr.formattedAddress
        }
        val ids: List<Long?> = addrList.map { it.id }
        // indexOf gives -1 when the stored id is missing, which is turned into 0 so the first
        // address is preselected.
        val selectedIndex = ids.indexOf(currentId).takeIf { it >= 0 } ?: 0

        dialog = MaterialDialog.Builder(activity)
            .cancelable(false)
            .title(R.string.choose_location)
            .items(items)
            .itemsCallbackSingleChoice(selectedIndex) { _, _, _, _ -> true }
            .alwaysCallSingleChoiceCallback()
            .positiveText(R.string.ok)
            .negativeText(R.string.cancel)
            .onPositive { dlg, _ ->
                val which = dlg.selectedIndex
                if (which < ids.size) {
                    val newId = ids[which]
                    // Picking the address that is already stored writes nothing and restarts
                    // nothing.
                    if (newId != currentId) {
                        WeatherWarningPrefs.setAddressId(context, newId!!)
                        updateAddressText()
                        // After the new id is saved, the notification service is started for one
                        // run and the widgets are updated so both use the new address.
                        WeatherWarningNotificationService.startOne(activity, true)
                        WidgetUpdater.update(activity)
                    }
                }
            }
            .build()

        dialog?.let { DialogHelper.show(it, activity) }
    }

    /**
     * Parses the stored JSON once; when prefs hold no JSON, or Gson yields null, a default
     * WeatherWarningThresholdConfig is used and cached.
     */
    private fun getThresholdConfig(): WeatherWarningThresholdConfig {
        if (thresholdConfig == null) {
            val json = WeatherWarningPrefs.getThresholdConfig(context)
            thresholdConfig = (if (json != null) {
                val type = object : TypeToken<WeatherWarningThresholdConfig>() {}.type
                Gson().fromJson<WeatherWarningThresholdConfig>(json, type)
            } else null)
                ?: WeatherWarningThresholdConfig()
        }
        return thresholdConfig!!
    }

    private fun showThresholdPicker(type: WarningType) {
        if (dialog?.isShowing == true) return
        val activity = activity ?: return
        val config = getThresholdConfig()

        val items: List<String>
        val values: List<Int>
        val currentValue: Int

        when (type) {
            WarningType.HUMIDITY -> {
                // Values and labels are paired by index; the stored value must equal one of these
                // entries exactly to be preselected.
                values = listOf(71, 80, 90, 100)
                items = listOf("70%", "80%", "90%", "100%")
                currentValue = config.humidity
            }

            WarningType.RAIN_PROBABILITY -> {
                values = listOf(50, 60, 70, 80, 90, 100)
                items = values.map { "$it%" }
                currentValue = config.rainProbability
            }

            WarningType.UV -> {
                // The first UV level is skipped, and each remaining level is stored as the lower
                // bound of its range, converted to Int.
                val uvLevels = UvLevel.values().drop(1)
                items = uvLevels.map { getString(it.labelRes) }
                values = uvLevels.map { it.range.first.toInt() }
                currentValue = config.uv
            }

            WarningType.AQI_INDEX -> {
                // The first air state is skipped; each remaining state is stored as the first
                // value of its min-max pair.
                val states = AirState.entries.drop(1)
                items = states.map { getString(it.getNameRes()) }
                values = states.map { it.getMinMaxValues().first }
                currentValue = config.airQuality
            }
        }

        // A stored value not in the list gives -1, e.g. humidity 75 against [71, 80, 90, 100], so
        // no item starts selected.
        val selectedIndex = values.indexOf(currentValue)
        val titleText = String.format(getString(R.string.warning_label), getString(type.titleRes))

        dialog = MaterialDialog.Builder(activity)
            .cancelable(false)
            .title(titleText)
            .items(items)
            .itemsCallbackSingleChoice(selectedIndex) { _, _, _, _ -> true }
            .alwaysCallSingleChoiceCallback()
            .positiveText(R.string.ok)
            .negativeText(R.string.cancel)
            .onPositive { dlg, _ ->
                val which = dlg.selectedIndex
                // An index outside the list (-1: nothing chosen) is ignored.
                if (which in values.indices) {
                    val newValue = values[which]
                    // Choosing the value that is already stored leaves prefs untouched; otherwise
                    // the cached config is changed in place, saved as JSON and the value texts are
                    // redrawn.
                    if (newValue != currentValue) {
                        when (type) {
                            WarningType.HUMIDITY -> config.humidity = newValue
                            WarningType.RAIN_PROBABILITY -> config.rainProbability = newValue
                            WarningType.UV -> config.uv = newValue
                            WarningType.AQI_INDEX -> config.airQuality = newValue
                        }
                        this.thresholdConfig = config
                        val json = Gson().toJson(config)
                        WeatherWarningPrefs.setThresholdConfig(activity, json)
                        updateThresholdTexts()
                    }
                }
            }
            .build()

        dialog?.let { DialogHelper.show(it, activity) }
    }

    /**
     * Turning on with no indicators first stores the default set AQI_INDEX, RAIN_PROBABILITY and
     * UV and syncs the switches. Then, if notifications are allowed, the stored warning state is
     * cleared, the service is started and location permission is requested; if not, the permission
     * dialog is shown. Turning off stops all warnings. Widgets are updated in every case once a
     * context exists.
     */
    private fun applyWarningState(isChecked: Boolean) {
        val context = context ?: return

        if (isChecked) {
            // This tests the cached string, not prefs, so it relies on warningTypes being kept in
            // step by updateWarningType and syncSwitches.
            if (warningTypes.isEmpty()) {
                WeatherWarningPrefs.setIndicators(context, "AQI_INDEX,RAIN_PROBABILITY,UV")
                syncSwitches()
            }
        }

        if (isChecked) {
            val permissionHelper = PermissionHelper.getInstance()
            if (permissionHelper.isNotificationEnabled(context)) {
                WarningStateStore.clearAll(context)
                WeatherWarningNotificationService.startOne(context)
                AppWidgetBase.updateControllerService(context)
                getBaseActivity()?.tryRequestLocationPermission()
            } else {
                registerPermissionCallback()
            }
        } else {
            stopAllWarnings(context)
        }

        WidgetUpdater.update(context)
    }

    private fun registerPermissionCallback() {
        // Only a BaseActivity2 host can show the dialog. Its callback unchecks the master switch,
        // whose listener then saves enabled as false and runs applyWarningState(false), which
        // stops all warnings.
        val activity = activity as? BaseActivity2 ?: return
        activity.showNotificationPermissionDialog({ _, _ ->
            uncheckWarningSwitch()
        }, null)
    }

    /**
     * Used by the permission callback and by updateWarningType when the last indicator is turned
     * off; the switch listener does the rest.
     */
    fun uncheckWarningSwitch() {
        warningSwitch?.isChecked = false
    }

    private fun updateRowVisibility() {
        // A null first row means bindViews has not run yet, so there is nothing to show or hide.
        if (thresholdRow1 == null) return

        val isAllOff = !WeatherWarningPrefs.isEnabled(context)
        val rows = listOfNotNull(thresholdRow1, thresholdRow2, thresholdRow3)

        if (isAllOff) {
            rows.forEach { it?.let { row -> ViewUtils.hide(row) } }
        } else {
            rows.forEach { it?.let { row -> ViewUtils.show(row) } }
        }
    }

    private fun syncSwitches() {
        // Prefs are read again rather than trusting the cache, and the cache is overwritten before
        // the switches change so their listeners see matching state.
        val types = WeatherWarningPrefs.getIndicators(context)
        warningTypes = types
        humiditySwitch?.isChecked = types.contains(WarningType.HUMIDITY.toString())
        rainSwitch?.isChecked = types.contains(WarningType.RAIN_PROBABILITY.toString())
        uvSwitch?.isChecked = types.contains(WarningType.UV.toString())
        aqiSwitch?.isChecked = types.contains(WarningType.AQI_INDEX.toString())
    }

    @SuppressLint("SetTextI18n")
    private fun updateThresholdTexts() {
        val config = getThresholdConfig()
        humidityValueText?.text = "${config.humidity} %"
        rainValueText?.text = "${config.rainProbability} %"
        // UV and AQI show the label of the level that contains the stored number, not the number
        // itself.
        uvValueText?.text = getString(UvLevel.getUvLevel(config.uv.toFloat()).labelRes)
        aqiValueText?.text = getString(AirState.fromAqiValue(config.airQuality).getNameRes())
    }

    private fun refreshAllViews() {
        warningSwitch?.isChecked = WeatherWarningPrefs.isEnabled(context)
        updateRowVisibility()
        syncSwitches()
        updateThresholdTexts()
    }

    /**
     * Starts from prefs, splitting on commas and dropping empty parts, so an empty stored string
     * gives an empty list. For example, turning off UV when "AQI_INDEX,UV" is stored leaves
     * "AQI_INDEX". The result is saved, the cache and switches are synced, and an empty list
     * unchecks the master switch, which stops all warnings through its listener.
     */
    private fun updateWarningType(isChecked: Boolean, type: String) {
        var currentTypes = WeatherWarningPrefs.getIndicators(context)
            .split(",")
            .filter { it.isNotEmpty() }
            .toMutableList()

        if (isChecked) {
            currentTypes.add(type)
        } else {
            currentTypes.remove(type)
        }

        warningTypes = TextUtils.join(",", currentTypes)
        WeatherWarningPrefs.setIndicators(context, warningTypes)
        syncSwitches()

        if (currentTypes.isEmpty()) {
            uncheckWarningSwitch()
        }

        val warningType = WarningType.valueOf(type)
        // Turning a type on looks up the warning address asynchronously, then sends that type's
        // warning for the address; turning it off only cancels that type's notification.
        if (isChecked) {
            WeatherWarningHelper.getWarningAddressIdAsync(requireContext()) { addressId ->
                WeatherWarningHelper.getInstance()
                    .notifyWarningForType(warningType, addressId)
            }
        } else {
            WeatherWarningHelper.cancelNotificationOfType(warningType)
        }
    }

    /**
     * Stops the service, clears the stored warning state, cancels every posted warning
     * notification and then updates the widget controller service.
     */
    private fun stopAllWarnings(ctx: Context) {
        WeatherWarningNotificationService.stop(ctx)
        WarningStateStore.clearAll(ctx)
        WeatherWarningHelper.cancelAllNotifications(ctx)
        AppWidgetBase.updateControllerService(ctx)
    }
}
