package com.studio.weather.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

// In the form greenDAO 3 generates (its generator is a Gradle plugin, so this is written as source).
/**
 * DAO for table "ADDRESS".
*/
public class AddressDao extends AbstractDao<Address, Long> {

    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WeatherEntityId = new Property(1, long.class, "weatherEntityId", false, "WEATHER_ENTITY_ID");
        public final static Property Priority = new Property(2, int.class, "priority", false, "PRIORITY");
        public final static Property IsActive = new Property(3, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsCurrentAddress = new Property(4, boolean.class, "isCurrentAddress", false, "IS_CURRENT_ADDRESS");
        public final static Property IsAds = new Property(5, boolean.class, "isAds", false, "IS_ADS");
        public final static Property FromLocationService = new Property(6, boolean.class, "fromLocationService", false, "FROM_LOCATION_SERVICE");
        public final static Property Created = new Property(7, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(8, long.class, "updated", false, "UPDATED");
        public final static Property FormattedAddress = new Property(9, String.class, "formattedAddress", false, "FORMATTED_ADDRESS");
        public final static Property Country = new Property(10, String.class, "country", false, "COUNTRY");
        public final static Property Country_code = new Property(11, String.class, "country_code", false, "COUNTRY_CODE");
        public final static Property Continent = new Property(12, String.class, "continent", false, "CONTINENT");
        public final static Property Continent_code = new Property(13, String.class, "continent_code", false, "CONTINENT_CODE");
        public final static Property City = new Property(14, String.class, "city", false, "CITY");
        public final static Property Timezone = new Property(15, String.class, "timezone", false, "TIMEZONE");
        public final static Property Currency = new Property(16, String.class, "currency", false, "CURRENCY");
        public final static Property Latitude = new Property(17, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(18, double.class, "longitude", false, "LONGITUDE");
    }

    private DaoSession daoSession;

    public AddressDao(DaoConfig config) {
        super(config);
    }

    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WEATHER_ENTITY_ID\" INTEGER NOT NULL," + // 1: weatherEntityId
                "\"PRIORITY\" INTEGER NOT NULL," + // 2: priority
                "\"IS_ACTIVE\" INTEGER NOT NULL," + // 3: isActive
                "\"IS_CURRENT_ADDRESS\" INTEGER NOT NULL," + // 4: isCurrentAddress
                "\"IS_ADS\" INTEGER NOT NULL," + // 5: isAds
                "\"FROM_LOCATION_SERVICE\" INTEGER NOT NULL," + // 6: fromLocationService
                "\"CREATED\" INTEGER NOT NULL," + // 7: created
                "\"UPDATED\" INTEGER NOT NULL," + // 8: updated
                "\"FORMATTED_ADDRESS\" TEXT," + // 9: formattedAddress
                "\"COUNTRY\" TEXT," + // 10: country
                "\"COUNTRY_CODE\" TEXT," + // 11: country_code
                "\"CONTINENT\" TEXT," + // 12: continent
                "\"CONTINENT_CODE\" TEXT," + // 13: continent_code
                "\"CITY\" TEXT," + // 14: city
                "\"TIMEZONE\" TEXT," + // 15: timezone
                "\"CURRENCY\" TEXT," + // 16: currency
                "\"LATITUDE\" REAL NOT NULL," + // 17: latitude
                "\"LONGITUDE\" REAL NOT NULL );"); // 18: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWeatherEntityId());
        stmt.bindLong(3, entity.getPriority());
        stmt.bindLong(4, entity.getIsActive() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCurrentAddress() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsAds() ? 1L: 0L);
        stmt.bindLong(7, entity.getFromLocationService() ? 1L: 0L);
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getUpdated());
        String formattedAddress = entity.getFormattedAddress();
        if (formattedAddress != null) {
            stmt.bindString(10, formattedAddress);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(11, country);
        }
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(12, country_code);
        }
        String continent = entity.getContinent();
        if (continent != null) {
            stmt.bindString(13, continent);
        }
        String continent_code = entity.getContinent_code();
        if (continent_code != null) {
            stmt.bindString(14, continent_code);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(15, city);
        }
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(16, timezone);
        }
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(17, currency);
        }
        stmt.bindDouble(18, entity.getLatitude());
        stmt.bindDouble(19, entity.getLongitude());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWeatherEntityId());
        stmt.bindLong(3, entity.getPriority());
        stmt.bindLong(4, entity.getIsActive() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCurrentAddress() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsAds() ? 1L: 0L);
        stmt.bindLong(7, entity.getFromLocationService() ? 1L: 0L);
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getUpdated());
        String formattedAddress = entity.getFormattedAddress();
        if (formattedAddress != null) {
            stmt.bindString(10, formattedAddress);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(11, country);
        }
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(12, country_code);
        }
        String continent = entity.getContinent();
        if (continent != null) {
            stmt.bindString(13, continent);
        }
        String continent_code = entity.getContinent_code();
        if (continent_code != null) {
            stmt.bindString(14, continent_code);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(15, city);
        }
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(16, timezone);
        }
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(17, currency);
        }
        stmt.bindDouble(18, entity.getLatitude());
        stmt.bindDouble(19, entity.getLongitude());
    }

    @Override
    protected final void attachEntity(Address entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        Address entity = new Address( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // weatherEntityId
            cursor.getInt(offset + 2), // priority
            cursor.getShort(offset + 3) != 0, // isActive
            cursor.getShort(offset + 4) != 0, // isCurrentAddress
            cursor.getShort(offset + 5) != 0, // isAds
            cursor.getShort(offset + 6) != 0, // fromLocationService
            cursor.getLong(offset + 7), // created
            cursor.getLong(offset + 8), // updated
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // formattedAddress
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // country
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // country_code
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // continent
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // continent_code
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // city
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // timezone
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // currency
            cursor.getDouble(offset + 17), // latitude
            cursor.getDouble(offset + 18) // longitude
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeatherEntityId(cursor.getLong(offset + 1));
        entity.setPriority(cursor.getInt(offset + 2));
        entity.setIsActive(cursor.getShort(offset + 3) != 0);
        entity.setIsCurrentAddress(cursor.getShort(offset + 4) != 0);
        entity.setIsAds(cursor.getShort(offset + 5) != 0);
        entity.setFromLocationService(cursor.getShort(offset + 6) != 0);
        entity.setCreated(cursor.getLong(offset + 7));
        entity.setUpdated(cursor.getLong(offset + 8));
        entity.setFormattedAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCountry(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCountry_code(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContinent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setContinent_code(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCity(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTimezone(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCurrency(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLatitude(cursor.getDouble(offset + 17));
        entity.setLongitude(cursor.getDouble(offset + 18));
     }

    @Override
    protected final Long updateKeyAfterInsert(Address entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Address entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Address entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
