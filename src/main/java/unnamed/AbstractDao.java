package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zaltanor.androidnative.model.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes entities of type T with key K in one table. Subclasses map an entity to the
 * statement columns and back; every value is bound as a statement parameter.
 */
public abstract class AbstractDao<T, K> {
    protected final DaoConfig config;
    protected final SQLiteDatabase db;

    public AbstractDao(DaoConfig config) {
        this(config, null);
    }

    public AbstractDao(DaoConfig config, DaoSession daoSession) {
        this.config = config;
        this.db = config.db;
    }

    protected abstract void bindValues(SQLiteStatement stmt, T entity);

    public abstract K readKey(Cursor cursor, int offset);

    public abstract T readEntity(Cursor cursor, int offset);

    public abstract void readEntity(Cursor cursor, T entity, int offset);

    protected abstract K updateKeyAfterInsert(T entity, long rowId);

    public abstract K getKey(T entity);

    protected abstract boolean isEntityUpdateable();

    /**
     * Inserts the entity and gives it its new row id.
     */
    public long insert(T entity) {
        SQLiteStatement stmt = db.compileStatement("INSERT INTO \"" + config.tablename + "\" ("
                + columnList("") + ") VALUES (" + placeholders(config.allColumns.length) + ")");
        try {
            bindValues(stmt, entity);
            long rowId = stmt.executeInsert();
            updateKeyAfterInsert(entity, rowId);
            return rowId;
        } finally {
            stmt.close();
        }
    }

    public void delete(T entity) {
        db.delete("\"" + config.tablename + "\"", "\"" + config.pkProperty.columnName + "\"=?",
                new String[]{String.valueOf(getKey(entity))});
    }

    /**
     * Loads the entities matching the given SQL tail, e.g. "WHERE T.\"TITLE\"=? ORDER BY ..."; the
     * table's alias is T and the values are given as parameters.
     */
    public List<T> queryRaw(String where, String... selectionArgs) {
        Cursor cursor = db.rawQuery("SELECT " + columnList("T.") + " FROM \"" + config.tablename + "\" T " + where,
                selectionArgs);
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(readEntity(cursor, 0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private String columnList(String prefix) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < config.allColumns.length; i++) {
            builder.append(i > 0 ? "," : "").append(prefix).append('"').append(config.allColumns[i]).append('"');
        }
        return builder.toString();
    }

    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(i > 0 ? ",?" : "?");
        }
        return builder.toString();
    }
}
