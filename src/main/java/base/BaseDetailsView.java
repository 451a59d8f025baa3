package base;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.FrameLayout;

import app.ui.BaseActivity2;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of a page view hosted by an activity (WeatherDetailsView): the page's Rx subscriptions and
 * its lifecycle calls from the hosting fragment/activity. Subclasses build themselves in onCreate,
 * which they call from their own constructor once their fields are set.
 */
public abstract class BaseDetailsView extends FrameLayout {

    protected final CompositeDisposable disposables = new CompositeDisposable();

    public BaseDetailsView(Context context) {
        super(context);
    }

    public abstract void onCreate();

    public void onDestroy() {
        disposables.clear();
    }

    /** Called when a refresh has completed; subclasses stop their indicators. */
    public void finishRefresh() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        onDestroy();
    }

    /** The hosting activity, or null when the view is not hosted by a BaseActivity2. */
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

    public void showProgressDialog() {
        BaseActivity2 activity = getBaseActivity();
        if (activity != null) {
            activity.showProgressDialog();
        }
    }

    public void dismissDialog() {
        BaseActivity2 activity = getBaseActivity();
        if (activity != null) {
            activity.dismissDialog();
        }
    }
}
