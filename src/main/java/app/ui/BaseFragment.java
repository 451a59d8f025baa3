/*
 * Base fragment that wraps its context with LanguageManager and keeps its host when the host is a
 * BaseActivity2. Its dialog calls are forwarded to that host and do nothing under any other host.
 */
package app.ui;

import app.notification.LanguageManager;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements ActivityView {

  private BaseActivity2 baseActivity;

  public BaseActivity2 getBaseActivity() {
    return baseActivity;
  }

  @Override
  public void dismissDialog() {
    if (baseActivity != null) {
      baseActivity.dismissDialog();
    }
  }

  @Override
  public void showProgressDialog() {
    if (baseActivity != null) {
      baseActivity.showProgressDialog();
    }
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(LanguageManager.wrapContext(context));
    // Under a host of another type baseActivity stays null, so the dialog methods do nothing and
    // getBaseActivity returns null.
    if (context instanceof BaseActivity2) {
      this.baseActivity = (BaseActivity2) context;
      // Lets the host react each time a fragment attaches.
      this.baseActivity.onHostAttached();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(false);
  }

  @Override
  public void onDestroy() {
    // Both host dialogs are closed before super so neither outlives this fragment.
    if (baseActivity != null) {
      baseActivity.dismissAlertDialog();
    }
    if (baseActivity != null) {
      baseActivity.dismissDialog();
    }
    super.onDestroy();
  }
}
