package app.codemap;

import tuples.PairFactory;

import maps.MapBuilder;

import java.util.Map;

/**
 * The private constructor makes INSTANCE the only object. This table has no secondary map, only
 * primaryMap.
 */
public final class LookupTableD {
   public static final LookupTableD INSTANCE;
   private static final int baseValue;
   /**
    * The keys are ±1 through ±12, and key 0 is absent. get returns null for any missing key, and
    * that null fails when unboxed to int.
    */
   private static final Map<Integer, Integer> primaryMap;
   private static final int baseCode;

   public final int getBaseValue() {
      return baseValue;
   }

   public final Map<Integer, Integer> getPrimaryMap() {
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
      primaryMap = MapBuilder.build(PairFactory.pair(1, TableValues.tableDPrimaryPlus1), PairFactory.pair(2, TableValues.tableDPrimaryPlus2), PairFactory.pair(3, TableValues.tableDPrimaryPlus3), PairFactory.pair(4, TableValues.tableDPrimaryPlus4), PairFactory.pair(5, TableValues.tableDPrimaryPlus5), PairFactory.pair(6, TableValues.tableDPrimaryPlus6), PairFactory.pair(7, TableValues.tableDPrimary7And11), PairFactory.pair(8, TableValues.tableDPrimaryPlus8), PairFactory.pair(9, TableValues.tableDPrimaryPlus9), PairFactory.pair(10, TableValues.tableDPrimaryPlus10), PairFactory.pair(11, TableValues.tableDPrimary7And11), PairFactory.pair(12, TableValues.tableDPrimaryPlus12), PairFactory.pair(-1, TableValues.tableDPrimaryMinus1), PairFactory.pair(-2, TableValues.tableDPrimaryMinus2), PairFactory.pair(-3, TableValues.tableDPrimaryMinus3), PairFactory.pair(-4, TableValues.tableDPrimaryMinus4), PairFactory.pair(-5, TableValues.tableDPrimaryMinus5), PairFactory.pair(-6, TableValues.tableDPrimaryMinus6), PairFactory.pair(-7, TableValues.tableDPrimary7And11), PairFactory.pair(-8, TableValues.tableDPrimaryMinus8), PairFactory.pair(-9, TableValues.tableDPrimaryMinus9), PairFactory.pair(-10, TableValues.tableDPrimaryMinus10), PairFactory.pair(-11, TableValues.tableDPrimary7And11), PairFactory.pair(-12, TableValues.tableDPrimaryMinus12));
      baseCode = TableCodes.tableDCode;
   }
}
