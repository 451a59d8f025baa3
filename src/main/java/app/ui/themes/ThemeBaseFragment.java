/*
 * Base for theme screens. It observes premium status and can offer an upgrade dialog. Each view
 * registers itself as a PremiumManager observer in onViewCreated and removes itself in
 * onDestroyView, so subclasses receive onRefresh only while their view exists. showUpgradeDialog
 * shows at most one dialog at a time, and its positive button opens UpgradePremiumActivity.
 */
package app.ui.themes;

import com.studio.weather.R;
import app.billing.PremiumManager;
import app.billing.RefreshListener;

import app.ui.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.studio.weather.ui.premium.UpgradePremiumActivity;

public abstract class ThemeBaseFragment extends BaseFragment implements RefreshListener {

    /**
     * Keeps the last shown dialog so a second request while it is visible can be ignored.
     */
    private MaterialDialog upgradeDialog;

    private static final void onUpgradeClicked(ThemeBaseFragment fragment, FragmentActivity activity,
            MaterialDialog materialDialog, DialogAction dialogAction) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(materialDialog, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(dialogAction, "<anonymous parameter 1>");
        // The Intent is built from the captured activity, and the fragment starts it.
        fragment.startActivity(new Intent(activity, UpgradePremiumActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Context context = getContext();
        if (context != null) {
            // Undoes the registration made in onViewCreated. It is skipped when the fragment has
            // no context at this point.
            PremiumManager.Companion.getInstance(context).removeObserver(this);
        }
    }

    public final void showUpgradeDialog() {
        Dialog dialog = this.upgradeDialog;
        // A dialog that is already showing is left alone, so repeated taps do not stack dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                    .title(R.string.premium_theme_title).content(R.string.premium_theme_message)
                    .negativeText(R.string.btn_later).negativeColor(ContextCompat.getColor(activity, R.color.dialog_negative_text));
            ThemeBaseFragment fragment = this;
            builder.positiveText(R.string.btn_upgrade).onPositive((materialDialog, dialogAction) -> {
                onUpgradeClicked(fragment, activity, materialDialog, dialogAction);
            });
            // The dialog is shown only once the activity has reached at least STARTED. Otherwise
            // nothing appears and upgradeDialog keeps its previous value.
            if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                this.upgradeDialog = builder.show();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Context context = getContext();
        if (context != null) {
            // Registers after super.onViewCreated, so a refresh can only arrive once the base view
            // setup has run.
            PremiumManager.Companion.getInstance(context).addObserver(this);
        }
    }
}
