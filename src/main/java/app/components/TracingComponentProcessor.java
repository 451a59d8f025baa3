/*
 * Rewraps each component from a registrar so that a named component's factory call is recorded as
 * a trace section under that name. Unnamed components pass through unchanged, and the list keeps
 * the registrar's order.
 */
package app.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import app.injection.Component;
import app.injection.ComponentContainer;
import app.injection.ComponentProcessor;

@SuppressWarnings("rawtypes")
public class TracingComponentProcessor implements ComponentProcessor {

  private static Object wrapWithTrace(
      String componentName, Component<?> component, ComponentContainer container) {
    try {
      // endSection runs in finally, so the section is closed even when the factory throws.
      Trace.beginSection(componentName);
      return component.getFactory().create(container);
    } finally {
      Trace.endSection();
    }
  }

  @Override
  public List<Component<?>> processComponents(ComponentRegistrar componentRegistrar) {
    List<Component<?>> tracedComponents = new ArrayList<>();
    List<Component<?>> components = componentRegistrar.getComponents();
    for (Component<?> component : components) {
      String componentName = component.getName();
      if (componentName != null) {
        // component is reassigned on the next line and a lambda may capture only effectively final
        // variables, so original holds the unwrapped component whose factory the trace wraps.
        Component<?> original = component;
        component =
            component.withFactory(container -> wrapWithTrace(componentName, original, container));
      }
      tracedComponents.add(component);
    }
    return tracedComponents;
  }
}
