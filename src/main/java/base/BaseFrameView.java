package base;

import android.content.Context;
import android.widget.FrameLayout;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A self-contained view (e.g. the weather lock screen) that builds itself in onCreate, called from
 * the subclass's constructor, and is torn down once by its host through release().
 */
public abstract class BaseFrameView extends FrameLayout {

    /** The view's subscriptions; cleared in onDestroy. */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    private boolean released;

    public BaseFrameView(Context context) {
        super(context);
    }

    public abstract void onCreate();

    public void onDestroy() {
        disposables.clear();
    }

    /** Called by the host when it removes the view; runs onDestroy once. */
    public void release() {
        if (released) return;
        released = true;
        onDestroy();
    }
}
