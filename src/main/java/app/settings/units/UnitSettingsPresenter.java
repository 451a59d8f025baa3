/*
 * Extends ActivityView with one callback for when unit settings change.
 */
package app.settings.units;

import app.ui.ActivityView;

public interface UnitSettingsPresenter extends ActivityView {
    void onSettingsChanged();
}
