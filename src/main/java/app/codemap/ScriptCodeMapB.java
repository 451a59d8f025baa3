package app.codemap;

import E6.t_2;

import F6.F_2;

import java.util.LinkedHashMap;

public final class ScriptCodeMapB {
    public static final ScriptCodeMapB instance = new ScriptCodeMapB();
    /**
     * The same constant is used by ScriptCodeMapC, so changing it changes both.
     */
    private static final int modeValue = CodeConstants.scriptMapBAndCMode;
    /**
     * LinkedHashMap iterates in insertion order, and the keys are listed unsorted, so keep that
     * order. Keys 0, 7 and negatives other than -1 and -4 have no entry.
     */
    private static final LinkedHashMap<Integer, Integer> codeMap = F_2.j(
            t_2.a(1, ValueConstants.scriptMapBPlus1),
            t_2.a(-1, ValueConstants.scriptMapBMinus1),
            t_2.a(4, ValueConstants.scriptMapBPlus4),
            t_2.a(-4, ValueConstants.scriptMapBMinus4),
            t_2.a(3, ValueConstants.scriptMapBPlus3),
            t_2.a(5, ValueConstants.scriptMapBPlus5),
            t_2.a(9, ValueConstants.scriptMapBPlus9),
            t_2.a(10, ValueConstants.scriptMapBPlus10),
            t_2.a(6, ValueConstants.scriptMapBPlus6),
            t_2.a(11, ValueConstants.scriptMapBPlus11),
            t_2.a(2, ValueConstants.scriptMapBPlus2),
            t_2.a(8, ValueConstants.scriptMapBPlus8),
            t_2.a(12, ValueConstants.scriptMapBPlus12));

    public final LinkedHashMap<Integer, Integer> getCodeMap() {
        return codeMap;
    }

    public final int getModeValue() {
        return modeValue;
    }

    private ScriptCodeMapB() {
    }
}
