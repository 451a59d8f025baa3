/*
 * Supplies one shared, fixed bundle of lookup data: an int base value, an int base code, and a
 * primary and a secondary map, each mapping the keys -12..-1 and 1..12 to ints from TableValues.
 * Everything is assigned in the static block when the class is initialized. Afterwards the data is
 * only read through the getters reached via INSTANCE, and the private constructor means no other
 * instance is made.
 */
package app.codemap;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class LookupTableC {
   public static final LookupTableC INSTANCE;
   private static final int baseValue;
   private static final Map<Integer, Integer> primaryMap;
   /**
    * Runs parallel to primaryMap: the same 24 keys and the same pairing of 7 with 11 and -7 with
    * -11, but filled from the secondary constants.
    */
   private static final Map<Integer, Integer> secondaryMap;
   private static final int baseCode;

   public final int getBaseValue() {
      return baseValue;
   }

   public final Map<Integer, Integer> getPrimaryMap() {
      // Gives back the field's map rather than a copy. Looking up 0 or 13 finds no entry and
      // yields null, which throws a NullPointerException if it is unboxed into an int.
      return primaryMap;
   }

   public final Map<Integer, Integer> getSecondaryMap() {
      return secondaryMap;
   }

   public final int getBaseCode() {
      return baseCode;
   }

   private LookupTableC() {
   }

   static {
      LookupTableC instance = new LookupTableC();
      INSTANCE = instance;
      baseValue = TableValues.tableCBase;
      // Twenty keys get a constant of their own. Keys 7 and 11 share tableCPrimaryPlus7And11, and
      // -7 and -11 share tableCPrimaryMinus7And11, so the map has 24 entries drawn from 22
      // constants.
      primaryMap = MapsKt.mapOf(TuplesKt.to(1, TableValues.tableCPrimaryPlus1), TuplesKt.to(2, TableValues.tableCPrimaryPlus2), TuplesKt.to(3, TableValues.tableCPrimaryPlus3), TuplesKt.to(4, TableValues.tableCPrimaryPlus4), TuplesKt.to(5, TableValues.tableCPrimaryPlus5), TuplesKt.to(6, TableValues.tableCPrimaryPlus6), TuplesKt.to(7, TableValues.tableCPrimaryPlus7And11), TuplesKt.to(8, TableValues.tableCPrimaryPlus8), TuplesKt.to(9, TableValues.tableCPrimaryPlus9), TuplesKt.to(10, TableValues.tableCPrimaryPlus10), TuplesKt.to(11, TableValues.tableCPrimaryPlus7And11), TuplesKt.to(12, TableValues.tableCPrimaryPlus12), TuplesKt.to(-1, TableValues.tableCPrimaryMinus1), TuplesKt.to(-2, TableValues.tableCPrimaryMinus2), TuplesKt.to(-3, TableValues.tableCPrimaryMinus3), TuplesKt.to(-4, TableValues.tableCPrimaryMinus4), TuplesKt.to(-5, TableValues.tableCPrimaryMinus5), TuplesKt.to(-6, TableValues.tableCPrimaryMinus6), TuplesKt.to(-7, TableValues.tableCPrimaryMinus7And11), TuplesKt.to(-8, TableValues.tableCPrimaryMinus8), TuplesKt.to(-9, TableValues.tableCPrimaryMinus9), TuplesKt.to(-10, TableValues.tableCPrimaryMinus10), TuplesKt.to(-11, TableValues.tableCPrimaryMinus7And11), TuplesKt.to(-12, TableValues.tableCPrimaryMinus12));
      // Mirrors primaryMap key for key, so code that checks one map for a key can rely on the
      // other having it too.
      secondaryMap = MapsKt.mapOf(TuplesKt.to(1, TableValues.tableCSecondaryPlus1), TuplesKt.to(2, TableValues.tableCSecondaryPlus2), TuplesKt.to(3, TableValues.tableCSecondaryPlus3), TuplesKt.to(4, TableValues.tableCSecondaryPlus4), TuplesKt.to(5, TableValues.tableCSecondaryPlus5), TuplesKt.to(6, TableValues.tableCSecondaryPlus6), TuplesKt.to(7, TableValues.tableCSecondaryPlus7And11), TuplesKt.to(8, TableValues.tableCSecondaryPlus8), TuplesKt.to(9, TableValues.tableCSecondaryPlus9), TuplesKt.to(10, TableValues.tableCSecondaryPlus10), TuplesKt.to(11, TableValues.tableCSecondaryPlus7And11), TuplesKt.to(12, TableValues.tableCSecondaryPlus12), TuplesKt.to(-1, TableValues.tableCSecondaryMinus1), TuplesKt.to(-2, TableValues.tableCSecondaryMinus2), TuplesKt.to(-3, TableValues.tableCSecondaryMinus3), TuplesKt.to(-4, TableValues.tableCSecondaryMinus4), TuplesKt.to(-5, TableValues.tableCSecondaryMinus5), TuplesKt.to(-6, TableValues.tableCSecondaryMinus6), TuplesKt.to(-7, TableValues.tableCSecondaryMinus7And11), TuplesKt.to(-8, TableValues.tableCSecondaryMinus8), TuplesKt.to(-9, TableValues.tableCSecondaryMinus9), TuplesKt.to(-10, TableValues.tableCSecondaryMinus10), TuplesKt.to(-11, TableValues.tableCSecondaryMinus7And11), TuplesKt.to(-12, TableValues.tableCSecondaryMinus12));
      baseCode = TableCodes.tableCCode;
   }
}
