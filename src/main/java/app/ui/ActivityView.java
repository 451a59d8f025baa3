/*
 * View contract for screens that supply a Context and can show or hide a progress dialog.
 */
package app.ui;

import android.content.Context;

public interface ActivityView extends BaseView {

  Context getContext();

  void dismissDialog();

  void showProgressDialog();

}
