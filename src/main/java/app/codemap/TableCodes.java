package app.codemap;

import com.studio.weather.R;

/** Title strings of the background themes built on the tables A to F. */
public final class TableCodes {
    public static final int tableDCode = R.string.theme_bg_classic;
    public static final int tableACode = R.string.theme_bg_landscape;
    public static final int tableBCode = R.string.theme_bg_city;
    public static final int tableCCode = R.string.theme_bg_mountain;
    public static final int tableFCode = R.string.theme_bg_forest;
    public static final int tableECode = R.string.theme_bg_desert;

    private TableCodes() {
    }
}
