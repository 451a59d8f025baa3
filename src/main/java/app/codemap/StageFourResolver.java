/*
 * Stateless singleton function that resolves a channel id to an integer code from LookupTableB's
 * primary map through the registry's shared lookup and its default fallback.
 */
package app.codemap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class StageFourResolver extends Lambda<Integer> implements Function2<Integer, Boolean, Integer> {
   public static final StageFourResolver INSTANCE = new StageFourResolver();

   public final Integer resolve(int channelIdVal, boolean variant) {
      // variant is ignored, so true and false give the same result.
      return DescriptorRegistry.lookup(DescriptorRegistry.INSTANCE, LookupTableB.INSTANCE.getPrimaryMap(), channelIdVal);
   }

   @Override
   public Integer invoke(Integer channelIdVal, Boolean variant) {
      return resolve(channelIdVal, variant);
   }

   StageFourResolver() {
      super(2);
   }
}
