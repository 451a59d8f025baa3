/*
 * Resource ids of the icon and message views that the progress dialog looks up.
 */
package app.update;

import com.studio.weather.R;

public final class ViewIds {
	public static final int iconId;
	public static final int messageId;

	static {
		iconId = R.id.iconId;
		messageId = R.id.messageId;
	}
}
