/*
 * Builds the video theme directory path as the app's files directory plus "video_theme". It reads
 * the context from AppContextHolder, so that context must be set before the first call. CachePaths
 * caches the result, so it is computed once.
 */
package app.storage;

import appcontext.AppContextHolder;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import java.io.File;

final class ThemeDirPath extends Lambda<String> implements Function0<String> {
      public static final ThemeDirPath instance = new ThemeDirPath();

      ThemeDirPath() {
            super(0);
      }

      /**
       * Invoke the Function.
       *
       * @return The function result.
       */
      @Override public final String invoke() {
            return AppContextHolder.Companion.getContext().getFilesDir().getAbsolutePath() + File.separator + "video_theme";
      }
}
