package app.update;

/**
 * Layout inflated as the progress dialog's content.
 */
public final class LayoutIds {
	public static final int layoutId = R.layout.layout_progress;
}
