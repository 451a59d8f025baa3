/*
 * Ends one use of the shared service connection while holding its lock. It unbinds and resets the
 * state only when no other caller still holds the connection, and otherwise just logs that the
 * connection stays open.
 */
package app.service.binding;

final class ServiceUnbindTask extends ConnectionTask {
  ServiceUnbindTask(ServiceConnectionState state) {
    this.manager = state;
  }

  // Unbinds only once no other ongoing call still needs the connection.
  @Override
  public final void execute() {
    synchronized (ServiceConnectionState.getLock(this.manager)) {
      // The count is decremented only while it is positive. A count of 2 drops to 1 and keeps the
      // connection; a count of 1 drops to 0 and unbinds; a count already at 0 or below unbinds
      // without changing it.
      if (ServiceConnectionState.getCallCount(this.manager).get() <= 0 ||
          ServiceConnectionState.getCallCount(this.manager).decrementAndGet() <= 0) {
        if (ServiceConnectionState.getService(this.manager) != null) {
          ServiceConnectionState.getLogger(this.manager).debug("Unbind from service.");
          ServiceConnectionState.getContext(this.manager).unbindService(ServiceConnectionState.getConnection(this.manager));
          ServiceConnectionState.setConnecting(this.manager, false);
          ServiceConnectionState.setService(this.manager, null);
          ServiceConnectionState.setConnection(this.manager, null);
        }
        // Pending work is cleared whether or not a service was bound.
        ServiceConnectionState.clearPending(this.manager);
      } else {
        ServiceConnectionState.getLogger(this.manager)
            .debug("Leaving the connection open for other ongoing calls.");
      }
    }
  }

  final ServiceConnectionState manager;
}
