package app.codemap;

import E6.t_2;

import F6.F_2;

import java.util.LinkedHashMap;

public final class ScriptCodeMapA {
    public static final ScriptCodeMapA instance = new ScriptCodeMapA();
    private static final int modeValue = CodeConstants.scriptMapAMode;
    /**
     * LinkedHashMap iterates in insertion order, and the keys are listed unsorted (1, -1, 4, -4,
     * 3, ...), so keep that order. Keys 0, 7 and negatives other than -1 and -4 have no entry.
     */
    private static final LinkedHashMap<Integer, Integer> codeMap = F_2.j(
            t_2.a(1, ValueConstants.scriptMapAPlus1),
            t_2.a(-1, ValueConstants.scriptMapAMinus1),
            t_2.a(4, ValueConstants.scriptMapAPlus4),
            t_2.a(-4, ValueConstants.scriptMapAMinus4),
            t_2.a(3, ValueConstants.scriptMapAPlus3),
            t_2.a(5, ValueConstants.scriptMapAPlus5),
            t_2.a(9, ValueConstants.scriptMapAPlus9),
            t_2.a(10, ValueConstants.scriptMapAPlus10),
            t_2.a(6, ValueConstants.scriptMapAPlus6),
            t_2.a(11, ValueConstants.scriptMapAPlus11),
            t_2.a(2, ValueConstants.scriptMapAPlus2),
            t_2.a(8, ValueConstants.scriptMapAPlus8),
            t_2.a(12, ValueConstants.scriptMapAPlus12));

    /**
     * Returns the shared mutable map itself, so a change made through it affects every caller.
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
