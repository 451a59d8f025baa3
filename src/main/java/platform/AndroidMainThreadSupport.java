/*
 * Ties event delivery to Android's main looper: it detects whether the caller runs on the main
 * thread and creates a poster that delivers there.
 */
package platform;

import org.greenrobot.eventbus.EventBus;
import eventbus.HandlerPoster;
import eventbus.MainThreadSupport;
import eventbus.Poster;

import android.os.Looper;

public class AndroidMainThreadSupport implements MainThreadSupport {
	@Override
	public boolean isMainThread() {
		return Looper.getMainLooper() == Looper.myLooper();
	}

	@Override
	public Poster createPoster(EventBus eventBus) {
		return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
	}
}
