/*
 * Static register and unregister hooks for AdCallback; both method bodies are empty.
 */
package ads;

public final class AdCallbackUtils {
    public static void registerCallback(AdCallback callback) {
    }

    public static void unregisterCallback(AdCallback callback) {
    }
}
