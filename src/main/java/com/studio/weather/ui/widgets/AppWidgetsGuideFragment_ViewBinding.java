/*
 * Connects AppWidgetsGuideFragment's pager, page indicator, label and arrow fields to views under
 * the fragment root, and routes taps on btnNextGuide to onNextGuide. unbind reverses both steps:
 * it nulls the four fields, removes the click listener and drops the kept button reference. It
 * throws if called after the binding was already cleared.
 */
package com.studio.weather.ui.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.R;
import com.studio.weather.ui.custom.CirclePageIndicator;

public class AppWidgetsGuideFragment_ViewBinding implements Unbinder {
    private AppWidgetsGuideFragment target;
    /**
     * Kept only so that unbind can detach the listener from the same button.
     */
    private View clickView;

    public AppWidgetsGuideFragment_ViewBinding(AppWidgetsGuideFragment appWidgetsGuideFragment, View view) {
        this.target = appWidgetsGuideFragment;
        appWidgetsGuideFragment.pagerWidgetGuide = Utils.findRequiredViewAsType(view, R.id.pagerWidgetGuide, "field 'pagerWidgetGuide'", ViewPager.class);
        appWidgetsGuideFragment.circlePager = Utils.findRequiredViewAsType(view, R.id.circlePager, "field 'circlePager'", CirclePageIndicator.class);
        appWidgetsGuideFragment.tvNextGuide = Utils.findRequiredViewAsType(view, R.id.tvNextGuide, "field 'tvNextGuide'", TextView.class);
        appWidgetsGuideFragment.ivNextGuide = Utils.findRequiredViewAsType(view, R.id.ivNextGuide, "field 'ivNextGuide'", AppCompatImageView.class);
        // The button has no field of its own. It is looked up only to attach the click handler,
        // and the quoted text names the method in the error if the id is missing.
        View findRequiredView = Utils.findRequiredView(view, R.id.btnNextGuide, "method 'onNextGuide'");
        this.clickView = findRequiredView;
        // DebouncingOnClickListener suppresses rapid repeated taps, so a burst of taps does not
        // call onNextGuide several times at once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                appWidgetsGuideFragment.onNextGuide();
            }
        });
    }

    @Override
    public void unbind() {
        AppWidgetsGuideFragment appWidgetsGuideFragment = this.target;
        if (appWidgetsGuideFragment != null) {
            this.target = null;
            appWidgetsGuideFragment.pagerWidgetGuide = null;
            appWidgetsGuideFragment.circlePager = null;
            appWidgetsGuideFragment.tvNextGuide = null;
            appWidgetsGuideFragment.ivNextGuide = null;
            // Removing the listener drops its captured reference to the fragment along with the
            // button.
            this.clickView.setOnClickListener(null);
            this.clickView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
