package datastore;

import app.storage.CachePaths;

/** Where the theme store keeps its files: filesDir/video_theme. */
public final class StoragePaths {
    private StoragePaths() {
    }

    public static String getStorageDir() {
        return CachePaths.getVideoThemeDir();
    }
}
