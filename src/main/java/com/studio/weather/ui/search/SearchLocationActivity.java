/*
 * Lets the user search for a location and add it, with a grid of famous cities shown while the
 * query is empty. Views are bound through ButterKnife, and a SearchPresenter is attached in
 * onCreate and detached in onDestroy. Each text change calls presenter.search, and results come
 * back through onAddressesLoaded. Those results are copied into the list that backs the address
 * adapter, which is then notified. Picking an address or city saves it through the presenter and
 * closes the screen, but only when the network is connected; otherwise a Wi-Fi settings dialog is
 * shown. Touching outside the focused text field clears its focus and hides the keyboard.
 */
package com.studio.weather.ui.search;

import app.weather.util.WeatherUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.BaseActivity2;

import app.preferences.AppPreferences;

import app.config.AnalyticsLogger;

import styleable.AppFlavor;

import app.weather.util.DateUtils;

import adapters.FamousCitiesAdapter;

import listeners.AddressSelectListener;
import search.SearchPresenter;
import search.SearchView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.FamousCity;
import com.studio.weather.ui.search.adapter.AddressSearchAdapter;
import com.studio.weather.ui.search.models.AddressComponent;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationActivity extends BaseActivity2 implements SearchView, AddressSelectListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.etSearch)
    EditText etSearch;

    @BindView(R.id.rvAddress)
    RecyclerView rvAddress;

    @BindView(R.id.rvFamousCities)
    RecyclerView rvFamousCities;

    @BindView(R.id.scrollFamousLocalCities)
    NestedScrollView scrollFamousLocalCities;

    @BindView(R.id.frBottomBanner)
    ViewGroup frBottomBanner;

    @BindView(R.id.tvNoAddressFound)
    TextView tvNoAddressFound;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.ivClose)
    ImageView ivClose;

    @BindView(R.id.ivDarkBackground)
    ImageView ivDarkBackground;

    @BindView(R.id.tvFamousCities)
    TextView tvFamousCities;

    private AddressSearchAdapter addressAdapter;
    private FamousCitiesAdapter famousCitiesAdapter;
    /**
     * The same list instances are passed to the adapters in init and setupFamousCities. They are
     * refilled in place with clear and addAll and then notified, never reassigned.
     */
    private final ArrayList<AddressComponent> addresses = new ArrayList<>();
    private final ArrayList<FamousCity> famousCities = new ArrayList<>();
    /**
     * Posts the delayed keyboard request; pending callbacks are removed in onDestroy.
     */
    private final Handler uiHandler = new Handler();

    private Context context;
    private SearchPresenter presenter;
    /**
     * Passed to WeatherUtils.showWifiSettingsDialog; this class never assigns it.
     */
    public MaterialDialog dialog;

    private void setupEditorActions() {
        etSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            return onEditorAction(textView, actionId, keyEvent);
        });
    }

    private void setupFamousCities() {
        famousCitiesAdapter = new FamousCitiesAdapter(context, famousCities, this);
        // Famous cities are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rvFamousCities.setLayoutManager(gridLayoutManager);
        rvFamousCities.setItemAnimator(new DefaultItemAnimator());
        rvFamousCities.setAdapter(famousCitiesAdapter);
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // For action id 3, the keyboard is hidden and the trimmed query is submitted, and
        // returning true consumes the action; every other action returns false and gets default
        // handling.
        if (actionId == 3) {
            DateUtils.hideKeyboard(context, etSearch);
            if (presenter != null) {
                presenter.submitSearch(etSearch.getText().toString().trim());
            }
            return true;
        }
        return false;
    }

    private void showKeyboard() {
        if (etSearch != null) {
            DateUtils.showKeyboard(context, etSearch);
        }
    }

    private void onNavigateBack(View view) {
        onBackPressed();
    }

    private void init() {
        addressAdapter = new AddressSearchAdapter(context, addresses, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvAddress.setLayoutManager(layoutManager);
        rvAddress.setItemAnimator(new DefaultItemAnimator());
        rvAddress.setAdapter(addressAdapter);

        // The dark theme shows a backdrop image with white heading text; otherwise the backdrop
        // drawable is cleared.
        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            tvFamousCities.setTextColor(Color.WHITE);
            ivDarkBackground.setVisibility(View.VISIBLE);
            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.half_trans));
        } else {
            ivDarkBackground.setImageDrawable(null);
        }

        // Hidden by default; onCreate shows it again only for the non-radar flavor.
        tvFamousCities.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void setNoAddressVisible(boolean visible) {
        // An empty query always hides the message, whatever the flag says, so no "not found" text
        // appears before the user has typed anything.
        if (etSearch.getText().toString().trim().isEmpty()) {
            tvNoAddressFound.setVisibility(View.GONE);
        } else if (visible) {
            tvNoAddressFound.setVisibility(View.VISIBLE);
        } else {
            tvNoAddressFound.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWifiSettings() {
        WeatherUtils.showWifiSettingsDialog(context, dialog);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // On action 0, a touch outside the focused EditText's on-screen rectangle clears its
            // focus and hides the keyboard. The event is still dispatched normally afterwards.
            if (event.getAction() == 0) {
                View currentFocus = getCurrentFocus();
                if (currentFocus instanceof EditText) {
                    Rect rect = new Rect();
                    currentFocus.getGlobalVisibleRect(rect);
                    if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        currentFocus.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                }
            }
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onAddressSelected(Address address) {
        // Without a network connection, nothing is saved and the screen stays open.
        if (!WeatherUtils.isNetworkConnected(context)) {
            showWifiSettings();
        } else {
            // The address is saved before finish, and the analytics event is logged afterwards.
            presenter.saveAddress(address);
            finish();
            AnalyticsLogger.logEvent("add_location");
        }
    }

    @Override
    public void onAddressesLoaded(List<AddressComponent> addresses) {
        progressBar.setVisibility(View.GONE);
        this.addresses.clear();
        this.addresses.addAll(addresses);
        if (addressAdapter != null) {
            addressAdapter.notifyDataSetChanged();
        }
        // With an empty query, setNoAddressVisible hides the message even when the flag is true.
        if (this.addresses.isEmpty()) {
            setNoAddressVisible(true);
        } else {
            setNoAddressVisible(false);
        }
    }

    @OnClick({R.id.ivClose})
    void onCloseSearch() {
        // With no text, the button closes the screen. Otherwise it clears the text, which also
        // fires onTextChanged and brings back the famous cities, and then it empties the results.
        if (etSearch.getText().toString().isEmpty()) {
            finish();
        } else {
            etSearch.setText("");
            DateUtils.hideKeyboard(context, etSearch);
            onAddressesLoaded(new ArrayList<>());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        // Binding must happen before init, which uses the bound views.
        ButterKnife.bind(this);
        context = this;

        presenter = new SearchPresenter();
        // The view is attached before start so that the presenter's first callbacks have a target.
        presenter.attach(this);

        init();
        // In the radar flavor the famous cities adapter stays null, so onFamousCitiesLoaded fills
        // the list but notifies nothing.
        if (!AppFlavor.isRadar) {
            tvFamousCities.setVisibility(View.VISIBLE);
            setupFamousCities();
        }

        setupEditorActions();
        presenter.start();

        etSearch.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Sansation-Regular.ttf"));
        etSearch.requestFocus();
        etSearch.setSelected(true);

        // The keyboard is requested 250 ms later; if that callback is still pending at onDestroy,
        // it is removed there.
        uiHandler.postDelayed(() -> showKeyboard(), 250L);
        toolbar.setNavigationOnClickListener(view -> {
            onNavigateBack(view);
        });
    }

    @Override
    protected void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        presenter.detach();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DateUtils.showKeyboard(context, etSearch);
    }

    @OnClick({R.id.ivSearch})
    void onSearch() {
        DateUtils.hideKeyboard(context, etSearch);
        presenter.search(etSearch.getText().toString().trim());
    }

    @OnTextChanged({R.id.etSearch})
    void onTextChanged(CharSequence text, int start, int before, int count) {
        // Every keystroke searches. Any stale "not found" message is hidden until new results
        // arrive.
        presenter.search(etSearch.getText().toString().trim());
        setNoAddressVisible(false);
        // An empty query swaps the results list for the famous cities and clears any shown
        // results; any other text does the reverse.
        if (etSearch.getText().toString().isEmpty()) {
            ivClose.setVisibility(View.GONE);
            scrollFamousLocalCities.setVisibility(View.VISIBLE);
            rvAddress.setVisibility(View.GONE);
            onAddressesLoaded(new ArrayList<>());
        } else {
            ivClose.setVisibility(View.VISIBLE);
            scrollFamousLocalCities.setVisibility(View.GONE);
            rvAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ViewGroup getContainerView() {
        return frBottomBanner;
    }

    @Override
    public void onFamousCitiesLoaded(List<FamousCity> list) {
        famousCities.clear();
        famousCities.addAll(list);
        if (famousCitiesAdapter != null) {
            famousCitiesAdapter.notifyDataSetChanged();
        }
    }
}
