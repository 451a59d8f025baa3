package app.styleable;

/** Layout switches of the home cards. */
public final class StyleFlags {
    /** Hides the moon-phase info row of the sun and moon card. */
    public static boolean hideInfoContainer = false;

    private StyleFlags() {
    }
}
