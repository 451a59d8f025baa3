/*
 * Shows the widget catalogue as cards in a RecyclerView. The adapter keeps the caller's list
 * itself rather than a copy, so its count and items follow that list. Each row view is inflated
 * once and bound by ButterKnife in the ViewHolder constructor, then filled in bind for a position.
 * A card tap passes that row's WidgetItem to the OnWidgetClickListener given at construction.
 */
package com.studio.weather.ui.widgets;

import app.weather.util.WeatherUtils;

import app.ui.BaseViewHolder;

import data.WidgetItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.weather.R;

import java.util.List;

public class AppWidgetPreviewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<WidgetItem> widgets;
    private OnWidgetClickListener listener;

    public AppWidgetPreviewAdapter(Context context, List<WidgetItem> widgets, OnWidgetClickListener listener) {
        this.context = context;
        this.widgets = widgets;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        baseViewHolder.bind(i);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params from the XML apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_widgets_preview, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return widgets.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.cardView)
        CardView cardView;

        @BindView(R.id.ivBackgroundPreview)
        AppCompatImageView ivBackgroundPreview;

        @BindView(R.id.ivWidgetPreview)
        AppCompatImageView ivWidgetPreview;

        @BindView(R.id.tvWidgetName)
        TextView tvWidgetName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void onBind() {
        }

        /**
         * Sets the title, preview and background images from the item at position. The click
         * listener is replaced on every bind, so a recycled card reports its current item, not the
         * one it first showed.
         */
        @Override
        public void bind(int position) {
            super.bind(position);
            WidgetItem item = widgets.get(position);
            tvWidgetName.setText(item.title);
            WeatherUtils.loadImageWithCache(context, item.previewResId, ivWidgetPreview, false);
            WeatherUtils.loadImageWithCache(context, item.backgroundResId, ivBackgroundPreview, false);

            cardView.setOnClickListener(view -> {
                onItemClick(item, view);
            });
        }

        private void onItemClick(WidgetItem item, View view) {
            // With a null listener, taps do nothing.
            if (listener != null) {
                listener.onWidgetClick(item);
            }
        }
    }

    public interface OnWidgetClickListener {
        void onWidgetClick(WidgetItem widgetItem);
    }
}
