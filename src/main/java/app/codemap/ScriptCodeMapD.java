/*
 * Keeps an ordered table from thirteen integer keys to ValueConstants values and a mode number of
 * its own from CodeConstants, both reached through getters on the INSTANCE singleton.
 */
package app.codemap;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;

public final class ScriptCodeMapD {
    /**
     * INSTANCE is built before codeMap is filled, so the constructor must not read codeMap while
     * it is still null.
     */
    public static final ScriptCodeMapD INSTANCE = new ScriptCodeMapD();
    private static final int modeValue = CodeConstants.scriptMapDMode;
    /**
     * Insertion order fixes iteration as 1, -1, 4, -4, 3, 5, 9, 10, 6, 11, 2, 8, 12. Keys 7, 0 and
     * negatives other than -1 and -4 map to null.
     */
    private static final LinkedHashMap<Integer, Integer> codeMap = MapsKt.linkedMapOf(
            TuplesKt.to(1, ValueConstants.scriptMapDPlus1),
            TuplesKt.to(-1, ValueConstants.scriptMapDMinus1),
            TuplesKt.to(4, ValueConstants.scriptMapDPlus4),
            TuplesKt.to(-4, ValueConstants.scriptMapDMinus4),
            TuplesKt.to(3, ValueConstants.scriptMapDPlus3),
            TuplesKt.to(5, ValueConstants.scriptMapDPlus5),
            TuplesKt.to(9, ValueConstants.scriptMapDPlus9),
            TuplesKt.to(10, ValueConstants.scriptMapDPlus10),
            TuplesKt.to(6, ValueConstants.scriptMapDPlus6),
            TuplesKt.to(11, ValueConstants.scriptMapDPlus11),
            TuplesKt.to(2, ValueConstants.scriptMapDPlus2),
            TuplesKt.to(8, ValueConstants.scriptMapDPlus8),
            TuplesKt.to(12, ValueConstants.scriptMapDPlus12));

    /**
     * Returns the shared mutable map, so edits by any caller persist for all.
     */
    public final LinkedHashMap<Integer, Integer> getCodeMap() {
        return codeMap;
    }

    public final int getModeValue() {
        return modeValue;
    }

    private ScriptCodeMapD() {
    }
}
