/*
 * Open helper for the shipped database. On first creation it relies on DaoMaster.OpenHelper to add
 * any missing table. On upgrade it only logs, so no table is dropped or rebuilt.
 */
package net.cymero.wordcowpro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the database file copied from the assets. Unlike DaoMaster.DevOpenHelper it never drops
 * the tables, so the shipped rows are kept.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Name is the database file name. Opening a file whose version is older than SCHEMA_VERSION
     * calls the onUpgrade below.
     */
    public DbOpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The words table has one shape in every version; its rows are kept as they are.
        Log.i("greenDAO", "Keeping tables on upgrade from version " + oldVersion + " to " + newVersion);
    }
}
