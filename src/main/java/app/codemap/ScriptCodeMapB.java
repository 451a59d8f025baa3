/*
 * Same shape as the other script code maps: an ordered table from thirteen integer keys to
 * ValueConstants values plus a mode number, read through getters on INSTANCE.
 */
package app.codemap;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;

public final class ScriptCodeMapB {
    public static final ScriptCodeMapB INSTANCE = new ScriptCodeMapB();
    /**
     * ScriptCodeMapC uses this same CodeConstants value, so the mode alone does not tell the two
     * tables apart.
     */
    private static final int modeValue = CodeConstants.scriptMapBAndCMode;
    /**
     * Iteration order is 1, -1, 4, -4, 3, 5, 9, 10, 6, 11, 2, 8, 12. Key 7 and any negative key
     * other than -1 and -4 return null from get.
     */
    private static final LinkedHashMap<Integer, Integer> codeMap = MapsKt.linkedMapOf(
            TuplesKt.to(1, ValueConstants.scriptMapBPlus1),
            TuplesKt.to(-1, ValueConstants.scriptMapBMinus1),
            TuplesKt.to(4, ValueConstants.scriptMapBPlus4),
            TuplesKt.to(-4, ValueConstants.scriptMapBMinus4),
            TuplesKt.to(3, ValueConstants.scriptMapBPlus3),
            TuplesKt.to(5, ValueConstants.scriptMapBPlus5),
            TuplesKt.to(9, ValueConstants.scriptMapBPlus9),
            TuplesKt.to(10, ValueConstants.scriptMapBPlus10),
            TuplesKt.to(6, ValueConstants.scriptMapBPlus6),
            TuplesKt.to(11, ValueConstants.scriptMapBPlus11),
            TuplesKt.to(2, ValueConstants.scriptMapBPlus2),
            TuplesKt.to(8, ValueConstants.scriptMapBPlus8),
            TuplesKt.to(12, ValueConstants.scriptMapBPlus12));

    /**
     * Hands out the one shared LinkedHashMap, not a copy, so any edit is visible to every caller.
     */
    public final LinkedHashMap<Integer, Integer> getCodeMap() {
        return codeMap;
    }

    public final int getModeValue() {
        return modeValue;
    }

    private ScriptCodeMapB() {
    }
}
