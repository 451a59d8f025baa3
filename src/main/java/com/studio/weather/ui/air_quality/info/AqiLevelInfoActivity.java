/*
 * Lists every AirState level in a RecyclerView through AirStateAdapter, under a toolbar that acts
 * as the action bar with an up arrow. When the dark background setting is on, it loads a dark
 * image and recolours the toolbar, as the detail screen does. Nothing loads asynchronously: the
 * list comes straight from the enum in onCreate.
 */
package com.studio.weather.ui.air_quality.info;

import com.studio.weather.R;
import kotlin.collections.ArraysKt;

import app.weather.util.WeatherUtils;

import adapters.AirStateAdapter;

import app.ui.BaseActivity2;

import app.preferences.AppPreferences;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weather.airquality.utils.AirState;

import java.util.List;

public final class AqiLevelInfoActivity extends BaseActivity2 {
    private AppCompatImageView backgroundImage;
    private ViewGroup bannerContainer;
    private Toolbar toolbar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_aqi_level_info);
        this.bannerContainer = (ViewGroup) this.findViewById(R.id.aq_banner_container);
        this.backgroundImage = (AppCompatImageView) this.findViewById(R.id.iv_background);
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar_air_quality);
        // Toolbar setup runs only when the toolbar is found, so a layout without one still shows
        // the list.
        Toolbar toolbarView = this.toolbar;
        if (toolbarView != null) {
            this.setSupportActionBar(toolbarView);
            ActionBar supportActionBar = this.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }

            toolbarView.setNavigationOnClickListener(view -> onNavigationClick(this, view));
        }

        boolean isDark = AppPreferences.isDarkBackgroundEnabled(this.getContext());
        if (isDark) {
            WeatherUtils.loadImage(this.getContext(), R.drawable.bg_dark_air_quality, this.backgroundImage);
            // Null-checked again because the toolbar lookup above may have found nothing.
            View view = this.toolbar;
            if (view != null) {
                view.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.toolbar_dark_background));
            }
        }

        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.rv_aqi_levels);
        // The adapter gets the full list once, and nothing updates it afterwards.
        if (recyclerView != null) {
            recyclerView.setAdapter(new AirStateAdapter(this.getAirStates()));
        }

    }

    @Override
    protected ViewGroup getContainerView() {
        // Null until onCreate looks it up.
        return this.bannerContainer;
    }

    private List<AirState> getAirStates() {
        // values() returns the constants in declaration order, so that order becomes the on-screen
        // order.
        return ArraysKt.toList(AirState.values());
    }

    private static void onNavigationClick(AqiLevelInfoActivity activity, View view) {
        // No back callback is registered here, so the dispatcher falls back to the default back
        // behaviour, which closes the screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
