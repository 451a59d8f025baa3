/*
 * Stores one insertion-ordered table from thirteen integer keys to ValueConstants values and a
 * separate CodeConstants mode, both read through getters on INSTANCE.
 */
package app.codemap;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;

public final class ScriptCodeMapF {
    /**
     * INSTANCE is constructed ahead of codeMap, so codeMap is still null during the constructor
     * and must not be read there.
     */
    public static final ScriptCodeMapF INSTANCE = new ScriptCodeMapF();
    private static final int modeValue = CodeConstants.scriptMapFMode;
    /**
     * Entries iterate as 1, -1, 4, -4, 3, 5, 9, 10, 6, 11, 2, 8, 12. Key 7 is missing, and only -1
     * and -4 among the negatives are present, so other keys give null.
     */
    private static final LinkedHashMap<Integer, Integer> codeMap = MapsKt.linkedMapOf(
            TuplesKt.to(1, ValueConstants.scriptMapFPlus1),
            TuplesKt.to(-1, ValueConstants.scriptMapFMinus1),
            TuplesKt.to(4, ValueConstants.scriptMapFPlus4),
            TuplesKt.to(-4, ValueConstants.scriptMapFMinus4),
            TuplesKt.to(3, ValueConstants.scriptMapFPlus3),
            TuplesKt.to(5, ValueConstants.scriptMapFPlus5),
            TuplesKt.to(9, ValueConstants.scriptMapFPlus9),
            TuplesKt.to(10, ValueConstants.scriptMapFPlus10),
            TuplesKt.to(6, ValueConstants.scriptMapFPlus6),
            TuplesKt.to(11, ValueConstants.scriptMapFPlus11),
            TuplesKt.to(2, ValueConstants.scriptMapFPlus2),
            TuplesKt.to(8, ValueConstants.scriptMapFPlus8),
            TuplesKt.to(12, ValueConstants.scriptMapFPlus12));

    /**
     * Gives out the shared mutable instance, so any change to it is seen by all callers.
     */
    public final LinkedHashMap<Integer, Integer> getCodeMap() {
        return codeMap;
    }

    public final int getModeValue() {
        return modeValue;
    }

    private ScriptCodeMapF() {
    }
}
