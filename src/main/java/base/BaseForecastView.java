package base;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A forecast block of the air-quality screen. Subclasses inflate their layout in onCreate (called
 * from their constructor) and run their work in the hosting activity's lifecycle scope.
 */
public abstract class BaseForecastView extends FrameLayout {

    public BaseForecastView(Context context) {
        super(context);
    }

    public abstract void onCreate();

    /** The activity this view lives in, or null when its context is not an AppCompatActivity. */
    public AppCompatActivity getBaseActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
