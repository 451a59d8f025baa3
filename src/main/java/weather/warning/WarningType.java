package weather.warning;

public enum WarningType {
    /**
     * Constructor arguments are label, title and icon resource ids in that order; labelRes has no
     * getter.
     */
    AQI_INDEX(2131886971, 2131886299, 2131231567),
    RAIN_PROBABILITY(2131886973, 2131886521, 2131231570),
    UV(2131886974, 2131886998, 2131231571),
    HUMIDITY(2131886972, 2131886427, 2131231568);

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    private final int labelRes;
    private final int titleRes;
    private final int iconRes;

    WarningType(int labelRes, int titleRes, int iconRes) {
        this.labelRes = labelRes;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
