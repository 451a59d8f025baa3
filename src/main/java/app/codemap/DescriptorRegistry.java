/*
 * Holds eight stage descriptors and six slot descriptors as static singletons built once when the
 * class loads. Each stage descriptor pairs an id with two values from one table object and a
 * resolver that reads that same object's maps. Resolvers call back into lookup, which returns the
 * channel's entry or a default entry. stageMap and slotMap expose the descriptors by id, tableFor
 * picks a code map by mode, and isAvailable and isVisible gate channel ids on the context's
 * disabled flag.
 */
package app.codemap;

import app.weather.status.ChannelRules;
import appcontext.AppContextHolder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import kotlin.jvm.internal.Intrinsics;
import themes.Slot;
import themes.SlotDescriptor;
import stage.Stage;
import stage.StageDescriptor;

public final class DescriptorRegistry {
   public static final DescriptorRegistry INSTANCE;
   /**
    * Each descriptor field is assigned exactly once in the static block below, with stage ids 1 to
    * 8 and slot ids 1 to 6 passed to the constructors there.
    */
   private static final StageDescriptor stageOne;
   private static final StageDescriptor stageTwo;
   private static final StageDescriptor stageThree;
   private static final StageDescriptor stageFour;
   private static final StageDescriptor stageSix;
   private static final StageDescriptor stageFive;
   private static final StageDescriptor stageSeven;
   private static final StageDescriptor stageEight;
   private static final SlotDescriptor slotOne;
   private static final SlotDescriptor slotFour;
   private static final SlotDescriptor slotThree;
   private static final SlotDescriptor slotTwo;
   private static final SlotDescriptor slotFive;
   private static final SlotDescriptor slotSix;

   /**
    * Public static bridge so resolver classes can reach the private lookupValue; the map and key
    * are forwarded unchanged.
    */
   public static final int lookup(DescriptorRegistry $this, Map $this$lookup, int channelIdVal) {
      return $this.lookupValue($this$lookup, channelIdVal);
   }

   // Falls back to the entry under key 3 when the channel is unsupported or has no entry of its own.
   private final int lookupValue(Map<Integer, Integer> $this$lookupValue, int channelIdVal) {
      Integer value;
      // The key read from the map is the same integer checked here, so an unsupported key never
      // gets its own entry even when the map holds one.
      if (ChannelRules.INSTANCE.isSupported(channelIdVal)) {
         value = $this$lookupValue.get(channelIdVal);
      } else {
         value = null;
      }

      if (value == null) {
         Integer fallback = $this$lookupValue.get(ChannelRules.DEFAULT_STATUS);
         // If the default key is also absent the null check throws instead of returning, so every
         // map passed in must hold the default key.
         Intrinsics.checkNotNull(fallback);
         value = fallback;
      }

      return value;
   }

   public final StageDescriptor getStageOne() {
      return stageOne;
   }

   public final SlotDescriptor getSlotOne() {
      return slotOne;
   }

   /**
    * Modes 2 to 6 each pick one code map, and every other mode, including 1, 0 and negatives, gets
    * ScriptCodeMapD's. Slot n takes its mode value from the class tableFor(n) reads: slot 4 and
    * tableFor(4) both use ScriptCodeMapA.
    */
   public final LinkedHashMap<Integer, Integer> tableFor(int mode) {
      LinkedHashMap<Integer, Integer> table;
      switch(mode) {
      case 2:
         table = ScriptCodeMapF.INSTANCE.getCodeMap();
         break;
      case 3:
         table = ScriptCodeMapE.INSTANCE.getCodeMap();
         break;
      case 4:
         table = ScriptCodeMapA.INSTANCE.getCodeMap();
         break;
      case 5:
         table = ScriptCodeMapB.INSTANCE.getCodeMap();
         break;
      case 6:
         table = ScriptCodeMapC.INSTANCE.getCodeMap();
         break;
      default:
         table = ScriptCodeMapD.INSTANCE.getCodeMap();
      }

      return table;
   }

   /**
    * Iteration follows insertion, not id order: one, two, six, eight, seven, three, four, five; a
    * repeated id would overwrite the value but keep its first position.
    */
   public final LinkedHashMap<Integer, Stage> stageMap() {
      LinkedHashMap<Integer, Stage> result = new LinkedHashMap<>();
      result.put(stageOne.getId(), (Stage)stageOne);
      result.put(stageTwo.getId(), (Stage)stageTwo);
      result.put(stageSix.getId(), (Stage)stageSix);
      result.put(stageEight.getId(), (Stage)stageEight);
      result.put(stageSeven.getId(), (Stage)stageSeven);
      result.put(stageThree.getId(), (Stage)stageThree);
      result.put(stageFour.getId(), (Stage)stageFour);
      result.put(stageFive.getId(), (Stage)stageFive);
      return result;
   }

   /**
    * A TreeMap iterates by ascending id whatever the put order; a repeated id keeps only the later
    * slot.
    */
   public final TreeMap<Integer, Slot> slotMap() {
      TreeMap<Integer, Slot> result = new TreeMap<>();
      result.put(slotOne.getId(), (Slot)slotOne);
      result.put(slotTwo.getId(), (Slot)slotTwo);
      result.put(slotThree.getId(), (Slot)slotThree);
      result.put(slotFour.getId(), (Slot)slotFour);
      result.put(slotFive.getId(), (Slot)slotFive);
      result.put(slotSix.getId(), (Slot)slotSix);
      return result;
   }

   /**
    * False for every channel while the context is disabled; otherwise ids 1, 2 and 6 are excluded,
    * so 6 is visible but not available.
    */
   public static boolean isAvailable(int channelId) {
      return AppContextHolder.INSTANCE.isDisabled() ? false : channelId != 1 && channelId != 2 && channelId != 6;
   }

   /**
    * Same disabled check as isAvailable, but only ids 1 and 2 are hidden.
    */
   public static boolean isVisible(int channelId) {
      return AppContextHolder.INSTANCE.isDisabled() ? false : channelId != 1 && channelId != 2;
   }

   /** The icon pack used until one is chosen, and after a premium one is withdrawn. */
   public static Slot defaultIconTheme() {
      return slotOne;
   }

   /** The background theme used until one is chosen, and after a premium one is withdrawn. */
   public static Stage defaultBackgroundTheme() {
      return stageOne;
   }

   private DescriptorRegistry() {
   }

   static {
      // INSTANCE is set first; the resolvers passed below read it only when invoked, not when
      // constructed.
      INSTANCE = new DescriptorRegistry();
      LookupTableD tableD = LookupTableD.INSTANCE;
      stageOne = new StageDescriptor(1, tableD.getBaseValue(), tableD.getBaseCode(), StageOneResolver.INSTANCE);
      PrimaryCodeTables primaryTables = PrimaryCodeTables.INSTANCE;
      stageTwo = new StageDescriptor(2, primaryTables.getDefaultMode(), primaryTables.getFallbackMode(), StageTwoResolver.INSTANCE);
      LookupTableA tableA = LookupTableA.INSTANCE;
      stageThree = new StageDescriptor(3, tableA.getBaseValue(), tableA.getBaseCode(), StageThreeResolver.INSTANCE);
      LookupTableB tableB = LookupTableB.INSTANCE;
      stageFour = new StageDescriptor(4, tableB.getBaseValue(), tableB.getBaseCode(), StageFourResolver.INSTANCE);
      LookupTableC tableC = LookupTableC.INSTANCE;
      stageSix = new StageDescriptor(6, tableC.getBaseValue(), tableC.getBaseCode(), StageSixResolver.INSTANCE);
      SecondaryCodeTables secondaryTables = SecondaryCodeTables.INSTANCE;
      stageFive = new StageDescriptor(5, secondaryTables.getDefaultMode(), secondaryTables.getFallbackMode(), StageFiveResolver.INSTANCE);
      LookupTableF tableF = LookupTableF.INSTANCE;
      stageSeven = new StageDescriptor(7, tableF.getBaseValue(), tableF.getBaseCode(), StageSevenResolver.INSTANCE);
      LookupTableE tableE = LookupTableE.INSTANCE;
      stageEight = new StageDescriptor(8, tableE.getBaseValue(), tableE.getBaseCode(), StageEightResolver.INSTANCE);
      slotOne = new SlotDescriptor(1, ScriptCodeMapD.INSTANCE.getModeValue(), SlotOneResolver.INSTANCE);
      slotFour = new SlotDescriptor(4, ScriptCodeMapA.INSTANCE.getModeValue(), SlotFourResolver.INSTANCE);
      slotThree = new SlotDescriptor(3, ScriptCodeMapE.INSTANCE.getModeValue(), SlotThreeResolver.INSTANCE);
      slotTwo = new SlotDescriptor(2, ScriptCodeMapF.INSTANCE.getModeValue(), SlotTwoResolver.INSTANCE);
      slotFive = new SlotDescriptor(5, ScriptCodeMapB.INSTANCE.getModeValue(), SlotFiveResolver.INSTANCE);
      slotSix = new SlotDescriptor(6, ScriptCodeMapC.INSTANCE.getModeValue(), SlotSixResolver.INSTANCE);
   }
}
