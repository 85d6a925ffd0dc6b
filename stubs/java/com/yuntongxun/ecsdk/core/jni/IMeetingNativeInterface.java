package com.yuntongxun.ecsdk.core.jni;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the yuntongxun ECSDK native meeting library and the cloud's conference bridge:
// conferences live in this process, keyed by their number, with the accounts that joined them.
public class IMeetingNativeInterface {
	private static final Map<String, List<String>> conferences = new LinkedHashMap<String, List<String>>();
	private static int nextNumber = 80000;

	public static synchronized String createConference() {
		String number = String.valueOf(++nextNumber);
		conferences.put(number, new ArrayList<String>());
		return number;
	}

	public static synchronized boolean isConference(String number) {
		return conferences.containsKey(number);
	}

	public static synchronized List<String> getConferences() {
		return new ArrayList<String>(conferences.keySet());
	}

	// joined accounts, or null for an unknown conference
	public static synchronized List<String> getMembers(String number) {
		List<String> members = conferences.get(number);
		return members == null ? null : new ArrayList<String>(members);
	}

	public static synchronized boolean join(String number, String account) {
		List<String> members = conferences.get(number);
		if (members == null) {
			return false;
		}
		if (!members.contains(account)) {
			members.add(account);
		}
		return true;
	}

	public static synchronized boolean leave(String number, String account) {
		List<String> members = conferences.get(number);
		return members != null && members.remove(account);
	}

	public static synchronized boolean deleteConference(String number) {
		return conferences.remove(number) != null;
	}

	// releases the local media of the video conference
	public static int releaseVideoConference() {
		return 0;
	}
}
