package app.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ui.BaseActivity2;
import app.weather.details.WeatherChartInfoListener;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the home-page cards: the card's Rx subscriptions, the lifecycle calls the page passes on,
 * and the hosting activity. Cards build themselves in onCreate, called from their constructors.
 */
public abstract class BaseCard extends FrameLayout {

    protected final CompositeDisposable disposables = new CompositeDisposable();

    public BaseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void onCreate();

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDetach() {
    }

    /** Cancels the card's pending work. */
    public void onDestroy() {
        disposables.clear();
    }

    /** Cancels the card's pending work; subclasses also drop their views. */
    public void release() {
        disposables.clear();
    }

    /** Cards without chart info ignore the listener. */
    public void setWeatherChartInfoListener(WeatherChartInfoListener listener) {
    }

    /** The hosting activity, or null when the card is not hosted by a BaseActivity2. */
    public BaseActivity2 getBaseActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity2) {
                return (BaseActivity2) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
