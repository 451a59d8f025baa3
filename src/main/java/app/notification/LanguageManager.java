/*
 * Keeps the user's chosen UI language in preferences and applies it to the process default locale
 * and to a Context's resources. setLanguage stores a code and then applies it, while wrapContext
 * reapplies the stored one. Both end in applyLanguage, which also records the resolved language in
 * the shared static currentLanguage. The stored value "auto" follows the system locale.
 */
package app.notification;

import app.util.PrefsStore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LanguageManager {
    public static String languageKey = "com.storevn.weatherLANGUAGE_SELECTED";

    public static String defaultLanguage = "auto";

    /**
     * Empty until applyLanguage first runs; after that it holds only the language part, e.g. "pt"
     * for "pt-BR".
     */
    public static String currentLanguage = "";


    public static String getSavedLanguage(Context context) {
        return PrefsStore.getString(context, languageKey, defaultLanguage);
    }

    /**
     * Reads the locale currently configured in these resources, not the stored preference; on N
     * and later that is the first entry of the locale list.
     */
    public static Locale getLocale(Resources resources) {
        Configuration config = resources.getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? config.getLocales().get(0)
                : config.locale;
    }

    @SuppressLint("ApplySharedPref")
    private static void saveLanguage(Context context, String language) {
        PrefsStore.putString(context, languageKey, language);
    }

    public static Context wrapContext(Context context) {
        String selectedLanguage = getSavedLanguage(context);
        return applyLanguage(context, selectedLanguage);
    }

    public static Context setLanguage(Context context, String language) {
        saveLanguage(context, language);
        return applyLanguage(context, language);
    }

    /**
     * language must not be null, because the first equals call sits outside the try block.
     */
    private static Context applyLanguage(Context context, String language) {

        Locale locale;
        if (language.equals(defaultLanguage)) {
            // Taken from the system-wide resources, so an earlier override of this app's
            // configuration does not affect it.
            locale = Resources.getSystem().getConfiguration().locale;
        } else if (language.equals("zh-rCN") || language.equals("zh")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("zh-rTW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            // "lang-COUNTRY" codes are split into language and country
            String[] langArr = language.split("-");

            // Only the two Chinese codes are mapped from the "-r" form; any other code is split as
            // given. "pt-BR" becomes language pt with country BR, and any parts after the second
            // are ignored.
            if (langArr.length > 1) {
                locale = new Locale(langArr[0], langArr[1]);
            } else {
                locale = new Locale(langArr[0]);
            }
        }

        // The process default locale changes even when context is null.
        Locale.setDefault(locale);
        currentLanguage = locale.getLanguage();

        try {
            if (context != null) {
                Resources resources = context.getResources();
                Configuration config = resources.getConfiguration();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    config.setLocale(locale);

                    // Kept in its own try, so a failure while setting the default list still lets
                    // updateConfiguration run.
                    try {

                        Locale[] newLocaleArray = new Locale[]{locale};
                        LocaleList.setDefault(LocaleListFactory.create(newLocaleArray));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    config.locale = locale;
                }

                // Changes the context's existing resources in place; the returned context is the
                // same object that was passed in.
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return context;
    }
}
