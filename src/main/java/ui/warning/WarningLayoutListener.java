/*
 * Waits for the dialog's scroll container to finish its first layout, then asks AdManager to place
 * an inline ad in it. The AtomicBoolean shared with WarningDialog lets the body run at most once,
 * even if another layout callback arrives, and the listener removes itself on that pass. The
 * remote-config flag picks a plain inline ad or one tied to the dialog's activity, the same flag
 * that sets the card width.
 */
package ui.warning;

import app.config.RemoteConfigManager2;

import v4.AdManager;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WarningLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AtomicBoolean handled;
    final ViewGroup scrollContainer;
    final WarningDialog warningDialog;

    WarningLayoutListener(AtomicBoolean handled, ViewGroup scrollContainer, WarningDialog warningDialog) {
        this.handled = handled;
        this.scrollContainer = scrollContainer;
        this.warningDialog = warningDialog;
    }

    @Override
    public void onGlobalLayout() {
        // Only the first layout pass places the ad
        if (!handled.getAndSet(true)) {
            // Removing the listener stops further callbacks on every later layout pass of the
            // scroll view.
            scrollContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (RemoteConfigManager2.Companion.get().isNativeAdDialogEnabled()) {
                AdManager.Companion.getInstance().showInlineAd(scrollContainer);
            } else {
                AdManager.Companion.getInstance().showActivityInlineAd(WarningDialog.activityOf(warningDialog), scrollContainer);
            }
        }
    }
}
