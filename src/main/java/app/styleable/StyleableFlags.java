package app.styleable;

/** Build-wide switches. This is the full build, not the lite one (which creates fewer views up front). */
public final class StyleableFlags {
    public static boolean isLiteBuild = false;

    private StyleableFlags() {
    }
}
