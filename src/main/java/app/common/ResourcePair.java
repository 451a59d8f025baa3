package app.common;

/** The icon and title resource ids of a weather metric. */
public final class ResourcePair {
    private final Integer iconRes;
    private final Integer titleRes;

    public ResourcePair(Integer iconRes, Integer titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public final Integer getIconRes() {
        return iconRes;
    }

    public final Integer getTitleRes() {
        return titleRes;
    }
}
