package com.studio.weather.data.models;

/**
 * One radar map layer: its title, its type key and the icons for the normal and selected state.
 */
public class RadarLayer {
    private final String title;
    private final String type;
    private final int icon;
    private final int iconSelected;

    public RadarLayer(String title, String type, int icon, int iconSelected) {
        this.title = title;
        this.type = type;
        this.icon = icon;
        this.iconSelected = iconSelected;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconSelected() {
        return iconSelected;
    }
}
