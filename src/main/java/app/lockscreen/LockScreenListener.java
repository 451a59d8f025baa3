package app.lockscreen;

/**
 * Told when the weather lock screen is done (swiped away, closed from its settings, or the app
 * opened from it), so its host can remove it. LockScreenService is the host.
 */
public interface LockScreenListener {
    void onDismiss();
}
