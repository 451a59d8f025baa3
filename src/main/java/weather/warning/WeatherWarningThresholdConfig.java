/*
 * Mutable set of four integer warning thresholds for humidity, rain probability, UV and air
 * quality, compared and hashed by all four values.
 */
package weather.warning;

/**
 * thap canh bao ve thoi tiet
 */
public final class WeatherWarningThresholdConfig {
    private int humidity;
    private int rainProbability;
    private int uv;
    private int airQuality;

    // default thresholds
    public WeatherWarningThresholdConfig() {
        // Arguments follow the full constructor's order: humidity 81, rain probability 80, UV 6,
        // air quality 101.
        this(81, 80, 6, 101);
    }

    public final int getAirQuality() {
        return this.airQuality;
    }

    public final int getHumidity() {
        return this.humidity;
    }

    public final int getRainProbability() {
        return this.rainProbability;
    }

    public final int getUv() {
        return this.uv;
    }

    /**
     * Setters change fields that equals and hashCode read, so a config changed while stored in a
     * hash-based set or map can no longer be found there.
     */
    public final void setAirQuality(int value) {
        this.airQuality = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WeatherWarningThresholdConfig)) {
            return false;
        } else {
            WeatherWarningThresholdConfig config = (WeatherWarningThresholdConfig) other;
            if (this.humidity != config.humidity) {
                return false;
            } else if (this.rainProbability != config.rainProbability) {
                return false;
            } else if (this.uv != config.uv) {
                return false;
            } else {
                return this.airQuality == config.airQuality;
            }
        }
    }


    public final void setHumidity(int value) {
        this.humidity = value;
    }

    public final void setRainProbability(int value) {
        this.rainProbability = value;
    }

    public final void setUv(int value) {
        this.uv = value;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold in field order; the defaults give ((81*31+80)*31+6)*31+101 =
        // 2490238.
        return (((this.humidity * 31 + this.rainProbability) * 31 + this.uv) * 31 + this.airQuality);
    }

    @Override
    public String toString() {
        return "WeatherWarningThresholdConfig(humidity=" + this.humidity + ", rainProbability=" + this.rainProbability + ", uv=" + this.uv + ", airQuality=" + this.airQuality + ")";
    }

    /**
     * Takes thresholds in the order humidity, rain probability, UV, air quality; values are stored
     * without range checks.
     */
    public WeatherWarningThresholdConfig(int humidity, int rainProbability, int uv, int airQuality) {
        this.humidity = humidity;
        this.rainProbability = rainProbability;
        this.uv = uv;
        this.airQuality = airQuality;
    }
}
