package app.eventbus;

import android.content.Context;

import app.codemap.DescriptorRegistry;
import app.util.PrefsStore;
import app.weather.status.ChannelRules;
import appcontext.AppContextHolder;
import backgrounds.Identifiable;
import common.ErrorLogger;
import kotlin.jvm.functions.Function0;
import stage.Stage;
import themes.Slot;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme manager: holds the chosen icon pack (a {@link Slot}) and background theme (a
 * {@link Stage}) of the codemap registry, keeps them in the preferences, and turns a forecast icon
 * name and hour into the drawable of the current theme. A change is posted on the app's theme bus:
 * a background change as a coded event (its id), an icon-pack change as a plain event.
 * Java callers reach it through INSTANCE / instance / parser, Kotlin ones statically.
 */
public final class NumberParser {
    public static final NumberParser INSTANCE = new NumberParser();
    public static final NumberParser instance = INSTANCE;
    public static final NumberParser parser = INSTANCE;

    static final String PREF_ICON_THEME = "pref_theme_icon_pack_id";
    static final String PREF_BACKGROUND_THEME = "pref_theme_background_id";

    private static Function0<Context> contextProvider;
    private static Stage defaultBackground;
    private static Slot iconTheme;
    private static Stage backgroundTheme;

    private NumberParser() {
    }

    /**
     * Kotlin-style entry with defaults: bit 1 of defaultsMask (value 2) leaves defaultBackground at
     * the registry's default background theme.
     */
    public static void initialize(NumberParser self, Function0<Context> contextProvider, Stage defaultBackground,
                                  int versionCode, String versionName, int defaultsMask, Object marker) {
        if ((defaultsMask & 2) != 0) {
            defaultBackground = null;
        }
        self.initialize(contextProvider, defaultBackground, versionCode, versionName);
    }

    public synchronized void initialize(Function0<Context> provider, Stage defaultTheme, int versionCode, String versionName) {
        contextProvider = provider;
        defaultBackground = defaultTheme;
        Context context = provider.invoke();
        if (context != null) {
            AppContextHolder.INSTANCE.setContext(context);
        }
        iconTheme = null;
        backgroundTheme = null;
        ErrorLogger.info("Theme manager ready for " + versionName + " (" + versionCode + "), icons "
                + currentIconTheme().getId() + ", background " + currentBackgroundTheme().getId());
    }

    private static Context context() {
        Context context = contextProvider != null ? contextProvider.invoke() : null;
        return context != null ? context : AppContextHolder.Companion.getContext();
    }

    // ---- icon pack

    public static synchronized Slot currentIconTheme() {
        if (iconTheme == null) {
            Context context = context();
            int id = context == null ? DescriptorRegistry.defaultIconTheme().getId()
                    : PrefsStore.getInt(context, PREF_ICON_THEME, DescriptorRegistry.defaultIconTheme().getId());
            Slot slot = DescriptorRegistry.INSTANCE.slotMap().get(id);
            iconTheme = slot != null ? slot : DescriptorRegistry.defaultIconTheme();
        }
        return iconTheme;
    }

    public static Slot getSlot() {
        return currentIconTheme();
    }

    public static Slot getThemeSettings() {
        return currentIconTheme();
    }

    /** The six icon packs in id order. */
    public static List<Slot> getIconPackages() {
        return new ArrayList<>(DescriptorRegistry.INSTANCE.slotMap().values());
    }

    /** Selects the icon pack with this id (an unknown id is ignored) and tells the listeners. */
    public static void setIconTheme(int id) {
        Slot slot = DescriptorRegistry.INSTANCE.slotMap().get(id);
        if (slot == null) {
            return;
        }
        synchronized (NumberParser.class) {
            iconTheme = slot;
            Context context = context();
            if (context != null) {
                PrefsStore.putInt(context, PREF_ICON_THEME, id);
            }
        }
        EventBus.instance.postEvent();
    }

    // ---- background theme

    public static synchronized Stage currentBackgroundTheme() {
        if (backgroundTheme == null) {
            Stage fallback = defaultBackground != null ? defaultBackground : DescriptorRegistry.defaultBackgroundTheme();
            Context context = context();
            int id = context == null ? fallback.getId() : PrefsStore.getInt(context, PREF_BACKGROUND_THEME, fallback.getId());
            Stage stage = DescriptorRegistry.INSTANCE.stageMap().get(id);
            backgroundTheme = stage != null ? stage : fallback;
        }
        return backgroundTheme;
    }

    public static Stage getTheme() {
        return currentBackgroundTheme();
    }

    public static Stage getCurrentTheme() {
        return currentBackgroundTheme();
    }

    public static Stage getSelectedBackground() {
        return currentBackgroundTheme();
    }

    public static Identifiable getThemeSource() {
        return currentBackgroundTheme();
    }

    /** The eight background themes, in the registry's order. */
    public static List<Identifiable> getBackgroundPackages() {
        return new ArrayList<>(DescriptorRegistry.INSTANCE.stageMap().values());
    }

    /** Selects the background theme with this id (an unknown id is ignored) and tells the listeners. */
    public static void setBackgroundTheme(int id) {
        Stage stage = DescriptorRegistry.INSTANCE.stageMap().get(id);
        if (stage == null) {
            return;
        }
        synchronized (NumberParser.class) {
            backgroundTheme = stage;
            Context context = context();
            if (context != null) {
                PrefsStore.putInt(context, PREF_BACKGROUND_THEME, id);
            }
        }
        EventBus.instance.postWithCode(id);
    }

    public static void applyTheme(int id) {
        setBackgroundTheme(id);
    }

    /** Background of a background theme for a weather status, or null for an unknown theme id. */
    public static Integer getBackgroundRes(int themeId, int weatherStatus) {
        Stage stage = DescriptorRegistry.INSTANCE.stageMap().get(themeId);
        return stage == null ? null : stage.getBackgroundRes(weatherStatus, false);
    }

    // ---- icon name + hour -> drawable of the current theme

    /** Background of the current theme for a forecast icon at an hour; variant picks the theme's second set. */
    public static int parse(String icon, int hour, boolean variant) {
        return currentBackgroundTheme().getBackgroundRes(ChannelRules.statusOf(icon, hour), variant);
    }

    /** Icon of the current icon pack for a forecast icon at an hour. */
    public static int parseOrDefault(String icon, int hour) {
        return iconRes(currentIconTheme(), ChannelRules.statusOf(icon, hour));
    }

    /**
     * The packs draw night icons only for some conditions (clear, partly cloudy); at night the
     * others keep their day icon rather than the pack's fallback.
     */
    static int iconRes(Slot slot, int status) {
        if (status < 0 && !DescriptorRegistry.INSTANCE.tableFor(slot.getId()).containsKey(status)) {
            status = -status;
        }
        return slot.getIconRes(status);
    }
}
