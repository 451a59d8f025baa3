/*
 * Empty final class with no fields, constructors beyond the default, or methods.
 */
package com.studio.weather.ui.custom;

public final class WarningStatusPlaceholder {
}
