package com.studio.weather.data.models.weather;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import com.studio.weather.data.models.DaoSession;

// In the form greenDAO 3 generates (its generator is a Gradle plugin, so this is written as source).
/**
 * DAO for table "DATA_DAY".
*/
public class DataDayDao extends AbstractDao<DataDay, Long> {

    public static final String TABLENAME = "DATA_DAY";

    /**
     * Properties of entity DataDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DailyId = new Property(1, Long.class, "dailyId", false, "DAILY_ID");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property Summary = new Property(3, String.class, "summary", false, "SUMMARY");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property SunriseTime = new Property(5, long.class, "sunriseTime", false, "SUNRISE_TIME");
        public final static Property SunsetTime = new Property(6, long.class, "sunsetTime", false, "SUNSET_TIME");
        public final static Property MoonPhase = new Property(7, double.class, "moonPhase", false, "MOON_PHASE");
        public final static Property PrecipIntensity = new Property(8, String.class, "precipIntensity", false, "PRECIP_INTENSITY");
        public final static Property PrecipProbability = new Property(9, String.class, "precipProbability", false, "PRECIP_PROBABILITY");
        public final static Property PrecipType = new Property(10, String.class, "precipType", false, "PRECIP_TYPE");
        public final static Property TemperatureMax = new Property(11, double.class, "temperatureMax", false, "TEMPERATURE_MAX");
        public final static Property TemperatureMin = new Property(12, double.class, "temperatureMin", false, "TEMPERATURE_MIN");
        public final static Property ApparentTemperatureMax = new Property(13, double.class, "apparentTemperatureMax", false, "APPARENT_TEMPERATURE_MAX");
        public final static Property ApparentTemperatureMin = new Property(14, double.class, "apparentTemperatureMin", false, "APPARENT_TEMPERATURE_MIN");
        public final static Property DewPoint = new Property(15, double.class, "dewPoint", false, "DEW_POINT");
        public final static Property Humidity = new Property(16, double.class, "humidity", false, "HUMIDITY");
        public final static Property Pressure = new Property(17, double.class, "pressure", false, "PRESSURE");
        public final static Property WindSpeed = new Property(18, double.class, "windSpeed", false, "WIND_SPEED");
        public final static Property WindBearing = new Property(19, double.class, "windBearing", false, "WIND_BEARING");
        public final static Property CloudCover = new Property(20, String.class, "cloudCover", false, "CLOUD_COVER");
        public final static Property UvIndex = new Property(21, float.class, "uvIndex", false, "UV_INDEX");
        public final static Property Visibility = new Property(22, double.class, "visibility", false, "VISIBILITY");
        public final static Property Ozone = new Property(23, String.class, "ozone", false, "OZONE");
    }

    private Query<DataDay> daily_DataQuery;

    public DataDayDao(DaoConfig config) {
        super(config);
    }

    public DataDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_DAY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DAILY_ID\" INTEGER," + // 1: dailyId
                "\"TIME\" INTEGER NOT NULL," + // 2: time
                "\"SUMMARY\" TEXT," + // 3: summary
                "\"ICON\" TEXT," + // 4: icon
                "\"SUNRISE_TIME\" INTEGER NOT NULL," + // 5: sunriseTime
                "\"SUNSET_TIME\" INTEGER NOT NULL," + // 6: sunsetTime
                "\"MOON_PHASE\" REAL NOT NULL," + // 7: moonPhase
                "\"PRECIP_INTENSITY\" TEXT," + // 8: precipIntensity
                "\"PRECIP_PROBABILITY\" TEXT," + // 9: precipProbability
                "\"PRECIP_TYPE\" TEXT," + // 10: precipType
                "\"TEMPERATURE_MAX\" REAL NOT NULL," + // 11: temperatureMax
                "\"TEMPERATURE_MIN\" REAL NOT NULL," + // 12: temperatureMin
                "\"APPARENT_TEMPERATURE_MAX\" REAL NOT NULL," + // 13: apparentTemperatureMax
                "\"APPARENT_TEMPERATURE_MIN\" REAL NOT NULL," + // 14: apparentTemperatureMin
                "\"DEW_POINT\" REAL NOT NULL," + // 15: dewPoint
                "\"HUMIDITY\" REAL NOT NULL," + // 16: humidity
                "\"PRESSURE\" REAL NOT NULL," + // 17: pressure
                "\"WIND_SPEED\" REAL NOT NULL," + // 18: windSpeed
                "\"WIND_BEARING\" REAL NOT NULL," + // 19: windBearing
                "\"CLOUD_COVER\" TEXT," + // 20: cloudCover
                "\"UV_INDEX\" REAL NOT NULL," + // 21: uvIndex
                "\"VISIBILITY\" REAL NOT NULL," + // 22: visibility
                "\"OZONE\" TEXT );"); // 23: ozone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_DAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataDay entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindLong(2, dailyId);
        }
        stmt.bindLong(3, entity.getTime());
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        stmt.bindLong(6, entity.getSunriseTime());
        stmt.bindLong(7, entity.getSunsetTime());
        stmt.bindDouble(8, entity.getMoonPhase());
        String precipIntensity = entity.getPrecipIntensity();
        if (precipIntensity != null) {
            stmt.bindString(9, precipIntensity);
        }
        String precipProbability = entity.getPrecipProbability();
        if (precipProbability != null) {
            stmt.bindString(10, precipProbability);
        }
        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(11, precipType);
        }
        stmt.bindDouble(12, entity.getTemperatureMax());
        stmt.bindDouble(13, entity.getTemperatureMin());
        stmt.bindDouble(14, entity.getApparentTemperatureMax());
        stmt.bindDouble(15, entity.getApparentTemperatureMin());
        stmt.bindDouble(16, entity.getDewPoint());
        stmt.bindDouble(17, entity.getHumidity());
        stmt.bindDouble(18, entity.getPressure());
        stmt.bindDouble(19, entity.getWindSpeed());
        stmt.bindDouble(20, entity.getWindBearing());
        String cloudCover = entity.getCloudCover();
        if (cloudCover != null) {
            stmt.bindString(21, cloudCover);
        }
        stmt.bindDouble(22, entity.getUvIndex());
        stmt.bindDouble(23, entity.getVisibility());
        String ozone = entity.getOzone();
        if (ozone != null) {
            stmt.bindString(24, ozone);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataDay entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindLong(2, dailyId);
        }
        stmt.bindLong(3, entity.getTime());
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        stmt.bindLong(6, entity.getSunriseTime());
        stmt.bindLong(7, entity.getSunsetTime());
        stmt.bindDouble(8, entity.getMoonPhase());
        String precipIntensity = entity.getPrecipIntensity();
        if (precipIntensity != null) {
            stmt.bindString(9, precipIntensity);
        }
        String precipProbability = entity.getPrecipProbability();
        if (precipProbability != null) {
            stmt.bindString(10, precipProbability);
        }
        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(11, precipType);
        }
        stmt.bindDouble(12, entity.getTemperatureMax());
        stmt.bindDouble(13, entity.getTemperatureMin());
        stmt.bindDouble(14, entity.getApparentTemperatureMax());
        stmt.bindDouble(15, entity.getApparentTemperatureMin());
        stmt.bindDouble(16, entity.getDewPoint());
        stmt.bindDouble(17, entity.getHumidity());
        stmt.bindDouble(18, entity.getPressure());
        stmt.bindDouble(19, entity.getWindSpeed());
        stmt.bindDouble(20, entity.getWindBearing());
        String cloudCover = entity.getCloudCover();
        if (cloudCover != null) {
            stmt.bindString(21, cloudCover);
        }
        stmt.bindDouble(22, entity.getUvIndex());
        stmt.bindDouble(23, entity.getVisibility());
        String ozone = entity.getOzone();
        if (ozone != null) {
            stmt.bindString(24, ozone);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataDay readEntity(Cursor cursor, int offset) {
        DataDay entity = new DataDay( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dailyId
            cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // summary
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.getLong(offset + 5), // sunriseTime
            cursor.getLong(offset + 6), // sunsetTime
            cursor.getDouble(offset + 7), // moonPhase
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // precipIntensity
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // precipProbability
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // precipType
            cursor.getDouble(offset + 11), // temperatureMax
            cursor.getDouble(offset + 12), // temperatureMin
            cursor.getDouble(offset + 13), // apparentTemperatureMax
            cursor.getDouble(offset + 14), // apparentTemperatureMin
            cursor.getDouble(offset + 15), // dewPoint
            cursor.getDouble(offset + 16), // humidity
            cursor.getDouble(offset + 17), // pressure
            cursor.getDouble(offset + 18), // windSpeed
            cursor.getDouble(offset + 19), // windBearing
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cloudCover
            cursor.getFloat(offset + 21), // uvIndex
            cursor.getDouble(offset + 22), // visibility
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // ozone
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataDay entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDailyId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSunriseTime(cursor.getLong(offset + 5));
        entity.setSunsetTime(cursor.getLong(offset + 6));
        entity.setMoonPhase(cursor.getDouble(offset + 7));
        entity.setPrecipIntensity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPrecipProbability(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPrecipType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTemperatureMax(cursor.getDouble(offset + 11));
        entity.setTemperatureMin(cursor.getDouble(offset + 12));
        entity.setApparentTemperatureMax(cursor.getDouble(offset + 13));
        entity.setApparentTemperatureMin(cursor.getDouble(offset + 14));
        entity.setDewPoint(cursor.getDouble(offset + 15));
        entity.setHumidity(cursor.getDouble(offset + 16));
        entity.setPressure(cursor.getDouble(offset + 17));
        entity.setWindSpeed(cursor.getDouble(offset + 18));
        entity.setWindBearing(cursor.getDouble(offset + 19));
        entity.setCloudCover(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUvIndex(cursor.getFloat(offset + 21));
        entity.setVisibility(cursor.getDouble(offset + 22));
        entity.setOzone(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }

    @Override
    protected final Long updateKeyAfterInsert(DataDay entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataDay entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataDay entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "data" to-many relationship of Daily. */
    public List<DataDay> _queryDaily_Data(Long dailyId) {
        synchronized (this) {
            if (daily_DataQuery == null) {
                QueryBuilder<DataDay> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DailyId.eq(null));
                daily_DataQuery = queryBuilder.build();
            }
        }
        Query<DataDay> query = daily_DataQuery.forCurrentThread();
        query.setParameter(0, dailyId);
        return query.list();
    }

}
