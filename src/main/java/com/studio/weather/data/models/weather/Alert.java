package com.studio.weather.data.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A severe-weather alert of a forecast (Dark Sky "alerts[]"), stored under its WeatherEntity. It is
 * Parcelable so that a notification can hand it to the main screen.
 */
public class Alert implements Parcelable {

    private Long id;
    private Long weatherEntityId;
    private String title;
    private String severity;
    private long time;
    private long expires;
    private String description;
    private String uri;

    public Alert(Long id, Long weatherEntityId, String title, String severity, long time, long expires, String description, String uri) {
        this.id = id;
        this.weatherEntityId = weatherEntityId;
        this.title = title;
        this.severity = severity;
        this.time = time;
        this.expires = expires;
        this.description = description;
        this.uri = uri;
    }

    public Alert() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getWeatherEntityId() {
        return this.weatherEntityId;
    }

    public void setWeatherEntityId(Long weatherEntityId) {
        this.weatherEntityId = weatherEntityId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSeverity() {
        return this.severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getExpires() {
        return this.expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    protected Alert(Parcel in) {
        id = in.readByte() == 0 ? null : in.readLong();
        weatherEntityId = in.readByte() == 0 ? null : in.readLong();
        title = in.readString();
        severity = in.readString();
        time = in.readLong();
        expires = in.readLong();
        description = in.readString();
        uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeNullableLong(dest, id);
        writeNullableLong(dest, weatherEntityId);
        dest.writeString(title);
        dest.writeString(severity);
        dest.writeLong(time);
        dest.writeLong(expires);
        dest.writeString(description);
        dest.writeString(uri);
    }

    private static void writeNullableLong(Parcel dest, Long value) {
        dest.writeByte((byte) (value == null ? 0 : 1));
        if (value != null) {
            dest.writeLong(value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Alert> CREATOR = new Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };

}
