package com.studio.weather.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView in the app's light face (assets/fonts/Sansation-Light.ttf). */
public class TextViewLight extends AppCompatTextView {

    private static final String FONT_PATH = "fonts/Sansation-Light.ttf";
    private static Typeface lightTypeface;

    public TextViewLight(Context context) {
        super(context);
        applyTypeface(context);
    }

    public TextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public TextViewLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        if (isInEditMode()) {
            return;
        }
        if (lightTypeface == null) {
            try {
                lightTypeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                // Without the asset the default face is kept.
                return;
            }
        }
        setTypeface(lightTypeface);
    }
}
