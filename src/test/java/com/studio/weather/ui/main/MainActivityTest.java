package com.studio.weather.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.SubViewHomeType;
import com.studio.weather.helper.weather_warning.WeatherWarningPrefs;
import com.studio.weather.ui.main.weather.WeatherDetailsView;
import com.studio.weather.ui.main.weather.subviews.DetailsSubView;
import com.studio.weather.ui.main.weather.subviews.WindPressureSubView;
import com.studio.weather.ui.mylocation.MyLocationActivity;
import com.studio.weather.ui.premium.UpgradePremiumActivity;
import com.studio.weather.ui.settings.SettingsActivity;
import com.studio.weather.ui.themes.ThemesActivity;
import com.studio.weather.ui.widgets.AppWidgetsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.BannerAdController;
import app.billing.PremiumManager;
import app.events.DataChangedEvent;
import app.events.EventType;
import app.settings.units.AdsDebugFragment;
import app.home.subview.HomeSubViewsFragment;
import app.home.subview.SubViewHomeAdapter;
import app.preferences.AppPreferences;
import v4.AdManager;
import v4.AdSettings;

/** The main screen started from the launcher, with saved places whose forecasts come from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainScreen screen;

    @Before
    public void setUp() {
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    private MainActivity launchWithTwoPlaces() {
        return screen.withPlaces(2).withForecast(0).withForecast(1).launch();
    }

    private void waitForPage(MainActivity activity, int index) {
        MainScreen.waitFor(() -> screen.page(activity, index) != null
                && MainScreen.PLACES[index][0].equals(MainScreen.text(screen.page(activity, index), R.id.tv_title_address))
                && !MainScreen.text(screen.page(activity, index), R.id.tv_temperature_address).isEmpty());
    }

    /** Taps a row the way a finger does; the next tap of a ButterKnife row is taken after the looper ran. */
    private static void tap(MainActivity activity, int id) {
        View row = activity.findViewById(id);
        assertNotNull(row);
        row.performClick();
        MainScreen.settle(300);
    }

    /**
     * Runs the drawer's slide to its end. DrawerLayout moves the drawer only in computeScroll, which
     * each drawn frame calls; Robolectric draws no frames, so this calls it once per 16 ms frame.
     */
    private static void slideDrawer(MainActivity activity) {
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawerLayout.computeScroll();
        }
        MainScreen.settle(100);
    }

    private static String title(AlertDialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstPageShowsThePlaceAndTheServerTemperature() {
        MainActivity activity = launchWithTwoPlaces();
        waitForPage(activity, 0);

        WeatherDetailsView page = screen.page(activity, 0);
        assertEquals(0, activity.viewPagerAddresses.getCurrentItem());
        assertEquals(MainScreen.PLACES[0][0], MainScreen.text(page, R.id.tv_title_address));
        assertEquals(MainScreen.shownTemperature(screen.forecast(0)), MainScreen.text(page, R.id.tv_temperature_address));
    }

    /**
     * First start, current location on, location permission refused: the page starts as the "no fix
     * yet" row, the IP lookup names it and it shows its forecast without a pull.
     */
    @Test
    public void firstStartWithoutPermissionShowsTheIpPlaceWithItsForecast() {
        AppPreferences.setFirstTimeUseApp(screen.app, true);
        AppPreferences.setCurrentLocationEnabled(screen.app, true);
        screen.controller = Robolectric.buildActivity(MainActivity.class).create();
        assertNotNull("current-location row before the lookup", screen.repository.getCurrentAddress());
        MainActivity activity = screen.controller.start().postCreate(null).resume().visible().get();
        MainScreen.waitFor(() -> latestDialog() != null && latestDialog().isShowing()
                && activity.getString(R.string.location_permission).equals(title(latestDialog())));
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        MainScreen.waitFor(() -> {
            Address current = screen.repository.getCurrentAddress();
            WeatherDetailsView page = activity.getWeatherDetailsViews().get(current.getId());
            return page != null && !MainScreen.text(page, R.id.tv_temperature_address).isEmpty();
        });
        Address current = screen.repository.getCurrentAddress();
        WeatherDetailsView page = activity.getWeatherDetailsViews().get(current.getId());
        assertEquals(current.getCity() + ", " + current.getCountry(), MainScreen.text(page, R.id.tv_title_address));
        assertEquals(MainScreen.shownTemperature(screen.repository.getWeatherEntityByAddress(current.getId())),
                MainScreen.text(page, R.id.tv_temperature_address));
    }

    /**
     * French from the drawer's language row: the screen comes back in French and the shown page
     * fetches its forecast again (the change set its update time to 0).
     */
    @Test
    public void languageFromTheDrawerRestartsTheScreenInItAndTheShownPageRefetches() {
        MainActivity activity = launchWithTwoPlaces();
        activity.openDrawerLayout();
        slideDrawer(activity);
        tap(activity, R.id.llChangeLanguage);
        MainScreen.waitFor(() -> latestDialog() instanceof MaterialDialog && ((MaterialDialog) latestDialog()).getListView() != null);
        MaterialDialog picker = (MaterialDialog) latestDialog();
        for (int i = 0; i < picker.getListView().getCount(); i++) {
            if ("Français".equals(String.valueOf(picker.getListView().getItemAtPosition(i)))) {
                picker.getListView().performItemClick(null, i, i);
            }
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreen.settle(4000);

        MainActivity restarted = screen.controller.get();
        assertNotSame(activity, restarted);
        MainScreen.waitFor(() -> screen.forecast(0) != null && screen.forecast(0).getUpdated() > 0
                && screen.page(restarted, 0) != null && MainScreen.text(screen.page(restarted, 0), R.id.tv_updated_time).contains("heure locale"));
        assertTrue(System.currentTimeMillis() - screen.forecast(0).getUpdated() < 60_000);
        assertTrue(MainScreen.text(screen.page(restarted, 0), R.id.tv_updated_time).startsWith("Mis à jour "));
    }

    @Test
    public void swipingShowsTheSecondPlace() {
        MainActivity activity = launchWithTwoPlaces();

        activity.viewPagerAddresses.setCurrentItem(1, true);
        waitForPage(activity, 1);

        assertEquals(1, activity.getCurrentPosition());
        WeatherDetailsView page = screen.page(activity, 1);
        assertEquals(MainScreen.PLACES[1][0], MainScreen.text(page, R.id.tv_title_address));
        assertEquals(MainScreen.shownTemperature(screen.forecast(1)), MainScreen.text(page, R.id.tv_temperature_address));
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        MainActivity activity = launchWithTwoPlaces();
        activity.openDrawerLayout();
        slideDrawer(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        int[] rows = {R.id.llSetting, R.id.llThemes, R.id.ll_set_widgets, R.id.llMyLocation, R.id.llRemoveAds};
        Class<?>[] screens = {SettingsActivity.class, ThemesActivity.class, AppWidgetsActivity.class,
                MyLocationActivity.class, UpgradePremiumActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(activity, rows[i]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull(screens[i].getSimpleName(), started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertNotNull(screens[i].getSimpleName() + " declared", activity.getPackageManager().resolveActivity(started, 0));
        }

        tap(activity, R.id.llShare);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        tap(activity, R.id.llRate);
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Home goes back to the first page and closes the drawer.
        activity.viewPagerAddresses.setCurrentItem(1, false);
        activity.openDrawerLayout();
        slideDrawer(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        tap(activity, R.id.llHome);
        slideDrawer(activity);
        assertEquals(0, activity.viewPagerAddresses.getCurrentItem());
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        // The ads/config row is shown and opens its screen.
        activity.openDrawerLayout();
        slideDrawer(activity);
        assertTrue(activity.findViewById(R.id.llTestConfig).isShown());
        tap(activity, R.id.llTestConfig);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof AdsDebugFragment);
    }

    @Test
    public void customizeScreenSavesAnOrderThePageThenUses() {
        MainActivity activity = launchWithTwoPlaces();
        waitForPage(activity, 0);
        ViewGroup cards = screen.page(activity, 0).findViewById(R.id.ll_sub_view_container);
        MainScreen.waitFor(() -> cards.getChildCount() >= 4);
        assertTrue(cards.getChildAt(2) instanceof DetailsSubView);
        assertTrue(cards.getChildAt(3) instanceof WindPressureSubView);

        activity.openDrawerLayout();
        MainScreen.settle(500);
        tap(activity, R.id.llCustomLayout);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fr_fragments) instanceof HomeSubViewsFragment);

        // Details (third row) is dragged below wind and pressure, then the order is saved.
        RecyclerView list = activity.findViewById(R.id.subview_list);
        SubViewHomeAdapter adapter = (SubViewHomeAdapter) list.getAdapter();
        assertTrue(adapter.getSubViews().stream().anyMatch(row -> SubViewHomeType.AIR_QUALITY.toString().equals(row.getType())));
        adapter.onItemMoved(list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(3));
        adapter.onDragEnded(2, 3);
        View save = activity.findViewById(R.id.btn_save);
        assertTrue(save.isEnabled());
        save.performClick();
        MainScreen.settle(1500);

        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fr_fragments));
        MainScreen.waitFor(() -> cards.getChildAt(2) instanceof WindPressureSubView);
        assertTrue(cards.getChildAt(2) instanceof WindPressureSubView);
        assertTrue(cards.getChildAt(3) instanceof DetailsSubView);
    }

    @Test
    public void radarOpensOnThePlaceAndCloses() {
        MainActivity activity = launchWithTwoPlaces();

        activity.showRadar();
        MainScreen.settle(500);

        assertEquals(View.VISIBLE, activity.frRadar.getVisibility());
        assertEquals(View.GONE, activity.viewPagerAddresses.getVisibility());
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.webViewRadarContainer)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(screen.server.baseUrl() + "/en/apiv2/radarApi.php?lat=21.0285&lng=105.8542"));

        tap(activity, R.id.ivClose);
        assertEquals(View.GONE, activity.frRadar.getVisibility());
        assertEquals(View.VISIBLE, activity.viewPagerAddresses.getVisibility());

        // The back key closes an open radar before anything else.
        activity.showRadar();
        MainScreen.settle(300);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.frRadar.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeyAtTheFirstPageAsksBeforeExiting() {
        MainActivity activity = launchWithTwoPlaces();

        activity.onBackPressed();
        AlertDialog exit = latestDialog();
        assertTrue(exit.isShowing());
        assertEquals(activity.getString(R.string.title_exit), title(exit));
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());

        // The count reaches 3 on the third back press: the rate dialog comes instead.
        activity.onBackPressed();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        activity.onBackPressed();
        AlertDialog rate = latestDialog();
        assertEquals(activity.getString(R.string.rate_dialog_title), title(rate));
        rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        activity.onBackPressed();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreen.settle(300);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addressIdOfTheLaunchIntentSelectsItsPage() {
        screen.withPlaces(3);
        Intent intent = new Intent(screen.app, MainActivity.class).putExtra("address_id", (long) screen.addressIds.get(2));

        MainActivity activity = screen.launch(intent);

        MainScreen.waitFor(() -> activity.viewPagerAddresses.getCurrentItem() == 2);
        assertEquals(2, activity.viewPagerAddresses.getCurrentItem());
    }

    @Test
    public void addressNameOfANewIntentSelectsItsPage() {
        screen.withPlaces(3);
        MainActivity activity = screen.launch();
        assertEquals(0, activity.viewPagerAddresses.getCurrentItem());

        screen.controller.newIntent(new Intent(screen.app, MainActivity.class).putExtra("address_name", MainScreen.PLACES[1][0]));
        MainScreen.settle(500);

        assertEquals(1, activity.viewPagerAddresses.getCurrentItem());
    }

    @Test
    public void unpaidStartAsksForABannerAndTheContainerStaysEmpty() {
        // A new process starts with no banner: an earlier test's banner outlives its activity
        // (use_inter_cached_for_opa) with its retries dropped by Robolectric. Robolectric also restarts
        // SystemClock, so that test's no-fills (remote config's default ids) would still count as "just failed".
        AdManager.getInstance().reset();
        for (String id : new String[] {"ADMOB-2", "ADMOB-1", "ADMOB-0"}) {
            AdSettings.getInstance().recordSuccess(id);
        }
        MainActivity activity = screen.withPlaces(1).launch();
        assertFalse(PremiumManager.get(activity).isPremium());

        BannerAdController banner = AdManager.getInstance().adController;
        assertNotNull(banner);
        AdView adView = banner.getAdView();
        assertNotNull(adView);
        assertTrue(adView.getLoadCount() >= 1);
        assertNull(adView.getParent());

        // Every id answers no fill: the controller tries the next ones, then leaves the container empty.
        MainScreen.settle(12000);
        assertNull(banner.getAdView());
        assertEquals(0, activity.frBottomBanner.getChildCount());
    }

    /** Keeps the INTERSTITIAL_LOADING values posted, in order. */
    public static class InterstitialLoadingEvents {
        final List<Object> values = new ArrayList<>();

        @Subscribe
        public void onEvent(DataChangedEvent event) {
            if (event.type == EventType.INTERSTITIAL_LOADING) {
                values.add(event.getData());
            }
        }
    }

    @Test
    public void unpaidStartAsksForAnInterstitialAndCarriesOnWithoutOne() {
        AdManager.getInstance().reset();
        for (String id : new String[] {"ADMOB-2", "ADMOB-1", "ADMOB-0"}) {
            AdSettings.getInstance().recordSuccess(id);
        }
        List<String> requested = InterstitialAd.getRequestedAdUnitIds();
        requested.clear();
        InterstitialLoadingEvents events = new InterstitialLoadingEvents();
        EventBus.getDefault().register(events);
        try {
            MainActivity activity = screen.withPlaces(1).launch();
            MainScreen.settle(2500);
            // Asked for 2 s after the banner, whose no fill of the same first id is newer than the
            // failure wait: the rotation skips it and loading ends (after startMainFlow's false).
            assertTrue(requested.isEmpty());
            assertEquals(Arrays.asList(false, false), events.values);

            // Once those no-fills are older than the wait, a load tries each id in turn, then ends.
            MainScreen.settle(14000);
            events.values.clear();
            AdManager.getInstance().loadInterstitial(activity, null);
            MainScreen.settle(12000);
            assertEquals(Arrays.asList("ADMOB-2", "ADMOB-1", "ADMOB-0"), requested);
            assertEquals(Boolean.TRUE, events.values.get(0));
            assertEquals(Boolean.FALSE, events.values.get(events.values.size() - 1));

            // An interstitial shown starts the cap (freq_cap_inter_in_minute): none loads within it.
            AdSettings.getInstance().resetInterstitialCounter();
            AdManager.getInstance().loadInterstitial(activity, null);
            MainScreen.settle(500);
            assertEquals(3, requested.size());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /** The hour each alarm is armed for, by its intent's action. */
    private static java.util.Map<String, Integer> armedAlarms(MainActivity activity) {
        java.util.Map<String, Integer> armed = new java.util.TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            java.util.Calendar at = java.util.Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            armed.put(shadowOf(alarm.operation).getSavedIntent().getAction(), at.get(java.util.Calendar.HOUR_OF_DAY));
        }
        return armed;
    }

    @Test
    public void launcherStartArmsTheAlarmsTheSettingsAskForAndRemovesThoseTurnedOff() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity activity = screen.withPlaces(1).launch();
        // Daily 8:00 and 18:00, tomorrow 20:00 (armed on background threads); the warning check in an hour.
        MainScreen.waitFor(() -> armedAlarms(activity).size() == 4);
        java.util.Map<String, Integer> armed = armedAlarms(activity);
        assertEquals(Integer.valueOf(8), armed.get("morning_daily_notification"));
        assertEquals(Integer.valueOf(18), armed.get("afternoon_daily_notification"));
        assertEquals(Integer.valueOf(20), armed.get("tomorrow_notification"));
        assertTrue(armed.containsKey("weather_warning_check"));

        screen.close();
        AppPreferences.setDailyNotificationEnable(screen.app, false);
        AppPreferences.setTomorrowNotificationEnable(screen.app, false);
        WeatherWarningPrefs.setEnabled(screen.app, false);
        MainActivity again = screen.launch();
        MainScreen.waitFor(() -> armedAlarms(again).isEmpty());
        assertEquals(0, armedAlarms(again).size());
    }
}
