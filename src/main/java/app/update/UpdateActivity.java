/*
 * Base activity that drives a Play Core in-app update for its subclasses. The constructor
 * registers an intent-sender launcher. If the result is not RESULT_OK, handleUpdateResult abandons
 * the flow: in IMMEDIATE mode it closes every activity, otherwise it shows a failure toast. On
 * RESULT_OK it registers an install-state listener. That listener asks for confirmation when the
 * download completes, and confirming calls completeUpdate. It unregisters itself on status 4 or on
 * failure. The progress dialog and the registration flag are shared state, and onDestroy clears
 * both.
 */
package app.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.weather.util.DateUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;

public abstract class UpdateActivity extends AppCompatActivity {

    /**
     * Registering in the constructor meets the Activity Result API rule that launchers are
     * registered before the activity reaches STARTED.
     */
    private final ActivityResultLauncher<IntentSenderRequest> updateLauncher;

    private ProgressDialogHelper progressDialog;

    /**
     * Set true only after a RESULT_OK result, so unregistering calls the manager only when a
     * listener was actually added.
     */
    private boolean listenerRegistered;

    /**
     * Compared with IMMEDIATE when the result arrives. If it is never set it stays 0, which is not
     * IMMEDIATE, so the non-immediate branch runs.
     */
    private int updateMode;

    private final Handler handler;

    /**
     * One stored instance is passed to both registerListener and unregisterListener, so removal
     * matches the listener that was added.
     */
    private final InstallStateUpdatedListener installStateListener = (state) -> onInstallStateUpdate(this, state);

    public UpdateActivity() {
        final Looper looper = Looper.myLooper();
        // Posts run on the constructing thread's looper, or on the main looper if that thread has
        // none.
        this.handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        final ActivityResultLauncher<IntentSenderRequest> launcher = this.registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            (result) -> handleUpdateResult(this, result));
        this.updateLauncher = launcher;
    }

    public final ActivityResultLauncher<IntentSenderRequest> getUpdateLauncher() {
        return this.updateLauncher;
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public final void setUpdateMode(final int updateMode) {
        this.updateMode = updateMode;
    }

    public final void showUpdateDialog() {
        // The dialog is skipped unless the activity is at least STARTED, so a download that
        // finishes in the background shows nothing; errors from showing are swallowed.
        if (this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            try {
                new MaterialDialog.Builder(this).cancelable(false).title(StringIds.dialogTitle)
                    .content(StringIds.dialogContent).positiveText(StringIds.dialogPositive)
                    .negativeText(StringIds.dialogNegative)
                    .onPositive((dialog, action) -> onUpdateDialogConfirmed(this, dialog, action)).show();
            } catch (final Exception e) {
            }
        }
    }

    public final void showProgress() {
        // Keeps at most one progress dialog; dismissProgress clears the field so a later call can
        // create a new one.
        if (this.progressDialog != null) return;
        this.progressDialog = new ProgressDialogHelper();
        this.progressDialog.show(this);
    }

    private void dismissProgress() {
        if (this.progressDialog != null) this.progressDialog.dismiss();
        this.progressDialog = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterInstallListener();
        this.dismissProgress();
    }

    private void unregisterInstallListener() {
        try {
            if (this.listenerRegistered) {
                final AppUpdateManager manager = AppUpdateManagerFactory.create(this);
                manager.unregisterListener(installStateListener);
            }
            // If the manager throws, this reset is skipped and the flag stays true.
            this.listenerRegistered = false;
        } catch (final Exception exception) {
            // Ignore
        }
    }

    private static void finishApp(final UpdateActivity activity) {
        activity.finish();
        // Finishes this activity and then every activity the utility library tracks, closing the
        // app's UI.
        ActivityUtils.finishAllActivities();
    }

    private static void onInstallStateUpdate(final UpdateActivity activity, final InstallState state) {
        // The update is not applied at once; it waits for the user to confirm in the dialog,
        // because completeUpdate installs it and restarts the app.
        if (state.installStatus() == 11) {
            // Download completed
            activity.showUpdateDialog();
        } else if (state.installStatus() == 4) {
            activity.unregisterInstallListener();
        } else if (state.installStatus() == 5) {
            // Install failed
            DateUtils.showToast(activity, StringIds.updateFailedMessage, 1);
            activity.unregisterInstallListener();
        }
    }

    private static void onUpdateDialogConfirmed(final UpdateActivity activity,
        @SuppressWarnings("unused") final MaterialDialog dialog, @SuppressWarnings("unused") final DialogAction action) {
        // A new manager is created here; completeUpdate installs the update that has already been
        // downloaded.
        final AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
        manager.completeUpdate();
    }

    private static void handleUpdateResult(final UpdateActivity activity, final ActivityResult result) {
        // Any code other than RESULT_OK, such as a cancel, is treated as declining the update.
        if (result.getResultCode() != Activity.RESULT_OK) {
            //不同意升級
            if (activity.updateMode == AppUpdateType.IMMEDIATE) {
                // Declining an IMMEDIATE update shuts the app down: the progress message switches
                // to the closing text and a toast is shown first.
                if (activity.progressDialog != null) {
                    activity.progressDialog.setMessage(activity.getString(StringIds.closingMessage));
                }
                // The application context keeps the toast independent of the activity that is
                // about to finish.
                DateUtils.showToast(activity.getApplicationContext(), StringIds.immediateDeclinedMessage, 1);
                // finishApp runs 250 ms later on the handler's looper, not inside the result
                // callback.
                activity.handler.postDelayed(() -> finishApp(activity), 250L);
            } else {
                activity.dismissProgress();
                DateUtils.showToast(activity, StringIds.updateFailedMessage, Toast.LENGTH_SHORT);
            }
        } else if (result.getResultCode() == Activity.RESULT_OK) {
            activity.dismissProgress();
            final AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
            // Registered only when the update is accepted; progress then reaches
            // onInstallStateUpdate.
            manager.registerListener(activity.installStateListener);
            activity.listenerRegistered = true;
        }
    }

}
