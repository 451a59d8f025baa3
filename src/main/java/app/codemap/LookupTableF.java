package app.codemap;

import tuples.PairFactory;

import maps.MapBuilder;

import java.util.Map;

/**
 * The constructor is private, which makes INSTANCE the single object. Its getters expose static
 * values that are fixed once the class has initialised.
 */
public final class LookupTableF {
   public static final LookupTableF INSTANCE;
   private static final int baseValue;
   /**
    * Valid keys are 1 to 12 and -1 to -12, with 0 missing. For any other key, get returns null,
    * which throws NullPointerException when unboxed to int.
    */
   private static final Map<Integer, Integer> primaryMap;
   private static final Map<Integer, Integer> secondaryMap;
   private static final int baseCode;

   public final int getBaseValue() {
      return baseValue;
   }

   public final Map<Integer, Integer> getPrimaryMap() {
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
      // INSTANCE is set before the fields it reads through its getters. Until this block finishes,
      // those getters would return 0 or null.
      LookupTableF instance = new LookupTableF();
      INSTANCE = instance;
      baseValue = TableValues.tableFBase;
      // Keys 7 and 11 share one constant, as do -7 and -11. A reverse lookup from a value cannot
      // recover which of the two keys produced it.
      primaryMap = MapBuilder.build(PairFactory.pair(1, TableValues.tableFPrimaryPlus1), PairFactory.pair(2, TableValues.tableFPrimaryPlus2), PairFactory.pair(3, TableValues.tableFPrimaryPlus3), PairFactory.pair(4, TableValues.tableFPrimaryPlus4), PairFactory.pair(5, TableValues.tableFPrimaryPlus5), PairFactory.pair(6, TableValues.tableFPrimaryPlus6), PairFactory.pair(7, TableValues.tableFPrimaryPlus7And11), PairFactory.pair(8, TableValues.tableFPrimaryPlus8), PairFactory.pair(9, TableValues.tableFPrimaryPlus9), PairFactory.pair(10, TableValues.tableFPrimaryPlus10), PairFactory.pair(11, TableValues.tableFPrimaryPlus7And11), PairFactory.pair(12, TableValues.tableFPrimaryPlus12), PairFactory.pair(-1, TableValues.tableFPrimaryMinus1), PairFactory.pair(-2, TableValues.tableFPrimaryMinus2), PairFactory.pair(-3, TableValues.tableFPrimaryMinus3), PairFactory.pair(-4, TableValues.tableFPrimaryMinus4), PairFactory.pair(-5, TableValues.tableFPrimaryMinus5), PairFactory.pair(-6, TableValues.tableFPrimaryMinus6), PairFactory.pair(-7, TableValues.tableFPrimaryMinus7And11), PairFactory.pair(-8, TableValues.tableFPrimaryMinus8), PairFactory.pair(-9, TableValues.tableFPrimaryMinus9), PairFactory.pair(-10, TableValues.tableFPrimaryMinus10), PairFactory.pair(-11, TableValues.tableFPrimaryMinus7And11), PairFactory.pair(-12, TableValues.tableFPrimaryMinus12));
      // This map uses the same 24 keys and the same 7/11 pairing as primaryMap. A key that is
      // valid here is also valid there.
      secondaryMap = MapBuilder.build(PairFactory.pair(1, TableValues.tableFSecondaryPlus1), PairFactory.pair(2, TableValues.tableFSecondaryPlus2), PairFactory.pair(3, TableValues.tableFSecondaryPlus3), PairFactory.pair(4, TableValues.tableFSecondaryPlus4), PairFactory.pair(5, TableValues.tableFSecondaryPlus5), PairFactory.pair(6, TableValues.tableFSecondaryPlus6), PairFactory.pair(7, TableValues.tableFSecondaryPlus7And11), PairFactory.pair(8, TableValues.tableFSecondaryPlus8), PairFactory.pair(9, TableValues.tableFSecondaryPlus9), PairFactory.pair(10, TableValues.tableFSecondaryPlus10), PairFactory.pair(11, TableValues.tableFSecondaryPlus7And11), PairFactory.pair(12, TableValues.tableFSecondaryPlus12), PairFactory.pair(-1, TableValues.tableFSecondaryMinus1), PairFactory.pair(-2, TableValues.tableFSecondaryMinus2), PairFactory.pair(-3, TableValues.tableFSecondaryMinus3), PairFactory.pair(-4, TableValues.tableFSecondaryMinus4), PairFactory.pair(-5, TableValues.tableFSecondaryMinus5), PairFactory.pair(-6, TableValues.tableFSecondaryMinus6), PairFactory.pair(-7, TableValues.tableFSecondaryMinus7And11), PairFactory.pair(-8, TableValues.tableFSecondaryMinus8), PairFactory.pair(-9, TableValues.tableFSecondaryMinus9), PairFactory.pair(-10, TableValues.tableFSecondaryMinus10), PairFactory.pair(-11, TableValues.tableFSecondaryMinus7And11), PairFactory.pair(-12, TableValues.tableFSecondaryMinus12));
      baseCode = TableCodes.tableFCode;
   }
}
