/*
 * Lets the user choose the opacity of the transparent widgets with a seek bar over a preview
 * image. onViewCreated reads the stored opacity into both the bar and the preview, and moving the
 * bar changes only the preview alpha. Nothing is stored until Apply, which writes the bar's value
 * back to WidgetSettings, refreshes the transparent widget providers, shows a saved toast and logs
 * an event.
 */
package com.studio.weather.ui.widgets;

import app.widget.WidgetUpdater;

import app.widget.WidgetSettings;

import app.preferences.AppPreferences;

import app.weather.util.DateUtils;

import app.ui.BaseFragment;

import app.config.AnalyticsLogger;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.studio.weather.R;

public class ChangeOpacityFragment extends BaseFragment {
    @BindView(R.id.ivBackgroundPreview)
    ImageView ivBackgroundPreview;

    @BindView(R.id.ivDarkBackground)
    ImageView ivDarkBackground;

    @BindView(R.id.seekBarOpacity)
    AppCompatSeekBar seekBarOpacity;

    private Unbinder unbinder;
    private Context context;

    public static ChangeOpacityFragment newInstance() {
        Bundle args = new Bundle();
        ChangeOpacityFragment fragment = new ChangeOpacityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_opacity, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // context is taken here, before onViewCreated uses it for the settings reads.
        context = getContext();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored opacity is a fraction scaled to whole-number progress, e.g. 0.75 gives 75.
        // The cast truncates, so 0.559 shows as 55.
        seekBarOpacity.setProgress((int) (WidgetSettings.getTransparentOpacity(context) * 100f));
        // The preview starts at the stored fraction itself, not at the truncated progress.
        ivBackgroundPreview.setAlpha(WidgetSettings.getTransparentOpacity(context));

        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Live preview only: progress 40 gives alpha 0.4, and the stored value stays
                // unchanged until onApply.
                ivBackgroundPreview.setAlpha(seekBarOpacity.getProgress() / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The same dark-background preference used by the widget list screen decides whether the
        // dark image shows behind the preview.
        updateDarkBackground();
    }

    private void updateDarkBackground() {
        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            ivDarkBackground.setVisibility(View.VISIBLE);
        } else {
            ivDarkBackground.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btnApply)
    void onApply() {
        // Converts progress back to a fraction, e.g. 55 becomes 0.55, then updates the transparent
        // providers so that placed widgets pick up the new value.
        WidgetSettings.setTransparentOpacity(context, seekBarOpacity.getProgress() / 100f);
        WidgetUpdater.updateTransparentProviders(context);
        DateUtils.showToast(context, context.getString(R.string.message_settings_saved));
        AnalyticsLogger.logEvent("widget_setting_change_opacity");
    }
}
