/*
 * Builds a Summary string of space-separated key/value pairs from the SettingEntry set in the
 * component container, followed by the entries SettingsStore holds at call time.
 */
package app.settings;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class SettingsSummary implements Summary {

    private final String summary;

    private final SettingsStore settings;

    SettingsSummary(Set<SettingEntry> entries, SettingsStore settings) {
        // Formatted once, so the container's entries stay fixed for the life of this instance.
        this.summary = formatEntries(entries);
        this.settings = settings;
    }

    public static Component<Summary> createComponent() {
        return Component
            .builder(Summary.class)
            .add(Dependency.setOf(SettingEntry.class))
            .factory(SettingsSummary::createInstance)
            .build();
    }

    private static Summary createInstance(ComponentContainer container) {
        Set<SettingEntry> entries = container.setOf(SettingEntry.class);
        SettingsStore settings = SettingsStore.getInstance();
        return new SettingsSummary(entries, settings);
    }

    /**
     * Joins entries as key/value with single spaces, in the set's iteration order; e.g. a=1 and
     * b=2 give "a/1 b/2", and an empty set gives an empty string.
     */
    private static String formatEntries(Set<SettingEntry> entries) {
        StringBuilder result = new StringBuilder();
        Iterator<SettingEntry> entryIterator = entries.iterator();
        while (entryIterator.hasNext()) {
            SettingEntry entry = entryIterator.next();
            result.append(entry.getKey()).append('/').append(entry.getValue());
            if (entryIterator.hasNext()) {
                result.append(' ');
            }
        }
        return result.toString();
    }

    @Override
    public String getSummary() {
        // The store's entries are read on each call, so later additions appear; when there are
        // none, only the fixed part is returned.
        return settings.getEntries().isEmpty()
            ? summary
            : summary + ' ' + formatEntries(settings.getEntries());
    }
}
