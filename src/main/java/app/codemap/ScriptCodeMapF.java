package app.codemap;

import E6.t_2;

import F6.F_2;

import java.util.LinkedHashMap;

public final class ScriptCodeMapF {
    public static final ScriptCodeMapF instance = new ScriptCodeMapF();
    private static final int modeValue = CodeConstants.scriptMapFMode;
    /**
     * LinkedHashMap iterates in insertion order, and the keys are listed unsorted (1, -1, 4, -4,
     * 3, ...), so keep that order. Keys 0, 7 and negatives other than -1 and -4 have no entry.
     */
    private static final LinkedHashMap<Integer, Integer> codeMap = F_2.j(
            t_2.a(1, ValueConstants.scriptMapFPlus1),
            t_2.a(-1, ValueConstants.scriptMapFMinus1),
            t_2.a(4, ValueConstants.scriptMapFPlus4),
            t_2.a(-4, ValueConstants.scriptMapFMinus4),
            t_2.a(3, ValueConstants.scriptMapFPlus3),
            t_2.a(5, ValueConstants.scriptMapFPlus5),
            t_2.a(9, ValueConstants.scriptMapFPlus9),
            t_2.a(10, ValueConstants.scriptMapFPlus10),
            t_2.a(6, ValueConstants.scriptMapFPlus6),
            t_2.a(11, ValueConstants.scriptMapFPlus11),
            t_2.a(2, ValueConstants.scriptMapFPlus2),
            t_2.a(8, ValueConstants.scriptMapFPlus8),
            t_2.a(12, ValueConstants.scriptMapFPlus12));

    /**
     * Returns the shared mutable map itself, so a change made through it affects every caller.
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
