/*
 * Runs when a warning is chosen inside the dialog. It dismisses the dialog, then passes the chosen
 * warning and the timestamp given to showWarnings to MainActivity.updateWeatherWarning, but only
 * if the dialog's activity is a MainActivity. For any other activity the choice only closes the
 * dialog, since dismissal happens first. The untyped invoke casts its argument and returns Unit
 * for Function1.
 */
package ui.warning;

import kotlin.Unit;

import weather.warning.WeatherWarningMessage;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.ui.BaseActivity2;

import kotlin.jvm.internal.Lambda;

import com.studio.weather.ui.main.MainActivity;

import android.app.Dialog;

final class WarningSelectHandler extends Lambda implements Function1 {
    /**
     * The dialog built in showWarnings, captured directly rather than read back through getDialog.
     */
    final Dialog dialog;
    final WarningDialog warningDialog;
    final long timestamp;

    WarningSelectHandler(Dialog dialog, WarningDialog warningDialog, long timestamp) {
        super(1);
        this.dialog = dialog;
        this.warningDialog = warningDialog;
        this.timestamp = timestamp;
    }

    public final void invoke(WeatherWarningMessage weatherWarningMessage) {
        Intrinsics.checkNotNullParameter(weatherWarningMessage, "warningMessage");
        this.dialog.dismiss();
        BaseActivity2 activity = WarningDialog.activityOf(this.warningDialog);
        MainActivity mainActivity;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        } else {
            mainActivity = null;
        }
        if (mainActivity != null) {
            mainActivity.updateWeatherWarning(weatherWarningMessage, this.timestamp);
        }
    }

    @Override // Function1
    public Object invoke(Object obj) {
        invoke((WeatherWarningMessage) obj);
        return Unit.INSTANCE;
    }
}
