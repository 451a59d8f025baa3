package app.codemap;

import tuples.PairFactory;

import maps.MapBuilder;

import java.util.Map;

/**
 * This is a singleton with a private constructor, so INSTANCE is the only object. The getters
 * return static fields assigned once during class initialisation.
 */
public final class LookupTableE {
   public static final LookupTableE INSTANCE;
   private static final int baseValue;
   /**
    * Both maps take keys ±1 through ±12 and have no key 0. Anything outside that set makes get
    * return null, and that null throws if it is unboxed to int.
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

   private LookupTableE() {
   }

   static {
      // INSTANCE is assigned before the fields below. Any getter reached through it while this
      // block is still running would see 0 or null.
      LookupTableE instance = new LookupTableE();
      INSTANCE = instance;
      baseValue = TableValues.tableEBase;
      // Keys 7 and 11 resolve to one constant, and so do -7 and -11. Editing that shared constant
      // affects both keys.
      primaryMap = MapBuilder.build(PairFactory.pair(1, TableValues.tableEPrimaryPlus1), PairFactory.pair(2, TableValues.tableEPrimaryPlus2), PairFactory.pair(3, TableValues.tableEPrimaryPlus3), PairFactory.pair(4, TableValues.tableEPrimaryPlus4), PairFactory.pair(5, TableValues.tableEPrimaryPlus5), PairFactory.pair(6, TableValues.tableEPrimaryPlus6), PairFactory.pair(7, TableValues.tableEPrimaryPlus7And11), PairFactory.pair(8, TableValues.tableEPrimaryPlus8), PairFactory.pair(9, TableValues.tableEPrimaryPlus9), PairFactory.pair(10, TableValues.tableEPrimaryPlus10), PairFactory.pair(11, TableValues.tableEPrimaryPlus7And11), PairFactory.pair(12, TableValues.tableEPrimaryPlus12), PairFactory.pair(-1, TableValues.tableEPrimaryMinus1), PairFactory.pair(-2, TableValues.tableEPrimaryMinus2), PairFactory.pair(-3, TableValues.tableEPrimaryMinus3), PairFactory.pair(-4, TableValues.tableEPrimaryMinus4), PairFactory.pair(-5, TableValues.tableEPrimaryMinus5), PairFactory.pair(-6, TableValues.tableEPrimaryMinus6), PairFactory.pair(-7, TableValues.tableEPrimaryMinus7And11), PairFactory.pair(-8, TableValues.tableEPrimaryMinus8), PairFactory.pair(-9, TableValues.tableEPrimaryMinus9), PairFactory.pair(-10, TableValues.tableEPrimaryMinus10), PairFactory.pair(-11, TableValues.tableEPrimaryMinus7And11), PairFactory.pair(-12, TableValues.tableEPrimaryMinus12));
      // This map mirrors primaryMap's keys and its 7/11 sharing, so the two maps stay aligned key
      // for key.
      secondaryMap = MapBuilder.build(PairFactory.pair(1, TableValues.tableESecondaryPlus1), PairFactory.pair(2, TableValues.tableESecondaryPlus2), PairFactory.pair(3, TableValues.tableESecondaryPlus3), PairFactory.pair(4, TableValues.tableESecondaryPlus4), PairFactory.pair(5, TableValues.tableESecondaryPlus5), PairFactory.pair(6, TableValues.tableESecondaryPlus6), PairFactory.pair(7, TableValues.tableESecondaryPlus7And11), PairFactory.pair(8, TableValues.tableESecondaryPlus8), PairFactory.pair(9, TableValues.tableESecondaryPlus9), PairFactory.pair(10, TableValues.tableESecondaryPlus10), PairFactory.pair(11, TableValues.tableESecondaryPlus7And11), PairFactory.pair(12, TableValues.tableESecondaryPlus12), PairFactory.pair(-1, TableValues.tableESecondaryMinus1), PairFactory.pair(-2, TableValues.tableESecondaryMinus2), PairFactory.pair(-3, TableValues.tableESecondaryMinus3), PairFactory.pair(-4, TableValues.tableESecondaryMinus4), PairFactory.pair(-5, TableValues.tableESecondaryMinus5), PairFactory.pair(-6, TableValues.tableESecondaryMinus6), PairFactory.pair(-7, TableValues.tableESecondaryMinus7And11), PairFactory.pair(-8, TableValues.tableESecondaryMinus8), PairFactory.pair(-9, TableValues.tableESecondaryMinus9), PairFactory.pair(-10, TableValues.tableESecondaryMinus10), PairFactory.pair(-11, TableValues.tableESecondaryMinus7And11), PairFactory.pair(-12, TableValues.tableESecondaryMinus12));
      baseCode = TableCodes.tableECode;
   }
}
