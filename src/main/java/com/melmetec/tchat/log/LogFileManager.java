/*
 * Logging hub: every level method funnels into write, which always prints to logcat. Only while
 * the timer exists does write also append a timestamped line to an in-memory buffer. A daemon
 * Timer runs MessageTimerTask every five seconds, and the handler on the logger's HandlerThread
 * flushes on message 1: it swaps the buffer out under its lock and appends the text to a file
 * named for the current day. start must run before any line reaches the file; stop cancels the
 * timer and flushes the rest on the calling thread.
 */
package com.melmetec.tchat.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.util.TimeUtil;
import com.melmetec.tchat.util.TimeUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

/**
 * Writes log lines to logcat and, while started, to a daily file under the logs folder. Lines
 * are buffered and flushed every few seconds on the logger's own thread.
 */
public class LogFileManager {

	/**
	 * This is both the first delay and the period of the timer, so the first file write comes
	 * about five seconds after start.
	 */
	private static final long FLUSH_PERIOD_MS = 5000;
	private static LogFileManager instance;

	/** Message 1 flushes the buffer to the log file. */
	Handler handler;
	private HandlerThread thread;
	private Timer timer;
	/**
	 * Shared by writers on any thread and by flush; every access locks on the builder itself.
	 */
	private final StringBuilder buffer = new StringBuilder();

	/**
	 * Creation is lazy and synchronized, so concurrent first callers share one instance. init or
	 * start is still needed before file output.
	 */
	public static synchronized LogFileManager getInstance() {
		if (instance == null) {
			instance = new LogFileManager();
		}
		return instance;
	}

	/** Makes the logger thread. */
	public synchronized void init() {
		// A second call, for example from start, reuses the existing thread and handler.
		if (thread == null) {
			thread = new HandlerThread("logfile");
			thread.start();
			// The handler is bound to the logger thread's looper, so handleMessage and its flush
			// run on that thread, not on the poster's.
			handler = new Handler(thread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						flush();
					}
				}
			};
		}
	}

	/** Starts writing to file. */
	public synchronized void start() {
		// init runs first so the handler is in place before the timer task begins firing.
		init();
		// A repeated start keeps the existing schedule instead of adding a second one.
		if (timer == null) {
			// The timer is a daemon, so its thread does not keep the process alive.
			timer = new Timer("logfile-timer", true);
			timer.schedule(new MessageTimerTask(this), FLUSH_PERIOD_MS, FLUSH_PERIOD_MS);
		}
	}

	/** Stops the timer and writes what is buffered. */
	public synchronized void stop() {
		if (timer != null) {
			// Clearing the timer also stops write from buffering, so after stop lines go to logcat
			// only.
			timer.cancel();
			timer = null;
		}
		// Runs on the caller's thread and writes whatever is buffered at once.
		flush();
	}

	private void write(int level, String tag, String msg) {
		// A null tag gets a default for logcat only; the file line below appends the tag as
		// passed, so a null tag there appears as "null".
		Log.println(level, tag == null ? "TCHAT_APP" : tag, msg == null ? "null" : msg);
		// The timer doubles as the switch for file output: it is unset before start and after
		// stop.
		if (timer != null) {
			synchronized (buffer) {
				// Each line is the time from TimeUtil.formatNow(1), a space, the tag, a colon and
				// space, the message and a newline.
				buffer.append(TimeUtil.formatNow(1)).append(' ').append(tag).append(": ").append(msg).append('\n');
			}
		}
	}

	private void flush() {
		String text;
		// Copying and clearing under the lock lets writers carry on while the slower file write
		// happens outside it.
		synchronized (buffer) {
			// With an empty buffer no file is opened at all.
			if (buffer.length() == 0) {
				return;
			}
			text = buffer.toString();
			buffer.setLength(0);
		}
		// The date is taken when the flush runs, so lines buffered just before midnight land in
		// the next day's file.
		String path = CacheDirs.getLogsRootPath() + "/" + TimeUtils.formatNow("yyyyMMdd") + ".log";
		FileOutputStream out = null;
		try {
			// true opens the file in append mode, so each flush adds to the day's file instead of
			// replacing it.
			out = new FileOutputStream(path, true);
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			// A failed write is only reported to logcat; the text already taken from the buffer is
			// not kept.
			Log.w("LogFileManager", "write failed: " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Joins the four parts with single spaces: ("A","b","c","d") gives "A b c d", and null parts
	 * appear as "null".
	 */
	private static String join(String msgTag, String detail, String message, String codeline) {
		return msgTag + " " + detail + " " + message + " " + codeline;
	}

	public void verbose(String msg) {
		write(Log.VERBOSE, null, msg);
	}

	public void verbose(String tag, String msg) {
		write(Log.VERBOSE, tag, msg);
	}

	public void debug(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public void info(String tag, String msg) {
		write(Log.INFO, tag, msg);
	}

	public void warning(String tag, String msg) {
		write(Log.WARN, tag, msg);
	}

	public void error(String tag, String msg) {
		write(Log.ERROR, tag, msg);
	}

	public void verbose(String tag, String msgTag, String detail, String message, String codeline) {
		write(Log.VERBOSE, tag, join(msgTag, detail, message, codeline));
	}

	public void debug(String tag, String msgTag, String detail, String message, String codeline) {
		write(Log.DEBUG, tag, join(msgTag, detail, message, codeline));
	}

	public void info(String tag, String msgTag, String detail, String message, String codeline) {
		write(Log.INFO, tag, join(msgTag, detail, message, codeline));
	}

	public void warning(String tag, String msgTag, String detail, String message, String codeline) {
		write(Log.WARN, tag, join(msgTag, detail, message, codeline));
	}

	public void error(String tag, String msgTag, String detail, String message, String codeline) {
		write(Log.ERROR, tag, join(msgTag, detail, message, codeline));
	}

	/**
	 * The tag becomes module_subTag and the text becomes message_detail; for example, module "net"
	 * with subTag "tcp" gives the tag "net_tcp".
	 */
	public void verbose(LogRecord r) {
		write(Log.VERBOSE, r.getModule() + "_" + r.getSubTag(), r.getMessage() + "_" + r.getDetail());
	}

	public void debug(LogRecord r) {
		write(Log.DEBUG, r.getModule() + "_" + r.getSubTag(), r.getMessage() + "_" + r.getDetail());
	}

	public void info(LogRecord r) {
		write(Log.INFO, r.getModule() + "_" + r.getSubTag(), r.getMessage() + "_" + r.getDetail());
	}

	public void warning(LogRecord r) {
		write(Log.WARN, r.getModule() + "_" + r.getSubTag(), r.getMessage() + "_" + r.getDetail());
	}

	public void error(LogRecord r) {
		write(Log.ERROR, r.getModule() + "_" + r.getSubTag(), r.getMessage() + "_" + r.getDetail());
	}

	/**
	 * The text is the error number, a space, className.methodName, a space and msgInfo.
	 */
	private void handle(int level, LogInfo info) {
		write(level, info.getTag(), info.getErrorNumber() + " " + info.getClassName() + "." + info.getMethodName()
				+ " " + info.getMsgInfo());
	}

	public void handleVerbose(LogInfo info) {
		handle(Log.VERBOSE, info);
	}

	public void handleDebug(LogInfo info) {
		handle(Log.DEBUG, info);
	}

	public void handleInfo(LogInfo info) {
		handle(Log.INFO, info);
	}

	public void handleError(LogInfo info) {
		handle(Log.ERROR, info);
	}

	/** A crash is written at once. */
	public void handleCrash(LogInfo info) {
		// Logged at Log.ASSERT, the highest logcat priority.
		handle(Log.ASSERT, info);
		// Flushes on the calling thread now rather than waiting up to five seconds for the timer.
		// The crash line is only in the buffer if start has run.
		flush();
	}

	/** Puts a crash text into the log file at once. */
	public void writeCrashLog(String content) {
		// As with handleCrash, this reaches the file only while started, because write buffers
		// nothing otherwise.
		write(Log.ERROR, "crash", content);
		flush();
	}
}
