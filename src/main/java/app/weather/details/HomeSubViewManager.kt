/*
 * Builds and keeps up the ordered stack of weather cards inside a container, using a layout list
 * stored in preferences as JSON, with a built-in default list as fallback. The companion loads and
 * saves that list, and each save posts a home-layout-changed event. Each instance caches one card
 * per type, creates cards lazily, adds them to the container in a lifecycle-scoped coroutine with
 * staggered delays and fade-ins, and binds them to the current address. setAddress is the main
 * entry: the same address with cards already attached is rebound in place, and anything else
 * rebuilds the stack. refillSubViews reloads the stored order and either rebuilds at once or sets
 * a pending flag that onResume or triggerPendingRefill consumes later.
 */
package app.weather.details

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.config.RemoteConfigManager2
import app.events.NotificationEvent
import app.events.NotificationType
import app.util.PrefsStore
import app.styleable.StyleableFlags
import app.ui.BaseActivity2
import app.weather.cards.AirQualityView
import app.weather.cards.PrecipitationCard
import app.weather.cards.SunriseCard
import app.weather.cards.WeatherCard
import app.weather.util.CoroutineContexts
import app.weather.util.ViewUtils
import com.blankj.utilcode.util.ConvertUtils
import com.google.gson.Gson
import com.studio.weather.data.models.Address
import com.studio.weather.data.models.SubViewHome
import com.studio.weather.data.models.SubViewHomeType
import com.studio.weather.ui.main.weather.WeatherDetailsView
import com.studio.weather.ui.main.weather.subviews.DailySubview
import com.studio.weather.ui.main.weather.subviews.DetailsSubView
import com.studio.weather.ui.main.weather.subviews.HourlySubView
import com.studio.weather.ui.main.weather.subviews.RadarSubView
import com.studio.weather.ui.main.weather.subviews.WindPressureSubView
import java.util.TimeZone
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * The activity supplies the context for every card, the lifecycle this observer is attached to and
 * the coroutine scope for builds and refills; container holds the cards.
 */
class HomeSubViewManager(
    private val activity: BaseActivity2,
    private val weatherDetailsView: WeatherDetailsView,
    private val fragmentListener: DayTimeClickListener,
    private val container: ViewGroup
) : DefaultLifecycleObserver {

    /**
     * Holds the job of the latest container build; a new build cancels it, so an older build stops
     * at its next delay instead of adding views alongside the new one.
     */
    private var currentJob: Job? = null

    companion object {

        private fun getDefaultSubviewOrder(): List<SubViewHome> {
            val baseList = mutableListOf(
                SubViewHome(SubViewHomeType.HOURLY.toString(), false, true),
                SubViewHome(SubViewHomeType.DAILY.toString(), false, true),
                SubViewHome(SubViewHomeType.DETAILS.toString(), true, true),
                SubViewHome(SubViewHomeType.WIND_PRESSURE.toString(), true, true),
                SubViewHome(SubViewHomeType.PRECIPITATION.toString(), true, true),
                SubViewHome(SubViewHomeType.SUN_MOON.toString(), true, true)
            )

            // Lite builds get six entries; other builds append air quality and radar, for eight.
            if (!StyleableFlags.isLiteBuild) {
                baseList.add(SubViewHome(SubViewHomeType.AIR_QUALITY.toString(), true, true))
                baseList.add(SubViewHome(SubViewHomeType.RADAR.toString(), true, false))
            }

            return baseList
        }

        @JvmStatic
        fun getAirQualityViewVisible(context: Context, callback: (Boolean) -> Unit) {
            // Runs in GlobalScope, so it is not tied to any lifecycle; the callback is delivered
            // on the default context.
            GlobalScope.launch(CoroutineContexts.ioContext) {
                var isAirQualityViewVisible = false
                if (RemoteConfigManager2.obtain().isAirQualityShown() == true) {
                    val list = loadSubviewOrder(context)
                    // The result is false when remote config hides air quality, when the stored
                    // list has no air quality entry, or when that entry is not visible.
                    isAirQualityViewVisible = list.find { it.type == SubViewHomeType.AIR_QUALITY.toString() }?.isVisible ?: false
                }

                withContext(CoroutineContexts.defaultContext) {
                    callback(isAirQualityViewVisible)
                }
            }
        }

        /*

        * Home Subviews Order Load/Save
        *
        * */
        fun loadSubviewOrder(context: Context): List<SubViewHome> {
            // An absent key yields the empty default, which falls through to the built-in order.
            val json = PrefsStore
                .getString(context, "custom_layout_home", "")

            return try {
                if (!json.isNullOrEmpty()) {
                    val listType: List<SubViewHome> =
                        Gson().fromJson(json, Array<SubViewHome>::class.java).asList()

                    // A stored empty array such as "[]" also gives the defaults, but these are not
                    // written back.
                    listType.ifEmpty {
                        getDefaultSubviewOrder()
                    }.let {
                        // Reset to the default order when a stored entry has no type
                        if (it.find { home -> home.type.isNullOrEmpty() } != null) {
                            // Saving the defaults also posts the layout-changed event through
                            // saveSubviewOrder.
                            getDefaultSubviewOrder().also { defaults ->
                                saveSubviewOrder(context, defaults)
                            }
                        } else it
                    }
                } else {
                    getDefaultSubviewOrder()
                }
            } catch (e: Exception) {
                // Malformed JSON or any other read failure returns the defaults and leaves the
                // stored value unchanged.
                getDefaultSubviewOrder()
            }
        }

        fun saveSubviewOrder(context: Context, subviewOrderList: List<SubViewHome>) {
            try {
                // An empty list is ignored: nothing is written and no event is posted.
                if (subviewOrderList.isNotEmpty()) {
                    PrefsStore
                        .putString(
                            context,
                            "custom_layout_home",
                            Gson().toJson(subviewOrderList)
                        )
                    // The event is posted only after putString returns; if the write throws, the
                    // catch swallows it and no event goes out.
                    EventBus.getDefault().post(NotificationEvent(NotificationType.HOME_LAYOUT_CHANGED))
                }
            } catch (_: Exception) { }
        }
    }

    /**
     * Cards stay in this map when they are removed from the container, so a rebuild reuses them;
     * only clearSubViews destroys and drops them.
     */
    private val subViews = HashMap<SubViewHomeType, WeatherCard>()
    /**
     * Set when a refill arrives while the activity is not resumed or this page is not the current
     * one.
     */
    private var refillPending = false
    /**
     * Prevents adding or removing this observer twice.
     */
    private var lifecycleRegistered = false

    /**
     * These three flags mirror the stored isVisible of their entries and gate the matching
     * getters; they stay false until the list contains the entry.
     */
    private var airQualityEnabled = false
    private var sunMoonEnabled = false
    private var radarEnabled = false

    /**
     * Stays null until the first setAddress; until then, cards are added without data.
     */
    private var address: Address? = null
    private var subviewOrderList = listOf<SubViewHome>()

    // Default system offset
    private var offset: Int = TimeZone.getDefault().rawOffset

    /**
     * Loads the order on the constructing thread, derives the flags, then starts observing the
     * activity lifecycle.
     */
    init {
        subviewOrderList = loadSubviewOrder(activity)
        updateVisibilityFlags()
        registerLifecycleObserver()
    }

    /**
     * Each type is created at most once; air quality and radar are created only while remote
     * config allows them, otherwise null comes back unless a card is already cached.
     */
    private fun getOrCreateSubView(type: SubViewHomeType): WeatherCard? {
        val isNewView = !subViews.containsKey(type)

        when (type) {
            SubViewHomeType.HOURLY -> {
                if (isNewView) subViews[type] = HourlySubView(activity, fragmentListener)
            }
            SubViewHomeType.DAILY -> {
                if (isNewView) subViews[type] = DailySubview(activity, fragmentListener)
            }
            SubViewHomeType.DETAILS -> {
                if (isNewView) {
                    subViews[type] =
                        DetailsSubView(activity).apply {
                            setWeatherChartInfoListener(weatherDetailsView)
                        }
                }
            }
            SubViewHomeType.WIND_PRESSURE -> {
                if (isNewView) {
                    subViews[type] =
                        WindPressureSubView(activity).apply {
                            setWeatherChartInfoListener(weatherDetailsView)
                        }
                }
            }
            SubViewHomeType.PRECIPITATION -> {
                if (isNewView) {
                    subViews[type] =
                        PrecipitationCard(activity).apply {
                            setWeatherChartInfoListener(weatherDetailsView)
                        }
                }
            }
            SubViewHomeType.SUN_MOON -> {
                if (isNewView) subViews[type] = SunriseCard(activity, fragmentListener)
            }
            SubViewHomeType.AIR_QUALITY -> {
                // The offset is set at creation and set again in bindData, so a later setAddress
                // offset reaches the card.
                if (isNewView && RemoteConfigManager2.obtain().isAirQualityShown()) {
                    subViews[type] = AirQualityView(activity).apply {
                        setOffset(offset)
                    }
                }
            }
            SubViewHomeType.RADAR -> {
                // Comparing with false means radar is created only when the flag is exactly false.
                if (isNewView && RemoteConfigManager2.obtain().isRadarHidden() == false) {
                    subViews[type] = RadarSubView(activity).apply {
                        setWeatherChartInfoListener(weatherDetailsView)
                    }
                }
            }
            else -> { /* do nothing, e.g., unsupported types */
            }
        }

        val subView = subViews[type]
        // Only new cards are hidden here; cached cards were already hidden by hideAllSubViews
        // before a rebuild, so both kinds fade in the same way.
        if (isNewView && subView != null) {
            hideWithAnimation(subView)
        }
        return subView
    }

    private fun hideWithAnimation(view: View) {
        // A zero-duration alpha animation makes the view transparent at once while it still takes
        // its place in the layout.
        ViewUtils.prepareForAnimation(view)
        ViewCompat.animate(view)
            .alpha(0f)
            .setDuration(0L)
            .start()
    }

    private fun hideAllSubViews(){
        subViews.forEach {
            hideWithAnimation(it.value)
        }
    }

    private fun unregisterLifecycleObserver() {
        if (lifecycleRegistered) {
            try {
                // The flag is cleared before removal, so a failing removal still counts as
                // unregistered.
                lifecycleRegistered = false
                activity.lifecycle.removeObserver(this)
            } catch (_: Exception) { }
        }
    }

    private fun bindData(view: WeatherCard, address: Address) {
        // Air quality is refreshed through weatherDetailsView rather than given the address; radar
        // is resumed first when the activity is already resumed; details also triggers a warnings
        // refresh.
        when (view) {
            is AirQualityView -> {
                view.setOffset(offset)
                weatherDetailsView.refreshAirQuality()
            }
            is RadarSubView -> {
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    view.onResume()
                }
                view.setDataForViews(address)
            }
            is DetailsSubView -> {
                weatherDetailsView.refreshWarnings()
                view.setDataForViews(address)
            }
            else -> view.setDataForViews(address)
        }
    }

    private fun registerLifecycleObserver() {
        if (!lifecycleRegistered) {
            try {
                // The flag is set before addObserver, so a failure here still leaves it true and
                // blocks retries.
                lifecycleRegistered = true
                activity.lifecycle.addObserver(this)
            } catch (_: Exception) { }
        }
    }

    private fun addSubviewsToContainer() {
        // Timing example: with eight visible entries, the first card starts fading in about 500 +
        // 25 + 100 = 625 ms after launch, and each later card about 125 ms after the one before,
        // ignoring binding time.
        val job = SupervisorJob()
        // Cancel previous job
        currentJob?.cancel()
        currentJob = job

        // The build is cancelled both by destruction of the activity's lifecycleScope and by the
        // next build cancelling this job.
        activity.lifecycleScope.launch(CoroutineContexts.defaultContext + job) {
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            container.removeAllViews()
            delay(500)

            // Captures the list reference, so a refill that replaces subviewOrderList mid-loop
            // does not change this pass.
            val order = subviewOrderList
            for (i in order.indices) {
                val subViewHome = order[i]
                // Skip disabled features
                if (subViewHome.type == SubViewHomeType.RADAR.toString() && RemoteConfigManager2.obtain().isRadarHidden() == true) continue
                if (subViewHome.type == SubViewHomeType.AIR_QUALITY.toString() && RemoteConfigManager2.obtain().isAirQualityShown() == false) continue
                // Hidden entries are skipped before the delay, so they add no time.
                if (!isActive || !subViewHome.isVisible) continue

                // Short delay between subviews
                delay(25)

                // A stored type that is not a SubViewHomeType name is skipped;
                // loadSubviewOrder only replaces lists with empty types. A null result, such as a
                // feature turned off remotely, skips the entry.
                val type = SubViewHomeType.values().firstOrNull { it.name == subViewHome.type } ?: continue
                val subView = getOrCreateSubView(type) ?: continue
                // Radar gets 8 dp margins on every side; other cards share full-width params with
                // no margins.
                if(subView is RadarSubView) {
                    // Apply margins only to radar subview
                    val margin = ConvertUtils.dp2px(8f)
                    val radarLayoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    radarLayoutParams.setMargins(margin, margin, margin, margin)
                    container.addView(subView, radarLayoutParams)
                } else {
                    container.addView(subView, layoutParams)
                }

                // Bind data
                address?.let { safeAddress ->
                    bindData(subView, safeAddress)
                }

                // Finish refresh once the details subview is added
                if (subView is DetailsSubView) {
                    // This ends the refreshing state shown by setAddress only when the details
                    // entry is visible and its card was added.
                    weatherDetailsView.finishRefresh()
                }

                // Smooth appearance
                delay(100)
                fadeInView(subView)
            }

            // Reached after the loop has walked every entry in the captured order.
            weatherDetailsView.onPageVisible()
        }
    }

    /**
     * The view is made visible before the 200 ms fade to full opacity.
     */
    private fun fadeInView(view: View) {
        view.visibility = View.VISIBLE
        ViewCompat.animate(view)
            .alpha(1f)
            .setDuration(200L)
            .start()
    }

    // Refill subviews if needed
    private fun refillIfPending() {
        if (refillPending) {
            // The flag is cleared first, so onResume and triggerPendingRefill together start one
            // refill for each pending request.
            refillPending = false
            refillSubViews()
        }
    }

    private fun updateVisibilityFlags() {
        // Entries missing from the list leave their flag at its previous value.
        for (it in subviewOrderList) {
            if (it.type == SubViewHomeType.SUN_MOON.toString()) {
                sunMoonEnabled = it.isVisible
            }
            if (it.type == SubViewHomeType.AIR_QUALITY.toString()) {
                airQualityEnabled = it.isVisible
            }
            if (it.type == SubViewHomeType.RADAR.toString()) {
                radarEnabled = it.isVisible

                // Hiding radar stops its cached card even though the card stays in the map.
                if (!radarEnabled) {
                    (subViews[SubViewHomeType.RADAR] as? RadarSubView)?.onStop()
                }
            }
        }
    }

    /**
     * Clear all cached subviews
     */
    fun clearSubViews() {
        // Each card gets onDestroy before the map is emptied, so the next build creates fresh
        // cards.
        subViews.forEach { it.value.onDestroy() }
        subViews.clear()
    }

    fun getAirQualitySubView(): AirQualityView? {
        return when {
            // Returns null while the entry is hidden, even if a card is cached; the radar and
            // sun-moon getters follow the same rule.
            !airQualityEnabled -> null
            else -> subViews[SubViewHomeType.AIR_QUALITY] as? AirQualityView
        }
    }

    fun getPrecipitationSubView(): PrecipitationCard?{
        return subViews[SubViewHomeType.PRECIPITATION] as? PrecipitationCard
    }

    fun getRadarSubView(): RadarSubView? {
        return when {
            !radarEnabled -> null
            else -> subViews[SubViewHomeType.RADAR] as? RadarSubView
        }
    }

    fun getSunMoonSubView(): SunriseCard? {
        return when {
            !sunMoonEnabled -> null
            else -> subViews[SubViewHomeType.SUN_MOON] as? SunriseCard
        }
    }

    fun getWindPressureSubView(): WindPressureSubView? {
        return subViews[SubViewHomeType.WIND_PRESSURE] as? WindPressureSubView
    }

    fun getDailySubView(): DailySubview?{
        return subViews[SubViewHomeType.DAILY] as? DailySubview
    }

    fun getDetailsSubView(): DetailsSubView? {
        return subViews[SubViewHomeType.DETAILS] as? DetailsSubView
    }

    fun getHourlySubView(): HourlySubView?{
        return subViews[SubViewHomeType.HOURLY] as? HourlySubView
    }

    fun isRadarEnabled(): Boolean {
        return radarEnabled
    }

    fun isSunMoonEnabled(): Boolean {
        return sunMoonEnabled
    }

    fun triggerPendingRefill() {
        refillIfPending()
    }

    fun refillSubViews() {
        // The order is read on the IO context and applied on the default context.
        activity.lifecycleScope.launch(CoroutineContexts.ioContext) {
            val order = loadSubviewOrder(activity)

            withContext(CoroutineContexts.defaultContext) {
                subviewOrderList = order
                updateVisibilityFlags()
                // When resumed and current, the container is emptied so that setAddress sees no
                // children and rebuilds; with no address yet, nothing is rebuilt and no refill is
                // marked pending.
                when {
                    activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
                            weatherDetailsView.isCurrentPosition() -> {
                        address?.let {
                            container.removeAllViews()
                            setAddress(it)
                        }
                    }
                    else -> refillPending = true
                }
            }
        }
    }

    /**
     * Rebinds each visible entry's card to the current address without adding or removing views in
     * the container.
     */
    private fun updateSubViews() {
        subviewOrderList.forEach {
            if (it.isVisible) {
                val subView = SubViewHomeType.values().firstOrNull { t -> t.name == it.type }?.let { t -> getOrCreateSubView(t) }
                subView?.let { view ->
                    address?.let { safeAddress ->
                        bindData(view, safeAddress)
                    }
                }
            }
        }
    }

    /**
     * Load subviews
     */
    fun setAddress(address: Address, offset: Int = TimeZone.getDefault().rawOffset) {
        // Example: switching from address id A to id B rebuilds the stack; calling again with id A
        // while cards are attached only rebinds them.
        val isSame = this.address?.id == address.id
        val considerForRefresh = isSame && container.childCount != 0

        this.address = address
        this.offset = offset

        // The rebuild path resets scroll, shows refreshing and hides every cached card so that
        // each one fades in again.
        if (!considerForRefresh) {
            container.removeAllViews()
            weatherDetailsView.scrollToTop()
            weatherDetailsView.showRefreshing()
            hideAllSubViews()
        }

        // After the reset above the container is empty, so only the same address with attached
        // cards reaches updateSubViews.
        if (container.childCount == 0) {
            // Load all subviews from scratch
            addSubviewsToContainer()
        } else {
            // Update existing subviews with new location data
            updateSubViews()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Applies any refill that was deferred while the page was not resumed.
        refillIfPending()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Cancels an unfinished build before the observer is removed.
        currentJob?.cancel()
        unregisterLifecycleObserver()
    }
}
