package ui.warning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.studio.weather.R;
import com.google.gson.Gson;
import com.studio.weather.helper.weather_warning.WeatherWarningHelper;
import com.studio.weather.helper.weather_warning.WeatherWarningPrefs;
import com.studio.weather.ui.daily.DetailsFixture;
import com.studio.weather.ui.daily.DetailsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import weather.warning.WeatherWarningMessage;
import weather.warning.WeatherWarningThresholdConfig;

/**
 * The warning dialog as MainActivity.showWarningDialog opens it: the current warnings that
 * WeatherWarningHelper finds in the stored forecast of a saved place (stand-in server).
 */
@RunWith(RobolectricTestRunner.class)
public class WarningDialogTest {
    private DetailsFixture fixture;
    private DetailsHost host;
    private List<WeatherWarningMessage> warnings;

    @Before
    public void setUp() {
        fixture = new DetailsFixture();
        fixture.fetchNow();
        host = Robolectric.buildActivity(DetailsHost.class).setup().get();
        // The user's thresholds (settings screen) at their lowest, so the warnings do not hang on
        // the weather of the hour the test runs: humidity and the rain chance always warn.
        WeatherWarningPrefs.setThresholdConfig(host, new Gson().toJson(new WeatherWarningThresholdConfig(0, 0, 0, 0)));
        final List<WeatherWarningMessage> found = new ArrayList<>();
        final boolean[] done = {false};
        WeatherWarningHelper.getInstance().collectWarnings(host, fixture.stored(), null, (id, list, isWarningAddress, message) -> {
            found.addAll(list);
            done[0] = true;
            return Unit.INSTANCE;
        });
        DetailsFixture.waitFor(() -> done[0]);
        warnings = found;
        assertTrue("the stored forecast gives warnings", warnings.size() > 1);
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private void assertListed(Dialog dialog, List<WeatherWarningMessage> list) {
        ViewGroup rows = dialog.findViewById(R.id.container_warnings);
        assertEquals(list.size(), rows.getChildCount());
        for (int i = 0; i < list.size(); i++) {
            String summary = ((TextView) rows.getChildAt(i).findViewById(R.id.warning_summary)).getText().toString();
            assertEquals(list.get(i).getMessages().get(0), summary);
        }
    }

    @Test
    public void warningDialogListsTheCurrentWarnings() {
        new WarningDialog(host).showWarnings(fixture.addressId, warnings, warnings.get(0));
        DetailsFixture.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertListed(dialog, warnings);
    }

    @Test
    public void aSecondListReplacesTheFirstWithoutShowingItAgain() {
        WarningDialog warningDialog = new WarningDialog(host);
        List<WeatherWarningMessage> first = warnings.subList(0, 1);
        warningDialog.showWarnings(fixture.addressId, first, first.get(0));
        Dialog firstDialog = ShadowDialog.getLatestDialog();
        firstDialog.findViewById(R.id.btn_close).performClick();
        DetailsFixture.idle();

        warningDialog.showWarnings(fixture.addressId, warnings, warnings.get(0));
        DetailsFixture.idle();

        assertFalse(firstDialog.isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        assertListed(second, warnings);
    }
}
