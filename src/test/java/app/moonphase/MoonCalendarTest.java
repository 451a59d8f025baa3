package app.moonphase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.R;
import com.studio.weather.data.models.MoonPhaseData;
import com.studio.weather.ui.daily.DetailsFixture;
import com.studio.weather.ui.daily.DetailsHost;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.weather.util.DateUtils;

/**
 * The moon calendar, opened as MainActivity.openMoonPhase opens it (from the sun and moon card),
 * for a saved place whose forecast comes from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MoonCalendarTest {
    private DetailsFixture fixture;
    private DetailsHost host;
    private int offset;
    private RecyclerView grid;

    @Before
    public void setUp() {
        fixture = new DetailsFixture();
        fixture.fetchNow();
        offset = fixture.stored().getOffsetMillis();
        host = Robolectric.buildActivity(DetailsHost.class).setup().get();
        host.open(MoonCalendarFragment.newInstance(fixture.addressId, offset), "MoonPhase");
        grid = host.findViewById(R.id.rcPhases);
        DetailsFixture.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    /** The days the grid shows, as its view model holds them. */
    private List<MoonPhaseData> days() {
        Fragment screen = host.getSupportFragmentManager().findFragmentByTag("MoonPhase");
        return new ViewModelProvider(screen).get(MoonPhaseViewModel.class).getMoonPhaseList().getValue();
    }

    /** The days that hold a quarter (new moon, first quarter, full moon, last quarter). */
    private List<MoonPhaseData> quarters() {
        List<MoonPhaseData> events = new ArrayList<>();
        for (MoonPhaseData day : days()) {
            if (day.getTimeExactly() > 0) events.add(day);
        }
        return events;
    }

    private void tapDay(int index) {
        grid.scrollToPosition(index);
        DetailsFixture.waitFor(() -> grid.findViewHolderForAdapterPosition(index) != null);
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
        DetailsFixture.idle();
    }

    private String date(MoonPhaseData day) {
        return DateUtils.formatDate(host, day.getTime(), offset);
    }

    @Test
    public void moonCalendarShowsAMonthAndMovesToTheNext() {
        TextView title = host.findViewById(R.id.txtTitle);
        Calendar month = Calendar.getInstance(DateTimeZone.forOffsetMillis(offset).toTimeZone());
        // Months follow the place's zone: the 1st there can still be the month before in the
        // device zone.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        monthFormat.setTimeZone(month.getTimeZone());

        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), grid.getAdapter().getItemCount());
        assertEquals(monthFormat.format(month.getTime()), title.getText().toString());

        host.findViewById(R.id.movePhaseRight).performClick();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, 1);
        DetailsFixture.waitFor(() -> grid.getAdapter().getItemCount() == month.getActualMaximum(Calendar.DAY_OF_MONTH));

        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), grid.getAdapter().getItemCount());
        assertEquals(monthFormat.format(month.getTime()), title.getText().toString());
    }

    @Test
    public void tappedDaysShowTheDatesOfThePhasesAroundThem() {
        List<MoonPhaseData> days = days();
        List<MoonPhaseData> events = quarters();
        assertTrue(events.size() >= 3);
        TextView previous = host.findViewById(R.id.txtStartDate);
        TextView next = host.findViewById(R.id.txtEndDate);

        // A day between the month's first two quarters.
        tapDay(days.indexOf(events.get(0)) + 1);
        assertEquals(date(events.get(0)), previous.getText().toString());
        assertEquals(date(events.get(1)), next.getText().toString());

        // The month's last day: the next phase is the first quarter of the following month.
        int last = days.size() - 1;
        MoonPhaseData lastDay = days.get(last);
        tapDay(last);
        String shownNext = next.getText().toString();
        host.findViewById(R.id.movePhaseRight).performClick();
        DetailsFixture.waitFor(() -> days().get(0).getTime() > lastDay.getTime());
        assertEquals(date(quarters().get(0)), shownNext);
    }
}
