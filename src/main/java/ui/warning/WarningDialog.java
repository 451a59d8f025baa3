/*
 * Builds and shows a modal dialog that lists weather warnings, one WarningItemView per warning,
 * with the selected one expanded. showWarnings inflates the layout and sizes the card from a
 * remote-config flag. It wires every item to one WarningSelectHandler, which closes the dialog and
 * forwards the chosen warning with the timestamp. It stores the dialog with setDialog before
 * showing it. When ads are enabled, it attaches a WarningLayoutListener that places an inline ad
 * after the first layout pass, and activityOf lets these helpers reach the activity.
 */
package ui.warning;

import weather.warning.WeatherWarningMessage;

import kotlin.jvm.internal.Intrinsics;

import app.ui.BaseActivity2;

import app.weather.ui.LifecycleDialogController;

import app.util.DialogHelper;

import app.config.RemoteConfigManager2;

import v4.AdSettings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.studio.weather.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WarningDialog extends LifecycleDialogController {
    /**
     * Used to inflate the layout, as the Dialog context and for the liveness check, and handed to
     * the helper classes through activityOf.
     */
    private final BaseActivity2 mActivity;

    public WarningDialog(BaseActivity2 activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.mActivity = activity;
    }

    /**
     * Static accessor so WarningLayoutListener and WarningSelectHandler can reach the private
     * activity without a getter on the instance.
     */
    public static final BaseActivity2 activityOf(WarningDialog warningDialog) {
        return warningDialog.mActivity;
    }

    /**
     * Target of the close button; if getDialog returns null nothing is dismissed.
     */
    private static final void onCloseClick(WarningDialog warningDialog, View view) {
        Intrinsics.checkNotNullParameter(warningDialog, "this$0");
        Dialog dialog = warningDialog.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @SuppressLint({"InflateParams"})
    public final void showWarnings(long timestamp, List<WeatherWarningMessage> listWarning, WeatherWarningMessage selectedWarning) {
        Intrinsics.checkNotNullParameter(listWarning, "listWarning");
        Intrinsics.checkNotNullParameter(selectedWarning, "selectedWarning");
        // Inflated with a null parent because the Dialog window becomes the parent in
        // setContentView, which is why the InflateParams lint is suppressed.
        View root = this.mActivity.getLayoutInflater().inflate(R.layout.dialog_weather_warning, null);
        ViewGroup cardContainer = (ViewGroup) root.findViewById(R.id.card_container);
        ViewGroup warningContainer = (ViewGroup) root.findViewById(R.id.container_warnings);
        ViewGroup scrollContainer = (ViewGroup) root.findViewById(R.id.scrollView);
        View closeButton = root.findViewById(R.id.btn_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(view -> onCloseClick(this, view));
        }
        Dialog dialog = new Dialog(this.mActivity);
        DialogHelper.setupWindow(dialog);
        // A touch outside the card does not dismiss the dialog, so closing goes through the close
        // button or a selection.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(root);
        // Width choice, for example at density 3 on a 1080 px screen: with the native-ad flag the
        // card spans 1080 − 96 = 984 px (16dp margin per side), otherwise a fixed 340dp = 1020 px;
        // null layout params keep the inflated width.
        ViewGroup.LayoutParams layoutParams = cardContainer.getLayoutParams();
        if (RemoteConfigManager2.Companion.get().isNativeAdDialogEnabled()) {
            if (layoutParams != null) {
                layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32.0f);
                cardContainer.setLayoutParams(layoutParams);
            }
        } else if (layoutParams != null) {
            layoutParams.width = ConvertUtils.dp2px(340.0f);
            cardContainer.setLayoutParams(layoutParams);
        }
        // The expand arrow and header toggling are enabled only when there is more than one
        // warning.
        boolean hasMultiple = listWarning.size() > 1;
        // A single handler instance is shared by every item, so any item's selection dismisses
        // this same dialog.
        WarningSelectHandler onSelect = new WarningSelectHandler(dialog, this, timestamp);
        for (WeatherWarningMessage warning : listWarning) {
            WarningItemView warningItemView = new WarningItemView(this.mActivity);
            warningItemView.bind(warning, hasMultiple, null, onSelect);
            // Matching is by type, so every listed warning whose type equals the selected
            // warning's type starts expanded.
            warningItemView.setExpand(warning.getType() == selectedWarning.getType());
            warningContainer.addView(warningItemView);
        }
        // Stored before showing so that getDialog, used by onCloseClick and the show below,
        // returns this dialog.
        setDialog(dialog);
        // When DialogHelper reports the activity as not alive, the dialog stays stored but is not
        // shown and no ad listener is attached.
        if (DialogHelper.isActivityAlive(this.mActivity)) {
            Dialog currentDialog = getDialog();
            if (currentDialog != null) {
                currentDialog.show();
            }
            if (AdSettings.Companion.getInstance().isEnabled()) {
                // A fresh AtomicBoolean per call means the ad is placed at most once for this
                // dialog.
                scrollContainer.getViewTreeObserver().addOnGlobalLayoutListener(new WarningLayoutListener(new AtomicBoolean(false), scrollContainer, this));
            }
        }
        // getDialog() already returns the dialog built above (stored before the first show), so
        // this second show leaves the showing dialog as it is.
        setDialog(dialog);
        if (DialogHelper.isActivityAlive(this.mActivity)) {
            Dialog currentDialog = getDialog();
            if (currentDialog != null) {
                currentDialog.show();
            }
        }
    }
}
