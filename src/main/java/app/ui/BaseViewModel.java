package app.ui;

import app.weather.util.CoroutineContexts;

import androidx.lifecycle.ViewModel;

import d7.I_2;
import d7.a0_2;

import I6.g_2;

public abstract class BaseViewModel extends ViewModel {
  private final I_2 dispatcher;
  private final g_2 uiScope;
  private final g_2 ioScope;

  /**
   * Both scopes are built with the same handler from CoroutineContexts. Only uiScope has a getter.
   */
  public BaseViewModel() {
    this.dispatcher = CoroutineContexts.INSTANCE.getExceptionHandler();
    this.uiScope = a0_2.b().y0(dispatcher);
    this.ioScope = a0_2.c().y0(dispatcher);
  }

  public final g_2 getUiScope() {
    return uiScope;
  }
}
