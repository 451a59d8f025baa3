package app.codemap;

import E6.t_2;

import F6.F_2;

import java.util.LinkedHashMap;

public final class ScriptCodeMapC {
    public static final ScriptCodeMapC instance = new ScriptCodeMapC();
    /**
     * The same constant is used by ScriptCodeMapB, so changing it changes both.
     */
    private static final int modeValue = CodeConstants.scriptMapBAndCMode;
    /**
     * LinkedHashMap iterates in insertion order, and the keys are listed unsorted, so keep that
     * order. Keys 0, 7 and negatives other than -1 and -4 have no entry.
     */
    private static final LinkedHashMap<Integer, Integer> codeMap = F_2.j(
            t_2.a(1, ValueConstants.scriptMapCPlus1),
            t_2.a(-1, ValueConstants.scriptMapCMinus1),
            t_2.a(4, ValueConstants.scriptMapCPlus4),
            t_2.a(-4, ValueConstants.scriptMapCMinus4),
            t_2.a(3, ValueConstants.scriptMapCPlus3),
            t_2.a(5, ValueConstants.scriptMapCPlus5),
            t_2.a(9, ValueConstants.scriptMapCPlus9),
            t_2.a(10, ValueConstants.scriptMapCPlus10),
            t_2.a(6, ValueConstants.scriptMapCPlus6),
            t_2.a(11, ValueConstants.scriptMapCPlus11),
            t_2.a(2, ValueConstants.scriptMapCPlus2),
            t_2.a(8, ValueConstants.scriptMapCPlus8),
            t_2.a(12, ValueConstants.scriptMapCPlus12));

    public final LinkedHashMap<Integer, Integer> getCodeMap() {
        return codeMap;
    }

    public final int getModeValue() {
        return modeValue;
    }

    private ScriptCodeMapC() {
    }
}
