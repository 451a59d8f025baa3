/*
 * Fills PagerWidgetGuideItem's image and text fields from its inflated layout and clears them
 * again on unbind. The fragment keeps this object as its Unbinder from onCreateView and calls
 * unbind in onDestroyView, so a second unbind of the same object throws.
 */
package com.studio.weather.ui.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class PagerWidgetGuideItem_ViewBinding implements Unbinder {
    private PagerWidgetGuideItem target;

    public PagerWidgetGuideItem_ViewBinding(PagerWidgetGuideItem target, View source) {
        this.target = target;
        target.ivStepOfGuide = Utils.findRequiredViewAsType(source, R.id.iv_step_of_guide, "field 'ivStepOfGuide'", AppCompatImageView.class);
        target.tvStepDescription = Utils.findRequiredViewAsType(source, R.id.tv_step_description, "field 'tvStepDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is copied to a local and then set to null before the fields are cleared, so a
        // repeated unbind hits the null check and throws rather than passing silently.
        PagerWidgetGuideItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.ivStepOfGuide = null;
            target.tvStepDescription = null;
        }
    }
}
