/*
 * Presenter base that holds one view between attach and detach and collects Rx subscriptions for
 * detach to clear.
 */
package app.ui;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<V extends BaseView>  {
  protected CompositeDisposable disposables = new CompositeDisposable();

  private V view;

  public void attach(V view) {
    this.view = view;
  }

  public void detach() {
    // clear() rather than dispose(), so the presenter can be attached again and reuse the same
    // container.
    disposables.clear();
    view = null;
  }

  public V getView() {
    return view;
  }

  public boolean isAttached() {
    return view != null;
  }
}
