/*
 * Asynchronous loading contract: load hands its Result to the supplied Callback.
 */
package callback;

public interface DataSource<T> {
    interface Callback<T> {
        void onResult(Result<T> result);
    }

    void load(Callback<T> callback);
}
