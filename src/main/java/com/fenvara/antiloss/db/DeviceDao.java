/*
 * Static data access for the tables DatabaseHelper creates, built on DatabaseManager's raw SQL
 * with bound string arguments. Writes return nothing and any failure is swallowed. The
 * single-value reads query by device address, take the first row and fall back to a fixed default
 * when no row matches. The list readers map location_tb and lost_tb rows, newest first, into
 * ClientConfig and ServerConfig objects.
 */
package com.fenvara.antiloss.db;

import android.database.Cursor;

import com.fenvara.antiloss.model.AlarmState;
import com.fenvara.antiloss.model.ClientConfig;
import com.fenvara.antiloss.model.ServerConfig;
import com.fenvara.antiloss.storage.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceDao {
    /**
     * Booleans are written as the text true or false; the readers parse them with Boolean.valueOf,
     * which yields true only for the text true, in any case.
     */
    private static String toSqlBoolean(boolean isOn) {
        if(isOn) {
            return "true";
        }else {
            return "false";
        }
    }

    /**
     * Changes only an existing row; for an unknown address nothing is updated and no error is
     * seen.
     */
    public static void setFindRing(String deviceAddress, int ring) {
        DatabaseManager.getInstance().updateSql("update ble_device_tb set findRing=? "
                + " where address=?",
                new String[]{String.valueOf(ring), deviceAddress});
    }

    public static void setAntilossRing(String deviceAddr, int ring) {
        DatabaseManager.getInstance().updateSql("update ble_device_tb set antilossRing=? "
                        + " where address=?",
                new String[]{String.valueOf(ring), deviceAddr});
    }

    /**
     * Other columns take their table defaults. Because address is unique, a second insert for the
     * same address fails, DatabaseManager swallows the error, and the old row with its settings
     * stays.
     */
    public static void insertDevice(String address, String name) {
        DatabaseManager.getInstance().insertSql("insert into ble_device_tb(address,name) values(?,?)",
                new String[]{address, name});
    }

    /**
     * Records that the tag was reported for this package; ble_device_count has no unique
     * constraint, so repeated calls add duplicate rows.
     */
    public static void insertDeviceCount(String deviceAddress, String packageName) {
        DatabaseManager.getInstance().insertSql("insert into ble_device_count(address,packageName) values(?,?)",
                new String[]{deviceAddress, packageName});
    }

    /**
     * Both name and iconPath are overwritten, so pass the current value of whichever one should
     * not change.
     */
    public static void updateNameAndIcon(String deviceAddress, String name, String iconPath){
        DatabaseManager.getInstance().updateSql("update ble_device_tb set name=?,iconPath=? "
                + "where address=?",
                new String[]{name, iconPath, deviceAddress});
    }

    /**
     * Leaves findRing unchanged; setFindRing sets it separately.
     */
    public static void updateFindSettings(String address, boolean findLightOn, int findVolume) {
        DatabaseManager.getInstance().updateSql("update ble_device_tb set isFindLightOn=?,findVolume=? "
                        + "where address=?",
                new String[]{toSqlBoolean(findLightOn), String.valueOf(findVolume), address});
    }

    /**
     * All three flags are written at once, so callers must pass current values for the ones they
     * keep.
     */
    public static void updateAntilossSettings(String address, boolean isAntilossOn, boolean antilossLightOn, int volume) {
        DatabaseManager.getInstance().updateSql("update ble_device_tb set isAntilossOn=?,isAntilossLightOn=?,antilossVolume=? "
                        + "where address=?",
                new String[]{toSqlBoolean(isAntilossOn), toSqlBoolean(antilossLightOn), String.valueOf(volume), address});
    }

    /**
     * Returns false when no row matches.
     */
    public static boolean isAntilossLightOn(String deviceAddress) {
        boolean isLightOn = false;
        Cursor queryAntilossLight = DatabaseManager.getInstance().query("select isAntilossLightOn from ble_device_tb where address=?", new String[]{deviceAddress});
        if (queryAntilossLight != null) {
            if (queryAntilossLight.moveToNext()) {
                String string = queryAntilossLight.getString(queryAntilossLight.getColumnIndex("isAntilossLightOn"));
                isLightOn = Boolean.valueOf(string);
            }
            queryAntilossLight.close();
        }
        return isLightOn;
    }

    public static boolean isFindLightOn(String deviceAddress) {
        boolean isLightOn = false;
        // Same as isAntilossLightOn: false when no row matches.
        Cursor query = DatabaseManager.getInstance().query("select isFindLightOn from ble_device_tb where address=?", new String[]{deviceAddress});
        if(query != null) {
            if(query.moveToNext()) {
                String string = query.getString(query.getColumnIndex("isFindLightOn"));
                isLightOn = Boolean.valueOf(string);
            }
            query.close();
        }
        return isLightOn;
    }

    /**
     * Also false when no row matches, so an unknown device reads as having the alarm off.
     */
    public static boolean isAntilossOn(String deviceAddress) {
        boolean isOn = false;
        Cursor query = DatabaseManager.getInstance().query("select isAntilossOn from ble_device_tb where address=?", new String[]{deviceAddress});
        if(query != null) {
            if(query.moveToNext()) {
                String string = query.getString(query.getColumnIndex("isAntilossOn"));
                isOn = Boolean.valueOf(string);
            }
            query.close();
        }
        return isOn;
    }

    public static int getAntilossRing(String deviceAddr) {
        Cursor queryAntilossRing = DatabaseManager.getInstance().query("select antilossRing from ble_device_tb where address=?", new String[]{deviceAddr});
        // 5 is the fallback only when no row matches; a stored row starts with the column default
        // of 0.
        int ring = 5;
        if (queryAntilossRing != null) {
            if (queryAntilossRing.moveToNext()) {
                ring = queryAntilossRing.getInt(queryAntilossRing.getColumnIndex("antilossRing"));
            }
            queryAntilossRing.close();
        }
        return ring;
    }

    public static int getAntilossVolume(String deviceAddress) {
        // 5 here matches the column default, so a missing row and a fresh row read alike.
        int volume = 5;
        Cursor query = DatabaseManager.getInstance().query("select antilossVolume from ble_device_tb where address=?", new String[]{deviceAddress});
        if (query != null) {
            if (query.moveToNext()) {
                volume = query.getInt(query.getColumnIndex("antilossVolume"));
            }
            query.close();
        }
        return volume;
    }

    public static int getFindRing(String deviceAddress) {
        // Like getAntilossRing: 5 for a missing row, while a new row holds the default 0.
        int ring = 5;
        Cursor query = DatabaseManager.getInstance().query("select findRing from ble_device_tb where address=?", new String[]{deviceAddress});
        if (query != null) {
            if (query.moveToNext()) {
                ring = query.getInt(query.getColumnIndex("findRing"));
            }
            query.close();
        }
        return ring;
    }

    public static int getFindVolume(String deviceAddress) {
        int volume = 5;
        Cursor query = DatabaseManager.getInstance().query("select findVolume from ble_device_tb where address=?", new String[]{deviceAddress});
        if (query != null) {
            if (query.moveToNext()) {
                volume = query.getInt(query.getColumnIndex("findVolume"));
            }
            query.close();
        }
        return volume;
    }

    public static String getDeviceName(String deviceAddress) {
        // Empty when no row matches, but getString yields null when the row's name column is null.
        String name = "";
        Cursor query = DatabaseManager.getInstance().query("select name from ble_device_tb where address=?", new String[]{deviceAddress});
        if (query != null) {
            if (query.moveToNext()) {
                name = query.getString(query.getColumnIndex("name"));
            }
            query.close();
        }
        return name;
    }

    public static int getDeviceId(String deviceAddress) {
        // 0 stands for no match, since autoincrement ids start at 1.
        int id = 0;
        Cursor queryId = DatabaseManager.getInstance().query("select id from ble_device_tb where address=?", new String[]{deviceAddress});
        if(queryId != null) {
            if(queryId.moveToNext()) {
                id = queryId.getInt(queryId.getColumnIndex("id"));
            }
            queryId.close();
        }
        return id;
    }

    /**
     * Only checks for a matching row.
     */
    public static boolean hasDevice(String deviceAddress){
        boolean has = false;
        Cursor query = DatabaseManager.getInstance().query("select id from ble_device_tb where address=?", new String[]{deviceAddress});
        if (query != null) {
            if (query.moveToNext()) {
                has = true;
            }
            query.close();
        }
        return has;
    }

    /**
     * Matches any ble_device_count row for the address, whatever its package.
     */
    public static boolean hasDeviceCount(String deviceAddress){
        boolean has = false;
        Cursor query = DatabaseManager.getInstance().query("select id from ble_device_count where address=?", new String[]{deviceAddress});
        if (query != null) {
            if (query.moveToNext()) {
                has = true;
            }
            query.close();
        }
        return has;
    }

    /**
     * Rows come newest first (id descending), each location_tb column in the ClientConfig field of
     * its name (lontitude in longitude). Returns null only when the query itself failed; an empty
     * table gives an empty list.
     */
    public static final List<ClientConfig> getLocations() {
        List<ClientConfig> list = null;
        Cursor cursor = DatabaseManager.getInstance().query("select * from location_tb order by id DESC", null);
        if (cursor != null) {
            list = new ArrayList<>();
            // A fresh ClientConfig is built for each row, and only the columns of location_tb are
            // read.
            while (cursor.moveToNext()) {
                ClientConfig deviceLocation = new ClientConfig();
                deviceLocation.setId(cursor.getInt(cursor.getColumnIndex("id")));
                deviceLocation.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                deviceLocation.setLongitude(cursor.getString(cursor.getColumnIndex("lontitude")));
                deviceLocation.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                deviceLocation.setTime(cursor.getString(cursor.getColumnIndex("time")));
                deviceLocation.setName(cursor.getString(cursor.getColumnIndex("name")));
                deviceLocation.setDeviceAddress(cursor.getString(cursor.getColumnIndex("deviceaddress")));
                list.add(deviceLocation);
            }
            cursor.close();
        }
        return list;
    }

    public static void insertLocation(double latitude, double lontitude, String address, String locationName, String deviceAddress) {
        // Coordinates are stored as text through String.valueOf, and time is the current date
        // passed to DateUtil.format with the pattern yyyy-MM-dd HH:mm:ss.
        DatabaseManager.getInstance().insertSql("INSERT INTO location_tb (latitude,lontitude,address,time,name,deviceaddress) VALUES (?,?,?,?,?,?)",
                new String[]{String.valueOf(latitude), String.valueOf(lontitude), address, DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"), locationName, deviceAddress});
    }

    public static void deleteLocation(int id) {
        // Takes the row id, as carried in each record returned by getLocations.
        DatabaseManager.getInstance().execSql("delete from location_tb where id=?", new String[]{String.valueOf(id)});
    }

    public static void updateLocationName(String deviceAddress, String locationName) {
        // Renames every location row of that device, not only the newest one.
        DatabaseManager.getInstance().updateSql("update location_tb set name=? where deviceaddress=?",
                new String[]{locationName, deviceAddress});
    }

    /**
     * Same shape as getLocations, but from lost_tb into ServerConfig. Returns null only if the query
     * failed.
     */
    public static List<ServerConfig> getLostRecords() {
        List<ServerConfig> list = null;
        Cursor cursor = DatabaseManager.getInstance().query("select * from lost_tb order by id DESC", null);
        if (cursor != null) {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                ServerConfig deviceLostRecord = new ServerConfig();
                deviceLostRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
                deviceLostRecord.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                deviceLostRecord.setLongitude(cursor.getString(cursor.getColumnIndex("lontitude")));
                deviceLostRecord.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                deviceLostRecord.setTime(cursor.getString(cursor.getColumnIndex("time")));
                deviceLostRecord.setName(cursor.getString(cursor.getColumnIndex("name")));
                deviceLostRecord.setDeviceAddress(cursor.getString(cursor.getColumnIndex("deviceaddress")));
                list.add(deviceLostRecord);
            }
            cursor.close();
        }
        return list;
    }

    public static void insertLostRecord(double latitude, double lontitude, String address, String lostRecordName, String deviceAddress) {
        // Same column layout and time formatting as insertLocation, but written to lost_tb.
        DatabaseManager.getInstance().insertSql("INSERT INTO lost_tb (latitude,lontitude,address,time,name,deviceaddress) VALUES (?,?,?,?,?,?)",
                new String[]{String.valueOf(latitude), String.valueOf(lontitude), address, DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"), lostRecordName, deviceAddress});
    }

    public static void deleteLostRecord(int id) {
        // Takes the row id, as carried in each record returned by getLostRecords.
        DatabaseManager.getInstance().execSql("delete from lost_tb where id=?", new String[]{String.valueOf(id)});
    }

    public static void updateLostName(String deviceAddress, String locationName) {
        // Renames every lost record of that device, not only the newest one.
        DatabaseManager.getInstance().updateSql("update lost_tb set name=? where deviceaddress=?",
                new String[]{locationName, deviceAddress});
    }

    /**
     * Returns null when no row matches; id, address, name and iconPath fill the fields of their name.
     */
    public static AlarmState findDeviceByAddress(String address) {
        // The alarm and find setting columns are fetched but not copied into the returned
        // AlarmState.
        Cursor cursor = DatabaseManager.getInstance().query("select * from ble_device_tb where address=?", new String[]{address});
        AlarmState deviceInfo = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                deviceInfo = new AlarmState();
                deviceInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                deviceInfo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                deviceInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                deviceInfo.setIconPath(cursor.getString(cursor.getColumnIndex("iconPath")));
            }
            cursor.close();
        }
        return deviceInfo;
    }
}
