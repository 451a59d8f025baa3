package app.codemap;

import E6.t_2;

import F6.F_2;

import java.util.LinkedHashMap;

public final class ScriptCodeMapE {
    public static final ScriptCodeMapE instance = new ScriptCodeMapE();
    private static final int modeValue = CodeConstants.scriptMapEMode;
    /**
     * LinkedHashMap iterates in insertion order, and the keys are listed unsorted (1, -1, 4, -4,
     * 3, ...), so keep that order. Keys 0, 7 and negatives other than -1 and -4 have no entry.
     */
    private static final LinkedHashMap<Integer, Integer> codeMap = F_2.j(
            t_2.a(1, ValueConstants.scriptMapEPlus1),
            t_2.a(-1, ValueConstants.scriptMapEMinus1),
            t_2.a(4, ValueConstants.scriptMapEPlus4),
            t_2.a(-4, ValueConstants.scriptMapEMinus4),
            t_2.a(3, ValueConstants.scriptMapEPlus3),
            t_2.a(5, ValueConstants.scriptMapEPlus5),
            t_2.a(9, ValueConstants.scriptMapEPlus9),
            t_2.a(10, ValueConstants.scriptMapEPlus10),
            t_2.a(6, ValueConstants.scriptMapEPlus6),
            t_2.a(11, ValueConstants.scriptMapEPlus11),
            t_2.a(2, ValueConstants.scriptMapEPlus2),
            t_2.a(8, ValueConstants.scriptMapEPlus8),
            t_2.a(12, ValueConstants.scriptMapEPlus12));

    /**
     * Returns the shared mutable map itself, so a change made through it affects every caller.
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
