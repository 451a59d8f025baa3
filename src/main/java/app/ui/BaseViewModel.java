/*
 * ViewModel base that prepares coroutine contexts joining the main or IO dispatcher with one
 * exception handler taken from CoroutineContexts.
 */
package app.ui;

import app.weather.util.CoroutineContexts;

import androidx.lifecycle.ViewModel;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.Dispatchers;

public abstract class BaseViewModel extends ViewModel {
  private final CoroutineExceptionHandler dispatcher;
  private final CoroutineContext uiScope;
  private final CoroutineContext ioScope;

  public BaseViewModel() {
    this.dispatcher = CoroutineContexts.INSTANCE.getExceptionHandler();
    // Adding the handler to the context sends uncaught exceptions from coroutines launched with it
    // to that handler.
    this.uiScope = Dispatchers.getMain().plus(dispatcher);
    this.ioScope = Dispatchers.getIO().plus(dispatcher);
  }

  public final CoroutineContext getUiScope() {
    return uiScope;
  }
}
