/*
 * Holds two fixed lookup tables from signed integer keys to ValueConstants values, plus two mode
 * numbers. All four are built once in the static initializer and read through getters on the
 * single INSTANCE. The main and alternate tables cover the same 24 keys, 1 through 12 and -1
 * through -12, so a caller can look up a key in either table. The default mode comes from
 * ValueConstants and the fallback mode from CodeConstants, and nothing here chooses between them.
 */
package app.codemap;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

/**
 * Singleton holder: the private constructor is empty and every getter reads static state, so
 * INSTANCE serves only as a receiver for those getters.
 */
public final class PrimaryCodeTables {
    /**
     * INSTANCE is created before the static block runs, so the maps and modes are still unset
     * during construction; a constructor that read them would see null or zero.
     */
    public static final PrimaryCodeTables INSTANCE = new PrimaryCodeTables();
    private static final int defaultMode;
    /**
     * Main table; a lookup with 0 or with a key beyond plus or minus 12 gets null from Map.get.
     */
    private static final Map<Integer, Integer> primaryMap;
    /**
     * Alternate table with exactly the same keys as primaryMap, so a key found in one table is
     * found in the other.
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

    private PrimaryCodeTables() {
    }

    static {
        // Nothing else in this block reads this value, so the order of the four assignments does
        // not matter.
        defaultMode = ValueConstants.primaryDefaultMode;

        // Keys 1..12 and -1..-12; 7 and 11 (and -7 and -11) map to the same value.
        primaryMap = MapsKt.mapOf(
                TuplesKt.to(1, ValueConstants.primaryMainPlus1),
                TuplesKt.to(2, ValueConstants.primaryMainPlus2),
                TuplesKt.to(3, ValueConstants.primaryMainPlus3),
                TuplesKt.to(4, ValueConstants.primaryMainPlus4),
                TuplesKt.to(5, ValueConstants.primaryMainPlus5),
                TuplesKt.to(6, ValueConstants.primaryMainPlus6),
                TuplesKt.to(7, ValueConstants.primaryMainPlus7And11),
                TuplesKt.to(8, ValueConstants.primaryMainPlus8),
                TuplesKt.to(9, ValueConstants.primaryMainPlus9),
                TuplesKt.to(10, ValueConstants.primaryMainPlus10),
                TuplesKt.to(11, ValueConstants.primaryMainPlus7And11),
                TuplesKt.to(12, ValueConstants.primaryMainPlus12),
                TuplesKt.to(-1, ValueConstants.primaryMainMinus1),
                TuplesKt.to(-2, ValueConstants.primaryMainMinus2),
                TuplesKt.to(-3, ValueConstants.primaryMainMinus3),
                TuplesKt.to(-4, ValueConstants.primaryMainMinus4),
                TuplesKt.to(-5, ValueConstants.primaryMainMinus5),
                TuplesKt.to(-6, ValueConstants.primaryMainMinus6),
                TuplesKt.to(-7, ValueConstants.primaryMainMinus7And11),
                TuplesKt.to(-8, ValueConstants.primaryMainMinus8),
                TuplesKt.to(-9, ValueConstants.primaryMainMinus9),
                TuplesKt.to(-10, ValueConstants.primaryMainMinus10),
                TuplesKt.to(-11, ValueConstants.primaryMainMinus7And11),
                TuplesKt.to(-12, ValueConstants.primaryMainMinus12));

        // Built the same way as primaryMap but from the Alt constants. Kotlin's mapOf keeps the
        // pairs in the order listed, so iteration runs 1 to 12, then -1 to -12.
        secondaryMap = MapsKt.mapOf(
                TuplesKt.to(1, ValueConstants.primaryAltPlus1),
                TuplesKt.to(2, ValueConstants.primaryAltPlus2),
                TuplesKt.to(3, ValueConstants.primaryAltPlus3),
                TuplesKt.to(4, ValueConstants.primaryAltPlus4),
                TuplesKt.to(5, ValueConstants.primaryAltPlus5),
                TuplesKt.to(6, ValueConstants.primaryAltPlus6),
                TuplesKt.to(7, ValueConstants.primaryAltPlus7And11),
                TuplesKt.to(8, ValueConstants.primaryAltPlus8),
                TuplesKt.to(9, ValueConstants.primaryAltPlus9),
                TuplesKt.to(10, ValueConstants.primaryAltPlus10),
                TuplesKt.to(11, ValueConstants.primaryAltPlus7And11),
                TuplesKt.to(12, ValueConstants.primaryAltPlus12),
                TuplesKt.to(-1, ValueConstants.primaryAltMinus1),
                TuplesKt.to(-2, ValueConstants.primaryAltMinus2),
                TuplesKt.to(-3, ValueConstants.primaryAltMinus3),
                TuplesKt.to(-4, ValueConstants.primaryAltMinus4),
                TuplesKt.to(-5, ValueConstants.primaryAltMinus5),
                TuplesKt.to(-6, ValueConstants.primaryAltMinus6),
                TuplesKt.to(-7, ValueConstants.primaryAltMinus7And11),
                TuplesKt.to(-8, ValueConstants.primaryAltMinus8),
                TuplesKt.to(-9, ValueConstants.primaryAltMinus9),
                TuplesKt.to(-10, ValueConstants.primaryAltMinus10),
                TuplesKt.to(-11, ValueConstants.primaryAltMinus7And11),
                TuplesKt.to(-12, ValueConstants.primaryAltMinus12));

        // Taken from CodeConstants rather than ValueConstants, unlike defaultMode.
        fallbackMode = CodeConstants.primaryFallbackMode;
    }
}
