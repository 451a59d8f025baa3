package app.location2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.studio.weather.R;
import com.studio.weather.ui.mylocation.MyLocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

import app.api.ServerHost;
import app.notification.LanguageManager;
import app.preferences.AppPreferences;
import database.AppDatabase2;
import server.StandInServer;

/**
 * The language picker as the drawer's language row starts it on the screen showing: the country
 * from the country-code endpoint, the list, and a choice that recreates the screen in it.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguagePickerTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        AppDatabase2.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void listedLanguagesHaveTheirStringsAndAChoiceRecreatesTheScreenInIt() {
        ActivityController<MyLocationActivity> controller = Robolectric.buildActivity(MyLocationActivity.class).setup();
        MyLocationActivity activity = controller.get();

        new LanguagePicker().startCountryDetection(activity);
        MaterialDialog picker = awaitDialog();
        ListView list = picker.getListView();
        // Each listed language (after "Default language") has the app's strings: the drawer's
        // settings row reads other than in English.
        String[] codes = activity.getResources().getStringArray(R.array.language_codes);
        assertEquals(codes.length + 1, list.getAdapter().getCount());
        for (String code : codes) {
            Configuration config = new Configuration(activity.getResources().getConfiguration());
            config.setLocale(Locale.forLanguageTag(code));
            String settings = activity.createConfigurationContext(config).getString(R.string.menu_settings);
            assertEquals(code, code.equals("en"), settings.equals("Settings"));
        }
        int french = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Français".equals(String.valueOf(list.getAdapter().getItem(i)))) french = i;
        }
        assertTrue(french > 0);
        list.performItemClick(null, french, french);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals("fr", LanguageManager.getSavedLanguage(activity));
        assertEquals("fr", AppPreferences.getWeatherLanguage(activity));
        assertNotSame(activity, controller.get());
        assertEquals("fr", controller.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void aSimCountryShowsOneLanguageList() throws InterruptedException {
        MyLocationActivity activity = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimCountryIso("fr");

        new LanguagePicker().startCountryDetection(activity);
        awaitDialog();
        // Time for the country-code endpoint to answer, as it would if asked.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        int lists = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (isList(dialog)) lists++;
        }
        assertEquals(1, lists);
    }

    private static MaterialDialog awaitDialog() {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!isList(ShadowDialog.getLatestDialog()) && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("language list shown", isList(ShadowDialog.getLatestDialog()));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean isList(android.app.Dialog dialog) {
        return dialog instanceof MaterialDialog && dialog.isShowing() && ((MaterialDialog) dialog).getListView() != null
                && ((MaterialDialog) dialog).getListView().getAdapter() != null;
    }
}
