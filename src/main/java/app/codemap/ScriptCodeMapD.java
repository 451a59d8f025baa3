package app.codemap;

import E6.t_2;

import F6.F_2;

import java.util.LinkedHashMap;

public final class ScriptCodeMapD {
    public static final ScriptCodeMapD instance = new ScriptCodeMapD();
    private static final int modeValue = CodeConstants.scriptMapDMode;
    /**
     * LinkedHashMap iterates in insertion order, and the keys are listed unsorted (1, -1, 4, -4,
     * 3, ...), so keep that order. Keys 0, 7 and negatives other than -1 and -4 have no entry.
     */
    private static final LinkedHashMap<Integer, Integer> codeMap = F_2.j(
            t_2.a(1, ValueConstants.scriptMapDPlus1),
            t_2.a(-1, ValueConstants.scriptMapDMinus1),
            t_2.a(4, ValueConstants.scriptMapDPlus4),
            t_2.a(-4, ValueConstants.scriptMapDMinus4),
            t_2.a(3, ValueConstants.scriptMapDPlus3),
            t_2.a(5, ValueConstants.scriptMapDPlus5),
            t_2.a(9, ValueConstants.scriptMapDPlus9),
            t_2.a(10, ValueConstants.scriptMapDPlus10),
            t_2.a(6, ValueConstants.scriptMapDPlus6),
            t_2.a(11, ValueConstants.scriptMapDPlus11),
            t_2.a(2, ValueConstants.scriptMapDPlus2),
            t_2.a(8, ValueConstants.scriptMapDPlus8),
            t_2.a(12, ValueConstants.scriptMapDPlus12));

    /**
     * Returns the shared mutable map itself, so a change made through it affects every caller.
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
