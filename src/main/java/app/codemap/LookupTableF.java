/*
 * Exposes a fixed set of lookup data through one shared instance: an int base value, an int base
 * code, and primary and secondary maps from the signed keys ±1 to ±12 to ints from TableValues.
 * The static block writes each field once when the class is initialized. The getters on INSTANCE
 * only read the fields, and the private constructor rules out any other instance.
 */
package app.codemap;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class LookupTableF {
   public static final LookupTableF INSTANCE;
   private static final int baseValue;
   /**
    * Has exactly 24 entries, with keys from -12 to -1 and from 1 to 12. A lookup of 0 or 13 finds
    * nothing and returns null.
    */
   private static final Map<Integer, Integer> primaryMap;
   private static final Map<Integer, Integer> secondaryMap;
   private static final int baseCode;

   public final int getBaseValue() {
      return baseValue;
   }

   public final Map<Integer, Integer> getPrimaryMap() {
      // Returns the field's own map instead of a copy, so all callers share it.
      return primaryMap;
   }

   public final Map<Integer, Integer> getSecondaryMap() {
      return secondaryMap;
   }

   public final int getBaseCode() {
      return baseCode;
   }

   private LookupTableF() {
   }

   static {
      LookupTableF instance = new LookupTableF();
      INSTANCE = instance;
      baseValue = TableValues.tableFBase;
      // Twenty keys each use a constant of their own. Keys 7 and 11 share one plus constant, and
      // -7 and -11 share one minus constant, so get(-7) and get(-11) agree, as do get(7) and
      // get(11).
      primaryMap = MapsKt.mapOf(TuplesKt.to(1, TableValues.tableFPrimaryPlus1), TuplesKt.to(2, TableValues.tableFPrimaryPlus2), TuplesKt.to(3, TableValues.tableFPrimaryPlus3), TuplesKt.to(4, TableValues.tableFPrimaryPlus4), TuplesKt.to(5, TableValues.tableFPrimaryPlus5), TuplesKt.to(6, TableValues.tableFPrimaryPlus6), TuplesKt.to(7, TableValues.tableFPrimaryPlus7And11), TuplesKt.to(8, TableValues.tableFPrimaryPlus8), TuplesKt.to(9, TableValues.tableFPrimaryPlus9), TuplesKt.to(10, TableValues.tableFPrimaryPlus10), TuplesKt.to(11, TableValues.tableFPrimaryPlus7And11), TuplesKt.to(12, TableValues.tableFPrimaryPlus12), TuplesKt.to(-1, TableValues.tableFPrimaryMinus1), TuplesKt.to(-2, TableValues.tableFPrimaryMinus2), TuplesKt.to(-3, TableValues.tableFPrimaryMinus3), TuplesKt.to(-4, TableValues.tableFPrimaryMinus4), TuplesKt.to(-5, TableValues.tableFPrimaryMinus5), TuplesKt.to(-6, TableValues.tableFPrimaryMinus6), TuplesKt.to(-7, TableValues.tableFPrimaryMinus7And11), TuplesKt.to(-8, TableValues.tableFPrimaryMinus8), TuplesKt.to(-9, TableValues.tableFPrimaryMinus9), TuplesKt.to(-10, TableValues.tableFPrimaryMinus10), TuplesKt.to(-11, TableValues.tableFPrimaryMinus7And11), TuplesKt.to(-12, TableValues.tableFPrimaryMinus12));
      // Matches primaryMap key for key, with the same 7/11 sharing, but is drawn from the
      // secondary constants.
      secondaryMap = MapsKt.mapOf(TuplesKt.to(1, TableValues.tableFSecondaryPlus1), TuplesKt.to(2, TableValues.tableFSecondaryPlus2), TuplesKt.to(3, TableValues.tableFSecondaryPlus3), TuplesKt.to(4, TableValues.tableFSecondaryPlus4), TuplesKt.to(5, TableValues.tableFSecondaryPlus5), TuplesKt.to(6, TableValues.tableFSecondaryPlus6), TuplesKt.to(7, TableValues.tableFSecondaryPlus7And11), TuplesKt.to(8, TableValues.tableFSecondaryPlus8), TuplesKt.to(9, TableValues.tableFSecondaryPlus9), TuplesKt.to(10, TableValues.tableFSecondaryPlus10), TuplesKt.to(11, TableValues.tableFSecondaryPlus7And11), TuplesKt.to(12, TableValues.tableFSecondaryPlus12), TuplesKt.to(-1, TableValues.tableFSecondaryMinus1), TuplesKt.to(-2, TableValues.tableFSecondaryMinus2), TuplesKt.to(-3, TableValues.tableFSecondaryMinus3), TuplesKt.to(-4, TableValues.tableFSecondaryMinus4), TuplesKt.to(-5, TableValues.tableFSecondaryMinus5), TuplesKt.to(-6, TableValues.tableFSecondaryMinus6), TuplesKt.to(-7, TableValues.tableFSecondaryMinus7And11), TuplesKt.to(-8, TableValues.tableFSecondaryMinus8), TuplesKt.to(-9, TableValues.tableFSecondaryMinus9), TuplesKt.to(-10, TableValues.tableFSecondaryMinus10), TuplesKt.to(-11, TableValues.tableFSecondaryMinus7And11), TuplesKt.to(-12, TableValues.tableFSecondaryMinus12));
      baseCode = TableCodes.tableFCode;
   }
}
