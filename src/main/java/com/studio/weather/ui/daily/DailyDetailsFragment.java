/*
 * Shows a day-by-day forecast for one address in a vertical list whose first row hosts a
 * DailySubview, plus a horizontal strip of day items in a collapsible header. onCreateView creates
 * and attaches the presenter, and onViewCreated gives it the address id. The presenter answers
 * through showAddressWeather, which sets the time zone and background and creates the subview, and
 * showDailyForecasts, which fills the shared day list. A scroll listener compares the subview's
 * and header's screen positions to show or hide the header. Tapping a header item scrolls the list
 * to the matching day, and onDestroyView releases the listener, presenter and bindings.
 */
package com.studio.weather.ui.daily;

import app.ui.BaseFragment;
import app.billing.PremiumManager;
import app.config.AnalyticsLogger;
import app.config.RemoteConfigManager2;
import app.forecast.HourlyAdapter;
import app.forecast.ItemClickListener;
import app.weather.mvp.WeatherPresenter;
import app.weather.mvp.WeatherView;
import app.preferences.AppPreferences;
import app.weather.util.WeatherUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ConvertUtils;
import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.ItemTime;
import com.studio.weather.data.models.PremiumFeatures;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.ui.main.weather.subviews.DailySubview;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Receives presenter results through WeatherView and header taps through ItemClickListener. These
 * callbacks may run after unbind has nulled the bound views, which is why they null-check them.
 */
@SuppressLint("NotifyDataSetChanged")
public class DailyDetailsFragment extends BaseFragment implements WeatherView, ItemClickListener {

    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rvHourlyDaily)
    RecyclerView rvHourlyDaily;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.llHeaderCollapse)
    ViewGroup llHeaderCollapse;
    @BindView(R.id.rvHeaderCollapse)
    RecyclerView rvHeaderCollapse;
    @BindView(R.id.ivExpandHeader)
    AppCompatImageView ivExpandHeader;

    private Context context;
    private Unbinder unbinder;
    private WeatherPresenter presenter;
    private HourlyAdapter headerAdapter;
    /**
     * Read from the arguments in onCreate under the same "addressId" key that newInstance writes.
     */
    private long addressId;

    /**
     * Device raw offset in milliseconds, ignoring daylight time, until showAddressWeather replaces
     * it with the presenter's value.
     */
    private int timeZoneOffset = TimeZone.getDefault().getRawOffset();
    /**
     * Shared by reference with DailyAdapter. Index 0 holds null for the subview header row, so a
     * list index equals the adapter position.
     */
    private final List<DataDay> days = new ArrayList<>();
    private DailySubview subview;
    private DailyAdapter adapter;

    /**
     * True while the collapsed header is hidden. showHeaderCollapse sets it false and
     * hideHeaderCollapse sets it back to true.
     */
    private boolean headerCollapsed = true;
    /**
     * Set when a jump to a day happens while the header is hidden. The next scroll callback
     * consumes it.
     */
    private boolean scrollPending = false;


    /**
     * Shows the collapsed header once the subview has scrolled under it and hides it otherwise.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (subview != null && llHeaderCollapse != null) {
                int[] coordsHeader = {0, 0};
                llHeaderCollapse.getLocationOnScreen(coordsHeader);

                // Both values are bottom edges on screen. Example: header top 200 and height 120
                // give 320; subview top -50 and height 300 give 250, which is below 320, so the
                // header shows. It also shows once the header row is out of view, since the
                // subview's position is then no longer meaningful.
                int headerHeight = coordsHeader[1] + llHeaderCollapse.getMeasuredHeight();

                int[] coords = {0, 0};
                subview.getLocationOnScreen(coords);

                int upperEdge = coords[1] + subview.getMeasuredHeight();

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvHourlyDaily.getLayoutManager();

                if (upperEdge < headerHeight || (linearLayoutManager != null && linearLayoutManager.findFirstVisibleItemPosition() > 0)) {
                    showHeaderCollapse();
                } else {
                    hideHeaderCollapse();
                }

                // After jumping to a selected item, shift the list once by the collapsed header's height.
                if (scrollPending && rvHourlyDaily != null) {
                    // A negative dy moves the content down, so the jumped-to row is not covered by
                    // the header's height plus 16dp. The flag is cleared so the shift happens
                    // once.
                    rvHourlyDaily.scrollBy(0, -(llHeaderCollapse.getMeasuredHeight() + ConvertUtils.dp2px(16)));
                    scrollPending = false;
                }
            }
        }
    };

    private void showHeaderCollapse() {
        // Top padding equal to the header's height plus 16dp starts the list below the now-visible
        // overlay. Nothing happens before any days are loaded.
        if (!isHeaderCollapseVisible() && !days.isEmpty() && headerCollapsed) {
            int height = llHeaderCollapse.getMeasuredHeight() + ConvertUtils.dp2px(16);
            rvHourlyDaily.setPadding(0, height, 0, 0);
            llHeaderCollapse.setVisibility(View.VISIBLE);
            headerCollapsed = false;
        }
    }

    private void hideHeaderCollapse() {
        if (isHeaderCollapseVisible() && !headerCollapsed) {
            headerCollapsed = true;
            rvHourlyDaily.setPadding(0, 0, 0, 0);
            // INVISIBLE rather than GONE keeps the header laid out, so its measured height stays
            // valid for the padding and scroll offset above.
            llHeaderCollapse.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isHeaderCollapseVisible() {
        return llHeaderCollapse != null && llHeaderCollapse.getVisibility() == View.VISIBLE;
    }

    private void reloadData() {
        // Pull-to-refresh only re-sends the same address id to the presenter.
        presenter.setLocationId(addressId);
    }

    private void onExpandClick(View v) {
        scrollToTop();
    }

    /**
     * Presents the days in the subview.
     *
     * @param days dayly forecasts
     */
    private void updateSubview(List<DataDay> days) {
        if (subview != null) {
            // Receives the list without the null placeholder, together with the current offset. It
            // always scrolls back to the top afterwards.
            subview.setDataWithOffset(days, timeZoneOffset);
        }
        scrollToTop();
    }

    public static DailyDetailsFragment newInstance(long cityId) {
        Bundle args = new Bundle();
        args.putLong("addressId", cityId);
        DailyDetailsFragment fragment = new DailyDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void scrollToPosition(int position) {
        if (rvHourlyDaily != null) {
            rvHourlyDaily.stopScroll();

            // Positions 0 and 1 are the header row and the first day, and both fit when scrolled
            // to the top. Later positions are pinned to the top edge.
            if (position <= 1) {
                scrollToTop();
            } else {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvHourlyDaily.getLayoutManager();
                if (linearLayoutManager != null) {
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    // If the header is hidden now, the jump will reveal it over the list.
                    // scrollPending lets the scroll listener then shift the list by the header's
                    // height.
                    scrollPending = headerCollapsed;
                }
            }
        }
    }

    private void scrollToTop() {
        if (rvHourlyDaily != null) {
            rvHourlyDaily.stopScroll();
            rvHourlyDaily.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is already out of its window here; the listener sits in the window's observer.
        ViewTreeObserver observer = requireActivity().getWindow().getDecorView().getViewTreeObserver();
        // Calling remove on an observer that is no longer alive throws IllegalStateException.
        if (observer.isAlive()) {
            observer.removeOnScrollChangedListener(scrollListener);
        }
        // Nulled so that a recreated view builds a fresh subview in showAddressWeather, whose
        // creation is guarded by subview == null.
        subview = null;
        presenter.detach();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts with the current offset; later changes reach it through
        // setTimeZoneOffset.
        adapter = new DailyAdapter(context, days, timeZoneOffset);
        rvHourlyDaily.setLayoutManager(new LinearLayoutManager(context));
        rvHourlyDaily.setAdapter(adapter);
        // Passing this routes header item taps to onItemSelected.
        headerAdapter = new HourlyAdapter(context, this);
        rvHeaderCollapse.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvHeaderCollapse.setAdapter(headerAdapter);

        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            ivBackground.setImageResource(R.drawable.bg_default);
        }
        // Shows the spinner for the first load even though the pull gesture is disabled in
        // onCreateView.
        swipeRefreshLayout.setRefreshing(true);
        presenter.setLocationId(addressId);
        AnalyticsLogger.logEvent("daily_weather_detail");

        swipeRefreshLayout.setOnRefreshListener(this::reloadData);
        ivExpandHeader.setOnClickListener(this::onExpandClick);
        rvHourlyDaily.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    public void showDailyForecasts(List<DataDay> days) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        List<ItemTime> itemTimes = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            DataDay day = days.get(i);
            if (day != null) {
                if (day.getId() == null) {
                    // A day without an id gets its index in the incoming list, e.g. the fourth day
                    // gets 3. The header item carries this id, and onItemSelected matches on it.
                    // Times are multiplied by 1000, taking seconds to milliseconds.
                    day.setId((long) i);
                }
                ItemTime item = new ItemTime(day.getId(), day.getTime() * 1000L, false);
                itemTimes.add(item);
            }
        }

        this.days.clear();
        // The leading null makes DailyAdapter show the subview header. Incoming day i lands at
        // adapter position i+1.
        this.days.add(null);
        this.days.addAll(days);
        adapter.notifyDataSetChanged();
        scrollToTop();
        headerAdapter.replaceItems(itemTimes, timeZoneOffset);

        // The subview gets the raw incoming list one second later. If the view is destroyed before
        // that, the null checks in updateSubview and scrollToTop make it do nothing.
        rvHourlyDaily.postDelayed(() -> updateSubview(days), 1000);
    }

    @Override
    public void showAddressWeather(Address address, int resBg, int timeZone) {
        // Already-bound rows keep their old dates until they rebind, because nothing is notified
        // here.
        this.timeZoneOffset = timeZone;
        if (adapter != null) {
            adapter.setTimeZoneOffset(timeZone);

            // The subview is created only once per view and only after onViewCreated has built the
            // adapter; a null address leaves the header row empty.
            if (address != null && subview == null) {
                subview = new DailySubview(context, address, true, this);
                adapter.setSubview(subview);
            }
        }
        if (headerAdapter != null) {
            headerAdapter.setTimeZoneOffset(timeZone);
        }
        WeatherUtils.loadImage(context, resBg, ivBackground);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Throws NullPointerException if the fragment was created without newInstance's arguments.
        addressId = getArguments().getLong("addressId");
    }

    @Override
    public void showProgressDialog() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_daily_details, container, false);
        unbinder = ButterKnife.bind(this, view);

        presenter = new WeatherPresenter(getContext());
        presenter.attach(this);

        getBaseActivity().setSupportActionBar(toolbar);
        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Shows the 30-day title only for non-premium users when remote config marks DAILY_30_DAYS
        // as a premium feature.
        if (!PremiumManager.get(context).isPremium() &&
                RemoteConfigManager2.obtain().isPremiumFeature(PremiumFeatures.DAILY_30_DAYS)) {
            tvTitle.setText(context.getString(R.string.title_30days_forecast));
        } else {
            tvTitle.setText(context.getString(R.string.sub_menu_daily));
        }

        // The pull gesture is off, so the refresh indicator is driven only by code.
        swipeRefreshLayout.setEnabled(false);

        return view;
    }

    @Override
    public void onItemSelected(long timeMills) {
        if (rvHourlyDaily != null && adapter != null) {
            rvHourlyDaily.stopScroll();
            rvHeaderCollapse.stopScroll();
            // Iterates over a copy of the shared list.
            List<DataDay> days = new ArrayList<>(this.days);

            for (int i = 0; i < days.size(); i++) {
                DataDay day = days.get(i);
                // Skips the null placeholder and matches the header item's value against day ids,
                // not times. The first match's index is already the adapter position; no match
                // does nothing.
                if (day != null && Objects.equals(day.getId(), timeMills)) {
                    scrollToPosition(i);
                    return;
                }
            }
        }
    }
}
