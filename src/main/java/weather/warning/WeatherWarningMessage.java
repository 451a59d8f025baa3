/*
 * Carries one warning notification: its type, time, address, title, message lines, triggering
 * value and level. Everything except hour is fixed at construction; hour is set later and read by
 * the warning state store to tell rain alerts for different hours apart. Equality and hashing use
 * only time, type and value.
 */
package weather.warning;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public final class WeatherWarningMessage implements Cloneable, Serializable {
    private final long time;
    private final String address;
    private final String title;
    private final List<String> messages;
    /**
     * Kept as Object; the state store saves its toString text and, for non-AQI types, parses it as
     * a float, so numeric values are expected there.
     */
    private final Object value;
    private final int level;
    private final int expiryHour;
    private final WarningType type;

    /**
     * Not set by either constructor, so it stays 0 until setHour is called.
     */
    private int hour ;

    public WeatherWarningMessage(WarningType messageType, long timestamp, String addressName, String title,
                                 List<String> messages, Object value, int level, int expiryHour) {
        this.type = messageType;
        this.time = timestamp;
        this.address = addressName;
        this.title = title;
        this.messages = messages;
        this.value = value;
        this.level = level;
        this.expiryHour = expiryHour;
    }

    /**
     * For warnings without a background picture (UV): expiryHour is 0.
     */
    public WeatherWarningMessage(WarningType messageType, long timestamp, String addressName, String title,
                                 List<String> messages, Object value, int level) {
        this(messageType, timestamp, addressName, title, messages, value, level, 0);
    }

    public final long getTimestamp() {
        return this.time;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so the clone shares the messages list and the
            // value object with the original.
            return super.clone();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WeatherWarningMessage)) {
            return false;
        } else {
            WeatherWarningMessage msg = (WeatherWarningMessage) other;
            // Level, title, address, messages, expiryHour and hour are ignored, so two messages
            // with the same time, type and value are equal even at different levels.
            if (this.time != msg.time) {
                return false;
            } else if (this.type != msg.type) {
                return false;
            } else {
                return Objects.equals(this.value, msg.value);
            }
        }
    }

    public final int getHour() {
        return this.hour;
    }

    public final int getLevel() {
        return this.level;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; null type or value is allowed.
        return Objects.hash(this.time, this.type, this.value);
    }

    public final WarningType getType() {
        return this.type;
    }

    public final List<String> getMessages() {
        return this.messages;
    }

    public final int getExpiryHour() {
        return this.expiryHour;
    }


    public final String getTitle() {
        return this.title;
    }


    public final String getDisplayText() {
        // An empty or null address gives just the title; address Hanoi with title Rain gives Hanoi
        // - Rain.
        return TextUtils.isEmpty(address) ? title : (address + " - " + title);
    }

    public final Object getValue() {
        return this.value;
    }

    public final void setHour(int hour) {
        this.hour = hour;
    }

    // rethrows without wrapping, as clone() declares no checked exception
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
