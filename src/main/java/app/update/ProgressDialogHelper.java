/*
 * Builds and shows a full-screen dialog with no title and a transparent background, whose content
 * is the inflated progress layout, and lets the caller change its message text. show builds a new
 * dialog on every call and displays it, and logs any exception instead of throwing it. dismiss
 * closes the dialog and drops the reference. The icon and message views are looked up during the
 * build, so setMessage only has an effect after show has run.
 */
package app.update;

import common.ErrorLogger;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

public final class ProgressDialogHelper {

	private Dialog dialog;

	private AppCompatImageView iconView;

	private TextView messageView;

	public ProgressDialogHelper() {
	}

	public void dismiss() {
		try {
			if (this.dialog != null) {
				this.dialog.dismiss();
			}
			// The reference is cleared after dismissal so the helper does not keep a closed
			// dialog.
			this.dialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void show(UpdateActivity activity) {

		try {

			buildDialog(activity);

			if (this.dialog != null) {
				this.dialog.show();
			}

		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	private void buildDialog(UpdateActivity activity) {

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		final Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null) dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Because it is not cancelable, neither back nor a touch outside closes it, so only
		// dismiss does.
		dialog.setCancelable(false);

		final LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(LayoutIds.layoutId, null, false);
		if (view != null) {
			iconView = view.findViewById(ViewIds.iconId);
			messageView = view.findViewById(ViewIds.messageId);
		}

		if (view != null) {
			dialog.setContentView(view);
		}

		// The window's current attributes are copied first so that only size and gravity change
		// below.
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(
			dialog.getWindow() == null ? null : dialog.getWindow().getAttributes()
		);
		// MATCH_PARENT on both axes makes the dialog window cover the screen.
		params.width = FrameLayout.LayoutParams.MATCH_PARENT;
		params.height = FrameLayout.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;

		final Window w = dialog.getWindow();
		if (w != null) w.setAttributes(params);
		this.dialog = dialog;
	}

	/**
	 * Does nothing until show has inflated the layout and found the message view.
	 */
	public void setMessage(final String msg) {
		if (this.messageView != null) {
			this.messageView.setText(msg);
		}
	}

}
