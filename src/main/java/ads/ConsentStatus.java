package ads;

/** Where the main screen is in the consent step before ads. */
public enum ConsentStatus {
    NONE, REQUESTING, TIMEOUT, UPDATED, GATHERED, SHOWING
}
