package app.moonphase;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.R;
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
import java.util.Calendar;
import java.util.Locale;

/**
 * The moon calendar, opened as MainActivity.openMoonPhase opens it (from the sun and moon card),
 * for a saved place whose forecast comes from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MoonCalendarTest {
    private DetailsFixture fixture;
    private DetailsHost host;

    @Before
    public void setUp() {
        fixture = new DetailsFixture();
        fixture.fetchNow();
        host = Robolectric.buildActivity(DetailsHost.class).setup().get();
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    @Test
    public void moonCalendarShowsAMonthAndMovesToTheNext() {
        int offset = fixture.stored().getOffsetMillis();
        host.open(MoonCalendarFragment.newInstance(fixture.addressId, offset), "MoonPhase");
        RecyclerView days = host.findViewById(R.id.rcPhases);
        TextView title = host.findViewById(R.id.txtTitle);
        Calendar month = Calendar.getInstance(DateTimeZone.forOffsetMillis(offset).toTimeZone());
        DetailsFixture.waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() > 0);

        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), days.getAdapter().getItemCount());
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()), title.getText().toString());

        host.findViewById(R.id.movePhaseRight).performClick();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, 1);
        DetailsFixture.waitFor(() -> days.getAdapter().getItemCount() == month.getActualMaximum(Calendar.DAY_OF_MONTH));

        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), days.getAdapter().getItemCount());
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()), title.getText().toString());
    }
}
