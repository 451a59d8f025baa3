package com.studio.weather.data.models.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.studio.weather.data.models.DaoSession;

// In the form greenDAO 3 generates (its generator is a Gradle plugin, so this is written as source).
/**
 * DAO for table "WEATHER_ENTITY".
*/
public class WeatherEntityDao extends AbstractDao<WeatherEntity, Long> {

    public static final String TABLENAME = "WEATHER_ENTITY";

    /**
     * Properties of entity WeatherEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, long.class, "addressId", false, "ADDRESS_ID");
        public final static Property CurrentlyId = new Property(2, Long.class, "currentlyId", false, "CURRENTLY_ID");
        public final static Property HourlyId = new Property(3, Long.class, "hourlyId", false, "HOURLY_ID");
        public final static Property DailyId = new Property(4, Long.class, "dailyId", false, "DAILY_ID");
        public final static Property Latitude = new Property(5, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, double.class, "longitude", false, "LONGITUDE");
        public final static Property Timezone = new Property(7, String.class, "timezone", false, "TIMEZONE");
        public final static Property Offset = new Property(8, double.class, "offset", false, "OFFSET");
        public final static Property Language = new Property(9, String.class, "language", false, "LANGUAGE");
        public final static Property Updated = new Property(10, long.class, "updated", false, "UPDATED");
        public final static Property IsData30Days = new Property(11, boolean.class, "isData30Days", false, "IS_DATA30_DAYS");
        public final static Property IsHourlyByTime = new Property(12, boolean.class, "isHourlyByTime", false, "IS_HOURLY_BY_TIME");
        public final static Property TimeHourlyByTime = new Property(13, long.class, "timeHourlyByTime", false, "TIME_HOURLY_BY_TIME");
    }

    private DaoSession daoSession;

    public WeatherEntityDao(DaoConfig config) {
        super(config);
    }

    public WeatherEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS_ID\" INTEGER NOT NULL," + // 1: addressId
                "\"CURRENTLY_ID\" INTEGER," + // 2: currentlyId
                "\"HOURLY_ID\" INTEGER," + // 3: hourlyId
                "\"DAILY_ID\" INTEGER," + // 4: dailyId
                "\"LATITUDE\" REAL NOT NULL," + // 5: latitude
                "\"LONGITUDE\" REAL NOT NULL," + // 6: longitude
                "\"TIMEZONE\" TEXT," + // 7: timezone
                "\"OFFSET\" REAL NOT NULL," + // 8: offset
                "\"LANGUAGE\" TEXT," + // 9: language
                "\"UPDATED\" INTEGER NOT NULL," + // 10: updated
                "\"IS_DATA30_DAYS\" INTEGER NOT NULL," + // 11: isData30Days
                "\"IS_HOURLY_BY_TIME\" INTEGER NOT NULL," + // 12: isHourlyByTime
                "\"TIME_HOURLY_BY_TIME\" INTEGER NOT NULL );"); // 13: timeHourlyByTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAddressId());
        Long currentlyId = entity.getCurrentlyId();
        if (currentlyId != null) {
            stmt.bindLong(3, currentlyId);
        }
        Long hourlyId = entity.getHourlyId();
        if (hourlyId != null) {
            stmt.bindLong(4, hourlyId);
        }
        Long dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindLong(5, dailyId);
        }
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(8, timezone);
        }
        stmt.bindDouble(9, entity.getOffset());
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(10, language);
        }
        stmt.bindLong(11, entity.getUpdated());
        stmt.bindLong(12, entity.getIsData30Days() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsHourlyByTime() ? 1L: 0L);
        stmt.bindLong(14, entity.getTimeHourlyByTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAddressId());
        Long currentlyId = entity.getCurrentlyId();
        if (currentlyId != null) {
            stmt.bindLong(3, currentlyId);
        }
        Long hourlyId = entity.getHourlyId();
        if (hourlyId != null) {
            stmt.bindLong(4, hourlyId);
        }
        Long dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindLong(5, dailyId);
        }
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(8, timezone);
        }
        stmt.bindDouble(9, entity.getOffset());
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(10, language);
        }
        stmt.bindLong(11, entity.getUpdated());
        stmt.bindLong(12, entity.getIsData30Days() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsHourlyByTime() ? 1L: 0L);
        stmt.bindLong(14, entity.getTimeHourlyByTime());
    }

    @Override
    protected final void attachEntity(WeatherEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WeatherEntity readEntity(Cursor cursor, int offset) {
        WeatherEntity entity = new WeatherEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // currentlyId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // hourlyId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // dailyId
            cursor.getDouble(offset + 5), // latitude
            cursor.getDouble(offset + 6), // longitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // timezone
            cursor.getDouble(offset + 8), // offset
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // language
            cursor.getLong(offset + 10), // updated
            cursor.getShort(offset + 11) != 0, // isData30Days
            cursor.getShort(offset + 12) != 0, // isHourlyByTime
            cursor.getLong(offset + 13) // timeHourlyByTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeatherEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.getLong(offset + 1));
        entity.setCurrentlyId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setHourlyId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDailyId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLatitude(cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.getDouble(offset + 6));
        entity.setTimezone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOffset(cursor.getDouble(offset + 8));
        entity.setLanguage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdated(cursor.getLong(offset + 10));
        entity.setIsData30Days(cursor.getShort(offset + 11) != 0);
        entity.setIsHourlyByTime(cursor.getShort(offset + 12) != 0);
        entity.setTimeHourlyByTime(cursor.getLong(offset + 13));
     }

    @Override
    protected final Long updateKeyAfterInsert(WeatherEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeatherEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeatherEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
