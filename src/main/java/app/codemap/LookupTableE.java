/*
 * Keeps a fixed set of lookup data on one shared instance: an int base value, an int base code,
 * and a primary and a secondary map, each covering the signed keys -12..-1 and 1..12 with ints
 * from TableValues. The static block assigns everything once, during class initialization, and the
 * getters on INSTANCE only read it back. The constructor is private, so INSTANCE is the sole
 * object.
 */
package app.codemap;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class LookupTableE {
   public static final LookupTableE INSTANCE;
   private static final int baseValue;
   private static final Map<Integer, Integer> primaryMap;
   /**
    * Carries the same 24 keys as primaryMap, so a key present in one is present in the other. Key
    * 0 or any key past ±12 is in neither.
    */
   private static final Map<Integer, Integer> secondaryMap;
   private static final int baseCode;

   public final int getBaseValue() {
      return baseValue;
   }

   public final Map<Integer, Integer> getPrimaryMap() {
      return primaryMap;
   }

   public final Map<Integer, Integer> getSecondaryMap() {
      // Returns the stored map directly, not a copy. A missing key yields null, and unboxing that
      // null into an int throws a NullPointerException.
      return secondaryMap;
   }

   public final int getBaseCode() {
      return baseCode;
   }

   private LookupTableE() {
   }

   static {
      LookupTableE instance = new LookupTableE();
      INSTANCE = instance;
      baseValue = TableValues.tableEBase;
      // Keys 7 and 11 resolve to tableEPrimaryPlus7And11, and -7 and -11 resolve to
      // tableEPrimaryMinus7And11. So get(11) equals get(7), but the sign still picks between the
      // two constants.
      primaryMap = MapsKt.mapOf(TuplesKt.to(1, TableValues.tableEPrimaryPlus1), TuplesKt.to(2, TableValues.tableEPrimaryPlus2), TuplesKt.to(3, TableValues.tableEPrimaryPlus3), TuplesKt.to(4, TableValues.tableEPrimaryPlus4), TuplesKt.to(5, TableValues.tableEPrimaryPlus5), TuplesKt.to(6, TableValues.tableEPrimaryPlus6), TuplesKt.to(7, TableValues.tableEPrimaryPlus7And11), TuplesKt.to(8, TableValues.tableEPrimaryPlus8), TuplesKt.to(9, TableValues.tableEPrimaryPlus9), TuplesKt.to(10, TableValues.tableEPrimaryPlus10), TuplesKt.to(11, TableValues.tableEPrimaryPlus7And11), TuplesKt.to(12, TableValues.tableEPrimaryPlus12), TuplesKt.to(-1, TableValues.tableEPrimaryMinus1), TuplesKt.to(-2, TableValues.tableEPrimaryMinus2), TuplesKt.to(-3, TableValues.tableEPrimaryMinus3), TuplesKt.to(-4, TableValues.tableEPrimaryMinus4), TuplesKt.to(-5, TableValues.tableEPrimaryMinus5), TuplesKt.to(-6, TableValues.tableEPrimaryMinus6), TuplesKt.to(-7, TableValues.tableEPrimaryMinus7And11), TuplesKt.to(-8, TableValues.tableEPrimaryMinus8), TuplesKt.to(-9, TableValues.tableEPrimaryMinus9), TuplesKt.to(-10, TableValues.tableEPrimaryMinus10), TuplesKt.to(-11, TableValues.tableEPrimaryMinus7And11), TuplesKt.to(-12, TableValues.tableEPrimaryMinus12));
      // Follows the same layout as primaryMap, including the 7/11 pairing on each sign, and is
      // built from the secondary constants.
      secondaryMap = MapsKt.mapOf(TuplesKt.to(1, TableValues.tableESecondaryPlus1), TuplesKt.to(2, TableValues.tableESecondaryPlus2), TuplesKt.to(3, TableValues.tableESecondaryPlus3), TuplesKt.to(4, TableValues.tableESecondaryPlus4), TuplesKt.to(5, TableValues.tableESecondaryPlus5), TuplesKt.to(6, TableValues.tableESecondaryPlus6), TuplesKt.to(7, TableValues.tableESecondaryPlus7And11), TuplesKt.to(8, TableValues.tableESecondaryPlus8), TuplesKt.to(9, TableValues.tableESecondaryPlus9), TuplesKt.to(10, TableValues.tableESecondaryPlus10), TuplesKt.to(11, TableValues.tableESecondaryPlus7And11), TuplesKt.to(12, TableValues.tableESecondaryPlus12), TuplesKt.to(-1, TableValues.tableESecondaryMinus1), TuplesKt.to(-2, TableValues.tableESecondaryMinus2), TuplesKt.to(-3, TableValues.tableESecondaryMinus3), TuplesKt.to(-4, TableValues.tableESecondaryMinus4), TuplesKt.to(-5, TableValues.tableESecondaryMinus5), TuplesKt.to(-6, TableValues.tableESecondaryMinus6), TuplesKt.to(-7, TableValues.tableESecondaryMinus7And11), TuplesKt.to(-8, TableValues.tableESecondaryMinus8), TuplesKt.to(-9, TableValues.tableESecondaryMinus9), TuplesKt.to(-10, TableValues.tableESecondaryMinus10), TuplesKt.to(-11, TableValues.tableESecondaryMinus7And11), TuplesKt.to(-12, TableValues.tableESecondaryMinus12));
      baseCode = TableCodes.tableECode;
   }
}
