package com.studio.weather.ui.air_quality;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.R;
import com.studio.weather.ui.air_quality.info.AqiLevelInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The level legend lists every AQI level with its range, in rising order. */
@RunWith(RobolectricTestRunner.class)
public class AqiLevelInfoActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void listsEveryLevel() {
        ActivityController<AqiLevelInfoActivity> controller = Robolectric.buildActivity(AqiLevelInfoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.rv_aqi_levels);

        String[] names = {"Good", "Moderate", "Unhealthy for sensitive groups", "Unhealthy", "Very unhealthy", "Hazardous"};
        String[] ranges = {"0 - 50", "51 - 100", "101 - 150", "151 - 200", "201 - 300", "301+"};
        // The screen shows only the first rows; each row is read as the list binds it when scrolled to.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        assertEquals(6, adapter.getItemCount());
        for (int i = 0; i < 6; i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            assertEquals(names[i], ((TextView) row.itemView.findViewById(R.id.tv_air_state_name)).getText().toString());
            assertEquals(ranges[i], ((TextView) row.itemView.findViewById(R.id.tv_air_state_range)).getText().toString());
        }
        controller.pause().stop().destroy();
    }
}
