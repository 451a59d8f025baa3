/*
 * Wraps a Locale array in an android.os.LocaleList.
 */
package app.notification;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListFactory {
    public static LocaleList create(Locale[] locales) {
        return new LocaleList(locales);
    }
}
