/*
 * Shows the hourly weather list for one address, either as a forecast or, when a positive time
 * argument is given, as the hours of one past day with pull-to-refresh enabled. onCreate reads the
 * arguments and attaches a WeatherPresenter. onViewCreated builds the adapters and starts the
 * load, and results arrive through showCurrent, showHourly and showError. hourlyList is shared
 * with HourlyAdapter and starts with a null placeholder ahead of the hours. A scroll listener
 * shows a collapsed horizontal header of hour items once the sub view leaves the top of the list,
 * and picking one of those items scrolls the list to that hour.
 */
package com.studio.weather.ui.hourly;

import app.forecast.HourlyView;
import app.forecast.ItemClickListener;
import app.forecast.WeatherPresenter;
import app.preferences.AppPreferences;
import app.ui.BaseFragment;
import app.weather.util.DateUtils;
import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;
import common.AppUtils;
import app.config.AnalyticsLogger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.ui.main.weather.subviews.HourlySubView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Works as both the HourlyView fed by the presenter and the ItemClickListener of the header
 * adapter, so header item clicks come back through onItemSelected.
 */
@SuppressLint("NotifyDataSetChanged")
public class HourlyDetailsFragment extends BaseFragment implements HourlyView, ItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.rv_hourly_daily)
    RecyclerView rvHourlyDaily;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.ll_header_collapse)
    ViewGroup llHeaderCollapse;
    @BindView(R.id.rv_header_collapse)
    RecyclerView rvHeaderCollapse;
    @BindView(R.id.iv_expand_header)
    AppCompatImageView ivExpandHeader;

    private Context context;
    private HourlyAdapter hourlyAdapter;
    private app.forecast.HourlyAdapter headerAdapter;
    private WeatherPresenter presenter;
    private Unbinder binding;

    private long addressId;
    /**
     * Requested day in seconds, since it is multiplied by 1000 before formatting; 0 means forecast
     * mode, and only newInstanceForTime sets it.
     */
    private long time = 0;
    /**
     * Time zone offset in milliseconds, passed to the adapters and to date formatting. It starts
     * at the device zone's raw offset, may be replaced by the argument, and is replaced again by
     * every showCurrent.
     */
    private int offset = TimeZone.getDefault().getRawOffset();
    private final List<DataHour> hourlyList = new ArrayList<>();
    private HourlySubView subView;
    /**
     * Tracks the collapsed-header state apart from the view's visibility, so showHeader and
     * hideHeader each apply their padding change only once per switch.
     */
    private boolean headerHidden = true;
    /**
     * Set by scrollToHour when the header was still hidden, and used up by the next scroll event,
     * which then corrects the position.
     */
    private boolean scrollPending = false;

    /**
     * Compares screen positions on every scroll. With the header at y=100 and 120 px tall, its
     * bottom is 220. A sub view at y=50 and 300 px tall ends at 350, which is at least 220, so
     * while the first visible item is 0 the header stays hidden. Otherwise it is shown.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (subView != null && llHeaderCollapse != null) {
                int[] location1 = {0, 0};
                llHeaderCollapse.getLocationOnScreen(location1);
                int headerBottom = location1[1] + llHeaderCollapse.getMeasuredHeight();

                int[] location2 = {0, 0};
                subView.getLocationOnScreen(location2);
                int subViewBottom = location2[1] + subView.getMeasuredHeight();

                LinearLayoutManager layoutManager = (LinearLayoutManager) rvHourlyDaily.getLayoutManager();
                if (subViewBottom >= headerBottom && (layoutManager == null || layoutManager.findFirstVisibleItemPosition() <= 0)) {
                    // Sub view still visible at the top of the list: no collapsed header needed
                    HourlyDetailsFragment.this.hideHeader();
                } else {
                    HourlyDetailsFragment.this.showHeader();
                }

                // After a jump to an hour, shifts the list back by the same header height plus
                // 16dp that showHeader uses as top padding.
                if (scrollPending && rvHourlyDaily != null) {
                    scrollPending = false;
                    rvHourlyDaily.scrollBy(0, -(llHeaderCollapse.getMeasuredHeight() + ConvertUtils.dp2px(16.0F)));
                }
            }
        }
    };

    /**
     * Needs a non-empty list, so the header never appears for a list with no data. The padding
     * reads the header's measured height, which is still kept while the header is INVISIBLE but
     * would not be kept if it were GONE.
     */
    private void showHeader() {
        if (!isHeaderShown() && !hourlyList.isEmpty() && headerHidden) {
            int topPadding = llHeaderCollapse.getMeasuredHeight() + ConvertUtils.dp2px(16.0F);
            rvHourlyDaily.setPadding(0, topPadding, 0, 0);
            llHeaderCollapse.setVisibility(View.VISIBLE);
            headerHidden = false;
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so that the measured height stays available for the next
     * showHeader.
     */
    private void hideHeader() {
        if (isHeaderShown() && !headerHidden) {
            headerHidden = true;
            rvHourlyDaily.setPadding(0, 0, 0, 0);
            llHeaderCollapse.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isHeaderShown() {
        return llHeaderCollapse != null && llHeaderCollapse.getVisibility() == View.VISIBLE;
    }

    /**
     * Going back to the top brings the sub view into view again, and the scroll listener then
     * hides the header.
     */
    private void onExpandClick(View view) {
        scrollToTop();
    }

    /**
     * Runs on pull-to-refresh, which is only enabled in time mode. It hides the empty message
     * first so that only a new empty result or an error shows it again.
     */
    private void reloadData() {
        if (tvEmptyData != null) {
            tvEmptyData.setVisibility(View.GONE);
        }
        presenter.reloadWeather(addressId, time);
    }

    private void updateSubViewData(List<DataHour> hours) {
        if (subView != null) {
            subView.updateHours(hours, offset);
        }
    }

    /**
     * Leaves the "time" key out, so onCreate keeps time at 0 and the fragment runs in forecast
     * mode.
     */
    public static HourlyDetailsFragment newInstanceForAddress(long addressId) {
        Bundle extras = new Bundle();
        extras.putLong("addressId", addressId);

        HourlyDetailsFragment fragment = new HourlyDetailsFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * time is in seconds and offset in milliseconds, matching how onCreateView formats them.
     */
    public static HourlyDetailsFragment newInstanceForTime(long addressId, long time, int offset) {
        Bundle extras = new Bundle();
        extras.putLong("addressId", addressId);
        extras.putLong("time", time);
        extras.putInt("offset", offset);

        HourlyDetailsFragment fragment = new HourlyDetailsFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Position 0 is the null placeholder and 1 is the first hour, so both go to the very top,
     * where the sub view is visible. Other positions are aligned to the top edge.
     */
    private void scrollToHour(int position) {
        if (rvHourlyDaily != null) {
            rvHourlyDaily.stopScroll();
            if (position <= 1) {
                scrollToTop();
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvHourlyDaily.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(position, 0);
                // A correction is only needed when the header is about to appear and pad the list.
                // If it is already showing, the padding is already in place.
                scrollPending = headerHidden;
            }
        }
    }

    private void scrollToTop() {
        if (rvHourlyDaily != null) {
            rvHourlyDaily.stopScroll();
            rvHourlyDaily.scrollToPosition(0);
        }
    }

    /**
     * Depends on context having been set in onCreate, which runs first. Time mode puts the date in
     * the subtitle and enables refresh, while forecast mode shows the progress bar until
     * showHourly hides it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hourly_timemachine, container, false);
        binding = ButterKnife.bind(this, view);

        getBaseActivity().setSupportActionBar(toolbar);
        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitle.setText(context.getString(R.string.hourly_forecast));
        swipeRefreshLayout.setEnabled(false);
        if (time > 0) {
            // Timemachine mode: show info and allow refresh
            tvTitle.setText(context.getString(R.string.time_machine));
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(DateUtils.formatWithPattern(time * 1000L, offset, "EEEE, MMMM dd yyyy"));
            swipeRefreshLayout.setEnabled(true);
            AnalyticsLogger.logEvent("hourly_of_day_weather_detail");
        } else {
            // Hourly forecast mode: show loading indicator until data arrives
            progressBar.setVisibility(View.VISIBLE);
            AnalyticsLogger.logEvent("hourly_weather_detail");
        }

        return view;
    }

    /**
     * offset is only taken from the arguments together with time, so forecast mode keeps the
     * device offset until showCurrent supplies one.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        if (getArguments() != null) {
            addressId = getArguments().getLong("addressId");
            if (getArguments().containsKey("time")) {
                time = getArguments().getLong("time");
                offset = getArguments().getInt("offset");
            }
        }
        presenter = new WeatherPresenter(context);
        presenter.attach(this);
    }

    /**
     * The sub view is created only once, and only when an address arrives after the adapter
     * exists. In time mode the date set at the end replaces the address subtitle. For the
     * background, the current hour is read in the address's zone: with offset 3600000 and 22:30
     * UTC, "HH" gives "23", so hour 23 is used.
     */
    @Override
    public void showCurrent(@Nullable Address address, int offset, String address_json) {
        this.offset = offset;

        if (address != null && tvSubtitle != null) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(address.getFormattedAddress());
        }

        if (hourlyAdapter != null) {
            hourlyAdapter.setTimeOffset(offset);
            hourlyAdapter.notifyDataSetChanged();

            if (address != null && subView == null) {
                subView = new HourlySubView(context, true, this);
                subView.setDataForViews(address);
                hourlyAdapter.setSubView(subView);
            }
        }
        if (headerAdapter != null) {
            headerAdapter.setTimeZoneOffset(offset);
            headerAdapter.notifyDataSetChanged();
        }

        if (!AppPreferences.isDarkBackgroundEnabled(context)) {
            int hourOfDay = Integer.parseInt(DateUtils.formatWithPattern(System.currentTimeMillis(), this.offset, "HH"));
            WeatherUtils.loadImage(context, WeatherFormatter.parseCompact(address_json, hourOfDay), ivBackground);
        }
        if (time > 0 && tvSubtitle != null) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(DateUtils.formatWithPattern(time * 1000L, this.offset, "EEEE, MMMM dd yyyy"));
        }
    }

    /**
     * The null placeholder puts each hour one position after its index in the incoming list, which
     * onItemSelected and scrollToHour depend on. The header items get the same ids, with times
     * converted to milliseconds.
     */
    @Override
    public void showHourly(List<DataHour> hourly) {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        hourlyList.clear();
        hourlyList.add(null);
        hourlyList.addAll(hourly);
        hourlyAdapter.notifyDataSetChanged();

        List<ItemTime> times = new ArrayList<>();
        for (DataHour hour : hourly) {
            times.add(new ItemTime(hour.getId(), hour.getTime() * 1000L, true));
        }
        headerAdapter.replaceItems(times, offset);

        // On an empty result hourlyList still holds the placeholder, which is why showError tests
        // for a size of at most 1.
        if (AppUtils.isListEmpty(hourly)) {
            if (tvEmptyData != null) tvEmptyData.setVisibility(View.VISIBLE);
        }

        // The sub view is updated one second later. If the view has been destroyed by then,
        // subView is null and the update does nothing.
        if (rvHourlyDaily != null) rvHourlyDaily.postDelayed(() -> updateSubViewData(hourly), 1000L);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        AppUtils.showToast(context, getString(R.string.something_wrong));
        if (hourlyList.size() <= 1) {
            if (tvEmptyData != null) tvEmptyData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapters are built here because the bound views exist only now. The scroll listener is
     * registered through the list's ViewTreeObserver, and onDestroyView removes it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hourlyAdapter = new HourlyAdapter(context, hourlyList, offset);
        rvHourlyDaily.setLayoutManager(new LinearLayoutManager(context));
        rvHourlyDaily.setAdapter(hourlyAdapter);

        headerAdapter = new app.forecast.HourlyAdapter(context, this);
        rvHeaderCollapse.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvHeaderCollapse.setAdapter(headerAdapter);

        swipeRefreshLayout.setRefreshing(true);
        if (time > 0) {
            presenter.reloadWeather(addressId, time);
        } else {
            presenter.loadCurrentWeather(addressId);
        }

        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.background_dark_primary));
            ivBackground.setImageResource(R.drawable.bg_dark);
        }

        ivExpandHeader.setOnClickListener(this::onExpandClick);

        swipeRefreshLayout.setOnRefreshListener(this::reloadData);
        rvHourlyDaily.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    public void onDestroyView() {
        // Stops any fling before the views are unbound, so no scroll callbacks run against cleared
        // fields.
        rvHourlyDaily.stopScroll();
        // The view is already out of its window here; the listener sits in the window's observer.
        requireActivity().getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        // Clearing subView turns pending delayed updates and scroll checks into no-ops.
        subView = null;
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which the null checks in the presenter
        // callbacks rely on.
        binding.unbind();
    }

    @Override
    public void onDestroy() {
        // The presenter is attached in onCreate and detached here, so it outlives view
        // re-creation.
        presenter.detach();
        super.onDestroy();
    }

    /**
     * The id comes from a header item built in showHourly. The search runs over a copy and skips
     * the placeholder, and the first match's index is already the list position: the third hour
     * sits at index 3, so scrollToHour(3) is called.
     */
    @Override
    public void onItemSelected(long id) {
        if (rvHourlyDaily != null && hourlyAdapter != null) {
            rvHourlyDaily.stopScroll();
            rvHeaderCollapse.stopScroll();
            List<DataHour> hours = new ArrayList<>(hourlyList);
            for (int i = 0; i < hours.size(); i++) {
                DataHour hour = hours.get(i);
                if (hour != null && Objects.equals(hour.getId(), id)) {
                    scrollToHour(i);
                    break;
                }
            }
        }
    }
}
