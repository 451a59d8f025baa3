package app.ui;

import f6.a_2;

public class BasePresenter<V extends BaseView>  {
  protected a_2 disposables = new a_2();

  private V view;

  public void attach(V view) {
    this.view = view;
  }

  public void detach() {
    disposables.f();
    // Clearing the view makes isAttached() report false until the next attach().
    view = null;
  }

  public V getView() {
    return view;
  }

  public boolean isAttached() {
    return view != null;
  }
}
