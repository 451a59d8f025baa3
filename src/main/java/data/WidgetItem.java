package data;

/**
 * One card of the widget gallery: preview art, title, background art and the provider to pin.
 */
public class WidgetItem {
    public final int previewResId;
    public final String title;
    public final int backgroundResId;
    public final Class<?> providerClass;

    public WidgetItem(int previewResId, String title, int backgroundResId, Class<?> providerClass) {
        this.previewResId = previewResId;
        this.title = title;
        this.backgroundResId = backgroundResId;
        this.providerClass = providerClass;
    }
}
