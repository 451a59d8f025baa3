package com.studio.weather.data.models.weather;

import com.studio.weather.data.models.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * The hourly block of a forecast: a summary, an icon and the list of hours (DataHour rows that
 * point back here through hourlyId).
 */
public class Hourly {

    private Long id;
    private String summary;
    private String icon;

    public List<DataHour> data;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient HourlyDao myDao;

    public Hourly(Long id, String summary, String icon) {
        this.id = id;
        this.summary = summary;
        this.icon = icon;
    }

    public Hourly() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<DataHour> getData() {
        if (data == null && daoSession != null) {
            List<DataHour> dataNew = daoSession.getDataHourDao()._queryHourly_Data(id);
            synchronized (this) {
                if (data == null) {
                    data = dataNew;
                }
            }
        }
        return data;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetData() {
        data = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getHourlyDao() : null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
