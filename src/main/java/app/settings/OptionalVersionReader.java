/*
 * Returns the Kotlin standard library version, or null when its classes are absent at runtime.
 */
package app.settings;

import kotlin.KotlinVersion;

public final class OptionalVersionReader {

    public static String readVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
