/*
 * Shows the widget settings screen: three switches that store widget display and click options
 * through WidgetSettings, plus a row that opens ChangeOpacityFragment over the screen. onCreate
 * inflates the layout, binds views and handlers with ButterKnife, then init applies the dark
 * styling and loads the stored switch states. Tapping a label row only flips its switch, and that
 * switch's checked-change handler does the saving, so label taps and direct toggles take one path.
 * The toolbar title follows the fragment stack: it is set when the opacity page is pushed and
 * restored in onBackPressed before the page is popped.
 */
package com.studio.weather.ui.widgets;

import app.widget.WidgetSettings;

import app.widget.WidgetUpdater;

import app.preferences.AppPreferences;

import app.weather.util.WeatherUtils;

import app.ui.BaseActivity2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.blankj.utilcode.util.FragmentUtils;
import com.studio.weather.R;

public class WidgetSettingsActivity extends BaseActivity2 {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_dark_background)
    ImageView ivDarkBackground;
    @BindView(R.id.switch_show_setting_on_widget)
    SwitchCompat switchShowSettingOnWidget;
    @BindView(R.id.switch_open_calendar)
    SwitchCompat switchOpenCalendar;
    @BindView(R.id.switch_open_alarm)
    SwitchCompat switchOpenAlarm;
    @BindView(R.id.fr_ads_container)
    FrameLayout frAdsContainer;
    @BindView(R.id.tv_change_opacity)
    TextView tvChangeOpacity;
    @BindView(R.id.iv_arrow_widget_opacity)
    AppCompatImageView ivArrowWidgetOpacity;
    @BindView(R.id.rl_change_opacity)
    RelativeLayout rlChangeOpacity;
    @BindView(R.id.tv_show_setting_option)
    TextView tvShowSettingOption;
    @BindView(R.id.tv_open_calendar)
    TextView tvOpenCalendar;
    @BindView(R.id.tv_open_alarm)
    TextView tvOpenAlarm;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    /**
     * Set to the activity itself in onCreate just before init, which reads it for preferences,
     * colors and image loading.
     */
    private Context context;

    /**
     * Hands the ads frame to BaseActivity2, which decides what goes into it.
     */
    @Override
    protected ViewGroup getContainerView() {
        return frAdsContainer;
    }

    /**
     * The up arrow goes through onBackPressed, so the title reset there also applies to toolbar
     * navigation.
     */
    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * Must run after ButterKnife.bind because it touches bound views; the dark styling only
     * recolors when the preference is on and is never reverted here.
     */
    private void init() {
        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            WeatherUtils.loadImage(context, R.drawable.img_widget_dark_theme, ivDarkBackground);
            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_font_temp));
            tvChangeOpacity.setTextColor(Color.WHITE);
            tvShowSettingOption.setTextColor(Color.WHITE);
            tvOpenCalendar.setTextColor(Color.WHITE);
            tvOpenAlarm.setTextColor(Color.WHITE);
            ivArrowWidgetOpacity.setColorFilter(Color.WHITE);
        }

        //checked switch
        switchShowSettingOnWidget.setChecked(WidgetSettings.isShowSettingOnWidget(context));
        // Like the show-setting call above, these setChecked calls run through the handlers
        // already wired by bind whenever the stored value differs from the switch's current state,
        // so the value is written back; only the show-setting handler also refreshes every widget.
        switchOpenCalendar.setChecked(WidgetSettings.isOpenCalendarOnClickDate(context));
        switchOpenAlarm.setChecked(WidgetSettings.isOpenAlarmOnClickTime(context));


        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    /**
     * The fragment is still on the stack when this runs, so a count above zero means the opacity
     * page is about to be popped and the main title is restored first; with an empty stack super
     * simply leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            toolbar.setTitle(R.string.title_widget_settings_activity);
        }
        super.onBackPressed();
    }

    /**
     * Only this switch pushes its change to the live widgets at once; the calendar and alarm
     * handlers just store their flag.
     */
    @OnCheckedChanged(R.id.switch_show_setting_on_widget)
    void onCheckedChangeShowSetting(CompoundButton button, boolean isChecked) {
        WidgetSettings.setShowSettingOnWidget(this, isChecked);
        WidgetUpdater.updateAllWidgets(this);
    }

    @OnCheckedChanged(R.id.switch_open_calendar)
    void onCheckedChangeOpenCalendar(CompoundButton button, boolean isChecked) {
        WidgetSettings.setOpenCalendarOnClickDate(this, isChecked);
    }

    @OnCheckedChanged(R.id.switch_open_alarm)
    void onCheckedChangeOpenAlarm(CompoundButton button, boolean isChecked) {
        WidgetSettings.setOpenAlarmOnClickTime(this, isChecked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_settings);
        ButterKnife.bind(this);
        context = this;
        init();
    }

    /**
     * A label click flips its switch, and the matching checked-change handler does the saving, so
     * no setting is written here directly.
     */
    @OnClick({R.id.rl_change_opacity, R.id.tv_show_setting_option, R.id.tv_open_calendar, R.id.tv_open_alarm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The true argument puts the fragment on the back stack, which is what onBackPressed
            // counts to decide whether to restore the main title.
            case R.id.rl_change_opacity -> {
                toolbar.setTitle(R.string.title_widget_opacity);
                FragmentUtils.add(getSupportFragmentManager(), ChangeOpacityFragment.newInstance(), R.id.fragment_container,
                        true, R.anim.lib_anim_translate_left_to_middle, R.anim.lib_anim_translate_middle_to_left);
            }
            case R.id.tv_show_setting_option ->
                    switchShowSettingOnWidget.setChecked(!switchShowSettingOnWidget.isChecked());
            case R.id.tv_open_calendar -> switchOpenCalendar.setChecked(!switchOpenCalendar.isChecked());
            case R.id.tv_open_alarm -> switchOpenAlarm.setChecked(!switchOpenAlarm.isChecked());
        }
    }
}
