/*
 * Shows sunrise and sunset times, the moon phase, and a circular seek bar whose progress is
 * animated to a target computed from the current time, sunset and sunrise. setDataForViews reads
 * the address's WeatherEntity on an io thread. onWeatherLoaded then takes the first daily entry
 * after a 400 ms delay, and updateMoonInfo fills the texts and sets the target. animateProgress
 * and handleMessage move the bar one step per Handler message, and stopAnimation, also run on
 * detach, cancels pending steps. Tapping the info container asks the DayTimeClickListener to open
 * the moon phase for the address.
 */
package app.weather.cards;

import database.AppDatabase2;

import common.ErrorLogger;

import app.preferences.AppPreferences;

import app.scheduler.MainThreadScheduler;

import app.styleable.StyleFlags;

import com.studio.weather.R;

import app.weather.details.DayTimeClickListener;

import app.weather.util.WeatherUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.custom.CircularSeekBar;

import java.util.concurrent.TimeUnit;

/**
 * Displays sunrise and sunset details and animates the sun position based on time of day
 */
public class SunriseCard extends WeatherCard implements Handler.Callback {

    /**
     * Assigned in the constructor before onCreate runs, because inflation in onCreate reads it.
     */
    private final Context context;
    private final int MSG_ANIMATE = 1;
    /**
     * Each animation step is posted this many milliseconds after the previous one.
     */
    private final int frameDelayMillis = 15;
    private final DayTimeClickListener listener;
    private View rootView;

    private CircularSeekBar seekBar;
    /**
     * Once true, animateProgress jumps straight to the target instead of stepping.
     */
    private boolean animationDone = false;
    private TextView sunsetText;
    private TextView sunriseText;
    private TextView moonPhaseText;
    private ImageView moonIcon;
    private ViewGroup infoContainer;

    private WeatherEntity weather;

    private Handler animationHandler;
    /**
     * Target for the bar on the 0–100 scale set by setMax; updateMoonInfo recomputes it.
     */
    private int animationProgress = 100;
    private boolean animating = false;
    private DataDay dayData;

    public SunriseCard(Context context, DayTimeClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        onCreate();
    }

    private void onWeatherLoaded(WeatherEntity weather) {
        this.weather = weather;
        loadDailyData();
    }


    private static void logError(Throwable throwable) {
        ErrorLogger.logError(throwable.getMessage());
    }

    private void loadDailyData() {
        if (weather == null) return;
        Single
                .create(this::fetchDailyDay)
                .delay(400, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new SingleObserver<DataDay>() {
                    @Override
                    public void onSuccess(DataDay dataDay) {
                        dayData = dataDay;
                        updateMoonInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorLogger.logError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);

                    }

                });
    }

    private void updateSunTimes() {
        // Returns until weather, the daily data and the views all exist, so refreshSunTimes has no
        // effect before then.
        if (weather == null || dayData == null || sunsetText == null) return;
        int offset = weather.getOffsetMillis();
        // The 12-hour preference picks the formatter; both apply the location's offset.
        if (AppPreferences.is12HourFormat(context)) {
            sunsetText.setText(WeatherUtils.formatTime12h(dayData.getSunsetTime(), offset));
            sunriseText.setText(WeatherUtils.formatTime12h(dayData.getSunriseTime(), offset));
        } else {
            sunsetText.setText(WeatherUtils.formatHourMinute(dayData.getSunsetTime(), offset, true));
            sunriseText.setText(WeatherUtils.formatHourMinute(dayData.getSunriseTime(), offset, true));
        }
    }

    private void updateMoonInfo() {
        if (null != dayData) {
            moonPhaseText.setText(WeatherUtils.getMoonPhaseLabel(dayData.getMoonPhase(), context));
            moonIcon.setImageResource(WeatherUtils.getCloudCoverIconRes(dayData.getMoonPhase()));
            updateSunTimes();

            // Reads weather.getCurrently(), which relies on weather being set; that holds because
            // dayData only comes from fetchDailyDay. Setting the target does not move the bar
            // until animateProgress is called.
            animationProgress = WeatherUtils.getPercentage(weather.getCurrently().getTime(), dayData.getSunsetTime(), dayData.getSunriseTime());
        }
    }

    private void openForecast(View view) {
        // Ignored before weather loads or when no listener was given.
        if (weather != null && null != listener) {
            listener.openMoonPhase(weather.getAddressId(), weather.getOffsetMillis());
        }
    }

    private void fetchDailyDay(SingleEmitter<DataDay> emitter) {
        // Runs on an io thread through loadDailyData, which subscribes only once weather is
        // non-null.
        DataDay dataDay = weather.getDaily().getFirstDataDaySafety();
        if (!emitter.isDisposed()) {
            emitter.onSuccess(dataDay);
        }
    }

    private void fetchAddressWeather(Address address, SingleEmitter<WeatherEntity> emitter) {
        WeatherEntity weather = AppDatabase2.getInstance().getAddressRepository(context).getWeatherEntityByAddress(address.getId());
        if (!emitter.isDisposed()) {
            emitter.onSuccess(weather);
        }
    }

    @Override
    public void onDetach() {
        // Queued steps are removed before detaching, so no further frames run afterwards.
        stopAnimation();
        super.onDetach();
    }

    public void stopAnimation() {
        if (animationHandler != null) {
            // Only queued steps are cancelled; animating and animationDone keep their values.
            animationHandler.removeMessages(MSG_ANIMATE);
        }
    }

    /**
     * Moves the seek bar one step per frame from the given start value towards the target progress
     */
    public void animateProgress(int start) {

        // After one finished run, later calls set the bar at once to the current target.
        if (animationDone) {
            seekBar.setProgress(animationProgress);
            return;
        }

        if (animationHandler == null) {
            // Created lazily on the calling thread's Looper, with this card as its callback.
            animationHandler = new Handler(this);
        }
        animating = true;

        Bundle animationData = new Bundle();
        animationData.putInt("start", start);
        // The end is re-read from animationProgress on every step, so a target that changes
        // mid-run is followed from the next frame.
        animationData.putInt("end", animationProgress);

        Message message = new Message();
        message.what = MSG_ANIMATE;
        message.setData(animationData);
        // Starting at 0 with a target of 40 sends 41 messages for 0 through 40, 15 ms apart,
        // finishing after about 615 ms.
        animationHandler.sendMessageDelayed(message, frameDelayMillis);

    }

    public void refreshSunTimes() {
        updateSunTimes();
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == MSG_ANIMATE) {
            int start = message.getData().getInt("start");
            int end = message.getData().getInt("end");
            // The next step is queued before the bar is updated. A start above end sets the bar
            // once and queues nothing more.
            if (start < end) {
                animateProgress(start + 1);
            }

            // Reaching the target is the only place that sets animationDone and clears animating.
            if (start == end) {
                animationDone = true;
                animating = false;
            }

            seekBar.setProgress(start);
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    public void onCreate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.card_sun, this, false);
        addView(rootView);
        initViews();
        // Called from the constructor while weather is still null, so this returns without
        // loading.
        loadDailyData();
    }

    /**
     * sets the address and loads its weather details then set the data for the views
     */
    @Override
    public void setDataForViews(Address address) {
        // A null address does nothing; otherwise the result arrives through onWeatherLoaded.
        if (null != address) {
            Disposable disposable = Single.<WeatherEntity>create(emitter -> fetchAddressWeather(address, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(this::onWeatherLoaded, SunriseCard::logError);
            disposables.add(disposable);
        }
    }

    public boolean isIdle() {
        // False from an animateProgress call until a step reaches its target.
        return !this.animating;
    }

    protected void initViews() {
        moonPhaseText = rootView.findViewById(R.id.moon_phase);
        sunriseText = rootView.findViewById(R.id.sunrise_text);
        sunsetText = rootView.findViewById(R.id.sunset_text);
        moonIcon = rootView.findViewById(R.id.moon_icon);
        seekBar = rootView.findViewById(R.id.circular_seek_bar);
        infoContainer = rootView.findViewById(R.id.info_container);
        seekBar.setMax(100);

        // A global style flag can hide the info container; its click listener is still attached.
        if (StyleFlags.hideInfoContainer) {
            infoContainer.setVisibility(View.GONE);
        }

        infoContainer.setOnClickListener(view -> openForecast(view));
    }
}
