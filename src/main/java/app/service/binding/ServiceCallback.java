/*
 * Single-method callback interface for signalling that work has completed.
 */
package app.service.binding;

public interface ServiceCallback {

    void onCompleted();
}
