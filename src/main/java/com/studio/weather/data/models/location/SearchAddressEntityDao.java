package com.studio.weather.data.models.location;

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
 * DAO for table "SEARCH_ADDRESS_ENTITY".
*/
public class SearchAddressEntityDao extends AbstractDao<SearchAddressEntity, Long> {

    public static final String TABLENAME = "SEARCH_ADDRESS_ENTITY";

    /**
     * Properties of entity SearchAddressEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SearchAddressId = new Property(1, Long.class, "searchAddressId", false, "SEARCH_ADDRESS_ID");
    }

    public SearchAddressEntityDao(DaoConfig config) {
        super(config);
    }

    public SearchAddressEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ADDRESS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SEARCH_ADDRESS_ID\" INTEGER );"); // 1: searchAddressId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ADDRESS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchAddressEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long searchAddressId = entity.getSearchAddressId();
        if (searchAddressId != null) {
            stmt.bindLong(2, searchAddressId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchAddressEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long searchAddressId = entity.getSearchAddressId();
        if (searchAddressId != null) {
            stmt.bindLong(2, searchAddressId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchAddressEntity readEntity(Cursor cursor, int offset) {
        SearchAddressEntity entity = new SearchAddressEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // searchAddressId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchAddressEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(SearchAddressEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchAddressEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchAddressEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
