/*
 * Hosts the theme settings screen. onCreate inflates the layout and keeps the ad container, which
 * getContainerView hands to the base class. On a fresh start it places ThemeSettingsFragment in
 * R.id.container, and further screens are pushed into the same container with addFragment or
 * addFragmentAnimated.
 */
package com.studio.weather.ui.themes;

import app.ui.BaseActivity2;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.FragmentUtils;
import com.studio.weather.R;

import java.util.Objects;

public final class ThemesActivity extends BaseActivity2 {

    private ViewGroup adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        adContainer = findViewById(R.id.fl_ads_container);
        // Only on a first launch; after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentUtils.add(getSupportFragmentManager(), ThemeSettingsFragment.Companion.newInstance(), R.id.container, false, false);
        }
    }

    @Override
    protected ViewGroup getContainerView() {
        return adContainer;
    }

    /**
     * Adds the fragment to the back stack with slide-in-right and slide-out-left animations; a
     * null fragment fails at once in requireNonNull.
     */
    public final void addFragmentAnimated(Fragment fragment) {
        FragmentUtils.add(getSupportFragmentManager(), Objects.requireNonNull(fragment),
                R.id.container, true, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Adds without hiding the current fragment and with a back-stack entry, so Back removes it; no
     * animation is used.
     */
    public final void addFragment(Fragment fragment) {
        FragmentUtils.add(getSupportFragmentManager(), Objects.requireNonNull(fragment), R.id.container, false, true);
    }
}
