package app.storage;

import kotlin.jvm.functions.Function1;

import backgrounds.Identifiable;

/**
 * Pairs a fixed identifier with a function that maps one int id to another. getId satisfies
 * Identifiable, and mapValue runs the stored function.
 */
public final class IdMapping implements Identifiable {
      private int identifier;

      private Function1<Integer, Integer> valueMap;

      public IdMapping(int identifier, Function1<Integer, Integer> valueMap) {
            this.identifier = identifier;
            this.valueMap = valueMap;
      }

      /**
       * Получить mappedId
       * @param originalId originalId
       * @return mappedId
       */
      public final int mapValue(int originalId) {
            // The id is boxed to Integer for the function and its result is unboxed. A null result
            // from the function throws a NullPointerException.
            return this.valueMap.invoke(originalId);
      }

      /**
       * Get id
       *
       * @return id
       */
      @Override public int getId() {
            return this.identifier;
      }
}
