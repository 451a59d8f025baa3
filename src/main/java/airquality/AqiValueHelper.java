package airquality;

import com.weather.airquality.models.aqi.AqiAllData;
import com.weather.airquality.models.aqi.detail.AQIDetail;
import com.weather.airquality.models.aqi.forecast.ForecastRecord;
import com.weather.airquality.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;

/**
 * The US AQI of a place for the present hour.
 */
public final class AqiValueHelper {

    private AqiValueHelper() {
    }

    /**
     * The hourly forecast step of the current hour at the place (UTC offset in ms) when it has a
     * value, else the current reading; -1 when neither has one.
     */
    public static double calculateAqiValue(AqiAllData data, int offsetMillis) {
        List<ForecastRecord> records = data.getAqiForeCast() != null ? data.getAqiForeCast().getForecastRecord() : null;
        if (records != null) {
            long hour = hourStart(TimeUtils.getCurrentDateTimeByOffset(offsetMillis));
            for (ForecastRecord record : records) {
                Calendar start = TimeUtils.parse(record.getTime());
                if (start != null && hourStart(start) == hour && !record.isNotHaveAqiValue()) {
                    return Double.parseDouble(record.getAqius());
                }
            }
        }
        AQIDetail detail = data.getAqiDetail();
        return detail != null ? detail.getReallyAqiIntValue() : -1;
    }

    private static long hourStart(Calendar calendar) {
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
