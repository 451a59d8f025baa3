package app.codemap;

import tuples.PairFactory;

import maps.MapBuilder;

import java.util.Map;

/**
 * The constructor is private, so INSTANCE is the single object. Its getters expose static fields
 * that are set once, in the static block below.
 */
public final class LookupTableC {
   public static final LookupTableC INSTANCE;
   private static final int baseValue;
   /**
    * The valid keys are ±1 through ±12, and 0 is deliberately absent. Any other key yields null
    * from get, so unboxing the result to int throws NullPointerException.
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

   private LookupTableC() {
   }

   static {
      LookupTableC instance = new LookupTableC();
      INSTANCE = instance;
      baseValue = TableValues.tableCBase;
      // Positive 7 and 11 use one shared constant, and -7 and -11 use another. Changing one of
      // those constants changes both keys together.
      primaryMap = MapBuilder.build(PairFactory.pair(1, TableValues.tableCPrimaryPlus1), PairFactory.pair(2, TableValues.tableCPrimaryPlus2), PairFactory.pair(3, TableValues.tableCPrimaryPlus3), PairFactory.pair(4, TableValues.tableCPrimaryPlus4), PairFactory.pair(5, TableValues.tableCPrimaryPlus5), PairFactory.pair(6, TableValues.tableCPrimaryPlus6), PairFactory.pair(7, TableValues.tableCPrimaryPlus7And11), PairFactory.pair(8, TableValues.tableCPrimaryPlus8), PairFactory.pair(9, TableValues.tableCPrimaryPlus9), PairFactory.pair(10, TableValues.tableCPrimaryPlus10), PairFactory.pair(11, TableValues.tableCPrimaryPlus7And11), PairFactory.pair(12, TableValues.tableCPrimaryPlus12), PairFactory.pair(-1, TableValues.tableCPrimaryMinus1), PairFactory.pair(-2, TableValues.tableCPrimaryMinus2), PairFactory.pair(-3, TableValues.tableCPrimaryMinus3), PairFactory.pair(-4, TableValues.tableCPrimaryMinus4), PairFactory.pair(-5, TableValues.tableCPrimaryMinus5), PairFactory.pair(-6, TableValues.tableCPrimaryMinus6), PairFactory.pair(-7, TableValues.tableCPrimaryMinus7And11), PairFactory.pair(-8, TableValues.tableCPrimaryMinus8), PairFactory.pair(-9, TableValues.tableCPrimaryMinus9), PairFactory.pair(-10, TableValues.tableCPrimaryMinus10), PairFactory.pair(-11, TableValues.tableCPrimaryMinus7And11), PairFactory.pair(-12, TableValues.tableCPrimaryMinus12));
      // This map has the same 24-key shape and the same 7/11 sharing as primaryMap. Callers can
      // look up one key in both maps without a separate range check.
      secondaryMap = MapBuilder.build(PairFactory.pair(1, TableValues.tableCSecondaryPlus1), PairFactory.pair(2, TableValues.tableCSecondaryPlus2), PairFactory.pair(3, TableValues.tableCSecondaryPlus3), PairFactory.pair(4, TableValues.tableCSecondaryPlus4), PairFactory.pair(5, TableValues.tableCSecondaryPlus5), PairFactory.pair(6, TableValues.tableCSecondaryPlus6), PairFactory.pair(7, TableValues.tableCSecondaryPlus7And11), PairFactory.pair(8, TableValues.tableCSecondaryPlus8), PairFactory.pair(9, TableValues.tableCSecondaryPlus9), PairFactory.pair(10, TableValues.tableCSecondaryPlus10), PairFactory.pair(11, TableValues.tableCSecondaryPlus7And11), PairFactory.pair(12, TableValues.tableCSecondaryPlus12), PairFactory.pair(-1, TableValues.tableCSecondaryMinus1), PairFactory.pair(-2, TableValues.tableCSecondaryMinus2), PairFactory.pair(-3, TableValues.tableCSecondaryMinus3), PairFactory.pair(-4, TableValues.tableCSecondaryMinus4), PairFactory.pair(-5, TableValues.tableCSecondaryMinus5), PairFactory.pair(-6, TableValues.tableCSecondaryMinus6), PairFactory.pair(-7, TableValues.tableCSecondaryMinus7And11), PairFactory.pair(-8, TableValues.tableCSecondaryMinus8), PairFactory.pair(-9, TableValues.tableCSecondaryMinus9), PairFactory.pair(-10, TableValues.tableCSecondaryMinus10), PairFactory.pair(-11, TableValues.tableCSecondaryMinus7And11), PairFactory.pair(-12, TableValues.tableCSecondaryMinus12));
      baseCode = TableCodes.tableCCode;
   }
}
