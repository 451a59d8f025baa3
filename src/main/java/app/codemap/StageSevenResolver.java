/*
 * Stateless singleton function that resolves a channel id to an integer code from LookupTableF's
 * maps through the registry's shared lookup, with its default-entry fallback.
 */
package app.codemap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class StageSevenResolver extends Lambda<Integer> implements Function2<Integer, Boolean, Integer> {
   public static final StageSevenResolver INSTANCE = new StageSevenResolver();

   public final Integer resolve(int channelIdVal, boolean variant) {
      // variant true reads the secondary map and false the primary; a null Boolean passed to
      // invoke throws on unboxing.
      return variant ? DescriptorRegistry.lookup(DescriptorRegistry.INSTANCE, LookupTableF.INSTANCE.getSecondaryMap(), channelIdVal) : DescriptorRegistry.lookup(DescriptorRegistry.INSTANCE, LookupTableF.INSTANCE.getPrimaryMap(), channelIdVal);
   }

   @Override
   public Integer invoke(Integer channelIdVal, Boolean variant) {
      return resolve(channelIdVal, variant);
   }

   StageSevenResolver() {
      super(2);
   }
}
