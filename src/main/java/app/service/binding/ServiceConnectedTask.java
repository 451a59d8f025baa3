/*
 * Runs once a bound service connects. It stores the service interface built from the binder in the
 * shared connection state, signals the connection and clears the connecting flag. It then runs the
 * tasks queued while connecting.
 */
package app.service.binding;

import android.os.IBinder;

import java.util.List;

final class ServiceConnectedTask extends ConnectionTask {
  ServiceConnectedTask(ServiceHolder holder, IBinder iBinder) {
    this.connection = holder;
    this.binder = iBinder;
  }

  @Override
  public final void execute() {
    ServiceConnectionState.setService(this.connection.state, ServiceStub.asInterface(binder));
    ServiceConnectionState.notifyConnected(this.connection.state);
    ServiceConnectionState.setConnecting(this.connection.state, false);
    // Queued tasks run only after the service is set and connecting is false, so they can use the
    // service; the list is cleared once, after all of them have run.
    for (Runnable runnable : (List<Runnable>) ServiceConnectionState.getPendingTasks(this.connection.state)) {
      runnable.run();
    }
    ServiceConnectionState.getPendingTasks(this.connection.state).clear();
  }

  final IBinder binder;
  final ServiceHolder connection;
}
