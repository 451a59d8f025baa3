/*
 * Ties a dialog's lifetime to a FragmentActivity by registering itself as a lifecycle observer of
 * that activity, so that onDestroy can close the dialog. Registration and removal are routed
 * through runOnUiThread, and the started flag changes only inside those tasks; attachObserver and
 * detachObserver read it to skip repeat work. Subclasses build their Dialog, pass it to setDialog
 * and then show it themselves, while dismiss closes it if it is showing and unregisters the
 * observer.
 */
package app.weather.ui;

import android.app.Activity;
import android.app.Dialog;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Base for a dialog tied to an activity's lifecycle. The observer is attached on construction and
 * for each new dialog, and detached on dismiss; when the activity is destroyed the dialog is
 * dismissed.
 */
public abstract class LifecycleDialogController implements DefaultLifecycleObserver {
    /**
     * Set once in the constructor and not reassigned in this class; a null activity turns
     * attaching and detaching into no-ops.
     */
    private FragmentActivity activity;
    /**
     * Null until setDialog is called; isDialogShowing and dismiss treat null as not showing.
     */
    private Dialog dialog;
    /**
     * Written only inside the UI-thread tasks, so it reflects a registration or removal that has
     * run, not one still pending.
     */
    private boolean started;

    public LifecycleDialogController(FragmentActivity activity) {
        this.activity = activity;
        attachObserver();
    }

    private final void attachObserver() {
        if (!this.started) {
            Activity activity = this.activity;
            if (activity != null) {
                // runOnUiThread runs the task at once when already on the UI thread and posts it
                // otherwise, keeping addObserver on the main thread as Lifecycle requires.
                activity.runOnUiThread(() -> attachObserverOnUi(this));
            }
        }
    }

    /**
     * Sets started before registering, and swallows any exception thrown while getting the
     * lifecycle or adding the observer.
     */
    private static final void attachObserverOnUi(LifecycleDialogController controller) {
        try {
            controller.started = true;
            ComponentActivity componentActivity = controller.activity;
            if (componentActivity != null) {
                Lifecycle lifecycle = componentActivity.getLifecycle();
                if (lifecycle != null) {
                    lifecycle.addObserver(controller);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private final void detachObserver() {
        if (this.started) {
            Activity activity = this.activity;
            if (activity != null) {
                activity.runOnUiThread(() -> detachObserverOnUi(this));
            }
        }
    }

    /**
     * Mirrors attachObserverOnUi: clears started first, then removes the observer, swallowing any
     * exception.
     */
    private static final void detachObserverOnUi(LifecycleDialogController controller) {
        try {
            controller.started = false;
            ComponentActivity componentActivity = controller.activity;
            if (componentActivity != null) {
                Lifecycle lifecycle = componentActivity.getLifecycle();
                if (lifecycle != null) {
                    lifecycle.removeObserver(controller);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Only onDestroy adds behaviour; this and the other lifecycle overrides just forward to the
     * interface defaults.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    /**
     * Unregisters the observer whether or not a dialog was set or showing.
     */
    public final void dismiss() {
        if (isDialogShowing()) {
            Dialog dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        detachObserver();
    }

    protected final FragmentActivity getActivity() {
        return this.activity;
    }

    protected final Dialog getDialog() {
        return this.dialog;
    }

    public final boolean isDialogShowing() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * This stores the dialog and watches the activity again; the caller decides whether to show it.
     */
    protected final void setDialog(Dialog dialog) {
        this.dialog = dialog;
        attachObserver();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        // Closing the dialog here keeps it from outliving the activity, and dismiss also removes
        // this observer.
        dismiss();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
