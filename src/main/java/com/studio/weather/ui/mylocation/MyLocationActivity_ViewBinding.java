/*
 * Connects the inflated layout to MyLocationActivity: each view is looked up by id, stored in the
 * activity's field, and given a listener that calls the matching handler method. The constructor
 * needs a layout that holds every id, so it must run after setContentView, and ButterKnife.bind in
 * onCreate calls it. The views that carry listeners are kept here so that unbind can remove the
 * listeners, and unbind also clears every view field.
 */
package com.studio.weather.ui.mylocation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class MyLocationActivity_ViewBinding implements Unbinder {
    private MyLocationActivity target;

    /**
     * Holds only the views that got listeners, so unbind can detach them after the activity's
     * fields are nulled.
     */
    private View cbCurrentLocationView;
    private View ivSelectAllLocationView;
    private View ivDeleteLocationView;
    private View ivEditLocationView;
    private View addLocationView;

    public MyLocationActivity_ViewBinding(MyLocationActivity target, View view) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The description string is used only to build the error message when the id is missing
        // from the layout.
        View view2 = Utils.findRequiredView(view, R.id.cb_current_location, "field 'cbCurrentLocation' and method 'onCurrentLocation'");
        target.cbCurrentLocation = Utils.castView(view2, R.id.cb_current_location, "field 'cbCurrentLocation'", AppCompatCheckBox.class);
        this.cbCurrentLocationView = view2;
        ((CompoundButton) view2).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean b) {
                // Fires on every change, including setChecked calls from code, which is why
                // onCurrentLocation compares against its stored flag.
                target.onCurrentLocation(cb, b);
            }
        });

        View view3 = Utils.findRequiredView(view, R.id.ivSelectAllLocation, "field 'ivSelectAllLocation' and method 'onSelectAllLocation'");
        target.ivSelectAllLocation = Utils.castView(view3, R.id.ivSelectAllLocation, "field 'ivSelectAllLocation'", ImageView.class);
        this.ivSelectAllLocationView = view3;
        // ButterKnife's debouncing listener drops a click that comes right after another one, so a
        // double tap calls the handler once.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectAllLocation();
            }
        });

        View view4 = Utils.findRequiredView(view, R.id.ivDeleteLocationSelected, "field 'ivDeleteLocationSelected' and method 'onDeleteLocationsSelected'");
        target.ivDeleteLocationSelected = Utils.castView(view4, R.id.ivDeleteLocationSelected, "field 'ivDeleteLocationSelected'", ImageView.class);
        this.ivDeleteLocationView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteLocationsSelected();
            }
        });

        View view5 = Utils.findRequiredView(view, R.id.ivEditMyLocation, "field 'ivEditMyLocation' and method 'onEditLocation'");
        target.ivEditMyLocation = Utils.castView(view5, R.id.ivEditMyLocation, "field 'ivEditMyLocation'", ImageView.class);
        this.ivEditLocationView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditLocation();
            }
        });

        // These views have no handlers, so each is only found, checked against its type and
        // stored.
        target.rvMyLocation = Utils.findRequiredViewAsType(view, R.id.rv_my_locations, "field 'rvMyLocation'", RecyclerView.class);
        target.frBottomBanner = Utils.findRequiredViewAsType(view, R.id.fr_bottom_banner, "field 'frBottomBanner'", ViewGroup.class);
        target.ivDarkBackground = Utils.findRequiredViewAsType(view, R.id.iv_dark_background, "field 'ivDarkBackground'", ImageView.class);
        target.ivAddLocation = Utils.findRequiredViewAsType(view, R.id.ivAddLocation, "field 'ivAddLocation'", AppCompatImageView.class);
        target.tvAddLocation = Utils.findRequiredViewAsType(view, R.id.tvAddLocation, "field 'tvAddLocation'", TextView.class);
        target.ivCurrentLocation = Utils.findRequiredViewAsType(view, R.id.ivCurrentLocation, "field 'ivCurrentLocation'", ImageView.class);
        target.tvCurrentLocation = Utils.findRequiredViewAsType(view, R.id.tv_current_location, "field 'tvCurrentLocation'", TextView.class);
        target.ivBgLocation = Utils.findRequiredViewAsType(view, R.id.ivBgLocation, "field 'ivBgLocation'", ImageView.class);


        // The add-location row gets a click handler but no field, so unbind only clears its
        // listener.
        View view6 = Utils.findRequiredView(view, R.id.lnAddLocation, "method 'addLocation'");
        this.addLocationView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addLocation();
            }
        });
    }

    @Override
    public void unbind() {
        MyLocationActivity target = this.target;
        // A second unbind call finds the target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so any later call hits the check above even if the rest of
        // the teardown fails.
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbind.
        target.toolbar = null;
        target.cbCurrentLocation = null;
        target.ivSelectAllLocation = null;
        target.ivDeleteLocationSelected = null;
        target.ivEditMyLocation = null;
        target.rvMyLocation = null;
        target.frBottomBanner = null;
        target.ivDarkBackground = null;
        target.ivAddLocation = null;
        target.tvAddLocation = null;
        target.ivCurrentLocation = null;
        target.tvCurrentLocation = null;
        target.ivBgLocation = null;

        ((CompoundButton) this.cbCurrentLocationView).setOnCheckedChangeListener(null);
        this.cbCurrentLocationView = null;
        this.ivSelectAllLocationView.setOnClickListener(null);
        this.ivSelectAllLocationView = null;
        this.ivDeleteLocationView.setOnClickListener(null);
        this.ivDeleteLocationView = null;
        this.ivEditLocationView.setOnClickListener(null);
        this.ivEditLocationView = null;
        this.addLocationView.setOnClickListener(null);
        this.addLocationView = null;
    }
}
