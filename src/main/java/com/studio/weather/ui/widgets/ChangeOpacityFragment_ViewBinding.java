/*
 * Binds the preview image, opacity seek bar and dark background image of ChangeOpacityFragment
 * from its root view, and sends btnApply taps to onApply. unbind nulls those fields and detaches
 * and forgets the Apply button listener. It throws when the binding has already been cleared, so
 * the fragment must call it once per bind.
 */
package com.studio.weather.ui.widgets;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class ChangeOpacityFragment_ViewBinding implements Unbinder {
    private ChangeOpacityFragment target;
    /**
     * Holds the Apply button so that unbind can remove the listener set on it.
     */
    private View clickView;

    public ChangeOpacityFragment_ViewBinding(ChangeOpacityFragment changeOpacityFragment, View view) {
        this.target = changeOpacityFragment;
        changeOpacityFragment.ivBackgroundPreview = Utils.findRequiredViewAsType(view, R.id.ivBackgroundPreview, "field 'ivBackgroundPreview'", ImageView.class);
        changeOpacityFragment.seekBarOpacity = Utils.findRequiredViewAsType(view, R.id.seekBarOpacity, "field 'seekBarOpacity'", AppCompatSeekBar.class);
        changeOpacityFragment.ivDarkBackground = Utils.findRequiredViewAsType(view, R.id.ivDarkBackground, "field 'ivDarkBackground'", ImageView.class);
        // Looked up only for its click handler; a missing btnApply fails here with the method name
        // in the message.
        View findRequiredView = Utils.findRequiredView(view, R.id.btnApply, "method 'onApply'");
        this.clickView = findRequiredView;
        // The debouncing wrapper ignores rapid repeat taps, so one burst of taps does not save and
        // toast several times.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                changeOpacityFragment.onApply();
            }
        });
    }

    @Override
    public void unbind() {
        ChangeOpacityFragment changeOpacityFragment = this.target;
        if (changeOpacityFragment != null) {
            this.target = null;
            changeOpacityFragment.ivBackgroundPreview = null;
            changeOpacityFragment.seekBarOpacity = null;
            changeOpacityFragment.ivDarkBackground = null;
            this.clickView.setOnClickListener(null);
            this.clickView = null;
            return;
        }
        // Thrown when unbind runs again after target was set to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
