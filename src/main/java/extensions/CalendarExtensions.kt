package extensions

import com.weather.airquality.utils.TimeUtils
import java.util.Calendar

/** The instant of an air-quality time text (ISO-8601), or null when it cannot be read. */
fun parseCalendar(time: String): Calendar? = TimeUtils.parse(time)
