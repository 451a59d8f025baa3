/*
 * Two fixed lists of two-letter ISO country codes, exposed as interface constants.
 */
package app.permissions;

/**
 * ISO country code lists.
 */
public interface CountryCodes {
    String[] exemptCountryCodes = {"BS", "BZ", "KY", "PW", "US"};
    String[] alternateCountryCodes = {"GB", "US", "WS", "BS", "BZ", "VG", "VI", "KY", "DM", "DO", "GD", "MM"};
}
