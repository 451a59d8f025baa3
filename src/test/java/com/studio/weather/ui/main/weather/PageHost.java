package com.studio.weather.ui.main.weather;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.studio.weather.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.BaseActivity2;
import app.weather.details.DayTimeClickListener;

/**
 * A screen of the app's base activity that hosts weather pages and cards the way the main screen
 * does, and records what the page asks of its host.
 */
public class PageHost extends BaseActivity2 implements DayTimeClickListener {
    final List<String> requests = new ArrayList<>();
    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
    }

    @Override
    protected ViewGroup getContainerView() {
        return container;
    }

    @Override
    public void openHourlyDetails(long addressId) {
        requests.add("hourly " + addressId);
    }

    @Override
    public void openDailyDetails(long addressId) {
        requests.add("daily " + addressId);
    }

    @Override
    public void openHourlyByTime(long addressId, long time, int offsetMillis) {
        requests.add("hourlyByTime " + addressId + " " + time);
    }

    @Override
    public void openMoonPhase(long addressId, int offsetMillis) {
        requests.add("moon " + addressId);
    }

    @Override
    public void requestCurrentLocation() {
        requests.add("location");
    }

    @Override
    public void openMyLocation() {
        requests.add("myLocation");
    }

    @Override
    public void openDrawerLayout() {
        requests.add("drawer");
    }

    @Override
    public void showNetworkDialog() {
        requests.add("noNetwork");
    }
}
