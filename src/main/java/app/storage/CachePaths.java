/*
 * Holds two directory paths that are computed lazily, each on first use and then cached. Only the
 * video theme path has a public getter, and the temp path is built from it.
 */
package app.storage;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CachePaths {
      private static final Lazy videoThemeDir;
      private static final Lazy tempDir;

      static {
            videoThemeDir = LazyKt.lazy(ThemeDirPath.instance);
            tempDir = LazyKt.lazy(TempDirPath.instance);
      }

      public static final String getVideoThemeDir() {
            return (String)videoThemeDir.getValue();
      }
}
