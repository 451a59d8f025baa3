/*
 * Shows an air-quality card made of an AQI number, a state name with colour and icon, and a row of
 * six pollutant tiles. setData stores the address id and, when the detail differs from the one
 * held, launches a coroutine on the hosting activity's lifecycleScope. That coroutine computes the
 * AirState on the io context, then updates the views on the main context. Pollutant tiles are
 * sized from the bar's measured width, so the first render waits for a global layout pass, and
 * layoutReady records whether that listener was registered. resetToDefault returns everything to a
 * gray "not available" look, and bindRetry switches to the empty view with a retry tap.
 */
package app.weather.cards

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.lifecycleScope
import common.ErrorLogger
import app.weather.util.AirCalculator
import app.weather.util.CoroutineContexts
import app.weather.util.TextStyleUtils
import app.weather.util.hide
import app.weather.util.show
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.NetworkUtils
import com.studio.weather.R
import com.studio.weather.data.models.Address
import com.studio.weather.ui.air_quality.details.AirInfoDetailActivity
import com.studio.weather.ui.air_quality.info.AqiLevelInfoActivity
import com.weather.airquality.AirQualityModules
import com.weather.airquality.models.aqi.AqiAllData
import com.weather.airquality.models.aqi.detail.AQIDetail
import com.weather.airquality.utils.AirState
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("SetTextI18n")
class AirQualityView(context: Context) : WeatherCard(context) {

    private var hint: View? = null
    private var warningLayout: View? = null
    private var groupCard: ViewGroup? = null
    private var barContainer: ViewGroup? = null
    private var bar: View? = null
    private var tvValue: TextView? = null
    private var tvStateVal: TextView? = null
    private var tvUnit: TextView? = null
    private var tvWarning: TextView? = null
    private var ivImage: ImageView? = null
    private var ivStatus: AppCompatImageView? = null
    private var vsPollution: ViewGroup? = null
    private var emptyVs: ViewGroup? = null
    /**
     * Latest computed state; lastAirState holds the value it had before the most recent update, so
     * styling is reapplied only when the state changes.
     */
    private var airState: AirState? = null
    private var lastAirState: AirState? = null
    /**
     * One sixth of the bar's measured width, used as each pollutant tile's minimum width; 0 means
     * not measured yet. Example: a bar 600 px wide gives 100.
     */
    private var barSize = 0
    /**
     * Detail currently shown; null means nothing is loaded, which disables both click targets and
     * makes the next setData count as a change.
     */
    private var aqiDetail: AQIDetail? = null
    private var addressId: Long = 0
    private var headerContainer: ViewGroup? = null
    private var root: LinearLayoutCompat? = null

    /**
     * Offset passed to AirCalculator; it defaults to the default time zone's raw offset, which
     * excludes daylight saving, until setOffset replaces it.
     */
    private var currentTimeZoneOffset = TimeZone.getDefault().rawOffset
    /**
     * Set on the first update that registers the layout listener, and cleared again if that
     * listener fires with no detail, so a later update registers a new one.
     */
    private val layoutReady = AtomicBoolean(false)

    init {
        onCreate()
    }

    override fun onCreate() {
        // attachToRoot is true, so the layout's children become children of this card.
        val view = LayoutInflater.from(context).inflate(R.layout.view_air_quality, this, true)
        bindViews(view)
        ErrorLogger.logIt("bindViews")
        resetToDefault()


        hint?.setOnClickListener {
            openLevelInfo()
        }
        warningLayout?.setOnClickListener {
            openLevelInfo()
        }

        groupCard?.setOnClickListener {
            openAirDetail()
        }
    }

    private fun openLevelInfo() {
        // Nothing opens until a detail has been loaded.
        if (aqiDetail != null) {
            context.startActivity(Intent(context, AqiLevelInfoActivity::class.java))
        }
    }

    private fun bindViews(view: View) {
        hint = view.findViewById(R.id.cl_hint)
        warningLayout = view.findViewById(R.id.cl_warning)
        groupCard = view.findViewById(R.id.container)
        headerContainer = view.findViewById(R.id.show)
        barContainer = view.findViewById(R.id.bar_container)
        bar = view.findViewById(R.id.bar)
        tvValue = view.findViewById(R.id.tv_type)
        tvStateVal = view.findViewById(R.id.tv_aqi)
        tvUnit = view.findViewById(R.id.tv_index)
        tvWarning = view.findViewById(R.id.tv_tip)
        ivStatus = view.findViewById(R.id.iv_status)
        ivImage = view.findViewById(R.id.iv_icon)
        vsPollution = view.findViewById(R.id.vs_pollutants)
        emptyVs = view.findViewById(R.id.vs_empty)
        root = view.findViewById(R.id.root)
    }


    fun resetState() {
        resetToDefault()
    }


    fun setOffset(offset: Int) {
        currentTimeZoneOffset = offset
    }


    fun setData(aqiAllData: AqiAllData) {
        this.addressId = aqiAllData.addressId
        updateAirState(aqiAllData)
    }

    /**
     * Left empty; this card receives its data through setData instead.
     */
    override fun setDataForViews(address: Address?) {}

    /**
     * The numeric AQI is computed off the main thread and mapped to its AirState band.
     */
    private suspend fun loadAirState(item: AqiAllData): AirState = withContext(CoroutineContexts.io()) {
        AirCalculator.calculateAqi(item, currentTimeZoneOffset).let {
            AirState.fromAqiValue(it)
        }
    }

    /**
     * Auto-sizing is switched off and the size reset to 18sp first, so a size shrunk for the
     * previous state's name does not carry over.
     */
    private fun applyAirState(context: Context) {
        tvStateVal?.let {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(it, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        }
        resetTextSize()

        // Longer state names get more lines: 2 for VERY_UNHEALTHY, 3 for
        // UNHEALTHY_FOR_SENSITIVE_GROUPS, and 1 for every other state.
        val maxLine = when (airState) {
            AirState.VERY_UNHEALTHY -> 2
            AirState.UNHEALTHY_FOR_SENSITIVE_GROUPS -> 3
            else -> 1
        }
        tvStateVal?.maxLines = maxLine
        this.airState?.let {
            // the three-line name is set only in the post below, once auto-sizing is on
            if (maxLine < 3) {
                tvStateVal?.setText(it.nameRes)
            }
            // Runs after the current layout pass; it sets the name again and turns on uniform
            // auto-sizing, and any exception is logged instead of thrown.
            post {
                try {
                    tvStateVal?.let { textView ->
                        textView.setText(it.nameRes)
                        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                    }
                } catch (e: Exception) {
                    ErrorLogger.logError(e)
                }
            }
            ivStatus?.apply {
                setImageResource(it.statusDrawableRes)
                // primaryColor serves as a background resource here, while secondaryColor is
                // resolved to a colour int for the bar.
                setBackgroundResource(it.primaryColor)
            }
            bar?.setBackgroundColor(
                ContextCompat.getColor(context, it.secondaryColor)
            )
        }
    }


    private fun updateAirState(item: AqiAllData) {
        val info = item.aqiDetail
        // An equal detail skips the whole update, so repeated setData calls with the same data
        // cost nothing.
        if (this.aqiDetail == null || this.aqiDetail != info) {
            this.aqiDetail = info
            this.lastAirState = this.airState
            // When the context is not an AppCompatActivity, no coroutine is launched and the views
            // keep their previous content.
            val activity = this.context as? AppCompatActivity
            activity?.let { it.lifecycleScope }
                ?.launch(CoroutineContexts.io()) {
                    this@AirQualityView.airState = loadAirState(item)
                    // View work is moved to the main context after the state has been computed on
                    // io.
                    launch(CoroutineContexts.main()) {
                        resetLayout()
                        tvValue?.text = info.reallyAqiIntValue.toString()
                        // When the state is unchanged, for example AQI 40 becoming 45 within one
                        // band, only the number changes.
                        if (lastAirState != airState) {
                            applyAirState(this@AirQualityView.context)
                        }
                        // On the first call this registers the listener; on later calls the
                        // pollutants render directly, but only once barSize has been measured.
                        val hasListenerBefore = layoutReady.getAndSet(true)
                        if (hasListenerBefore) {
                            if (barSize > 0) {
                                renderPollutants(info)
                            }
                        } else {
                            // the bar width is needed to size the pollutant columns
                            bar?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    // The listener is removed first so it runs only once.
                                    bar?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                                    // Reads the current detail, not the captured one, because a
                                    // newer setData or a reset may have happened before layout.
                                    val latest = this@AirQualityView.aqiDetail
                                    // With no detail left, the flag is cleared so the next update
                                    // registers a new listener.
                                    if (latest != null) renderPollutants(latest) else layoutReady.set(false)
                                }
                            })
                        }
                    }
                }
        }
    }

    private fun renderPollutants(info: AQIDetail) {
        vsPollution?.let {
            it.show()
        }
        warningLayout?.show()
        val unit = AirQualityModules.getInstance().typeAqiLabel
        tvUnit?.text = unit
        // Falls back to -1 when the bar is missing, which leaves barSize at 0 and the tiles
        // without a minimum width.
        val width = bar?.measuredWidth ?: -1
        if (barSize == 0 && width > 0) {
            barSize = width / 6
        }

        // Six pollutants in a fixed order; a null reading becomes "-1" before conversion.
        val pairs = listOf(
            Pair("pm25", info.reallyAqiPm25 ?: "-1"),
            Pair("pm10", info.reallyAqiPm10 ?: "-1"),
            Pair("o3", info.reallyAqiO3 ?: "-1"),
            Pair("no2", info.reallyAqiNo2 ?: "-1"),
            Pair("so2", info.reallySo2 ?: "-1"),
            Pair("co", info.reallyAqiCo ?: "-1")
        )

        // Cleared first so repeated renders replace the tiles instead of adding more.
        barContainer?.removeAllViews()
        pairs.forEach { (name, aqi) ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_pollutant, this, false)
            if (barSize > 0) {
                item.minimumWidth = barSize
            }

            // Locale.US keeps the uppercase form, such as "PM25", independent of the device
            // language.
            val nameValue = name.uppercase(Locale.US)

            item.findViewById<TextView>(R.id.polutant_name)?.text =
                nameValue
            val aqiInt = TextStyleUtils.toAqiValue(aqi)
            item.findViewById<CardView>(R.id.card)?.setCardBackgroundColor(
                ContextCompat.getColor(context, if (aqiInt >= 0) {
                    AirState.fromAqiValue(aqiInt).primaryColor
                } else R.color.bgGray)
            )

            item.findViewById<TextView>(R.id.value)?.text = if (aqiInt < 0) "N/A" else aqiInt.toString()
            barContainer?.addView(item)
        }
    }

    private fun resetToDefault() {
        // All three state fields are cleared, so the next setData always counts as a change and
        // restyles the card.
        lastAirState = null
        airState = null
        aqiDetail = null
        val context = context
        val grayColor = ContextCompat.getColor(context, R.color.bgGray)
        ivStatus?.run {
            setBackgroundColor(grayColor)
            imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.textPrimary)
            )
            setImageResource(R.drawable.ic_metro_air_quality)
        }
        resetTextSize()
        tvStateVal?.setText(R.string.not_available)
        this.bar?.setBackgroundColor(grayColor)
        this.warningLayout?.hide()
        this.vsPollution?.hide()
        tvValue?.text = ""
        tvUnit?.text = ""
        resetLayout()
    }

    private fun resetLayout() {
        // Undoes bindRetry: hides the empty view, shows the hint and restores 12dp padding on
        // every side.
        emptyVs?.let {
            it.hide()
        }
        hint?.show()
        val padding = ConvertUtils.dp2px(12f)
        root?.setPadding(padding, padding, padding, padding)
    }


    private fun resetTextSize() {
        tvStateVal?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    fun openAirDetail() {
        if (aqiDetail != null) {
            // Opens the detail screen for the shown detail's id together with the stored address
            // id.
            AirInfoDetailActivity.start(context, aqiDetail!!.id, addressId)
        }
    }

    fun applyCompactStyle() {
        // Hides the header and the clickable card, then removes the vertical margins when the
        // params are LinearLayout or FrameLayout ones; any other params type keeps its margins.
        headerContainer?.let {
            it.hide()
        }
        groupCard?.let {
            it.hide()
        }
        root?.setBackgroundResource(R.drawable.shape_air_compact)
        val layoutParams = root?.layoutParams
        if (layoutParams is LinearLayout.LayoutParams) {
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = 0
        } else if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = 0
        }
    }
    fun bindRetry(onRetry : (() -> Unit)?) {
        // Swaps the content for the empty view; the message depends on connectivity at the moment
        // of the call.
        emptyVs?.show()
        hint?.hide()
        vsPollution?.hide()
        val isNetworkAvailable = NetworkUtils.isConnected()
        tvWarning?.setText(if (isNetworkAvailable) R.string.not_found else R.string.check_your_internet)
        ivImage?.setOnClickListener {
            // Connectivity is checked again at tap time, and when offline the tap does nothing.
            // When online, the callback runs and the card returns to its default gray state.
            if (NetworkUtils.isConnected()) {
                onRetry?.invoke()
                resetToDefault()
            }
        }
    }
}
