/*
 * Empty subclass that re-exposes the app.ui presenter base here, with its view type bounded by
 * BaseView.
 */
package app.base;

import app.ui.BaseView;

public abstract class BasePresenter<T extends BaseView> extends app.ui.BasePresenter<T> {

}
