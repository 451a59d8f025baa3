/*
 * Builds Firebase components that add a SettingEntry to the SettingEntry set, either with a fixed
 * value or with a value computed from the Context.
 */
package app.settings;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class ContextBoundFactory {

    public static Component<?> createNamed(String name, String value) {
        return Component.intoSet(SettingEntry.create(name, value), SettingEntry.class);
    }

    public static Component<?> createWithContext(String name,
                                                 ContextResolver<Context> resolver) {
        // The Context dependency is required, so the container supplies it before the factory
        // runs; the value is resolved only when the entry is created.
        return Component
            .intoSetBuilder(SettingEntry.class)
            .add(Dependency.required(Context.class))
            .factory(container -> resolveInstance(name, resolver, container))
            .build();
    }

    private static SettingEntry resolveInstance(
        String name, ContextResolver resolver, ComponentContainer container
    ) {
        Context context = container.get(Context.class);
        String value = resolver.resolve(context);
        return SettingEntry.create(name, value);
    }

    /**
     * Maps an object, here the Context, to the entry's value string.
     */
    public interface ContextResolver<T> {
        String resolve(T value);
    }
}
