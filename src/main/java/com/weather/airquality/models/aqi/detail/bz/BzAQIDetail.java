package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the root object for air quality (AQI) detail information.
 */
public class BzAQIDetail {

    /**
     * Left as Object, so this class fixes no shape for it. Callers must test the runtime type
     * before reading it.
     */
    @SerializedName("error") private Object error;

    @SerializedName("metadata") private Metadata metadata;

    /**
     * Data and Metadata each hold their own Indexes field.
     */
    @SerializedName("data") private Data data;

    /**
     * Gets the detailed air quality (AQI) data.
     *
     * @return The Data object containing detailed AQI information.
     */
    public Data getData() {
        return data;
    }

    /**
     * Gets any error information, if available.
     *
     * @return The error information, or null if no error occurred.
     */
    public Object getError() {
        return error;
    }

    /**
     * Gets metadata associated with the air quality data.
     *
     * @return The Metadata object containing metadata information.
     */
    public Metadata getMetadata() {
        return metadata;
    }
}
