/*
 * Provides one ordered table from thirteen integer keys to ValueConstants values, together with a
 * mode number from CodeConstants, both read through getters on the INSTANCE singleton.
 */
package app.codemap;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;

public final class ScriptCodeMapA {
    public static final ScriptCodeMapA INSTANCE = new ScriptCodeMapA();
    private static final int modeValue = CodeConstants.scriptMapAMode;
    /**
     * Iteration follows insertion order: 1, -1, 4, -4, 3, 5, 9, 10, 6, 11, 2, 8, 12. Key 7 is
     * absent, and -1 and -4 are the only negative keys, so get(7) or get(-2) returns null.
     */
    private static final LinkedHashMap<Integer, Integer> codeMap = MapsKt.linkedMapOf(
            TuplesKt.to(1, ValueConstants.scriptMapAPlus1),
            TuplesKt.to(-1, ValueConstants.scriptMapAMinus1),
            TuplesKt.to(4, ValueConstants.scriptMapAPlus4),
            TuplesKt.to(-4, ValueConstants.scriptMapAMinus4),
            TuplesKt.to(3, ValueConstants.scriptMapAPlus3),
            TuplesKt.to(5, ValueConstants.scriptMapAPlus5),
            TuplesKt.to(9, ValueConstants.scriptMapAPlus9),
            TuplesKt.to(10, ValueConstants.scriptMapAPlus10),
            TuplesKt.to(6, ValueConstants.scriptMapAPlus6),
            TuplesKt.to(11, ValueConstants.scriptMapAPlus11),
            TuplesKt.to(2, ValueConstants.scriptMapAPlus2),
            TuplesKt.to(8, ValueConstants.scriptMapAPlus8),
            TuplesKt.to(12, ValueConstants.scriptMapAPlus12));

    /**
     * Returns the shared mutable map itself, so a change made by one caller is seen by every other
     * caller.
     */
    public final LinkedHashMap<Integer, Integer> getCodeMap() {
        return codeMap;
    }

    public final int getModeValue() {
        return modeValue;
    }

    private ScriptCodeMapA() {
    }
}
