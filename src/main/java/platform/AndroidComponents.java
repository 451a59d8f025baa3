/*
 * Holds the process-wide event bus and main-thread support pair, created once at class load and
 * only when an Android main looper exists; if creation is skipped or fails, getInstance returns
 * null and isAvailable reports false.
 */
package platform;

import eventbus.EventBusComponent;
import eventbus.MainThreadSupport;

public abstract class AndroidComponents {
	private static final AndroidComponents instance = AndroidComponentsFactory.hasMainLooper()?AndroidComponentsFactory.createImpl():null;
	public final EventBusComponent bus;
	public final MainThreadSupport mainThreadSupport;

	public AndroidComponents(EventBusComponent bus, MainThreadSupport mainThreadSupport) {
		this.bus = bus;
		this.mainThreadSupport = mainThreadSupport;
	}

	public static boolean isAvailable() {
		return instance != null;
	}

	public static AndroidComponents getInstance() {
		return instance;
	}
}
