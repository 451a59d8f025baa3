/*
 * Callbacks to close the settings view and refresh its shown selections.
 */
package app.settings.units;

public interface UnitSettingsView {
    void close();

    void refreshDateFormat();

    void syncSelections();
}
