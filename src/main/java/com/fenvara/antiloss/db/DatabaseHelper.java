/*
 * Creates the app's SQLite file with four tables: saved devices with their own alarm and find
 * settings, address and package pairs, and two identically shaped tables of location and lost
 * records. The schema version is 1 and onUpgrade does nothing, so the tables are built only when
 * the file is first created.
 */
package com.fenvara.antiloss.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * address is unique, so inserting a known address again fails. Boolean settings default to
     * true, volumes to 5 and rings to 0.
     */
    private static String createDeviceTableSql = "create table ble_device_tb(id integer primary key autoincrement," +
            "address varchar unique,name varchar,iconPath varchar,isAntilossOn boolean default true," +
            "isAntilossLightOn boolean default true,antilossVolume integer default 5,antilossRing integer default 0," +
            "isFindLightOn boolean default true,findVolume integer default 5,findRing integer default 0)";

    private static String createDeviceCountSql = "CREATE TABLE ble_device_count (id integer primary key autoincrement," +
            "address text,packageName text)";

    /**
     * The column is spelled lontitude here and in lost_tb, and DeviceDao's queries use the same
     * spelling.
     */
    private static String createLocationSql = "CREATE TABLE location_tb (" +
            "id integer primary key autoincrement," +
            "latitude text," +
            "lontitude text," +
            "address text," +
            "time text," +
            "name text," +
            "deviceaddress text)";

    private static String createLostSql = "CREATE TABLE lost_tb (" +
            "id integer primary key autoincrement," +
            "latitude text," +
            "lontitude text," +
            "address text," +
            "time text," +
            "name text," +
            "deviceaddress text)";

    public DatabaseHelper(Context context) {
        super(context, "lz_antiloss.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createLocationSql);
        db.execSQL(createLostSql);
        db.execSQL(createDeviceTableSql);
        db.execSQL(createDeviceCountSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
