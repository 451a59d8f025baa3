/*
 * Compound view that shows one weather warning metric (UV, rain probability, humidity or air
 * quality) as a value text, a level name and two coloured icons. The constructor inflates
 * view_weather_warning_status into itself and caches the children, each of which is null-checked
 * before use. setWarning stores the warning type and maps the number to a level object whose
 * label, colour and icon resources fill those children. Taps on the container or the help icon
 * both go through dispatchItemClick, which passes the stored type to the listener from
 * setItemClickListener, so the listener only fires after setWarning has run.
 */
package com.studio.weather.ui.custom;

import kotlin.Unit;

import app.weather.util.WeatherUtils2;

import weather.warning.WarningType;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.studio.weather.R;
import com.studio.weather.helper.weather_warning.HumidityLevel;
import com.studio.weather.helper.weather_warning.RainProbabilityLevel;
import com.studio.weather.helper.weather_warning.UvLevel;
import com.studio.weather.utils.AppUtils;
import com.weather.airquality.utils.AirState;

public final class WeatherWarningStatusView extends FrameLayout {

    private AppCompatTextView valueText;
    private AppCompatTextView nameText;
    private AppCompatImageView helpIcon;
    private AppCompatImageView statusIcon;
    private AppCompatImageView secondaryIcon;
    private ViewGroup containerView;

    /**
     * Null until setWarning runs; while it is null a click with a listener set reaches no one.
     */
    private WarningType warningType;

    private Runnable explainDialogDismissedCallback;
    /**
     * Optional; when null, a click goes to onItemClickFallback instead of being forwarded.
     */
    private Function1<? super WarningType, Unit> itemClickListener;

    public WeatherWarningStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true makes the layout children descendants of this view, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context)
                .inflate(R.layout.view_weather_warning_status, this, true);

        containerView = this.findViewById(R.id.containerView);
        helpIcon = this.findViewById(R.id.iconHelp);
        statusIcon = this.findViewById(R.id.iconStatus);
        secondaryIcon = this.findViewById(R.id.iconSecondaryStatus);
        valueText = this.findViewById(R.id.textValue);
        nameText = this.findViewById(R.id.textName);

        // Guarded because findViewById returns null when the layout lacks that id, leaving the
        // view without a click handler.
        if (containerView != null) {
            containerView.setOnClickListener(view ->
                    WeatherWarningStatusView.onContainerClick(WeatherWarningStatusView.this, view));
        }

        if (helpIcon != null) {
            helpIcon.setOnClickListener(view ->
                    WeatherWarningStatusView.onHelpClick(WeatherWarningStatusView.this, view));
        }
    }

    /**
     * Static bridge used by the container lambda; the clicked view is ignored and the work is done
     * on the owning instance.
     */
    private static void onContainerClick(WeatherWarningStatusView statusView,
                                         View view) {
        Intrinsics.checkNotNullParameter(statusView, "this$0");
        statusView.dispatchItemClick();
    }

    /**
     * Help icon taps take exactly the same route as container taps, so both notify the listener in
     * the same way.
     */
    private static void onHelpClick(WeatherWarningStatusView statusView,
                                    View view) {
        Intrinsics.checkNotNullParameter(statusView, "this$0");
        statusView.dispatchItemClick();
    }

    private void dispatchItemClick() {
        // Clicks are dropped whenever AppUtils reports that refresh is not allowed, before the
        // listener is even checked.
        if (!AppUtils.INSTANCE.isRefreshAllowed()) {
            return;
        }

        if (itemClickListener == null) {
            onItemClickFallback();
            return;
        }

        // With a listener set but no warning stored yet, the click is swallowed.
        if (warningType != null) {
            Intrinsics.checkNotNull(itemClickListener);
            itemClickListener.invoke(warningType);
        }
    }

    private void onItemClickFallback() {
    }

    public final void setWarning(WarningType warningType, float value) {
        Intrinsics.checkNotNullParameter(warningType, "warningType");
        this.warningType = warningType;

        // -1 marks resources that no branch has set; only the default branch leaves them at -1.
        int nameRes = -1;
        int primaryBg = -1;
        int secondaryBg = -1;
        int statusIconRes = -1;
        String formattedValue;
        String suffix = "";

        switch (warningType) {
            case UV:
                // UV keeps one decimal through formatDecimalOneDigit; every other type truncates
                // toward zero with an int cast.
                formattedValue = WeatherUtils2.INSTANCE.formatDecimalOneDigit(value);
                UvLevel uvLevel = UvLevel.Companion.fromUvIndex(value);
                nameRes = uvLevel.getLabelRes();
                primaryBg = uvLevel.getColorRes();
                secondaryBg = uvLevel.getTextColorRes();
                statusIconRes = uvLevel.getIconRes();
                break;

            case RAIN_PROBABILITY:
                // For example, 42.7 becomes "42", the level is looked up from 42, and the suffix
                // below makes the text "42%".
                formattedValue = String.valueOf((int) value);
                RainProbabilityLevel rainProbabilityLevel =
                        RainProbabilityLevel.Companion.fromProbability((int)value);
                nameRes = rainProbabilityLevel.getNameRes();
                primaryBg = rainProbabilityLevel.getColorRes();
                secondaryBg = rainProbabilityLevel.getSecondaryColorRes();
                statusIconRes = rainProbabilityLevel.getIconRes();
                suffix = "%";
                break;

            case HUMIDITY:
                formattedValue = String.valueOf((int) value);
                // Unlike rain probability, the level is chosen from the unrounded float while the
                // text shows the truncated value, so 59.9 displays as "59%" but is classified as
                // 59.9.
                HumidityLevel humidityLevel =
                        HumidityLevel.Companion.fromHumidity(value);
                nameRes = humidityLevel.getNameRes();
                primaryBg = humidityLevel.getPrimaryColorRes();
                secondaryBg = humidityLevel.getSecondaryColorRes();
                statusIconRes = humidityLevel.getIconRes();
                suffix = "%";
                break;

            case AQI_INDEX:
                formattedValue = String.valueOf((int) value);
                // AQI gets no suffix, and like humidity its level comes from the raw float.
                AirState airState = AirState.fromAqiValue(value);
                nameRes = airState.getNameRes();
                primaryBg = airState.getPrimaryColor();
                secondaryBg = airState.getSecondaryColor();
                statusIconRes = airState.getStatusDrawableRes();
                break;

            default:
                formattedValue = String.valueOf((int) value);
        }

        String displayValue = formattedValue + suffix;

        if (valueText != null) {
            valueText.setText(displayValue);
        }
        if (nameText != null) {
            // The int overload of setText treats nameRes as a string resource id, not as a number
            // to display.
            nameText.setText(nameRes);
        }

        AppCompatImageView statusImageView = statusIcon;
        if (statusImageView != null) {
            statusImageView.setImageResource(statusIconRes);
        }
        AppCompatImageView statusImageView2 = statusIcon;
        if (statusImageView2 != null) {
            // The level's primary colour resource goes behind the status icon image set just
            // above.
            statusImageView2.setBackgroundResource(primaryBg);
        }
        AppCompatImageView secondaryImageView = secondaryIcon;
        if (secondaryImageView != null) {
            // The secondary icon only receives a background here; its image is left as the layout
            // defines it.
            secondaryImageView.setBackgroundResource(secondaryBg);
        }
    }

    public final void setExplainDialogDismissedCallback(Runnable callback) {
        explainDialogDismissedCallback = callback;
    }

    /**
     * Passing null brings back the fallback path in dispatchItemClick.
     */
    public final void setItemClickListener(
            Function1<? super WarningType, Unit> listener) {
        itemClickListener = listener;
    }
}
