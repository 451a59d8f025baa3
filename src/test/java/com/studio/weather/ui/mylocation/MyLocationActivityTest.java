package com.studio.weather.ui.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;

import app.address.AddressRepository;
import app.weather.util.WeatherUtils;
import database.AppDatabase2;

/**
 * My locations as the drawer opens it: the saved addresses, deleting them, and opening one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLocationActivityTest {
    private AddressRepository repository;
    private Address paris;
    private ActivityController<MyLocationActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase2.getInstance().init(app);
        repository = AppDatabase2.getInstance().getAddressRepository();
        paris = WeatherUtils.createAddress("Paris, France", "France", 48.8566, 2.3522);
        repository.insertAddress(paris);
        com.studio.weather.ClickDebounceReset.reset();
        controller = Robolectric.buildActivity(MyLocationActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void deletingASavedAddressRemovesIt() {
        MyLocationActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_my_locations);
        assertEquals(1, list.getAdapter().getItemCount());

        activity.findViewById(R.id.ivEditMyLocation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ivSelectAllLocation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ivDeleteLocationSelected).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(repository.getAddress(paris.getId()));
        assertTrue(repository.getSavedAddresses().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingAnAddressReturnsItToTheMainScreen() {
        MyLocationActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_my_locations);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_location_name).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(221, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("com.storevn.weather.NAVIGATE_PAGE", result.getStringExtra("action"));
        assertEquals("Paris, France", result.getStringExtra("address_name"));
    }
}
