package app.storage;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import java.io.File;

/**
 * Builds the temp directory path by adding "temp" under the video theme directory, for example
 * ".../video_theme/temp". Calling it triggers the theme path's lazy computation if that has not
 * happened yet.
 */
final class TempDirPath extends Lambda<String> implements Function0<String> {
      public static final TempDirPath instance = new TempDirPath();

      TempDirPath() {
            super(0);
      }

      /**
       * Invoke the Function.
       *
       * @return The function result.
       */
      @Override public final String invoke() {
            return CachePaths.getVideoThemeDir() + File.separator + "temp";
      }
}
