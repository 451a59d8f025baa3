/*
 * Stateless singleton function that maps a mode and a frame code to an integer code through the
 * registry's shared lookup.
 */
package app.codemap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class SlotOneResolver extends Lambda<Integer> implements Function2<Integer, Integer, Integer> {
   public static final SlotOneResolver INSTANCE = new SlotOneResolver();

   public final Integer resolve(int channelIdVal, int frameCode) {
      // The first argument only picks the map (1 or any unlisted mode gives ScriptCodeMapD's), and
      // frameCode is the key checked.
      return DescriptorRegistry.lookup(DescriptorRegistry.INSTANCE, DescriptorRegistry.INSTANCE.tableFor(channelIdVal), frameCode);
   }

   @Override
   public Integer invoke(Integer channelIdVal, Integer frameCode) {
      return resolve(channelIdVal, frameCode);
   }

   SlotOneResolver() {
      super(2);
   }
}
