/*
 * Assigns the toolbar, widget list, container and dark background image of AppWidgetsActivity from
 * the given root view, and unbind nulls those same four fields. Each binding can be unbound once;
 * a second call throws.
 */
package com.studio.weather.ui.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class AppWidgetsActivity_ViewBinding implements Unbinder {
    private AppWidgetsActivity target;

    public AppWidgetsActivity_ViewBinding(AppWidgetsActivity appWidgetsActivity, View view) {
        this.target = appWidgetsActivity;
        // A missing id or wrong view type throws here with the quoted field name, so a layout edit
        // that drops one of these views fails at ButterKnife.bind in onCreate.
        appWidgetsActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        appWidgetsActivity.rvAppWidgets = Utils.findRequiredViewAsType(view, R.id.rvAppWidgets, "field 'rvAppWidgets'", RecyclerView.class);
        appWidgetsActivity.frAdsContainer = Utils.findRequiredViewAsType(view, R.id.frAdsContainer, "field 'frAdsContainer'", ViewGroup.class);
        appWidgetsActivity.ivDarkBackground = Utils.findRequiredViewAsType(view, R.id.ivDarkBackground, "field 'ivDarkBackground'", ImageView.class);
    }

    @Override
    public void unbind() {
        AppWidgetsActivity appWidgetsActivity = this.target;
        if (appWidgetsActivity != null) {
            // target is cleared first so that a repeat unbind takes the exception branch below.
            this.target = null;
            appWidgetsActivity.toolbar = null;
            appWidgetsActivity.rvAppWidgets = null;
            appWidgetsActivity.frAdsContainer = null;
            appWidgetsActivity.ivDarkBackground = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
