package com.studio.weather.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.address.AddressRepository;
import app.api.ServerHost;
import database.AppDatabase2;
import server.StandInServer;

/**
 * The search screen as my locations opens it: type-ahead through the gateway's geocoding on the
 * stand-in server, then a pick saves the address.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLocationActivityTest {
    private StandInServer server;
    private AddressRepository repository;
    private ActivityController<SearchLocationActivity> controller;
    private SearchLocationActivity activity;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase2.getInstance().init(app);
        repository = AppDatabase2.getInstance().getAddressRepository();
        controller = Robolectric.buildActivity(SearchLocationActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void searchHanoiAndPickItSavesTheAddress() {
        type("Hanoi");
        RecyclerView results = activity.findViewById(R.id.rvAddress);
        awaitTrue(() -> results.getAdapter().getItemCount() > 0);
        layout(results);

        TextView first = results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAddress);
        assertEquals("Hanoi, Vietnam", first.getText().toString());
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Address saved = repository.findAddressByFormattedAddress("Hanoi, Vietnam");
        assertNotNull(saved);
        assertEquals(21.0285, saved.getLatitude(), 1e-9);
        assertEquals(105.8542, saved.getLongitude(), 1e-9);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownNameShowsNoResults() {
        type("Atlantis");
        View progress = activity.findViewById(R.id.progressBar);
        awaitTrue(() -> progress.getVisibility() == View.GONE);

        RecyclerView results = activity.findViewById(R.id.rvAddress);
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoAddressFound).getVisibility());
    }

    private void type(String text) {
        EditText search = activity.findViewById(R.id.etSearch);
        search.setText(text);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static void awaitTrue(BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }
}
