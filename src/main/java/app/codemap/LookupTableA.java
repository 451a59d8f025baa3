/*
 * Keeps one fixed set of lookup data behind a single shared instance: an int base value, an int
 * base code, and two maps that each send a signed key from -12 to -1 or 1 to 12 to an int taken
 * from TableValues. The static block fills every field once, when the class is initialized, and
 * the four getters only read those fields back. The private constructor leaves INSTANCE as the
 * only object, so callers reach the data through it.
 */
package app.codemap;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class LookupTableA {
   public static final LookupTableA INSTANCE;
   private static final int baseValue;
   /**
    * Holds exactly 24 keys. A key of 0, or any key beyond ±12, is absent, so get returns null for
    * it, and unboxing that null into an int throws a NullPointerException.
    */
   private static final Map<Integer, Integer> primaryMap;
   private static final Map<Integer, Integer> secondaryMap;
   private static final int baseCode;

   public final int getBaseValue() {
      return baseValue;
   }

   public final Map<Integer, Integer> getPrimaryMap() {
      // Returns the stored map itself, not a copy, so all callers see one shared instance.
      return primaryMap;
   }

   public final Map<Integer, Integer> getSecondaryMap() {
      return secondaryMap;
   }

   public final int getBaseCode() {
      return baseCode;
   }

   private LookupTableA() {
   }

   static {
      LookupTableA instance = new LookupTableA();
      INSTANCE = instance;
      baseValue = TableValues.tableABase;
      // Keys 7 and 11 point to the same constant, and so do -7 and -11, while each sign keeps its
      // own constant. For example, get(11) returns what get(7) returns, but get(-11) follows the
      // minus constant.
      primaryMap = MapsKt.mapOf(TuplesKt.to(1, TableValues.tableAPrimaryPlus1), TuplesKt.to(2, TableValues.tableAPrimaryPlus2), TuplesKt.to(3, TableValues.tableAPrimaryPlus3), TuplesKt.to(4, TableValues.tableAPrimaryPlus4), TuplesKt.to(5, TableValues.tableAPrimaryPlus5), TuplesKt.to(6, TableValues.tableAPrimaryPlus6), TuplesKt.to(7, TableValues.tableAPrimaryPlus7And11), TuplesKt.to(8, TableValues.tableAPrimaryPlus8), TuplesKt.to(9, TableValues.tableAPrimaryPlus9), TuplesKt.to(10, TableValues.tableAPrimaryPlus10), TuplesKt.to(11, TableValues.tableAPrimaryPlus7And11), TuplesKt.to(12, TableValues.tableAPrimaryPlus12), TuplesKt.to(-1, TableValues.tableAPrimaryMinus1), TuplesKt.to(-2, TableValues.tableAPrimaryMinus2), TuplesKt.to(-3, TableValues.tableAPrimaryMinus3), TuplesKt.to(-4, TableValues.tableAPrimaryMinus4), TuplesKt.to(-5, TableValues.tableAPrimaryMinus5), TuplesKt.to(-6, TableValues.tableAPrimaryMinus6), TuplesKt.to(-7, TableValues.tableAPrimaryMinus7And11), TuplesKt.to(-8, TableValues.tableAPrimaryMinus8), TuplesKt.to(-9, TableValues.tableAPrimaryMinus9), TuplesKt.to(-10, TableValues.tableAPrimaryMinus10), TuplesKt.to(-11, TableValues.tableAPrimaryMinus7And11), TuplesKt.to(-12, TableValues.tableAPrimaryMinus12));
      // Uses the same 24 keys and the same 7/11 pairing as primaryMap, only with the secondary
      // constants, so any key found in one map is found in the other.
      secondaryMap = MapsKt.mapOf(TuplesKt.to(1, TableValues.tableASecondaryPlus1), TuplesKt.to(2, TableValues.tableASecondaryPlus2), TuplesKt.to(3, TableValues.tableASecondaryPlus3), TuplesKt.to(4, TableValues.tableASecondaryPlus4), TuplesKt.to(5, TableValues.tableASecondaryPlus5), TuplesKt.to(6, TableValues.tableASecondaryPlus6), TuplesKt.to(7, TableValues.tableASecondaryPlus7And11), TuplesKt.to(8, TableValues.tableASecondaryPlus8), TuplesKt.to(9, TableValues.tableASecondaryPlus9), TuplesKt.to(10, TableValues.tableASecondaryPlus10), TuplesKt.to(11, TableValues.tableASecondaryPlus7And11), TuplesKt.to(12, TableValues.tableASecondaryPlus12), TuplesKt.to(-1, TableValues.tableASecondaryMinus1), TuplesKt.to(-2, TableValues.tableASecondaryMinus2), TuplesKt.to(-3, TableValues.tableASecondaryMinus3), TuplesKt.to(-4, TableValues.tableASecondaryMinus4), TuplesKt.to(-5, TableValues.tableASecondaryMinus5), TuplesKt.to(-6, TableValues.tableASecondaryMinus6), TuplesKt.to(-7, TableValues.tableASecondaryMinus7And11), TuplesKt.to(-8, TableValues.tableASecondaryMinus8), TuplesKt.to(-9, TableValues.tableASecondaryMinus9), TuplesKt.to(-10, TableValues.tableASecondaryMinus10), TuplesKt.to(-11, TableValues.tableASecondaryMinus7And11), TuplesKt.to(-12, TableValues.tableASecondaryMinus12));
      baseCode = TableCodes.tableACode;
   }
}
