/*
 * Binds the address text view of an address-list row holder to its field, and clears that field
 * again on unbind.
 */
package com.studio.weather.ui.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class AddressSearchAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private AddressSearchAdapter.MyViewHolder target;

    public AddressSearchAdapter$MyViewHolder_ViewBinding(AddressSearchAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    }

    @Override
    public void unbind() {
        AddressSearchAdapter.MyViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddress = null;
    }
}
