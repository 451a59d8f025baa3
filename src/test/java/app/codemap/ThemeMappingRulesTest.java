package app.codemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.eventbus.NumberParser;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stage.Stage;
import themes.Slot;

/** The weather status -> drawable rules of the theme tables, as the app's pages ask for them. */
@RunWith(RobolectricTestRunner.class)
public class ThemeMappingRulesTest {

    /** The chosen pack is process-wide state: later test classes in this sandbox start from the default. */
    @After
    public void tearDown() {
        NumberParser.setIconTheme(DescriptorRegistry.defaultIconTheme().getId());
    }

    /** Every background theme draws each status by day and by night with its own image (7 and 11 are one in the tables). */
    @Test
    public void backgroundsDifferByStatusAndByDayAndNight() {
        Context context = RuntimeEnvironment.getApplication();
        Set<Integer> seen = new HashSet<>();
        for (Stage stage : DescriptorRegistry.INSTANCE.stageMap().values()) {
            for (int status = 1; status <= 12; status++) {
                int day = stage.getBackgroundRes(status, false);
                int night = stage.getBackgroundRes(-status, false);
                if (status != 7) {
                    assertTrue("theme " + stage.getId() + " status " + status, seen.add(day));
                    assertTrue("theme " + stage.getId() + " status -" + status, seen.add(night) || stage.getId() == 1 && status == 11);
                }
                Drawable drawable = context.getDrawable(day);
                assertTrue(drawable != null);
            }
            assertEquals(stage.getBackgroundRes(11, false), stage.getBackgroundRes(7, false));
        }
    }

    /** Rain at night keeps the pack's rain icon (the packs have night icons only for clear and partly cloudy). */
    @Test
    public void nightIconsFallBackToTheDayIconNotToCloudy() {
        for (Slot pack : DescriptorRegistry.INSTANCE.slotMap().values()) {
            NumberParser.setIconTheme(pack.getId());
            int rainDay = NumberParser.parseOrDefault("rain", 12);
            int rainNight = NumberParser.parseOrDefault("rain", 23);
            assertEquals(rainDay, rainNight);
            assertNotEquals(pack.getIconRes(3), rainNight);
            assertNotEquals(NumberParser.parseOrDefault("clear-day", 12), NumberParser.parseOrDefault("clear-night", 23));
            assertNotEquals(NumberParser.parseOrDefault("partly-cloudy-day", 12),
                    NumberParser.parseOrDefault("partly-cloudy-night", 23));
        }
    }

    /** Unknown names and statuses out of range are drawn with the entry under key 3 (cloudy). */
    @Test
    public void unknownStatusUsesKeyThree() {
        Stage stage = DescriptorRegistry.INSTANCE.stageMap().get(3);
        assertEquals(stage.getBackgroundRes(3, false), stage.getBackgroundRes(0, false));
        assertEquals(stage.getBackgroundRes(3, true), stage.getBackgroundRes(13, true));
        Slot pack = DescriptorRegistry.INSTANCE.slotMap().get(2);
        assertEquals(pack.getIconRes(3), pack.getIconRes(7));
        NumberParser.setIconTheme(2);
        assertEquals(pack.getIconRes(3), NumberParser.parseOrDefault("volcano", 12));
        assertEquals(pack.getIconRes(3), NumberParser.parseOrDefault(null, 12));
        // The main page's default icon name is written with underscores.
        assertEquals(pack.getIconRes(4), NumberParser.parseOrDefault("partly_cloudy_day", 12));
    }
}
