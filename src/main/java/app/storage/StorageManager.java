/*
 * A single-instance storage built on BaseStorage. The shared instance comes from
 * Companion.getInstance, which reads a Kotlin lazy value whose initializer is
 * StorageManagerSingleton, so the instance is made on the first call. The private constructor
 * passes Integer.MIN_VALUE to the base class, fixes maxEntries at 3, and creates the storage
 * directory if it does not exist.
 */
package app.storage;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import datastore.BaseStorage;
import datastore.StoragePaths;

import java.io.File;

public final class StorageManager extends BaseStorage {
      public static final  Companion                   Companion = new Companion(null);
      /**
       * Kotlin lazy with the default mode is synchronized, so the initializer runs only once even
       * with concurrent first calls.
       */
      private static final Lazy<StorageManager>        lazyInstance = LazyKt.lazy(StorageManagerSingleton.instance);

      private final int maxEntries;

      /**
       * Lets StorageManagerSingleton, which is outside this class, reach the private constructor;
       * the marker argument is ignored.
       */
      public StorageManager(DefaultConstructorMarker defaultConstructorMarker) {
            this();
      }

      private StorageManager() {
            super(Integer.MIN_VALUE);
            this.maxEntries = 3;

            File dir = new File(StoragePaths.getStorageDir());
            // mkdir creates only the last path element, so the directory is not made if its parent
            // is missing. The result is not checked.
            if (!dir.exists()) {
                  //noinspection ResultOfMethodCallIgnored
                  dir.mkdir();
            }
      }

      public static final class Companion {
            private Companion() {
            }

            public final StorageManager getInstance() {
                  return (StorageManager) lazyInstance.getValue();
            }

            /** @noinspection unused*/
            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                  this();
            }
      }
}
