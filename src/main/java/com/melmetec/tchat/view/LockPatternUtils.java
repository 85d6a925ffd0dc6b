package com.melmetec.tchat.view;

import android.content.Context;
import android.text.TextUtils;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LockPatternUtils {

	private static final AtomicBoolean enabled = new AtomicBoolean(false);
	
	public static final int MAX_PATTERN_SIZE = 16;
	
	public static final String DEFAULT_CODE = "9";
	
	public static final int CELL_SIZE = 5;
	
	public static final int MAX_ERROR_COUNT = 5;

	public static final int MIN_PATTERN_DOTS = 5;
	public static final long LOCK_TIMEOUT_MS = 30 * 1000L;
	

	public boolean isEnabled() {
		return LockPatternUtils.enabled.get();
	}
	 
	/**
	 * Passing null to saveLockPattern stores nothing, so the saved preference and the cache entry
	 * are emptied here directly.
	 */
	public void clearPattern(Context context,long uaid) {
		saveLockPattern(null,context,uaid);
		MemoryCache.getInstance().putValue("guest","");
		AppPreferences.saveGesturePassword(uaid,"");
	}

	/**
	 * Deserialize a pattern.
	 * 
	 * @param string
	 *            The pattern serialized with {@link #patternToString}
	 * @return The pattern.
	 */
	public static List<LockPatternView.Cell> stringToPattern(String string) {
		List<LockPatternView.Cell> result = new ArrayList<LockPatternView.Cell>();

		final byte[] bytes = string.getBytes();
		for (int i = 0; i < bytes.length; i++) {
			byte b = bytes[i];
			result.add(LockPatternView.Cell.of(b / 3,b % 3));
		}
		return result;
	}
	/**
	 * Serialize a pattern.
	 * 
	 * @param pattern
	 *            The pattern.
	 * @return The pattern in string form.
	 */
	public static String patternToString(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			return "";
		}
		final int patternSize = pattern.size();

		byte[] res = new byte[patternSize];
		for (int i = 0; i < patternSize; i++) {
			LockPatternView.Cell cell = pattern.get(i);
			res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
		}
		return new String(res);
	}
	/**
	 * Compare the given pattern against the stored pattern.
	 * 
	 * @param pattern
	 *            The pattern to compare.
	 * @return Whether they are equal.
	 */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			return false;
		}
		long uaid = UserSession.getCurrentUaid();
		Logger.logWithTag("JohnDoe","compareLockPattern uaid ="+uaid);
		String saved="";
		if(uaid>0){
			saved = AppPreferences.getGesturePassword(uaid);
		}else{
			saved = AppPreferences.getGesturePassword(AppPreferences.getLastUaid());
		}
		String newPattern =patternToCode(pattern);
		if(TextUtils.isEmpty(saved) || TextUtils.isEmpty(newPattern)){
			return false;
		}
		return saved.equals(newPattern);
	}
	public void saveLockPattern(List<LockPatternView.Cell> pattern,Context context,long uaid) {
		Logger.logWithTag("JohnaDoe","saveLockPattern  = ");
		if (pattern != null) {
			String gesString = patternToCode(pattern);
			// the pattern code is a secret and is not written to the log
			Logger.logWithTag("JohnaDoe","gesString  = ***");
			MemoryCache.getInstance().putValue("guest",gesString);
			// An empty code is never written to the preferences, although the cache entry is still
			// set.
			if(!TextUtils.isEmpty(gesString)){
				AppPreferences.saveGesturePassword(uaid,gesString);
			}
		}
	}
	
	/**
	 * Writes row*3+column as decimal digits for each cell. For example, (0,1),(2,2) becomes "18".
	 * A null pattern gives "".
	 */
	public static String patternToCode(List<LockPatternView.Cell> pattern) {
		StringBuffer sb = new StringBuffer();
		if (pattern != null) {
			final int patternSize = pattern.size();
			for (int i = 0; i < patternSize; i++) {
				LockPatternView.Cell cell = pattern.get(i);
				sb.append(String.valueOf(cell.getRow() * 3 + cell.getColumn()));
			}
			return sb.toString();
		}
		return "";
	}
	
}
