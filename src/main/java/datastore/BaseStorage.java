package datastore;

/** Base of the app's file stores; keeps the store's format version (Integer.MIN_VALUE: unversioned). */
public abstract class BaseStorage {
    protected final int formatVersion;

    protected BaseStorage(int formatVersion) {
        this.formatVersion = formatVersion;
    }
}
