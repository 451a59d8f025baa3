/*
 * Lists every home-screen widget size in a solid and a transparent style and lets the user pin
 * one. onCreate binds the views, builds the sixteen WidgetItem entries, hands that same list to
 * AppWidgetPreviewAdapter in a two-column grid and applies the dark-background preference. A tap
 * calls WidgetUpdater.requestPinWidget and opens the manual guide when that returns false. The
 * guide sits on the fragment back stack. showGuide and onBackPressed swap the toolbar title and
 * the guide menu item between them, using the menu kept from onCreateOptionsMenu.
 */
package com.studio.weather.ui.widgets;

import app.widget.WidgetUpdater;

import app.weather.util.WeatherFormatter;

import app.ui.BaseActivity2;

import app.preferences.AppPreferences;

import app.config.AnalyticsLogger;

import data.WidgetItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FragmentUtils;
import com.studio.weather.R;
import com.studio.weather.appwidgets.WidgetProvider_4x1;
import com.studio.weather.appwidgets.WidgetProvider_4x2;
import com.studio.weather.appwidgets.WidgetProvider_4x3;
import com.studio.weather.appwidgets.WidgetProvider_4x4;
import com.studio.weather.appwidgets.WidgetProvider_5x1;
import com.studio.weather.appwidgets.WidgetProvider_5x2;
import com.studio.weather.appwidgets.WidgetProvider_5x3;
import com.studio.weather.appwidgets.WidgetProvider_5x4;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_4x1;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_4x2;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_4x3;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_4x4;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_5x1;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_5x2;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_5x3;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_5x4;

import java.util.ArrayList;
import java.util.List;

public class AppWidgetsActivity extends BaseActivity2 implements AppWidgetPreviewAdapter.OnWidgetClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.frAdsContainer)
    ViewGroup frAdsContainer;

    @BindView(R.id.ivDarkBackground)
    ImageView ivDarkBackground;

    @BindView(R.id.rvAppWidgets)
    RecyclerView rvAppWidgets;

    /**
     * Set to this activity in onCreate and passed wherever a Context is needed.
     */
    private Context context;
    /**
     * Null until onCreateOptionsMenu runs, which is why showGuide and onBackPressed check it
     * before toggling the guide item.
     */
    private Menu menu;
    private AppWidgetPreviewAdapter adapter;
    /**
     * Final and shared by reference with the adapter. loadWidgets must therefore fill it before
     * setupRecyclerView, and any later change needs an adapter notify.
     */
    private final List<WidgetItem> widgets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_widgets);
        context = this;
        // Binding must follow setContentView, since the views are looked up in the content layout;
        // toolbar is used right after by setSupportActionBar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Order matters: the list is filled first so the adapter sees all items on its first
        // layout, and the toolbar is bound before updateBackground recolours it.
        loadWidgets();
        setupRecyclerView();
        updateBackground();
        AnalyticsLogger.logEvent("setting_weather_widget");
    }

    /**
     * Rebuilds the list from scratch. It adds eight solid entries for 4x1 through 5x4, then the
     * same eight sizes in transparent style. Each entry pairs a preview drawable, a title made of
     * the style string plus the size in brackets, a background from getRandomBackground and the
     * provider class to pin. Clearing first keeps a second call from doubling the sixteen items.
     */
    private void loadWidgets() {
        widgets.clear();
        String titleSolid = getString(R.string.widget_solid);
        String titleTransparent = getString(R.string.widget_transparent);

        // solid
        widgets.add(new WidgetItem(R.drawable.app_widget_preview_4x1, titleSolid + " [4x1]", WeatherFormatter.getRandomBackground(),  WidgetProvider_4x1.class));
        widgets.add(new WidgetItem(R.drawable.app_widget_preview_4x2, titleSolid + " [4x2]", WeatherFormatter.getRandomBackground(),  WidgetProvider_4x2.class));
        widgets.add(new WidgetItem(R.drawable.app_widget_preview_4x3, titleSolid + " [4x3]", WeatherFormatter.getRandomBackground(),  WidgetProvider_4x3.class));
        widgets.add(new WidgetItem(R.drawable.app_widget_preview_4x4, titleSolid + " [4x4]", WeatherFormatter.getRandomBackground(),  WidgetProvider_4x4.class));
        widgets.add(new WidgetItem(R.drawable.app_widget_preview_5x1, titleSolid + " [5x1]", WeatherFormatter.getRandomBackground(),  WidgetProvider_5x1.class));
        widgets.add(new WidgetItem(R.drawable.app_widget_preview_5x2, titleSolid + " [5x2]", WeatherFormatter.getRandomBackground(),  WidgetProvider_5x2.class));
        widgets.add(new WidgetItem(R.drawable.app_widget_preview_5x3, titleSolid + " [5x3]", WeatherFormatter.getRandomBackground(),  WidgetProvider_5x3.class));
        widgets.add(new WidgetItem(R.drawable.app_widget_preview_5x4, titleSolid + " [5x4]", WeatherFormatter.getRandomBackground(),  WidgetProvider_5x4.class));

        // transparent
        widgets.add(new WidgetItem(R.drawable.app_widget_transparent_preview_4x1, titleTransparent + " [4x1]", WeatherFormatter.getRandomBackground(),  WidgetTransparentProvider_4x1.class));
        widgets.add(new WidgetItem(R.drawable.app_widget_transparent_preview_4x2, titleTransparent + " [4x2]", WeatherFormatter.getRandomBackground(),  WidgetTransparentProvider_4x2.class));
        widgets.add(new WidgetItem(R.drawable.app_widget_transparent_preview_4x3, titleTransparent + " [4x3]", WeatherFormatter.getRandomBackground(),  WidgetTransparentProvider_4x3.class));
        widgets.add(new WidgetItem(R.drawable.app_widget_transparent_preview_4x4, titleTransparent + " [4x4]", WeatherFormatter.getRandomBackground(),  WidgetTransparentProvider_4x4.class));
        widgets.add(new WidgetItem(R.drawable.app_widget_transparent_preview_5x1, titleTransparent + " [5x1]", WeatherFormatter.getRandomBackground(),  WidgetTransparentProvider_5x1.class));
        widgets.add(new WidgetItem(R.drawable.app_widget_transparent_preview_5x2, titleTransparent + " [5x2]", WeatherFormatter.getRandomBackground(),  WidgetTransparentProvider_5x2.class));
        widgets.add(new WidgetItem(R.drawable.app_widget_transparent_preview_5x3, titleTransparent + " [5x3]", WeatherFormatter.getRandomBackground(),  WidgetTransparentProvider_5x3.class));
        widgets.add(new WidgetItem(R.drawable.app_widget_transparent_preview_5x4, titleTransparent + " [5x4]", WeatherFormatter.getRandomBackground(),  WidgetTransparentProvider_5x4.class));
    }

    public void setupRecyclerView() {
        adapter = new AppWidgetPreviewAdapter(context, widgets, this);
        // Two columns, so the sixteen cards fill eight rows, with the solid ones in the first
        // four.
        rvAppWidgets.setLayoutManager(new GridLayoutManager(context, 2));
        rvAppWidgets.setAdapter(adapter);
        // The toolbar's navigation icon goes through onBackPressed, so it also restores the title
        // and menu item when the guide is open.
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    /**
     * With dark background on, the toolbar turns semi-transparent and the dark image shows behind
     * the list; otherwise only the image is hidden and the toolbar keeps its colour.
     */
    public void updateBackground() {
        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_semi_transparent));
            ivDarkBackground.setVisibility(View.VISIBLE);
        } else {
            ivDarkBackground.setVisibility(View.GONE);
        }
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * Pushes the guide fragment onto the back stack over R.id.container with slide animations,
     * retitles the toolbar and hides the guide menu item while the guide is shown.
     */
    public synchronized void showGuide() {
        FragmentUtils.add(getSupportFragmentManager(), AppWidgetsGuideFragment.newInstance(), R.id.container, true, R.anim.slide_in_right, R.anim.slide_out_left);
        toolbar.setTitle(R.string.guide);
        if (menu != null) {
            menu.findItem(R.id.action_guide).setVisible(false);
        }
    }

    @Override
    public void onBackPressed() {
        // When the back stack is not empty, the guide menu item and the widget title are restored before
        // the base back handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (menu != null) {
                menu.findItem(R.id.action_guide).setVisible(true);
            }
            getSupportActionBar().setTitle(R.string.home_menu_widget);
        }

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_widgets, menu);
        // Kept so the guide item can be hidden by showGuide and shown again by onBackPressed.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The guide item opens the guide fragment, widget settings starts WidgetSettingsActivity,
        // and any other item goes to the base handler.
        int id = item.getItemId();
        if (id == R.id.action_guide) {
            showGuide();
            return true;
        } else if (id == R.id.action_widget_settings) {
            startActivity(new Intent(context, WidgetSettingsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWidgetClick(WidgetItem widgetItem) {
        // When requestPinWidget returns false for the tapped item's provider class, the manual
        // guide is shown in its place.
        if (!WidgetUpdater.requestPinWidget(context, widgetItem.providerClass)) {
            showGuide();
        }
    }

    /**
     * Gives the base class the frAdsContainer view from this layout.
     */
    @Override
    protected ViewGroup getContainerView() {
        return frAdsContainer;
    }
}
