package base;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.FrameLayout;

import app.lifecycle.LifecycleEvent;
import app.lifecycle.PermissionListener;
import app.ui.BaseActivity2;

/**
 * Base of the views MainActivity adds by code (NavigationMenu, RadarView): a FrameLayout that
 * follows its host activity's lifecycle (resume, pause, destroy) and reaches the host's dialogs.
 * Subclasses build themselves in onCreate, which they call from their own constructor.
 */
public abstract class BaseView extends FrameLayout implements PermissionListener {

    public BaseView(Context context) {
        super(context);
        BaseActivity2 activity = getBaseActivity();
        if (activity != null) {
            activity.addPermissionListener(this);
        }
    }

    public abstract void onCreate();

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** The view is brought on screen by its host (the radar panel opens). */
    public void onShown() {
        onResume();
    }

    /** The view is taken off screen by its host (the radar panel closes). */
    public void onHidden() {
        onPause();
    }

    @Override
    public void onLifecycleEvent(LifecycleEvent event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                break;
            case ON_PAUSE:
                onPause();
                break;
            case ON_DESTROY:
                BaseActivity2 activity = getBaseActivity();
                if (activity != null) {
                    activity.removePermissionListener(this);
                }
                onDestroy();
                break;
            default:
                break;
        }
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
