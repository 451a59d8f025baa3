/*
 * Stateless singleton function that resolves a channel id to an integer code from
 * SecondaryCodeTables' maps through the registry's shared lookup, with its default-entry fallback.
 */
package app.codemap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class StageFiveResolver extends Lambda<Integer> implements Function2<Integer, Boolean, Integer> {
   public static final StageFiveResolver INSTANCE = new StageFiveResolver();

   public final Integer resolve(int channelIdVal, boolean variant) {
      // variant true reads the secondary map and false the primary; a null Boolean passed to
      // invoke throws on unboxing.
      return variant ? DescriptorRegistry.lookup(DescriptorRegistry.INSTANCE, SecondaryCodeTables.INSTANCE.getSecondaryMap(), channelIdVal) : DescriptorRegistry.lookup(DescriptorRegistry.INSTANCE, SecondaryCodeTables.INSTANCE.getPrimaryMap(), channelIdVal);
   }

   @Override
   public Integer invoke(Integer channelIdVal, Boolean variant) {
      return resolve(channelIdVal, variant);
   }

   StageFiveResolver() {
      super(2);
   }
}
