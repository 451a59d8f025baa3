package app.lifecycle;

/** Follows the host activity while a permission or settings request is out. */
public interface PermissionListener {
    void onLifecycleEvent(LifecycleEvent event);
}
