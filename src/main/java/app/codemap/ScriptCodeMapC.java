/*
 * Supplies a fixed, insertion-ordered table from thirteen integer keys to ValueConstants values,
 * paired with a mode number, both exposed through getters on INSTANCE.
 */
package app.codemap;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;

public final class ScriptCodeMapC {
    public static final ScriptCodeMapC INSTANCE = new ScriptCodeMapC();
    /**
     * This is the same mode value ScriptCodeMapB uses, so only the table contents distinguish C
     * from B.
     */
    private static final int modeValue = CodeConstants.scriptMapBAndCMode;
    /**
     * Keys run in the order 1, -1, 4, -4, 3, 5, 9, 10, 6, 11, 2, 8, 12. There is no entry for 7 or
     * for negatives except -1 and -4, and such lookups yield null.
     */
    private static final LinkedHashMap<Integer, Integer> codeMap = MapsKt.linkedMapOf(
            TuplesKt.to(1, ValueConstants.scriptMapCPlus1),
            TuplesKt.to(-1, ValueConstants.scriptMapCMinus1),
            TuplesKt.to(4, ValueConstants.scriptMapCPlus4),
            TuplesKt.to(-4, ValueConstants.scriptMapCMinus4),
            TuplesKt.to(3, ValueConstants.scriptMapCPlus3),
            TuplesKt.to(5, ValueConstants.scriptMapCPlus5),
            TuplesKt.to(9, ValueConstants.scriptMapCPlus9),
            TuplesKt.to(10, ValueConstants.scriptMapCPlus10),
            TuplesKt.to(6, ValueConstants.scriptMapCPlus6),
            TuplesKt.to(11, ValueConstants.scriptMapCPlus11),
            TuplesKt.to(2, ValueConstants.scriptMapCPlus2),
            TuplesKt.to(8, ValueConstants.scriptMapCPlus8),
            TuplesKt.to(12, ValueConstants.scriptMapCPlus12));

    /**
     * The returned map is the mutable static instance, and a caller's put or remove changes it for
     * all users.
     */
    public final LinkedHashMap<Integer, Integer> getCodeMap() {
        return codeMap;
    }

    public final int getModeValue() {
        return modeValue;
    }

    private ScriptCodeMapC() {
    }
}
