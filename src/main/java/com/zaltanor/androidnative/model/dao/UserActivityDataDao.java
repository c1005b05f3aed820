/*
 * Persists UserActivityData objects in a SQLite table via the greenDAO AbstractDao base class,
 * which calls these overrides while inserting, loading and refreshing. createTable and dropTable
 * handle the schema. bindValues copies an entity into a prepared insert or update statement, and
 * readKey and the two readEntity methods rebuild values from a cursor row. They all share one
 * column order, in which the Properties ordinal equals the cursor offset and the statement slot
 * minus one, so any column change must be made in each place together.
 */
package com.zaltanor.androidnative.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_ACTIVITY_DATA".
*/
public class UserActivityDataDao extends AbstractDao<UserActivityData, Long> {

    public static final String TABLENAME = "USER_ACTIVITY_DATA";

    /**
     * Properties of entity UserActivityData.
    */
    public static class Properties {
        /**
         * This is the only primary-key property; it is nullable, so an unsaved entity has no id
         * until insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        /**
         * Stored as epoch milliseconds; a Date 2.5 seconds after the epoch becomes 2500 in the
         * DATE column.
         */
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
        public final static Property StringProperty = new Property(4, String.class, "stringProperty", false, "STRING_PROPERTY");
        public final static Property IntegerProperty = new Property(5, Integer.class, "integerProperty", false, "INTEGER_PROPERTY");
    };


    public UserActivityDataDao(DaoConfig config) {
        super(config);
    }
    
    public UserActivityDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this again on an existing table is harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ACTIVITY_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"DATE\" INTEGER NOT NULL ," + // 3: date
                "\"STRING_PROPERTY\" TEXT NOT NULL ," + // 4: stringProperty
                "\"INTEGER_PROPERTY\" INTEGER);"); // 5: integerProperty
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ACTIVITY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserActivityData entity) {
        // The statement is reused between entities, so clearing keeps a null id or integerProperty
        // from inheriting the last bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // name, date and stringProperty are bound unchecked to match their NOT NULL columns, so
        // each must be set before saving; a null date fails at getTime().
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getDate().getTime());
        stmt.bindString(5, entity.getStringProperty());
 
        Integer integerProperty = entity.getIntegerProperty();
        if (integerProperty != null) {
            stmt.bindLong(6, integerProperty);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; a NULL key column
        // yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserActivityData readEntity(Cursor cursor, int offset) {
        UserActivityData entity = new UserActivityData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // type
            new java.util.Date(cursor.getLong(offset + 3)), // date
            cursor.getString(offset + 4), // stringProperty
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // integerProperty
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserActivityData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setDate(new java.util.Date(cursor.getLong(offset + 3)));
        entity.setStringProperty(cursor.getString(offset + 4));
        entity.setIntegerProperty(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(UserActivityData entity, long rowId) {
        // Stores the SQLite row id on the entity so later updates by key reach the right row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserActivityData entity) {
        // A null entity gives a null key.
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
