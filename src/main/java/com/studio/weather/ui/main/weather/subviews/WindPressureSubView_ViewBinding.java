/*
 * Fills the card's two @BindView fields with views looked up by id under the inflated root, and
 * clears them again on unbind.
 */
package com.studio.weather.ui.main.weather.subviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ahmadnemati.wind.WindView;
import com.studio.weather.R;

public class WindPressureSubView_ViewBinding implements Unbinder {
    private WindPressureSubView target;

    public WindPressureSubView_ViewBinding(WindPressureSubView target, View source) {
        this.target = target;

        // A missing id makes this lookup throw, naming the quoted field in the message.
        target.windView = Utils.findRequiredViewAsType(source, R.id.windView, "field 'windView'", WindView.class);
        target.ivInfoPressure = Utils.findRequiredView(source, R.id.iv_wind_info, "field 'ivInfoPressure'");
    }

    @Override
    public void unbind() {
        WindPressureSubView target = this.target;
        // Because target is nulled on the first call, any later unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.windView = null;
        target.ivInfoPressure = null;
    }
}
