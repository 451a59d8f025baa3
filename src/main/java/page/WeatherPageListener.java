package page;

import app.weather.details.DayTimeClickListener;

/**
 * The host of the weather pages (MainActivity) as the pages and their cards reach it: the detail
 * screens, the drawer, the location prompts (DayTimeClickListener), and the ad of an ad page.
 */
public interface WeatherPageListener extends DayTimeClickListener {

    /** An ad page asks the host to load its ad. */
    void onLoadAd(String adUnitId);
}
