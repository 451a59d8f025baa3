package app.styleable;

/** Layout switches of the drawer. */
public final class LayoutFlags {
    /** Hides the drawer's "customize layout" row (builds without the home-card editor). */
    public static boolean customLayout = false;

    private LayoutFlags() {
    }
}
