/*
 * Maps SearchData objects to rows of a SQLite table through the greenDAO AbstractDao base class,
 * which calls the overrides here when it inserts, loads and refreshes. createTable and dropTable
 * manage the schema. bindValues writes an entity's fields into a prepared statement, and readKey
 * and the two readEntity methods rebuild values from a cursor. All of them share one column order:
 * the Properties ordinal, the CREATE TABLE position, the cursor offset and the statement slot
 * minus one must stay in step, so adding or reordering a column means changing each place.
 */
package com.zaltanor.androidnative.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_DATA".
*/
public class SearchDataDao extends AbstractDao<SearchData, Long> {

    public static final String TABLENAME = "SEARCH_DATA";

    /**
     * Properties of entity SearchData.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key and maps to "_id"; its Long type lets a
         * new, unsaved entity carry null until an insert assigns one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * Dates are kept as epoch milliseconds in an INTEGER column; for example a Date one second
         * after the epoch is stored as 1000.
         */
        public final static Property Timestamp = new Property(3, java.util.Date.class, "timestamp", false, "TIMESTAMP");
        public final static Property StringId = new Property(4, String.class, "stringId", false, "STRING_ID");
        public final static Property IntegerId = new Property(5, Integer.class, "integerId", false, "INTEGER_ID");
        public final static Property Color = new Property(6, Integer.class, "color", false, "COLOR");
    };


    public SearchDataDao(DaoConfig config) {
        super(config);
    }
    
    public SearchDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TITLE\" TEXT NOT NULL ," + // 2: title
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 3: timestamp
                "\"STRING_ID\" TEXT," + // 4: stringId
                "\"INTEGER_ID\" INTEGER," + // 5: integerId
                "\"COLOR\" INTEGER);"); // 6: color
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchData entity) {
        // Clearing first matters because the statement is reused: a slot skipped below for a null
        // value is then bound as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, which lets the AUTOINCREMENT primary key choose the
        // next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        // Title and timestamp are bound without null checks, matching their NOT NULL columns, so
        // callers must set both before saving; a null timestamp fails at getTime().
        stmt.bindString(3, entity.getTitle());
        stmt.bindLong(4, entity.getTimestamp().getTime());
 
        String stringId = entity.getStringId();
        if (stringId != null) {
            stmt.bindString(5, stringId);
        }
 
        Integer integerId = entity.getIntegerId();
        if (integerId != null) {
            stmt.bindLong(6, integerId);
        }
 
        Integer color = entity.getColor();
        if (color != null) {
            stmt.bindLong(7, color);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the same code works when they
        // follow other columns in a joined query; a NULL key column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchData readEntity(Cursor cursor, int offset) {
        SearchData entity = new SearchData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getString(offset + 2), // title
            new java.util.Date(cursor.getLong(offset + 3)), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stringId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // integerId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // color
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setTitle(cursor.getString(offset + 2));
        entity.setTimestamp(new java.util.Date(cursor.getLong(offset + 3)));
        entity.setStringId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIntegerId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setColor(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    @Override
    protected Long updateKeyAfterInsert(SearchData entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so that later updates and deletes by
        // key find the stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchData entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
