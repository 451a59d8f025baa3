/*
 * Renders one sample weather screen that previews a background theme for a given weather state.
 * `onViewCreated` starts a coroutine on the IO dispatcher, and every view change hops to the main
 * dispatcher. `loadBackground` runs first, then the clock time is chosen, then `fillData` writes
 * sample place, time and temperatures. `weatherState` is shared between the two: it must be set
 * from the arguments before `loadBackground`, because `getBackgroundRes` reads it.
 */
package app.ui.background

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import app.eventbus.NumberParser
import app.ui.BaseFragment
import app.weather.status.ChannelRules
import app.weather.util.DateUtils
import app.weather.util.WeatherFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.studio.weather.R
import com.weathertheme.theme.customview.themeview.ThemeIconImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Random
import java.util.TimeZone

class ItemBackgroundPreviewFragment : BaseFragment() {
    companion object {
        /**
         * The two ints go under the keys that `onViewCreated` reads back.
         */
        fun newInstance(weatherState: Int, themeId: Int): ItemBackgroundPreviewFragment {
            val args = Bundle()
            args.putInt("STATE_WEATHER", weatherState)
            args.putInt("background_theme_id", themeId)
            val fragment = ItemBackgroundPreviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var ivBackground: AppCompatImageView
    private lateinit var ivBackgroundOverlay: AppCompatImageView
    private lateinit var tvAddress: TextView
    private lateinit var tvTime: TextView
    private lateinit var ivSummary: ThemeIconImageView
    private lateinit var tvSummary: TextView
    private lateinit var tvTemperature: TextView
    private lateinit var tvFeelLike: TextView
    private lateinit var tvTempMax: TextView
    private lateinit var tvTempMin: TextView

    /**
     * Stays 0 when there are no arguments, which later selects the 08:00 daytime preview.
     */
    private var weatherState: Int = 0

    private fun bindViews(view: View?) {
        ivBackground = view!!.findViewById(R.id.ivBackground)
        ivBackgroundOverlay = view.findViewById(R.id.ivBackgroundOverlay)
        tvAddress = view.findViewById(R.id.tvAddress)
        tvTime = view.findViewById(R.id.tvTime)
        ivSummary = view.findViewById(R.id.ivSummary)
        tvSummary = view.findViewById(R.id.tvSummary)
        tvTemperature = view.findViewById(R.id.tvTemperature)
        tvFeelLike = view.findViewById(R.id.tvFeelLike)
        tvTempMax = view.findViewById(R.id.tvTempMax)
        tvTempMin = view.findViewById(R.id.tvTempMin)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_background_preview, container, false)
        this.bindViews(view)
        return view
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch(Dispatchers.IO) {
            val argument = arguments
            if (argument != null) {
                weatherState = argument.getInt("STATE_WEATHER")
                loadBackground(argument.getInt("background_theme_id"))
            }
            val cld = Calendar.getInstance()
            // Non-negative states preview at 08:00 today and negative ones at 20:00. The hour
            // formatted back from that time goes to `fillData`, where `withHour` picks the day or
            // night icon.
            if (weatherState >= 0) {
                cld[Calendar.HOUR_OF_DAY] = 8
                cld[Calendar.MINUTE] = 0
            } else {
                cld[Calendar.HOUR_OF_DAY] = 20
                cld[Calendar.MINUTE] = 0
            }
            val time = cld.timeInMillis
            val timeZone = TimeZone.getDefault().rawOffset
            val hourOfDay = DateUtils.getDateTimeByOffSet(time, timeZone, "HH").toInt()
            fillData(hourOfDay, time, timeZone)
        }
    }

    /**
     * The preview numbers are random but bounded. `nextInt(30)` gives 0..29, which is raised to at
     * least 18, so min is 18..29. Current is min+2, and max is current capped at 30, so max is
     * 20..30; feels-like is max-1. For example, a draw of 10 gives min 18 and max 20, and a draw
     * of 29 gives min 29, current 31 and max 30.
     */
    @SuppressLint("SetTextI18n")
    private suspend fun fillData(hour: Int, time: Long, timeZone: Int) {
        // Sample temperatures shown in the preview
        var minTemp = Random().nextInt(30)
        if (minTemp < 18) {
            minTemp = 18
        }
        val currentTemp = minTemp + 2
        var maxTemp = 30
        if (currentTemp <= 30) {
            maxTemp = currentTemp
        }
        val feelLike = maxTemp - 1
        // Views may only be changed on the main thread, while this function is called from the IO
        // coroutine.
        withContext(Dispatchers.Main) {
            tvAddress.text = "Ha Noi, Viet Nam"
            tvTime.text = DateUtils.getDateTimeByOffSet(time, timeZone, "EEE hh:mm aa")
            ivSummary.withHour(hour)
                .setWeatherStatus(ChannelRules.getWeatherStatus(weatherState))
            tvSummary.text = WeatherFormatter.translateCondition(
                ChannelRules.getWeatherStatus(weatherState),
                context,
                false
            )
            tvFeelLike.text = String.format(
                "%s%s: %s%s",
                getString(R.string.blf174),
                getString(R.string.blf126),
                feelLike,
                getString(R.string.blf252)
            )
            // The main temperature shows `maxTemp`, while the max label always shows 30.
            tvTemperature.text =
                String.format("%s%s", maxTemp, getString(R.string.blf252))
            tvTempMin.text = String.format("%s%s", minTemp, getString(R.string.blf252))
            tvTempMax.text = String.format("%s%s", 30, getString(R.string.blf252))
        }
    }

    /**
     * Skips everything when the fragment no longer has an activity, so Glide is never started with
     * a missing context.
     */
    private suspend fun loadBackground(themeId: Int) {
        withContext(Dispatchers.Main) {
            val context = this@ItemBackgroundPreviewFragment.activity
            if (context == null) {
                return@withContext
            }
            // Theme id 1 is the only one that gets the extra overlay image.
            if (themeId == 1) {
                ivBackgroundOverlay.visibility = View.VISIBLE
            }
            // A null result leaves `ivBackground` showing its layout content.
            val background = NumberParser.getBackgroundRes(themeId, weatherState)
            if (background != null) {
                val drawable = background.toInt()
                val requestBuilder = Glide.with(context)
                    .load(drawable)
                    .diskCacheStrategy(DiskCacheStrategy.NONE) as RequestBuilder<Drawable?>
                requestBuilder.into(ivBackground)
                ivBackground.clipToOutline = true
            }
        }
    }
}
