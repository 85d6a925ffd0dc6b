/*
 * Static logging facade: six level methods build their message and pass it with a numeric level to
 * MstpBase.print. The class also holds the log level, a log directory and a database directory as
 * shared static state. setLogPath and setDbPath normalise the given path and create the directory
 * if it is absent before storing it.
 */
package com.melmetec.mstplib.util;

import android.util.Log;

import java.io.File;

public class JniLog
{
    private static final String TAG = JniLog.class.getSimpleName();
    // LOG LEVEL
    public static final int LEVEL_FATAL = 1;
    public static final int LEVEL_ERROR = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_DEBUG = 4;
    public static final int LEVEL_INFO = 5;
    public static final int LEVEL_TRACE = 6;
    /**
     * Read back via getLogLevel; the level methods below forward every message without consulting
     * it.
     */
    private static int logLevel = LEVEL_TRACE;

    // database directory path
    private static String dbPath;
    
    private static String logPath;
    
    /**
     * @return the dbPath
     */
    public static String getDbPath() {
        return dbPath;
    }

    /**
     * @param dbPath the dbPath to set
     */
    public static void setDbPath(String dbPath) {
        // A trailing slash is dropped, so "/data/db/" becomes "/data/db" and the stored path never
        // ends in one.
        if(dbPath.endsWith("/")){
            dbPath = dbPath.substring(0, dbPath.length() - 1);
        }
        File file = new File(dbPath);
        if(!file.exists()){
            // mkdir creates only the last directory; if a parent is missing it returns false, and
            // the path is still stored.
            boolean result = file.mkdir();
            Log.d(TAG, "file.mkdir() = " + result);
        }
        // Logged through MstpBase.print before the field is assigned.
        info("dbPath=" + dbPath);
        JniLog.dbPath = dbPath;
    }
    
    public static String getLogPath(){
        Log.i(TAG, "[getLogPath]"+JniLog.logPath);
        return JniLog.logPath;
    }

    public static int getLogLevel(){
        return logLevel;
    }

    public static void setLogPath(String path){
        // Unlike dbPath, the log path gets a "mstplog" subdirectory, so "/sdcard/app" becomes
        // "/sdcard/app/mstplog" with no trailing slash.
        if(!path.endsWith("/")){
            path += "/";
        }
        path += "mstplog";
        File file = new File(path);
        if(!file.exists()){
            boolean result = file.mkdir();
            Log.d(TAG, "file.mkdir() = " + result);
        }
        Log.d(TAG, "logPath="+path);
        JniLog.logPath = path;
    }
    /**
     * @param level the log level to set
     */
    public static void setLogLevel(int level){
        JniLog.logLevel = level;
    }


    /**
     * fmt goes through String.format when args are given; a message built by concatenation
     * (paths, ids, exception texts) is printed as it is.
     */
    public static void fatal(String fmt, Object... args)
    {
        // With no args the text is printed as is, so a '%' in a concatenated message does not trip
        // String.format.
        String output = args.length == 0 ? fmt : String.format(fmt, args);
        mstpprint(LEVEL_FATAL, output);
    }

    public static void error(String fmt, Object... args)
    {
        String output = args.length == 0 ? fmt : String.format(fmt, args);
        mstpprint(LEVEL_ERROR, output);
    }

    public static void warn(String fmt, Object... args)
    {
        String output = args.length == 0 ? fmt : String.format(fmt, args);
        mstpprint(LEVEL_WARN, output);
    }

    public static void debug(String fmt, Object... args)
    {
        String output = args.length == 0 ? fmt : String.format(fmt, args);
        mstpprint(LEVEL_DEBUG, output);
    }

    public static void info(String fmt, Object... args)
    {
        String output = args.length == 0 ? fmt : String.format(fmt, args);
        mstpprint(LEVEL_INFO, output);
    }

    public static void trace(String fmt, Object... args)
    {
        String output = args.length == 0 ? fmt : String.format(fmt, args);
        mstpprint(LEVEL_TRACE, output);
    }


    private static void mstpprint(int level, String output) { com.melmetec.mstplib.MstpBase.print(level, output); }
}
