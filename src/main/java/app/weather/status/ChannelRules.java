package app.weather.status;

/**
 * The weather status the theme tables are keyed on: 1..12 by condition, negative at night.
 * 1 clear, 2 wind, 3 cloudy (the tables' fallback), 4 partly cloudy, 5 snow, 6 sleet,
 * 7 tornado-like (no icon of its own; its backgrounds are those of 11), 8 rain, 9 fog, 10 hail,
 * 11 tornado, 12 thunderstorm. The icon names are the Dark Sky ones the forecasts carry.
 */
public final class ChannelRules {
    public static final ChannelRules INSTANCE = new ChannelRules();

    /** Fallback status, and the key every table falls back to. */
    public static final int DEFAULT_STATUS = 3;

    private ChannelRules() {
    }

    /** A status is one of ±1..±12; anything else is looked up under the fallback key. */
    public boolean isSupported(int status) {
        return status != 0 && status >= -12 && status <= 12;
    }

    /**
     * Icon name of a status, as a forecast would carry it (used to preview a status); a night
     * status gives the -night name where one exists.
     */
    public static String getWeatherStatus(int status) {
        boolean night = status < 0;
        switch (Math.abs(status)) {
            case 1:
                return night ? "clear-night" : "clear-day";
            case 2:
                return "wind";
            case 4:
                return night ? "partly-cloudy-night" : "partly-cloudy-day";
            case 5:
                return "snow";
            case 6:
                return "sleet";
            case 7:
            case 11:
                return "tornado";
            case 8:
                return "rain";
            case 9:
                return "fog";
            case 10:
                return "hail";
            case 12:
                return "thunderstorm";
            default:
                return "cloudy";
        }
    }

    /**
     * Status of a forecast icon at an hour of the day (0-23). A -day/-night name decides day or
     * night itself; for the other names hours 0-5 and 19-23 are night, as in
     * WeatherFormatter.getWeatherIcon. Unknown or null names give the fallback status 3.
     */
    public static int statusOf(String icon, int hour) {
        String name = icon == null ? "" : icon.replace('_', '-');
        boolean night;
        if (name.endsWith("-night")) {
            night = true;
        } else if (name.endsWith("-day")) {
            night = false;
        } else {
            night = hour < 6 || hour >= 19;
        }
        int status;
        switch (name) {
            case "clear-day":
            case "clear-night":
                status = 1;
                break;
            case "wind":
                status = 2;
                break;
            case "partly-cloudy-day":
            case "partly-cloudy-night":
                status = 4;
                break;
            case "snow":
                status = 5;
                break;
            case "sleet":
                status = 6;
                break;
            case "rain":
                status = 8;
                break;
            case "fog":
                status = 9;
                break;
            case "hail":
                status = 10;
                break;
            case "tornado":
                status = 11;
                break;
            case "thunderstorm":
                status = 12;
                break;
            default:
                status = DEFAULT_STATUS;
        }
        return night ? -status : status;
    }
}
