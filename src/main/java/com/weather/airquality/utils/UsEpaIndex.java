package com.weather.airquality.utils;

/**
 * The US EPA air-quality index of a pollutant concentration: linear between the breakpoints of
 * its table (PM2.5 and PM10 in µg/m³, O3, NO2 and SO2 in ppb, CO in ppm).
 */
public final class UsEpaIndex {
    private static final int[] INDEX = {0, 50, 51, 100, 101, 150, 151, 200, 201, 300, 301, 500};
    private static final double[] PM25 = {0, 9.0, 9.1, 35.4, 35.5, 55.4, 55.5, 125.4, 125.5, 225.4, 225.5, 325.4};
    private static final double[] PM10 = {0, 54, 55, 154, 155, 254, 255, 354, 355, 424, 425, 604};
    private static final double[] O3 = {0, 54, 55, 70, 71, 85, 86, 105, 106, 200, 201, 604};
    private static final double[] NO2 = {0, 53, 54, 100, 101, 360, 361, 649, 650, 1249, 1250, 2049};
    private static final double[] SO2 = {0, 35, 36, 75, 76, 185, 186, 304, 305, 604, 605, 1004};
    private static final double[] CO = {0, 4.4, 4.5, 9.4, 9.5, 12.4, 12.5, 15.4, 15.5, 30.4, 30.5, 50.4};

    private UsEpaIndex() {
    }

    /**
     * @param pollutant pm25, pm10, o3, no2, so2 or co
     * @param units     "ppb" turns CO into ppm; other units are taken as the table's
     * @return the index, 500 above the table, -1 for an unknown pollutant or a negative value
     */
    public static int fromConcentration(String pollutant, double value, String units) {
        double[] table;
        switch (pollutant) {
            case "pm25":
                table = PM25;
                value = Math.floor(value * 10) / 10;
                break;
            case "pm10":
                table = PM10;
                value = Math.floor(value);
                break;
            case "o3":
                table = O3;
                value = Math.floor(value);
                break;
            case "no2":
                table = NO2;
                value = Math.floor(value);
                break;
            case "so2":
                table = SO2;
                value = Math.floor(value);
                break;
            case "co":
                table = CO;
                if ("ppb".equalsIgnoreCase(units)) {
                    value = value / 1000;
                }
                value = Math.floor(value * 10) / 10;
                break;
            default:
                return -1;
        }
        if (value < 0) {
            return -1;
        }
        for (int i = 0; i < table.length; i += 2) {
            if (value <= table[i + 1]) {
                double share = (value - table[i]) / (table[i + 1] - table[i]);
                return (int) Math.round(INDEX[i] + Math.max(0, share) * (INDEX[i + 1] - INDEX[i]));
            }
        }
        return 500;
    }
}
