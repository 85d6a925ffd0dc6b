/*
 * Static logging front end plus two file writers. The verbose, debug, info and warning methods
 * forward tag and message to LogFileManager, using TCHAT_APP when no tag is given. writeDebugFile
 * and writeDebugBytes append timestamped gb2312 entries to a debug file on external storage, and
 * give up silently when storage is not mounted. dumpCoreDump writes crash text as a gzip archive
 * under CacheDirs' root, named by buildLogHeader, then counts it and passes the content to
 * LogFileManager. setContext supplies the context that buildLogHeader uses for the app version.
 */
package com.melmetec.tchat.log;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtil;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseLogger {
	public final static boolean LOG_ENABLED = true;
	public final static boolean FILE_LOG_ENABLED = false;
	public final static boolean CORE_DUMP_ENABLED = true;
	
	/**
	 * Levels in ascending severity. Logger's dispatch maps each one to the LogFileManager method
	 * of the same name.
	 */
	protected final static int LEVEL_VERBOSE = 1;
	protected final static int LEVEL_DEBUG = 2;
	protected final static int LEVEL_INFO = 3;
	protected final static int LEVEL_WARNING = 4;
	protected final static int LEVEL_ERROR = 5;
	
	private static final String TAG = "TCHAT_APP";
	/**
	 * Holds the application context, because setContext converts whatever Context it receives. The
	 * argument to setContext must be non-null.
	 */
	protected static Context context = null;
	
	//debug file
	public final static String EXTERNAL_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
	public final static String DEBUG_FILE_PATH = EXTERNAL_DIR + "/Tchat/debug.txt";
	
	public static void verbose(final String msg) {
		verbose(BaseLogger.TAG, msg);
	}

	public static void verbose(final String tag, final String msg) {
		LogFileManager.getInstance().verbose(tag, msg);
	}
	
	public static void verbose(final String tag, final int value) {
		verbose(tag, String.valueOf(value));
	}

	public static void verboseRaw(final String msg) {
		LogFileManager.getInstance().verbose(msg);
	}
	
	public static void debug(final String msg) {
		debug(BaseLogger.TAG, msg);
	}
	
	public static void debug(final String tag, final String msg) {
		LogFileManager.getInstance().debug(tag, msg);
	}
	
	public static void info(final String msg) {
		info(BaseLogger.TAG, msg);
	}

	public static void info(final String tag, final String msg) {
		LogFileManager.getInstance().info(tag, msg);
	}
	
	public static void warning(final String tag, final String msg) {
		LogFileManager.getInstance().warning(tag, msg);
	}
	
	public static void setContext(Context c){
	    BaseLogger.context = c.getApplicationContext();
	}
	
	//write data to debug file
	public static void writeDebugFile(final String content) {
		// Unlike writeDebugBytes, this method does not create the Tchat directory or the file. Any
		// write error is swallowed.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}

		FileOutputStream fop = null;
		OutputStreamWriter osWriter = null;

		try {
			fop = new FileOutputStream(DEBUG_FILE_PATH, true);
			osWriter = new OutputStreamWriter(fop, "gb2312");
			osWriter.write(TimeUtil.formatNow(1) + " : "  + content);
			osWriter.write("\n");
			osWriter.flush();
		} catch (final Exception e) {
			// do nothing
		} finally {
            // Both writes were flushed earlier, so closing the file stream before the writer loses
            // no buffered text.
            if (fop != null) {
                try {
                	fop.close();
                } catch (final IOException e) {}
            }
            if(osWriter != null){
            	try {
					osWriter.close();
				} catch (final IOException e) {}
            }
        }
	}
	
	//write data to debug file
	public static void writeDebugBytes(final byte[] data) {
		if (data == null || data.length == 0 
				|| !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		FileOutputStream fop = null;
		OutputStreamWriter osWriter = null;
		ByteArrayOutputStream outputStream = null;
		String fileDirString = EXTERNAL_DIR + "/Tchat/";
		File fileDir = new File(fileDirString);
		// Creates the directory and the file before the append stream opens. A createNewFile
		// failure abandons the write.
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		File file = new File(fileDir, "debug.txt");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (final IOException e) {
				e.printStackTrace();
				return;
			}
		}

		try {
			fop = new FileOutputStream(DEBUG_FILE_PATH, true);
			osWriter = new OutputStreamWriter(fop, "gb2312");
			// The header goes through the writer and is flushed before the raw bytes are copied
			// straight to fop, so it lands ahead of them in the file. The trailing blank lines are
			// flushed afterwards for the same reason.
			osWriter.write(TimeUtil.formatNow(1) + " : "  + "data length = " + data.length);
			osWriter.write("\n");
			osWriter.flush();
			
			outputStream = new ByteArrayOutputStream(data.length);
			outputStream.write(data);
			outputStream.writeTo(fop);
			osWriter.write("\n\n");
			osWriter.flush();
		} catch (final Exception e) {
			// do nothing
		} finally {
            if (fop != null) {
                try {
                	fop.close();
                } catch (final IOException e) {}
            }
            if(outputStream != null){
            	try {
            		outputStream.close();
				} catch (final IOException e) {}
            }
            if(osWriter != null){
            	try {
					osWriter.close();
				} catch (final IOException e) {}
            }
        }
	}
	
	/* Description：Dump exception content
	 * Parameter:
	 * [in]content--Content of exception
	 * 
	 * Return value:[0]file name ,[1]file complete route, null--fail
	 * */
	public static String[] dumpCoreDump(final String content) {
		return createCoreDump(content, 2);
	}
	
	/* Description：Form core dump file
	 * Parameter:
	 * [in]content--Content of exception
	 * [in]level--dump type
	 * 
	 * Return value:[0]file name ,[1]file complete route, null--fail
	 * */
	private static String[] createCoreDump(final String content, int level) {
		String [] path = null;
		//path of core dump
		final String crashDirPath = CacheDirs.getRootDir();	
		final String suffix = ".log";
		final String fileType =suffix + ".gz";	
		byte [] data = null;		
		String dataString = content;
		// Null content is written as an empty dump rather than causing a failure.
		if(dataString == null){
			dataString = "";
		}
		//crash informaion
		try {
			data = dataString.getBytes("gb2312");
			if(data == null){
				return null;
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}

		File coreDumpDir = new File(crashDirPath + "CoreDump/");
		if (!coreDumpDir.exists()) {
			coreDumpDir.mkdirs();
		}
		//file name without suffix name
		String  file = buildLogHeader(level) + "_error";
		// Example: at level 2 for user 42, the name is
		// 42_Tchat_<device>_<model>_<release>_<version>_<yyyyMMddHHmmss>_java_error, and the kept
		// file is that name plus .log.gz.
		String  filePath = crashDirPath + "CoreDump/" + file;	
		
		//if file not exist，creator output .log file
		File coreLogFile = new File(coreDumpDir, file + suffix);
		if(!coreLogFile.exists()){
			try {
				coreLogFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		//created successfully,write data
		FileUtil.writeFileBytesSafely(data, filePath + suffix);
		
		//if file not exist，creator output .log.gz file
		File coreZipFile = new File(coreDumpDir, file + fileType);
		if(!coreZipFile.exists()){
			try {
				coreZipFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		//created successfully,write data
		FileUtil.writeZipEntry(data, filePath + fileType, file + suffix);
		
		//delete .log file.only serve .log.gz fie
		(new File(filePath + suffix)).delete();
		// Level 3 dumps are not counted. dumpCoreDump always passes 2, so every dump made through
		// it is counted.
		if(level != 3) {
            FileUtil.incrementCoreDumpCount();
        }
		LogFileManager.getInstance().writeCrashLog(content);
		
		// Index 0 is the archive's file name and index 1 is its full path.
		path = new String[]{file + fileType,filePath + fileType};
		
		return path;
	}
	
	/**
	 * Description：build uncatch exception header
	 */
	public static String buildLogHeader(int level) {
		// Joins fields with underscores in a fixed order, using a fixed placeholder label in place
		// of a user id of 0. Model, release and app version pass through StringUtils.sanitize.
		// Levels 2 and 3 append a yyyyMMddHHmmss timestamp followed by java or java_es; other
		// levels add neither.
		StringBuilder head = new StringBuilder(128);

		head.append(UserManager.getInstance().getUserId()==0
				? "未登录用户"
				: UserManager.getInstance().getUserId() );
		head.append('_');
		head.append("Tchat");
		//device id
		head.append('_').append(UserSession.getDeviceId(App.appContext));
		//device model and system version
		head.append('_').append(StringUtils.sanitize(Build.MODEL));
		head.append('_').append(StringUtils.sanitize(Build.VERSION.RELEASE));
		//version number
		head.append('_').append(StringUtils.sanitize(UserSession.getAppVersion(context)));
		if(level == 2){
			//date
			head.append('_').append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())));
			head.append('_').append("java");
		}else if(level == 3){
			//date
			head.append('_').append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())));
			head.append('_').append("java_es");
		}
		return head.toString();
	}
}
