/*
 * Draws an hourly air-quality line chart from the hourly forecast records of an AqiAllData.
 * generateDataChart passes only non-empty record lists to loadChartData. On a background
 * coroutine, loadChartData builds four parallel lists from at most 48 records: label text, chart
 * values, per-point colours and time labels. A child coroutine then resets the LineView and
 * applies the styling and those lists.
 */
package app.health

import android.content.Context
import com.studio.weather.R
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.studio.weather.ui.custom.chart.LineView
import com.weather.airquality.models.aqi.AqiAllData
import com.weather.airquality.models.aqi.forecast.ForecastRecord
import com.weather.airquality.utils.AirState
import app.preferences.AppPreferences
import app.weather.util.CoroutineContexts
import app.weather.util.DateUtils
import extensions.parseCalendar
import base.BaseForecastView
import kotlinx.coroutines.launch
import java.util.Collections

class AirHourlyForecastView(context: Context) :
    BaseForecastView(context) {

    private var lineView: LineView? = null
    /**
     * This is the log tag for the chart size message.
     */
    private val tag = AirHourlyForecastView::class.java.simpleName

    init {
        onCreate()

    }

    override fun onCreate() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_air_hourly_forecast, this, false)
        addView(view)
        initLineView(view)
    }

    private fun initLineView(view: View) {
        lineView = view.findViewById(R.id.lineView)
    }

    private fun loadChartData(forecastRecords: List<ForecastRecord>, timeZoneOffset: Int) {
        // With no baseActivity or lifecycleScope nothing is launched, and the chart is left
        // unchanged.
        baseActivity?.lifecycleScope?.launch(CoroutineContexts.ioContext) {
            val floatDataList = arrayListOf<Float>()
            val aqiDataList = arrayListOf<Float>()
            val dataTextList = arrayListOf<String>()
            val timeList = arrayListOf<String>()
            var index = 0
            forecastRecords.forEach { record ->
                if (index != 48) {
                    dataTextList.add(record.aqius.toString())
                    /**
                     * The point label shows aqius, while the line height and colour come from
                     * highAqi.
                     */
                    aqiDataList.add(record.highAqi.toFloat())

                    /**
                     * The format is read from preferences for each record, giving for example
                     * "02:00 PM" in 12-hour mode and "14:00" otherwise.
                     */
                    val format = if (AppPreferences.is12HourFormat(context)) "hh:mm a" else "HH:mm"
                    val formattedTime = record.time?.let { timeStr ->
                        val calendar = parseCalendar(timeStr)
                        // A missing or unparsable time yields an empty label instead of skipping
                        // the entry, so timeList stays the same length as the data lists.
                        calendar?.let { DateUtils.getDateTimeByOffSet(it.timeInMillis, timeZoneOffset, format) } ?: ""
                    } ?: ""

                    timeList.add(formattedTime)
                    index++
                }

            }

            val listColor = arrayListOf<Int>()
            // Each value is shifted down by the smallest one, so highAqi 40, 55 and 70 become 0,
            // 15 and 30; the first record is always added, so the list is never empty here.
            val dif = Collections.min(aqiDataList)
            aqiDataList.forEach {
                floatDataList.add(it - dif)
                val color =
                    ContextCompat.getColor(context, AirState.fromAqiValue(it.toDouble()).secondaryColor)
                listColor.add(color)
            }

            Log.e(tag, "generateDataChart - dataList: ${floatDataList.size}")

            launch(CoroutineContexts.defaultContext) {
                lineView?.apply {
                    // The chart is reset before the new styling and lists are applied, with
                    // setFloatDataList called last.
                    reset()
                    color = Color.parseColor("#BABDC2")
                    colorPopup = Color.parseColor("#04C26A")
                    popupTextSize = 14
                    bottomTextSize = 13
                    setDrawBottomText(true)
                    isFilled = true
                    setShowPopup(1)
                    dataColors = listColor
                    setDataTextList(dataTextList)
                    setBottomTextList(timeList)
                    setFloatDataList(floatDataList)
                }

            }

        }
    }

    fun generateDataChart(aqiAllData: AqiAllData, timeZoneOffset: Int) {
        // This reads forecastRecord, the hourly series, rather than the forecastDailyRecords used
        // by the daily view.
        aqiAllData.aqiForeCast?.forecastRecord?.takeIf { it.isNotEmpty() }?.let { records ->
            loadChartData(records, timeZoneOffset)
        }
    }
}
