package app.storage;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

/**
 * A zero-argument function used as the lazy initializer for StorageManager. Each invoke builds a
 * new instance, so only one instance exists because the lazy calls it once.
 */
final class StorageManagerSingleton extends Lambda<StorageManager> implements Function0<StorageManager> {
      public static final StorageManagerSingleton instance = new StorageManagerSingleton();
      StorageManagerSingleton() {
            // The 0 passed up is the function's arity.
            super(0);
      }

      /**
       * Invoke the Function.
       *
       * @return The function result.
       */
      @Override
      public final StorageManager invoke() {
            return new StorageManager(null);
      }
}
