/*
 * Shows a horizontally scrolling list of daily air-quality forecast entries, built from the daily
 * records of an AqiAllData. generateData passes only non-empty daily record lists to showForecast.
 * showForecast turns each record into an AqiDailyChartValue on a background coroutine, then hands
 * the finished list to the adapter created when the view was built.
 */
package app.health

import android.content.Context
import com.studio.weather.R
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.weather.util.CoroutineContexts
import com.studio.weather.data.models.AqiDailyChartValue
import com.weather.airquality.models.aqi.AqiAllData
import com.weather.airquality.models.aqi.forecast.ForecastRecord
import com.weather.airquality.utils.AirState
import extensions.parseCalendar
import base.BaseForecastView
import kotlinx.coroutines.launch

class AirDailyForecastView(context: Context) :
    BaseForecastView(context) {

    private var recyclerView: RecyclerView? = null
    private var adapter: app.health.AqiDailyChartAdapter? = null

    /**
     * Building the layout in init means the adapter exists before any call to generateData.
     */
    init {
        onCreate()
    }

    override fun onCreate() {
        // The layout is inflated with attachToRoot false and then added explicitly with addView.
        val view = LayoutInflater.from(context).inflate(R.layout.view_air_daily_forecast, this, false)
        addView(view)
        initRecyclerView(view)
    }

    private fun initRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.rcvDailyForecast)
        adapter = app.health.AqiDailyChartAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.adapter = adapter
    }

    private fun showForecast(
        forecastRecords: List<ForecastRecord>,
        timeZoneOffset: Int
    ) {
        // If baseActivity or its lifecycleScope is null, nothing is launched and the list keeps
        // whatever it showed before.
        baseActivity?.lifecycleScope?.launch(CoroutineContexts.ioContext) {
            val values = mutableListOf<AqiDailyChartValue>()
            val aqiValues = forecastRecords.map { it.aqius.toInt() }
            // Every entry gets the same batch peak to be scaled against, for example AQI values
            // 30, 60 and 90 all carry 90; generateData passes only non-empty lists, so max() has a
            // value.
            val aqiMax = aqiValues.max()
            forecastRecords.forEach { record ->
                val value = record.aqius.toInt()
                val time = record.time
                // Parse the time string to a timestamp, 0 when missing or unparsable
                val timestamp = if (time != null) {
                    parseCalendar(time)?.timeInMillis ?: 0L
                } else {
                    0L
                }
                // The bar colour is the primaryColor of the AirState band for this record's AQI,
                // resolved to an ARGB int through the context.
                val colorIt = ContextCompat.getColor(context, AirState.fromAqiValue(record.aqius.toDouble()).primaryColor)
                values.add(
                    AqiDailyChartValue(
                        record.aqius,
                        aqiMax,
                        value,
                        timestamp,
                        timeZoneOffset,
                        colorIt
                    )
                )
            }

            // The adapter receives the list in a child coroutine, only after every record has been
            // converted.
            launch(CoroutineContexts.defaultContext) {
                adapter?.setValues(values)
            }

        }
    }

    fun generateData(
        aqiAllData: AqiAllData,
        timeZoneOffset: Int
    ) {
        // A missing forecast or an empty daily list makes no call, so the view keeps its previous
        // content.
        aqiAllData.aqiForeCast?.forecastDailyRecords?.takeIf { it.isNotEmpty() }?.let {
            showForecast(it, timeZoneOffset)
        }
    }
}
