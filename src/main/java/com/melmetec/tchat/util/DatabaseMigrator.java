/*
 * Moves each per-user chat database from its old key to a key derived from the device IMEI. It
 * does this by copying every table row by row into a `_new` database, then swapping the files.
 * migrateAllDatabases reads the pending names from AppPreferences, collecting them from the
 * databases directory when none are stored. For each name it derives the old key from the name
 * parsed as a long and calls migrateDatabase. Progress lives in AppPreferences as the name list, a
 * per-database move state and an all-moved flag, so an interrupted run resumes on the next call. A
 * `_temp` backup and a `_new` file make each swap recoverable.
 */
package com.melmetec.tchat.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lorlero.LORLEROException;
import com.melmetec.tchat.database.ChatTableSchema;
import com.melmetec.tchat.database.WiDbHelper;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchats.App;

import java.io.File;
import java.util.ArrayList;

public class DatabaseMigrator
{

    /**
     * Shared instance, created lazily on the first getInstance call and kept for the life of the
     * process.
     */
    private static DatabaseMigrator instance = null;

    private DatabaseMigrator()
    {
    }

    public static DatabaseMigrator getInstance()
    {
        return instance == null ? (instance = new DatabaseMigrator()) : instance;
    }

    /**
     * 格式化的时间
     */
    public String getOldDbKey(long time)
    {
        // Returns the old per-database key derived from the numeric value; migrateAllDatabases
        // passes the database name parsed as a long.
        return AppPreferences.getAccessKey(time);
    }

    /**
     * Builds the new key by passing the device IMEI through cryptPBK. If that call throws, the
     * trace is printed and null is returned, and that null is then used as the new key for every
     * database.
     */
    public String getDbKey()
    {
        String strImei = DeviceUtil.getImei(App.getAppContext());
        String dbEnc = null;
        try
        {
            dbEnc = CryptDecryptManagement.getInstance().cryptPBK(strImei);
        }
        catch (LORLEROException e)
        {
            e.printStackTrace();
        }
        // The log line only reveals whether the IMEI was empty, never its value.
        Logger.log("long", "dbMove-----strImei:" + (TextUtils.isEmpty(strImei) ? "empty" : "***"));
        return dbEnc;
    }

    public void migrateAllDatabases()
    {
        // Computed once here and reused as the new key for every database in the loop below.
        String dbEnc = getDbKey();
        Logger.log("long", "dbMove-----all begin time:" + TimeUtils.getCurrentTime());

        //if not all datbase move
        if (!AppPreferences.isDbMoveAll())
        {
            String key;
            // Starts true and is cleared by any database whose move state is still at most 1 after
            // its attempt.
            boolean allMoved = true;
            ArrayList<String> dbNames = new ArrayList<String>();
            dbNames = AppPreferences.getDbMoveNames();
            // No stored list means this is the first pass, so the databases directory is scanned
            // and the saved list is read back. collectDatabaseNames only saves a non-empty list.
            if (dbNames == null || (dbNames != null && dbNames.size() == 0))
            {
                collectDatabaseNames();
                dbNames = AppPreferences.getDbMoveNames();

            }

            for (int i = 0; i < dbNames.size(); i++)
            {
                long time = 0;
                try
                {
                    // Database files are named by a number, e.g. "12345.db" gives the name "12345"
                    // and time 12345. A non-numeric name leaves time at 0, so the key for 0 is
                    // used.
                    time = Long.parseLong(dbNames.get(i));
                }
                catch (Exception ex)
                {
                    Logger.log("long", "dbMove------db  Exception" + ex.toString());
                }
                key = getOldDbKey(time);

                migrateDatabase(dbNames.get(i), key, dbEnc);
                // migrateDatabase uses the same threshold to decide whether a database still needs
                // moving, so this reads the state that its successful rename step records.
                if (AppPreferences.getDbMoveState(dbNames.get(i)) <= 1)
                {
                    allMoved = false;
                }

                // The list is cleared and the all-done flag set on the last index only if every
                // migration completed, so failed databases are retried.
                if (i == (dbNames.size() - 1) && allMoved)
                {
                    AppPreferences.clearDbMoveNames();
                    AppPreferences.setDbMoveAll(true);
                    Logger.log("long", "dbMove------all completed");
                    Logger.log("long", "dbMove-----all stop time:" + TimeUtils.getCurrentTime());
                }

            }

            // Runs after the loop whether or not every database finished.
            WiDbHelperMgr.getInstance().closeDb();
        }

    }

    /**
     * 收集所有db数据库的用户id，并且存起来
     */
    private void collectDatabaseNames()
    {
        // The app's databases directory, listed directly rather than through the database API.
        String path = "/data/data/" + App.getAppContext().getPackageName() + "/databases/";
        File file = new File(path);
        String name;
        if (file != null && file.exists())
        {

            File[] files = file.listFiles();
            if (files != null && files.length != 0)
            {
                Logger.log("long", "dbMove------db  Exist " + files.length);
                ArrayList<String> dbNames = new ArrayList<String>();
                for (int i = 0; i < files.length; i++)
                {
                    // Leftover `_new` and `_temp` copies from an interrupted migration are
                    // excluded so they are not migrated as databases of their own.
                    if (files[i].isFile() && files[i].getPath().contains(".db")
                            && !files[i].getPath().contains("_new")
                            && !files[i].getPath().contains("_temp"))
                    {
                        // The name is the part before ".db", e.g. "12345.db" gives "12345", which
                        // is later passed to getDatabasePath with ".db" appended again.
                        name = files[i].getName().split(".db")[0];
                        dbNames.add(name);
                        Logger.log("long", "dbMove------dbNames: " + i + " " + files[i].getName());
                    }
                }
                // An empty scan saves nothing, so any stored list stays as it was.
                if (dbNames != null && dbNames.size() > 0)
                {
                    AppPreferences.saveDbMoveNames(dbNames);
                }
            }
            else
            {
                Logger.log("long", "dbMove------db  notExist");
            }
        }
    }

    /**
     * 是否存在数据库文件
     */
    public boolean hasDatabases()
    {
        // Unlike collectDatabaseNames, this also counts `_new` and `_temp` files, so leftovers
        // from an interrupted migration make it return true.
        boolean hasDb = false;
        String path = "/data/data/" + App.getAppContext().getPackageName() + "/databases/";
        File file = new File(path);
        String name;
        if (file != null && file.exists())
        {

            File[] files = file.listFiles();
            if (files != null && files.length != 0)
            {
                Logger.log("long", "dbMove------db  Exist " + files.length);
                ArrayList<String> dbNames = new ArrayList<String>();
                for (int i = 0; i < files.length; i++)
                {
                    //add to temp too
                    if (files[i].isFile() && files[i].getPath().contains(".db"))
                    {
                        name = files[i].getName().split(".db")[0];
                        dbNames.add(name);
                        Logger.log("long", "dbMove------dbNames: " + i + " " + files[i].getName());
                    }
                }
                // The names are collected only to test that at least one matching file was seen.
                if (dbNames != null && dbNames.size() > 0)
                {
                    hasDb = true;
                }
            }
            else
            {
                Logger.log("long", "dbMove------db  notExist");
            }
        }
        return hasDb;
    }

    private void exportDatabase(String src, String dst)
    {
        // src is a file name resolved inside the app's databases directory, while dst is a full
        // path.
        File name = App.getAppContext().getDatabasePath(src);
        final String pathOld = name.getPath();
        Logger.log("jdoe", "exportDB2Sdcard -- path = " + pathOld);

        // In migrateDatabase, dst is the `_temp` backup that the recovery step at the start of the
        // next attempt restores.
        FileUtil.copyFile(pathOld, dst);

        File newDb = new File(dst);
        if (newDb != null && newDb.exists())
        {
            newDb.getPath();
        }

    }

    /**
     * 将数据库数据转移到新数据库
     * 
     * @param dbName 数据库名
     * @param oldKey 非托管key
     * @param newKey 托管key
     */
    private void migrateDatabase(String dbName, String oldKey, String newKey)
    {
        try
        {
            Logger.log("long", "dbMove-----begin" + dbName);

            // A null name becomes the string "null"; any other name is unchanged.
            dbName = dbName + "";

            // A state of 1 or less means this database has not been moved yet.
            if (AppPreferences.getDbMoveState(dbName) <= 1)
            {

                //旧数据库的全路径，用于重命名
                String pathOld = App.getAppContext()
                        .getDatabasePath(dbName + ".db")
                        .getPath().split(".db")[0];

                // pathOld is the full path without extension, e.g. ".../databases/12345", from
                // which the three sibling files are named.
                String oldDb = pathOld + ".db";
                String tempDb = pathOld + "_temp.db";
                String newMoveDb = pathOld + "_new.db";

                // A `_temp` file means an earlier attempt stopped after making its backup. The
                // backup replaces the .db, or recreates it if the old file was already deleted, so
                // this attempt starts from the untouched original.
                File tempDbCheck = new File(tempDb);
                if (tempDbCheck != null && tempDbCheck.exists())
                {
                    Logger.log("long", "dbMove-----tempDbCheck  exist");

                    File oldDbCheck = new File(oldDb);
                    if (oldDbCheck != null && oldDbCheck.exists())
                    {
                        Logger.log("long", "dbMove-----oldDbCheck  exist");
                        oldDbCheck.delete();
                        Logger.log("long", "dbMove-----oldDbCheck  delete");
                        tempDbCheck.renameTo(new File(pathOld + ".db"));
                        Logger.log("long", "dbMove-----tempDbCheck  renameTo");
                    }
                    else
                    {
                        tempDbCheck.renameTo(new File(pathOld + ".db"));
                    }
                }

                // A `_new` file left by an earlier attempt is deleted, so rows are inserted into a
                // fresh file rather than on top of a partial copy.
                File newDBCheck = new File(newMoveDb);
                if (newDBCheck != null && newDBCheck.exists())
                {
                    Logger.log("long", "dbMove-----newDBCheck  exist");
                    newDBCheck.delete();
                    Logger.log("long", "dbMove-----newDBCheck  delete");
                }

                // The backup is made before anything is read or deleted.
                exportDatabase(dbName + ".db", pathOld + "_temp.db");

                // The same database is opened under two names: the original with the old key, and
                // `<name>_new` with the new key, both at version 1.
                WiDbHelper oldDbHelper = new WiDbHelper(App.getAppContext(), dbName, 1,
                        oldKey);
                WiDbHelper newDbHelper = new WiDbHelper(App.getAppContext(), dbName
                        + "_new", 1, newKey);
                Cursor cursor;

                String cName;

                int index;

                File oldDbFile = new File(pathOld + ".db");

                File tempDbFile = new File(pathOld + "_temp.db");

                boolean move = false;

                // Tables are copied in the order of ChatTableSchema.tableNames. If that array is
                // empty, move stays false and the old file is kept.
                for (String tName : ChatTableSchema.tableNames)
                {
                    // set for each table reached; a failed table clears it and ends the loop
                    move = true;
                    Logger.log("long", "dbMove-----tables:" + tName);
                    Logger.log("long", "dbMove-----begin time:"
                            + TimeUtils.getCurrentTime() + " " + tName);
                    String[] cArr;
                    String cType;
                    try
                    {

                        //新建表
                        newDbHelper.beginTransaction();

                        //设置缓存
                        WiCacheManagement.getInstance().setTableName(tName);
                        // Selects every column and row of the table. Column positions in this
                        // cursor are matched by index against the cached type array below.
                        cursor = oldDbHelper.query(tName, null, null, null,
                                null, null, null);

                        // Empty or missing tables are skipped without inserting anything; an
                        // unreadable database stops the migration.
                        if (cursor == null || !cursor.moveToFirst())
                        {
                            // A continue or break here still passes through finally, so the
                            // transaction begun for this table is committed.
                            if (cursor != null)
                                cursor.close();
                            else if (oldDbHelper.rawQuery("select name from sqlite_master", null) == null)
                            {
                                move = false;
                                break;
                            }
                            continue;
                        }

                        // One ContentValues is reused for every row and cleared at the top of each
                        // pass.
                        ContentValues values = new ContentValues();
                        do
                        {
                            values.clear();
                            // cArr gives one type name per column position. Index i reads both the
                            // type and the cursor column, so its order must match the table's
                            // column order. A row with no cached array is skipped without an
                            // insert.
                            cArr = WiCacheManagement.getInstance().getCachedArray(tName);
                            if (cArr != null && cArr.length > 0)
                            {
                                for (int i = 0; i < cArr.length; i++)
                                {
                                    index = i;
                                    cType = cArr[i];
                                    cName = cursor.getColumnName(index);
                                    // Columns of table_messages whose name contains "ext" are
                                    // never copied, so they take the new table's default.
                                    if (tName.equals("table_messages") && cName.contains("ext"))
                                    {
                                        Logger.log(
                                                "long",
                                                "dbMove-----tables:" + tName
                                                        + ", index : " + index
                                                        + ", cName : " + cName);
                                        continue;
                                    }

                                    // Types other than the eight listed here fall through every
                                    // branch, so those columns are silently left out of the row.
                                    if ("TEXT".equals(cType))
                                    {

                                        //表示存在空串topTime
                                        if (tName.equals("table_conversations") && (cName.contains("topTime")) &&
                                                ("null".equals(cursor.getString(index)) || TextUtils.isEmpty(cursor.getString(index))))
                                        {
                                            Logger.log(
                                                    "long22",
                                                    "dbMove-----tables:" + tName
                                                            + ", index : " + index
                                                            + ", cName : " + cName
                                                            + ", value : " + cursor.getString(index));
                                            // Leaving the column out lets the new row take its
                                            // default instead of an empty or literal "null"
                                            // topTime.
                                            continue;
                                        }

                                        values.put(cName, cursor.getString(index));

                                    }
                                    else if ("INTEGER".equals(cType))
                                    {
                                        Logger.log("long", "dbMove---INTEGER--cName:" + cName);
                                        // INTEGER and LONG are both read as long, while INT is
                                        // read as int and SHORT as short.
                                        values.put(cName, cursor.getLong(index));
                                    }
                                    else if ("INT".equals(cType))
                                    {
                                        Logger.log("long", "dbMove---INT--cName:" + cName);
                                        values.put(cName, cursor.getInt(index));
                                    }
                                    else if ("SHORT".equals(cType))
                                    {
                                        values.put(cName, cursor.getShort(index));
                                    }
                                    else if ("LONG".equals(cType))
                                    {
                                        Logger.log("long", "dbMove---LONG--cName:" + cName);
                                        values.put(cName, cursor.getLong(index));
                                    }
                                    else if ("BLOB".equals(cType))
                                    {
                                        values.put(cName, cursor.getBlob(index));
                                    }
                                    else if ("DOUBLE".equals(cType))
                                    {
                                        values.put(cName, cursor.getDouble(index));
                                    }
                                    else if ("FLOAT".equals(cType))
                                    {
                                        values.put(cName, cursor.getFloat(index));
                                    }
                                }

                                Logger.log("long", "value.size : "
                                        + values.size());

                                // The insert result is only logged, so a failed row insert does
                                // not clear move.
                                Logger.log("long", "dbMove-----insert:"
                                        + newDbHelper.insert(tName, values)
                                        + "  " + dbName);
                            }

                        } while (cursor.moveToNext());
                        cursor.close();

                        Logger.log("long", "dbMove-----end time:"
                                + TimeUtils.getCurrentTime() + " " + tName);

                    }
                    catch (Exception e)
                    {
                        // An exception ends the whole table loop with move false, leaving the old
                        // file in place for a retry.
                        Logger.log("long", "dbMove-----commitTransaction Exception:" + e.toString());
                        move = false;
                        break;
                    }
                    finally
                    {
                        // Runs on normal end, continue, break and exception alike, so rows already
                        // inserted for the current table are committed even when it failed
                        // partway.
                        newDbHelper.commitTransaction();
                    }

                }

                // Both helpers are released before any file is deleted or renamed.
                oldDbHelper.releaseDb();
                newDbHelper.releaseDb();

                // The old file is deleted only when every table was reached without a failure.
                // Otherwise the method returns with the old file, `_new` and `_temp` all kept, and
                // the next attempt restores from `_temp` and removes `_new`.
                if (oldDbFile != null && oldDbFile.exists() && move)
                {

                    if (oldDbFile.delete())
                    {
                        Logger.log("long", "dbMove---oldDb--delete:true" + "  " + dbName);
                    }
                    else
                    {
                        Logger.log("long", "dbMove---oldDb--delete:false" + "  " + dbName);
                        return;
                    }

                }
                else
                {
                    Logger.log("long", "dbMove---oldDb--delete:false" + "  " + dbName);
                    return;
                }

                // Only a successful rename of `_new` onto the original name records the database
                // as moved.
                File newMoveDbFile = new File(newMoveDb);
                if (newMoveDbFile != null && newMoveDbFile.exists())
                {
                    if (newMoveDbFile.renameTo(new File(pathOld + ".db")))
                    {
                        Logger.log("long", "dbMove-----newDB reName true" + "  " + dbName);

                        AppPreferences.setDbMoved(dbName);
                    }
                    else
                    {
                        return;
                    }
                }
                else
                {
                    Logger.log("long", "dbMove---newMoveDb:not exist" + "  " + dbName);
                    return;
                }

                // The backup is removed last, once the renamed database is in place.
                if (tempDbFile != null && tempDbFile.exists())
                {
                    tempDbFile.delete();
                    Logger.log("long", "dbMove-----tempDb delete" + "  " + dbName);
                    Logger.log("long", "dbMove-----end" + dbName);
                }
            }
            else
            {

                // This database is skipped because its state is above 1.
                Logger.log("long", "dbMove-----already move" + dbName);
            }

        }
        catch (Exception e)
        {
            // Any failure is only logged; the caller still continues with the next database.
            Logger.log("long", "dbMove-----error:" + e.toString() + "  " + dbName);
        }
    }

}
