package app.codemap;

import tuples.PairFactory;

import maps.MapBuilder;

import java.util.Map;

/**
 * This table has the same layout as the others but has no secondary map. The private constructor
 * leaves INSTANCE as the only object, and the getters return static state.
 */
public final class LookupTableB {
   public static final LookupTableB INSTANCE;
   private static final int baseValue;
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

   private LookupTableB() {
   }

   static {
      LookupTableB instance = new LookupTableB();
      INSTANCE = instance;
      baseValue = TableValues.tableBBase;
      // Keys are 1 to 12 and -1 to -12, with no 0, and get returns null for any other key. Keys 7
      // and 11 share one constant, as do -7 and -11.
      primaryMap = MapBuilder.build(PairFactory.pair(1, TableValues.tableBPrimaryPlus1), PairFactory.pair(2, TableValues.tableBPrimaryPlus2), PairFactory.pair(3, TableValues.tableBPrimaryPlus3), PairFactory.pair(4, TableValues.tableBPrimaryPlus4), PairFactory.pair(5, TableValues.tableBPrimaryPlus5), PairFactory.pair(6, TableValues.tableBPrimaryPlus6), PairFactory.pair(7, TableValues.tableBPrimaryPlus7And11), PairFactory.pair(8, TableValues.tableBPrimaryPlus8), PairFactory.pair(9, TableValues.tableBPrimaryPlus9), PairFactory.pair(10, TableValues.tableBPrimaryPlus10), PairFactory.pair(11, TableValues.tableBPrimaryPlus7And11), PairFactory.pair(12, TableValues.tableBPrimaryPlus12), PairFactory.pair(-1, TableValues.tableBPrimaryMinus1), PairFactory.pair(-2, TableValues.tableBPrimaryMinus2), PairFactory.pair(-3, TableValues.tableBPrimaryMinus3), PairFactory.pair(-4, TableValues.tableBPrimaryMinus4), PairFactory.pair(-5, TableValues.tableBPrimaryMinus5), PairFactory.pair(-6, TableValues.tableBPrimaryMinus6), PairFactory.pair(-7, TableValues.tableBPrimaryMinus7And11), PairFactory.pair(-8, TableValues.tableBPrimaryMinus8), PairFactory.pair(-9, TableValues.tableBPrimaryMinus9), PairFactory.pair(-10, TableValues.tableBPrimaryMinus10), PairFactory.pair(-11, TableValues.tableBPrimaryMinus7And11), PairFactory.pair(-12, TableValues.tableBPrimaryMinus12));
      baseCode = TableCodes.tableBCode;
   }
}
