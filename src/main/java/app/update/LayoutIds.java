/*
 * Holds the layout resource id that the progress dialog inflates as its content.
 */
package app.update;

import com.studio.weather.R;

public final class LayoutIds {
	public static final int layoutId = R.layout.layout_progress;
}
