/*
 * Maps thirteen integer keys to ValueConstants values in a fixed insertion order and carries its
 * own CodeConstants mode, both exposed through getters on the INSTANCE singleton.
 */
package app.codemap;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;

public final class ScriptCodeMapE {
    /**
     * INSTANCE is created before codeMap is assigned, so the empty constructor must not touch
     * codeMap.
     */
    public static final ScriptCodeMapE INSTANCE = new ScriptCodeMapE();
    private static final int modeValue = CodeConstants.scriptMapEMode;
    /**
     * Iteration yields 1, -1, 4, -4, 3, 5, 9, 10, 6, 11, 2, 8, 12 in that order. A lookup of 7, of
     * 0, or of a negative other than -1 and -4 returns null.
     */
    private static final LinkedHashMap<Integer, Integer> codeMap = MapsKt.linkedMapOf(
            TuplesKt.to(1, ValueConstants.scriptMapEPlus1),
            TuplesKt.to(-1, ValueConstants.scriptMapEMinus1),
            TuplesKt.to(4, ValueConstants.scriptMapEPlus4),
            TuplesKt.to(-4, ValueConstants.scriptMapEMinus4),
            TuplesKt.to(3, ValueConstants.scriptMapEPlus3),
            TuplesKt.to(5, ValueConstants.scriptMapEPlus5),
            TuplesKt.to(9, ValueConstants.scriptMapEPlus9),
            TuplesKt.to(10, ValueConstants.scriptMapEPlus10),
            TuplesKt.to(6, ValueConstants.scriptMapEPlus6),
            TuplesKt.to(11, ValueConstants.scriptMapEPlus11),
            TuplesKt.to(2, ValueConstants.scriptMapEPlus2),
            TuplesKt.to(8, ValueConstants.scriptMapEPlus8),
            TuplesKt.to(12, ValueConstants.scriptMapEPlus12));

    /**
     * The caller receives the one static mutable map, so its changes affect every other reader.
     */
    public final LinkedHashMap<Integer, Integer> getCodeMap() {
        return codeMap;
    }

    public final int getModeValue() {
        return modeValue;
    }

    private ScriptCodeMapE() {
    }
}
