/*
 * Connects the four views of one widget preview card to the fields of
 * AppWidgetPreviewAdapter.ViewHolder and clears them again. The constructor looks each view up by
 * id under the row view. unbind nulls the same fields and may run only once per binding.
 */
package com.studio.weather.ui.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class AppWidgetPreviewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AppWidgetPreviewAdapter.ViewHolder target;

    public AppWidgetPreviewAdapter$ViewHolder_ViewBinding(AppWidgetPreviewAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // Each lookup throws an exception naming the quoted field when the id is missing or the
        // view has another type, so a layout change fails here rather than as a later null field.
        viewHolder.cardView = Utils.findRequiredViewAsType(view, R.id.cardView, "field 'cardView'", CardView.class);
        viewHolder.ivBackgroundPreview = Utils.findRequiredViewAsType(view, R.id.ivBackgroundPreview, "field 'ivBackgroundPreview'", AppCompatImageView.class);
        viewHolder.ivWidgetPreview = Utils.findRequiredViewAsType(view, R.id.ivWidgetPreview, "field 'ivWidgetPreview'", AppCompatImageView.class);
        viewHolder.tvWidgetName = Utils.findRequiredViewAsType(view, R.id.tvWidgetName, "field 'tvWidgetName'", TextView.class);
    }

    @Override
    public void unbind() {
        AppWidgetPreviewAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.cardView = null;
            viewHolder.ivBackgroundPreview = null;
            viewHolder.ivWidgetPreview = null;
            viewHolder.tvWidgetName = null;
            return;
        }
        // Reached on a second unbind, because the first one set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
