package com.studio.weather.data.models.weather;

import com.studio.weather.data.models.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * One forecast (Dark Sky JSON, read by Gson) as stored by greenDAO: the current conditions, the
 * hourly and daily lists and the alerts, tied to an address by addressId. A parsed entity keeps its
 * children in the public fields; a loaded one resolves them through its DaoSession.
 */
public class WeatherEntity {

    private Long id;
    private long addressId;
    private Long currentlyId;
    private Long hourlyId;
    private Long dailyId;
    private double latitude;
    private double longitude;
    private String timezone;
    /** Offset from UTC in hours, as the forecast JSON gives it (may be fractional). */
    private double offset;
    private String language;
    private long updated;
    private boolean isData30Days;
    private boolean isHourlyByTime;
    private long timeHourlyByTime;

    public Currently currently;
    public Hourly hourly;
    public Daily daily;
    public List<Alert> alerts;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient WeatherEntityDao myDao;
    private transient Long currently__resolvedKey;
    private transient Long hourly__resolvedKey;
    private transient Long daily__resolvedKey;

    public WeatherEntity(Long id, long addressId, Long currentlyId, Long hourlyId, Long dailyId,
            double latitude, double longitude, String timezone, double offset, String language,
            long updated, boolean isData30Days, boolean isHourlyByTime, long timeHourlyByTime) {
        this.id = id;
        this.addressId = addressId;
        this.currentlyId = currentlyId;
        this.hourlyId = hourlyId;
        this.dailyId = dailyId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
        this.offset = offset;
        this.language = language;
        this.updated = updated;
        this.isData30Days = isData30Days;
        this.isHourlyByTime = isHourlyByTime;
        this.timeHourlyByTime = timeHourlyByTime;
    }

    public WeatherEntity() {
    }

    /** The UTC offset in milliseconds (offset is in hours). */
    public int getOffsetMillis() {
        return (int) Math.round(offset * 3600000d);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAddressId() {
        return this.addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public Long getCurrentlyId() {
        return this.currentlyId;
    }

    public void setCurrentlyId(Long currentlyId) {
        this.currentlyId = currentlyId;
    }

    public Long getHourlyId() {
        return this.hourlyId;
    }

    public void setHourlyId(Long hourlyId) {
        this.hourlyId = hourlyId;
    }

    public Long getDailyId() {
        return this.dailyId;
    }

    public void setDailyId(Long dailyId) {
        this.dailyId = dailyId;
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

    public String getTimezone() {
        return this.timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public double getOffset() {
        return this.offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getUpdated() {
        return this.updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean getIsData30Days() {
        return this.isData30Days;
    }

    public void setIsData30Days(boolean isData30Days) {
        this.isData30Days = isData30Days;
    }

    public boolean getIsHourlyByTime() {
        return this.isHourlyByTime;
    }

    public void setIsHourlyByTime(boolean isHourlyByTime) {
        this.isHourlyByTime = isHourlyByTime;
    }

    public long getTimeHourlyByTime() {
        return this.timeHourlyByTime;
    }

    public void setTimeHourlyByTime(long timeHourlyByTime) {
        this.timeHourlyByTime = timeHourlyByTime;
    }

    /** To-one relationship, resolved on first access; a detached entity returns what was parsed. */
    public Currently getCurrently() {
        Long __key = this.currentlyId;
        if (daoSession != null && (currently__resolvedKey == null || !currently__resolvedKey.equals(__key))) {
            Currently currentlyNew = __key == null ? null : daoSession.getCurrentlyDao().load(__key);
            synchronized (this) {
                currently = currentlyNew;
                currently__resolvedKey = __key;
            }
        }
        return currently;
    }

    public void setCurrently(Currently currently) {
        synchronized (this) {
            this.currently = currently;
            currentlyId = currently == null ? null : currently.getId();
            currently__resolvedKey = currentlyId;
        }
    }

    /** To-one relationship, resolved on first access; a detached entity returns what was parsed. */
    public Hourly getHourly() {
        Long __key = this.hourlyId;
        if (daoSession != null && (hourly__resolvedKey == null || !hourly__resolvedKey.equals(__key))) {
            Hourly hourlyNew = __key == null ? null : daoSession.getHourlyDao().load(__key);
            synchronized (this) {
                hourly = hourlyNew;
                hourly__resolvedKey = __key;
            }
        }
        return hourly;
    }

    public void setHourly(Hourly hourly) {
        synchronized (this) {
            this.hourly = hourly;
            hourlyId = hourly == null ? null : hourly.getId();
            hourly__resolvedKey = hourlyId;
        }
    }

    /** To-one relationship, resolved on first access; a detached entity returns what was parsed. */
    public Daily getDaily() {
        Long __key = this.dailyId;
        if (daoSession != null && (daily__resolvedKey == null || !daily__resolvedKey.equals(__key))) {
            Daily dailyNew = __key == null ? null : daoSession.getDailyDao().load(__key);
            synchronized (this) {
                daily = dailyNew;
                daily__resolvedKey = __key;
            }
        }
        return daily;
    }

    public void setDaily(Daily daily) {
        synchronized (this) {
            this.daily = daily;
            dailyId = daily == null ? null : daily.getId();
            daily__resolvedKey = dailyId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<Alert> getAlerts() {
        if (alerts == null && daoSession != null) {
            List<Alert> alertsNew = daoSession.getAlertDao()._queryWeatherEntity_Alerts(id);
            synchronized (this) {
                if (alerts == null) {
                    alerts = alertsNew;
                }
            }
        }
        return alerts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAlerts() {
        alerts = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWeatherEntityDao() : null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
