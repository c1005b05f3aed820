/*
 * Opens the app's SQLite database through an SQLiteOpenHelper and wraps it in a greenDAO session
 * that owns the DAO for the recent-search table. Callers get a session from open and reach the
 * table through getSearchDataDao.
 */
package com.zaltanor.androidnative.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The app's local database and the DAOs of its tables.
 */
public class DaoSession extends AbstractDaoSession {
    public static final String DATABASE_NAME = "lobby.db";
    /**
     * SQLiteOpenHelper compares this number with the one stored in the file: a new file runs
     * onCreate, and a lower stored number runs onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    private final SearchDataDao searchDataDao;

    public DaoSession(SQLiteDatabase db) {
        super(db);
        searchDataDao = new SearchDataDao(new DaoConfig(db, SearchDataDao.class), this);
    }

    /**
     * Opens (and on first use creates) the app's database.
     */
    public static DaoSession open(Context context) {
        // The application context keeps the helper from holding on to whichever activity called
        // open.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // This runs only when the database file is first created; the true argument
                // creates the table only if it does not already exist.
                SearchDataDao.createTable(db, true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opens the file on the calling thread, creating it and running onCreate on first use.
        return new DaoSession(helper.getWritableDatabase());
    }

    public SearchDataDao getSearchDataDao() {
        return searchDataDao;
    }
}
