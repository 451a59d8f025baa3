package app.codemap;

import com.studio.weather.R;

/** Title strings of the two mode-table background themes and of the six icon packs. */
public final class CodeConstants {
    public static final int primaryFallbackMode = R.string.theme_bg_sky;
    public static final int secondaryFallbackMode = R.string.theme_bg_ocean;
    public static final int scriptMapDMode = R.string.icon_pack_default;
    public static final int scriptMapFMode = R.string.icon_pack_flat;
    public static final int scriptMapEMode = R.string.icon_pack_outline;
    public static final int scriptMapAMode = R.string.icon_pack_colorful;
    /** Shared by ScriptCodeMapB and ScriptCodeMapC. */
    public static final int scriptMapBAndCMode = R.string.icon_pack_cartoon;

    private CodeConstants() {
    }
}
