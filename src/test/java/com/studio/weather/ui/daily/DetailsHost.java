package com.studio.weather.ui.daily;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.studio.weather.R;

import app.ui.BaseActivity2;
import app.weather.util.FragmentHelper;

/**
 * A screen of the app's base activity that opens the detail screens the way MainActivity's
 * openDailyDetails / openHourlyDetails / openHourlyByTime / openMoonPhase do: the fragment replaces
 * the content of a fragment container and goes onto the back stack.
 */
public class DetailsHost extends BaseActivity2 {
    public FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
    }

    @Override
    protected ViewGroup getContainerView() {
        return container;
    }

    public void open(Fragment fragment, String tag) {
        FragmentHelper.replaceFragment(fragment, true, tag, getSupportFragmentManager(), container.getId());
        getSupportFragmentManager().executePendingTransactions();
    }
}
