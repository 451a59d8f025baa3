/*
 * Looks up the radar card's WebView, progress bar and overlay by id and assigns them to its
 * fields, failing fast if any is missing or has the wrong type. unbind nulls them and the target,
 * and a second call throws.
 */
package com.studio.weather.ui.main.weather.subviews;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class RadarSubView_ViewBinding implements Unbinder {
    private RadarSubView target;

    public RadarSubView_ViewBinding(RadarSubView target, View view) {
        this.target = target;
        target.webRadar = Utils.findRequiredViewAsType(view, R.id.web_radar, "field 'webRadar'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_loading, "field 'progressBar'",
                                                          ProgressBar.class);
        target.overlayView = Utils.findRequiredView(view, R.id.view_overlay, "field 'overlayView'");
    }

    @Override
    public void unbind() {
        RadarSubView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the target first is what makes a repeat call throw.
            this.target = null;
            target.webRadar = null;
            target.progressBar = null;
            target.overlayView = null;
        }
    }
}
