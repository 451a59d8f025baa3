/*
 * Stateless singleton function that resolves channel bits to an integer code from LookupTableD's
 * primary map through the registry's shared lookup and its default fallback.
 */
package app.codemap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class StageOneResolver extends Lambda<Integer> implements Function2<Integer, Boolean, Integer> {
   public static final StageOneResolver INSTANCE = new StageOneResolver();

   public final Integer resolve(int channelBits, boolean variant) {
      // variant is ignored, so true and false give the same result.
      return DescriptorRegistry.lookup(DescriptorRegistry.INSTANCE, LookupTableD.INSTANCE.getPrimaryMap(), channelBits);
   }

   @Override
   public Integer invoke(Integer channelBits, Boolean variant) {
      return resolve(channelBits, variant);
   }

   StageOneResolver() {
      super(2);
   }
}
