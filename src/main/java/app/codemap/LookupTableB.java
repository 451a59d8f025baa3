/*
 * Holds a single shared set of lookup data: an int base value, an int base code and one map from
 * the signed keys ±1 to ±12 to ints from TableValues. All three are set once in the static block
 * and only read through the getters on INSTANCE. Unlike the tables that carry two maps, this one
 * has no secondary map.
 */
package app.codemap;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class LookupTableB {
   public static final LookupTableB INSTANCE;
   private static final int baseValue;
   private static final Map<Integer, Integer> primaryMap;
   private static final int baseCode;

   public final int getBaseValue() {
      return baseValue;
   }

   public final Map<Integer, Integer> getPrimaryMap() {
      // Returns the shared map, not a copy. Keys 0 and those beyond ±12 are absent, so get returns
      // null for them.
      return primaryMap;
   }

   public final int getBaseCode() {
      return baseCode;
   }

   private LookupTableB() {
   }

   static {
      LookupTableB instance = new LookupTableB();
      INSTANCE = instance;
      baseValue = TableValues.tableBBase;
      // Keys 7 and 11 share tableBPrimaryPlus7And11, and -7 and -11 share
      // tableBPrimaryMinus7And11, so get(-11) equals get(-7) while the other twenty keys each use
      // their own constant.
      primaryMap = MapsKt.mapOf(TuplesKt.to(1, TableValues.tableBPrimaryPlus1), TuplesKt.to(2, TableValues.tableBPrimaryPlus2), TuplesKt.to(3, TableValues.tableBPrimaryPlus3), TuplesKt.to(4, TableValues.tableBPrimaryPlus4), TuplesKt.to(5, TableValues.tableBPrimaryPlus5), TuplesKt.to(6, TableValues.tableBPrimaryPlus6), TuplesKt.to(7, TableValues.tableBPrimaryPlus7And11), TuplesKt.to(8, TableValues.tableBPrimaryPlus8), TuplesKt.to(9, TableValues.tableBPrimaryPlus9), TuplesKt.to(10, TableValues.tableBPrimaryPlus10), TuplesKt.to(11, TableValues.tableBPrimaryPlus7And11), TuplesKt.to(12, TableValues.tableBPrimaryPlus12), TuplesKt.to(-1, TableValues.tableBPrimaryMinus1), TuplesKt.to(-2, TableValues.tableBPrimaryMinus2), TuplesKt.to(-3, TableValues.tableBPrimaryMinus3), TuplesKt.to(-4, TableValues.tableBPrimaryMinus4), TuplesKt.to(-5, TableValues.tableBPrimaryMinus5), TuplesKt.to(-6, TableValues.tableBPrimaryMinus6), TuplesKt.to(-7, TableValues.tableBPrimaryMinus7And11), TuplesKt.to(-8, TableValues.tableBPrimaryMinus8), TuplesKt.to(-9, TableValues.tableBPrimaryMinus9), TuplesKt.to(-10, TableValues.tableBPrimaryMinus10), TuplesKt.to(-11, TableValues.tableBPrimaryMinus7And11), TuplesKt.to(-12, TableValues.tableBPrimaryMinus12));
      baseCode = TableCodes.tableBCode;
   }
}
