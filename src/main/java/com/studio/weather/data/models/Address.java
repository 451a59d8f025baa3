/*
 * Persistent address record held through a DAO session. Plain fields store place names, codes,
 * timezone and coordinates. getShortName and isDefaultCurrentLocation derive a display name and a
 * location state from those fields. The linked weather entity is loaded lazily by weatherEntityId
 * and cached against the key it was loaded for. getWeatherEntity (when it must load), delete,
 * refresh and update throw DaoException unless __setDaoSession has attached a non-null session
 * first.
 */
package com.studio.weather.data.models;

import android.text.TextUtils;

import com.studio.weather.data.models.weather.WeatherEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class Address {

    private Long id;
    private long weatherEntityId;
    /**
     * Objects from the no-argument constructor start with priority 2 and active; the full
     * constructor overwrites these defaults like every other field.
     */
    private int priority = 2;
    private boolean isActive = true;
    private boolean isCurrentAddress = false;
    private boolean isAds = false;
    private boolean fromLocationService = false;

    private long created;
    private long updated;

    /**
     * Text fields start as empty strings only through the no-argument constructor; the full
     * constructor and setters store whatever they are given, null included.
     */
    private String formattedAddress = "";
    private String country = "";
    private String country_code = "";
    private String continent = "";
    private String continent_code = "";
    private String city = "";
    private String timezone = "";
    private String currency = "";
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * To-one relationship, resolved on first access.
     */
    private WeatherEntity weatherEntity;
    /**
     * Transient, so not stored as a column; set only through __setDaoSession and needed whenever
     * getWeatherEntity has to load.
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient AddressDao myDao;
    /**
     * The weatherEntityId that weatherEntity was last loaded or set for; null means nothing has
     * been resolved yet.
     */
    private transient Long weatherEntity__resolvedKey;

    /**
     * Prefers city, else takes the second-to-last comma-separated part of formattedAddress, e.g.
     * "12 Main St, Springfield, USA" splits into three parts and index 1 gives "Springfield".
     */
    public String getShortName() {
        // get address short name more readable
        if (!TextUtils.isEmpty(city)) {
            return city;
        }
        if (!TextUtils.isEmpty(formattedAddress)) {
            String[] parts = formattedAddress.split(",");
            // With no comma there is one part and the index is -1, so the whole formatted address
            // is returned; a blank part, as in "A, ,B", also falls back to the whole string.
            int shortIndex = parts.length - 2;
            if (shortIndex >= 0) {
                String shortAddress = parts[shortIndex].trim();
                if (!TextUtils.isEmpty(shortAddress)) {
                    return shortAddress;
                }
            }
            return formattedAddress;
        }
        // Reached when both city and formattedAddress are empty or null, so the result is that
        // empty or null value.
        return formattedAddress;
    }

    public boolean isDefaultCurrentLocation() {
        // True only for an entry flagged as current whose coordinates are still exactly 0,0 and
        // whose formatted address is empty or null.
        return latitude == 0.0 && longitude == 0.0 && isCurrentAddress && TextUtils.isEmpty(formattedAddress);
    }

    /**
     * Assigns every column directly with no defaults or checks, so null strings passed here are
     * kept as null.
     */
    public Address(Long id, long weatherEntityId, int priority, boolean isActive,
            boolean isCurrentAddress, boolean isAds, boolean fromLocationService, long created, long updated,
            String formattedAddress, String country, String country_code, String continent, String continent_code,
            String city, String timezone, String currency, double latitude, double longitude) {
        this.id = id;
        this.weatherEntityId = weatherEntityId;
        this.priority = priority;
        this.isActive = isActive;
        this.isCurrentAddress = isCurrentAddress;
        this.isAds = isAds;
        this.fromLocationService = fromLocationService;
        this.created = created;
        this.updated = updated;
        this.formattedAddress = formattedAddress;
        this.country = country;
        this.country_code = country_code;
        this.continent = continent;
        this.continent_code = continent_code;
        this.city = city;
        this.timezone = timezone;
        this.currency = currency;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Address() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getWeatherEntityId() {
        return this.weatherEntityId;
    }

    public void setWeatherEntityId(long weatherEntityId) {
        this.weatherEntityId = weatherEntityId;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean getIsCurrentAddress() {
        return this.isCurrentAddress;
    }

    /**
     * Returns the same field as getIsCurrentAddress, under the is-prefixed name.
     */
    public boolean isCurrentAddress() {
        return this.isCurrentAddress;
    }

    public void setIsCurrentAddress(boolean isCurrentAddress) {
        this.isCurrentAddress = isCurrentAddress;
    }

    public boolean getIsAds() {
        return this.isAds;
    }

    public void setIsAds(boolean isAds) {
        this.isAds = isAds;
    }

    public boolean getFromLocationService() {
        return this.fromLocationService;
    }

    public void setFromLocationService(boolean fromLocationService) {
        this.fromLocationService = fromLocationService;
    }

    public long getCreated() {
        return this.created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return this.updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public String getFormattedAddress() {
        return this.formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_code() {
        return this.country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getContinent() {
        return this.continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public String getContinent_code() {
        return this.continent_code;
    }

    public void setContinent_code(String continent_code) {
        this.continent_code = continent_code;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public WeatherEntity getWeatherEntity() {
        // Loads only when no key is resolved yet or weatherEntityId has changed since, e.g. after
        // setWeatherEntityId(7) while the cache holds key 5.
        long __key = this.weatherEntityId;
        if (weatherEntity__resolvedKey == null || !weatherEntity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The database load runs outside the lock; the lock only makes the cached entity and
            // its key change together.
            WeatherEntity weatherEntityNew = daoSession.getWeatherEntityDao().load(__key);
            synchronized (this) {
                weatherEntity = weatherEntityNew;
                weatherEntity__resolvedKey = __key;
            }
        }
        return weatherEntity;
    }

    /**
     * Sets the to-one relationship; the given entity must not be null.
     */
    public void setWeatherEntity(WeatherEntity weatherEntity) {
        if (weatherEntity == null) {
            throw new DaoException(
                    "To-one property 'weatherEntityId' has not-null constraint; cannot set to-one to null");
        }
        // Sets entity, id and resolved key together, so a following getWeatherEntity returns this
        // object without a database load.
        synchronized (this) {
            this.weatherEntity = weatherEntity;
            weatherEntityId = weatherEntity.getId();
            weatherEntity__resolvedKey = weatherEntityId;
        }
    }

    /**
     * Attaching also caches this entity's DAO from the session; passing null clears both, after
     * which delete, refresh and update throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAddressDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Each DAO shortcut checks myDao, which is non-null only after a non-null session was
        // attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes the stored row matching this entity's key.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this object's fields with the values stored in its row.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the row matching this entity's id.
        myDao.update(this);
    }
}
