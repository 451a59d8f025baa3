/*
 * Provides a static onItemMoved entry point that takes a SwipeCallback listener and two positions.
 */
package app.weather.util;

public final class SwipeHelper {
    public static void onItemMoved(SwipeCallback.Listener listener, int from, int to) {
        // Does nothing.
    }
}
