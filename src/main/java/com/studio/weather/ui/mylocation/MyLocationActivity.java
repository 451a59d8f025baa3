/*
 * Runs the saved-locations screen: LocationPresenter loads, deletes and toggles addresses and
 * reports back through the LocationView callbacks, while LocationAdapter shows the shared address
 * list and tracks which rows are selected. Edit mode, switched from the toolbar icon or forced off
 * by the presenter, shows the select-all and delete controls. Adding a location, picking one and
 * switching current-location tracking all check the network first, and when it is down they offer
 * a dialog that opens Wi-Fi settings. Picking an address returns it to the caller as a result and
 * closes the screen.
 */
package com.studio.weather.ui.mylocation;

import app.config.AnalyticsLogger;
import app.preferences.AppPreferences;
import app.ui.BaseActivity2;
import app.weather.util.WeatherUtils;
import app.widget.WidgetUpdater;

import app.weather.util.DateUtils;
import common.ErrorLogger;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.ui.search.SearchLocationActivity;

import java.util.ArrayList;
import java.util.List;

import locations.LocationPresenter;
import locations.LocationView;

import adapters.LocationAdapter;

public class MyLocationActivity extends BaseActivity2 implements LocationView, LocationAdapter.Listener {

    @BindView(R.id.cb_current_location)
    AppCompatCheckBox cbCurrentLocation;
    @BindView(R.id.fr_bottom_banner)
    ViewGroup frBottomBanner;
    @BindView(R.id.ivAddLocation)
    AppCompatImageView ivAddLocation;
    @BindView(R.id.ivBgLocation)
    ImageView ivBgLocation;
    @BindView(R.id.ivCurrentLocation)
    ImageView ivCurrentLocation;
    @BindView(R.id.iv_dark_background)
    ImageView ivDarkBackground;
    private MaterialDialog deleteDialog;
    @BindView(R.id.ivDeleteLocationSelected)
    ImageView ivDeleteLocationSelected;
    @BindView(R.id.ivEditMyLocation)
    ImageView ivEditMyLocation;
    @BindView(R.id.ivSelectAllLocation)
    ImageView ivSelectAllLocation;
    @BindView(R.id.rv_my_locations)
    RecyclerView rvMyLocation;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvAddLocation)
    TextView tvAddLocation;
    @BindView(R.id.tv_current_location)
    TextView tvCurrentLocation;
    private MaterialDialog wifiDialog;
    /**
     * The adapter receives this list in init, and onAddressesLoaded refills it in place instead of
     * assigning a new list.
     */
    private List<Address> addresses = new ArrayList<>();
    private LocationAdapter adapter;
    private Context activityContext;
    private LocationPresenter presenter;
    private boolean editMode = false;
    /**
     * Starts true and changes only through setCurrentLocationSelected, so it holds the presenter's
     * last answer and not the checkbox's own state.
     */
    private boolean currentLocationSelected = true;

    @OnClick({R.id.ivSelectAllLocation})
    void onSelectAllLocation() {
        adapter.selectAll();
    }

    @OnCheckedChanged({R.id.cb_current_location})
    void onCurrentLocation(CompoundButton button, boolean checked) {
        // Skips events that match the stored value. Suppose it is true and the user unchecks while
        // offline: checked is false, the box is set back to true, and the listener's second call
        // sees true == true and stops here.
        if (checked != currentLocationSelected) {
            if (!DateUtils.isNetworkAvailable(activityContext)) {
                showLocationDisabledDialog();
                cbCurrentLocation.setChecked(!checked);
                return;
            }
            // The stored flag is not changed here, and the checkbox stays ahead of it until the
            // presenter calls setCurrentLocationSelected.
            presenter.setCurrentLocationEnabled(checked);
        }
    }

    private void toggleEditMode() {
        editMode = !editMode;
        adapter.setEditMode(editMode);
        updateEditUi();
        if (editMode) {
            DateUtils.showToast(activityContext, activityContext.getString(R.string.msg_edit_mode));
        }
    }

    private void onNavigationBack(View view) {
        onBackPressed();
    }

    /**
     * Copies the selection first because the adapter's list is cleared next. The presenter then
     * deletes each copied address in selection order. The signature matches the MaterialDialog
     * positive-button callback.
     */
    private void deleteAllLocations(MaterialDialog dialog, DialogAction which) {
        List<Address> arrListAddress = new ArrayList<>();
        arrListAddress.addAll(adapter.getSelectedAddresses());
        adapter.getSelectedAddresses().clear();

        while (!arrListAddress.isEmpty()) {
            Address address = arrListAddress.get(0);
            arrListAddress.remove(0);
            presenter.deleteLocation(address);
        }
    }

    private void openWifiSettings(MaterialDialog dialog, DialogAction which) {
        Intent locationSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Opens system Wi-Fi settings for a result under request code 800.
        startActivityForResult(locationSettingsIntent, 800);
    }

    private void init() {
        // Runs before the adapter exists, so the toolbar shows the non-edit icons from the start.
        updateEditUi();

        adapter = new LocationAdapter(activityContext, addresses, false, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvMyLocation.setLayoutManager(layoutManager);
        rvMyLocation.setItemAnimator(new DefaultItemAnimator());
        rvMyLocation.setAdapter(adapter);

        // With a dark background enabled, the icons and labels switch to white variants and the
        // toolbar and location strip get the black_22 tint. Otherwise only the dark image is
        // hidden.
        if (AppPreferences.isDarkBackgroundEnabled(activityContext)) {
            ivDarkBackground.setVisibility(View.VISIBLE);

            ivAddLocation.setImageResource(R.drawable.ic_my_location_add_white);
            ivCurrentLocation.setImageResource(R.drawable.ic_my_location_current_white);
            tvAddLocation.setTextColor(Color.WHITE);
            tvCurrentLocation.setTextColor(Color.WHITE);

            ivBgLocation.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.black_22));
            WeatherUtils.loadImage(activityContext, R.drawable.ic_bg_app_default, ivDarkBackground);

            toolbar.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.black_22));
        } else {
            ivDarkBackground.setVisibility(View.GONE);
        }

        toolbar.setNavigationOnClickListener(this::onNavigationBack);
    }

    @Override
    public void navigateToAddress(String addressName) {
        // When offline the screen stays open and only the Wi-Fi dialog appears.
        if (!DateUtils.isNetworkAvailable(activityContext)) {
            showLocationDisabledDialog();
            return;
        }
        showProgressDialog();

        Intent intent = new Intent("com.storevn.weather.RECEIVER_APPLICATION");
        intent.putExtra("action", "com.storevn.weather.NAVIGATE_PAGE");
        intent.putExtra("address_name", addressName);
        // The caller gets result code 221 plus the action and address_name extras, which tell it
        // which address to show.
        setResult(221, intent);
        finish();
    }

    public void showDeleteConfirmDialog() {
        // Returns early while a dialog is showing, so repeated taps cannot stack copies.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }

        int msgDeleteLocations = R.string.msg_delete_locations;
        // The singular message is used only for exactly one selected address. Zero or two or more
        // use the plural one.
        if (adapter.getSelectedAddresses().size() == 1) {
            msgDeleteLocations = R.string.msg_delete_location;
        }

        deleteDialog = new MaterialDialog.Builder(activityContext)
                .title(msgDeleteLocations)
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_cancel)
                .onPositive(this::deleteAllLocations)
                .build();

        // Any exception from show is dropped without logging.
        try {
            deleteDialog.show();
        } catch (Exception ignored) {/*ignored*/}
    }

    public void updateEditUi() {
        if (editMode) {
            ivEditMyLocation.setImageResource(R.drawable.ic_location_done);
            ivSelectAllLocation.setVisibility(View.VISIBLE);
            ivDeleteLocationSelected.setVisibility(View.VISIBLE);
        } else {
            ivEditMyLocation.setImageResource(R.drawable.ic_my_location_edit);
            ivSelectAllLocation.setVisibility(View.GONE);
            ivDeleteLocationSelected.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCurrentLocationSelected(boolean currentLocationSelected) {
        // The field is set before the checkbox, so the change listener sees equal values and does
        // not call the presenter again.
        this.currentLocationSelected = currentLocationSelected;
        this.cbCurrentLocation.setChecked(currentLocationSelected);
    }

    @OnClick(R.id.lnAddLocation)
    void addLocation() {
        if (DateUtils.isNetworkAvailable(activityContext)) {
            activityContext.startActivity(new Intent(this, SearchLocationActivity.class));
        } else {
            showLocationDisabledDialog();
        }
    }

    public void showLocationDisabledDialog() {
        // Uses the same already-showing guard as the delete dialog. Here a failed show is logged
        // instead of ignored.
        if (wifiDialog != null && wifiDialog.isShowing()) {
            return;
        }

        String msg = activityContext.getString(R.string.msg_wifi_location_disabled);
        wifiDialog = new MaterialDialog.Builder(activityContext)
                .content(msg)
                .positiveText(activityContext.getString(R.string.action_ok))
                .negativeText(activityContext.getString(R.string.action_not_now))
                .onPositive(this::openWifiSettings)
                .build();

        try {
            wifiDialog.show();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void onAddressesLoaded(ArrayList<Address> addresses) {
        this.addresses.clear();
        this.addresses.addAll(addresses);
        adapter.notifyDataChanged();
    }

    @Override
    public void onBackPressed() {
        // Leaving is blocked only when there are no saved addresses and current location is off,
        // because then no location would be left. In that case an alert is shown and the screen
        // stays open.
        if (addresses.isEmpty() && !currentLocationSelected) {
            showAlertMessage(activityContext.getString(R.string.msg_select_location_auto_update));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_locations);

        // Views must be bound after setContentView and before init, which uses them right away.
        ButterKnife.bind(this);

        activityContext = this;
        presenter = new LocationPresenter(activityContext);
        // The view is attached and the adapter created in init before loading, so
        // onAddressesLoaded always has an adapter to notify.
        presenter.attachView(this);

        init();
        presenter.loadAddresses();
    }

    @OnClick(R.id.ivDeleteLocationSelected)
    void onDeleteLocationsSelected() {
        // With nothing selected, a toast replaces the confirmation dialog.
        if (!adapter.getSelectedAddresses().isEmpty()) {
            showDeleteConfirmDialog();
        } else {
            DateUtils.showToast(activityContext, activityContext.getString(R.string.msg_not_select_location));
        }
    }

    @Override
    protected void onDestroy() {
        // The view is detached before the superclass teardown so the presenter stops calling into
        // this screen.
        presenter.detachView();
        super.onDestroy();
    }

    @OnClick(R.id.ivEditMyLocation)
    void onEditLocation() {
        toggleEditMode();
    }

    @Override
    public void removeLocation(Address address) {
        // Called by the adapter for a single row. Besides deleting, it refreshes every home-screen
        // widget and logs a remove_location analytics event.
        presenter.deleteLocation(address);
        WidgetUpdater.updateAllWidgets(getContext());
        AnalyticsLogger.logEvent("remove_location");
    }

    @Override
    public void setEditVisible(boolean visible) {
        // Hiding the edit icon also leaves edit mode and resets the adapter and icons, so no
        // selection controls stay visible.
        if (!visible) {
            ivEditMyLocation.setVisibility(View.GONE);
            editMode = false;
            adapter.setEditMode(false);
            updateEditUi();
        } else {
            ivEditMyLocation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ViewGroup getContainerView() {
        return frBottomBanner;
    }
}
