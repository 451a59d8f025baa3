/*
 * Builds a second pair of lookup tables from signed integer keys to ValueConstants values, with
 * the same key layout as PrimaryCodeTables but drawing on the secondary constants. Both tables and
 * two mode numbers are set once in the static initializer and read through getters on the single
 * INSTANCE. The main and alternate tables each hold 24 keys, 1 through 12 and -1 through -12. The
 * default mode comes from ValueConstants and the fallback mode from CodeConstants, and no logic
 * here picks one.
 */
package app.codemap;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

/**
 * Singleton whose empty private constructor leaves all state static, so INSTANCE is only the
 * object on which the getters are called.
 */
public final class SecondaryCodeTables {
    /**
     * INSTANCE is initialized before the static block, so while it is constructed the maps are
     * null and the modes are zero; the constructor has to stay free of reads from them.
     */
    public static final SecondaryCodeTables INSTANCE = new SecondaryCodeTables();
    private static final int defaultMode;
    /**
     * Main table; looking up 0, or any key outside plus or minus 12, gives null.
     */
    private static final Map<Integer, Integer> primaryMap;
    /**
     * Alternate table with the identical key set, so a key present in primaryMap is present here
     * too.
     */
    private static final Map<Integer, Integer> secondaryMap;
    private static final int fallbackMode;

    public final int getDefaultMode() {
        return defaultMode;
    }

    public final Map<Integer, Integer> getPrimaryMap() {
        return primaryMap;
    }

    public final Map<Integer, Integer> getSecondaryMap() {
        return secondaryMap;
    }

    public final int getFallbackMode() {
        return fallbackMode;
    }

    private SecondaryCodeTables() {
    }

    static {
        // No later assignment in this block depends on this one, so the four assignments can be
        // reordered without effect.
        defaultMode = ValueConstants.secondaryDefaultMode;

        // Keys 1..12 and -1..-12; 7 and 11 (and -7 and -11) map to the same value.
        primaryMap = MapsKt.mapOf(
                TuplesKt.to(1, ValueConstants.secondaryMainPlus1),
                TuplesKt.to(2, ValueConstants.secondaryMainPlus2),
                TuplesKt.to(3, ValueConstants.secondaryMainPlus3),
                TuplesKt.to(4, ValueConstants.secondaryMainPlus4),
                TuplesKt.to(5, ValueConstants.secondaryMainPlus5),
                TuplesKt.to(6, ValueConstants.secondaryMainPlus6),
                TuplesKt.to(7, ValueConstants.secondaryMainPlus7And11),
                TuplesKt.to(8, ValueConstants.secondaryMainPlus8),
                TuplesKt.to(9, ValueConstants.secondaryMainPlus9),
                TuplesKt.to(10, ValueConstants.secondaryMainPlus10),
                TuplesKt.to(11, ValueConstants.secondaryMainPlus7And11),
                TuplesKt.to(12, ValueConstants.secondaryMainPlus12),
                TuplesKt.to(-1, ValueConstants.secondaryMainMinus1),
                TuplesKt.to(-2, ValueConstants.secondaryMainMinus2),
                TuplesKt.to(-3, ValueConstants.secondaryMainMinus3),
                TuplesKt.to(-4, ValueConstants.secondaryMainMinus4),
                TuplesKt.to(-5, ValueConstants.secondaryMainMinus5),
                TuplesKt.to(-6, ValueConstants.secondaryMainMinus6),
                TuplesKt.to(-7, ValueConstants.secondaryMainMinus7And11),
                TuplesKt.to(-8, ValueConstants.secondaryMainMinus8),
                TuplesKt.to(-9, ValueConstants.secondaryMainMinus9),
                TuplesKt.to(-10, ValueConstants.secondaryMainMinus10),
                TuplesKt.to(-11, ValueConstants.secondaryMainMinus7And11),
                TuplesKt.to(-12, ValueConstants.secondaryMainMinus12));

        // Same construction as primaryMap from the secondary Alt constants. Kotlin's mapOf keeps
        // the listed order, so iteration goes 1 to 12, then -1 to -12, and again 7 and 11 share a
        // value.
        secondaryMap = MapsKt.mapOf(
                TuplesKt.to(1, ValueConstants.secondaryAltPlus1),
                TuplesKt.to(2, ValueConstants.secondaryAltPlus2),
                TuplesKt.to(3, ValueConstants.secondaryAltPlus3),
                TuplesKt.to(4, ValueConstants.secondaryAltPlus4),
                TuplesKt.to(5, ValueConstants.secondaryAltPlus5),
                TuplesKt.to(6, ValueConstants.secondaryAltPlus6),
                TuplesKt.to(7, ValueConstants.secondaryAltPlus7And11),
                TuplesKt.to(8, ValueConstants.secondaryAltPlus8),
                TuplesKt.to(9, ValueConstants.secondaryAltPlus9),
                TuplesKt.to(10, ValueConstants.secondaryAltPlus10),
                TuplesKt.to(11, ValueConstants.secondaryAltPlus7And11),
                TuplesKt.to(12, ValueConstants.secondaryAltPlus12),
                TuplesKt.to(-1, ValueConstants.secondaryAltMinus1),
                TuplesKt.to(-2, ValueConstants.secondaryAltMinus2),
                TuplesKt.to(-3, ValueConstants.secondaryAltMinus3),
                TuplesKt.to(-4, ValueConstants.secondaryAltMinus4),
                TuplesKt.to(-5, ValueConstants.secondaryAltMinus5),
                TuplesKt.to(-6, ValueConstants.secondaryAltMinus6),
                TuplesKt.to(-7, ValueConstants.secondaryAltMinus7And11),
                TuplesKt.to(-8, ValueConstants.secondaryAltMinus8),
                TuplesKt.to(-9, ValueConstants.secondaryAltMinus9),
                TuplesKt.to(-10, ValueConstants.secondaryAltMinus10),
                TuplesKt.to(-11, ValueConstants.secondaryAltMinus7And11),
                TuplesKt.to(-12, ValueConstants.secondaryAltMinus12));

        // Read from CodeConstants, whereas defaultMode comes from ValueConstants.
        fallbackMode = CodeConstants.secondaryFallbackMode;
    }
}
