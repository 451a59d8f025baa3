/*
 * Holds one shared set of lookup data: an int base value, an int base code and a single map from
 * the signed keys ±1 to ±12 to ints from TableValues. The static block sets each field once when
 * the class is initialized. The getters on INSTANCE only read those fields, and the private
 * constructor keeps INSTANCE the only object.
 */
package app.codemap;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class LookupTableD {
   public static final LookupTableD INSTANCE;
   private static final int baseValue;
   /**
    * Unlike the other tables' maps, the shared 7/11 value here ignores sign, so get(7) and
    * get(-11) return the same value. The remaining twenty keys each map to their own constant, and
    * absent keys such as 0 give null.
    */
   private static final Map<Integer, Integer> primaryMap;
   private static final int baseCode;

   public final int getBaseValue() {
      return baseValue;
   }

   public final Map<Integer, Integer> getPrimaryMap() {
      // Hands out the field itself, so every caller shares one map instance.
      return primaryMap;
   }

   public final int getBaseCode() {
      return baseCode;
   }

   private LookupTableD() {
   }

   static {
      LookupTableD instance = new LookupTableD();
      INSTANCE = instance;
      baseValue = TableValues.tableDBase;
      // keys 7, 11, -7 and -11 all share one value in this table
      primaryMap = MapsKt.mapOf(TuplesKt.to(1, TableValues.tableDPrimaryPlus1), TuplesKt.to(2, TableValues.tableDPrimaryPlus2), TuplesKt.to(3, TableValues.tableDPrimaryPlus3), TuplesKt.to(4, TableValues.tableDPrimaryPlus4), TuplesKt.to(5, TableValues.tableDPrimaryPlus5), TuplesKt.to(6, TableValues.tableDPrimaryPlus6), TuplesKt.to(7, TableValues.tableDPrimary7And11), TuplesKt.to(8, TableValues.tableDPrimaryPlus8), TuplesKt.to(9, TableValues.tableDPrimaryPlus9), TuplesKt.to(10, TableValues.tableDPrimaryPlus10), TuplesKt.to(11, TableValues.tableDPrimary7And11), TuplesKt.to(12, TableValues.tableDPrimaryPlus12), TuplesKt.to(-1, TableValues.tableDPrimaryMinus1), TuplesKt.to(-2, TableValues.tableDPrimaryMinus2), TuplesKt.to(-3, TableValues.tableDPrimaryMinus3), TuplesKt.to(-4, TableValues.tableDPrimaryMinus4), TuplesKt.to(-5, TableValues.tableDPrimaryMinus5), TuplesKt.to(-6, TableValues.tableDPrimaryMinus6), TuplesKt.to(-7, TableValues.tableDPrimary7And11), TuplesKt.to(-8, TableValues.tableDPrimaryMinus8), TuplesKt.to(-9, TableValues.tableDPrimaryMinus9), TuplesKt.to(-10, TableValues.tableDPrimaryMinus10), TuplesKt.to(-11, TableValues.tableDPrimary7And11), TuplesKt.to(-12, TableValues.tableDPrimaryMinus12));
      baseCode = TableCodes.tableDCode;
   }
}
