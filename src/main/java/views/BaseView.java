package views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view that can be inflated from XML and builds its content in onCreate, which subclasses call
 * once their own fields are initialised.
 */
public abstract class BaseView extends FrameLayout {

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void onCreate();
}
