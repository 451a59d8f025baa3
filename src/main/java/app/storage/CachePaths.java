package app.storage;

import core.Lazy;
import core.LazyFactory;

public final class CachePaths {
      /**
       * Both paths are computed on first access, not at class load, so the app context only has to
       * be ready by then.
       */
      private static final Lazy videoThemeDir;
      private static final Lazy tempDir;

      static {
            videoThemeDir = LazyFactory.create(ThemeDirPath.instance);
            tempDir = LazyFactory.create(TempDirPath.instance);
      }

      public static final String getVideoThemeDir() {
            return (String)videoThemeDir.getValue();
      }
}
