/*
 * Holds the relative path of every REST call and turns each one into a full URL by putting one
 * base URL in front of it. The base URL comes from the ssBaseUrl property of the asset properties
 * file named by WiParam.fileName. getBaseUrl reads that file once and caches the result in the
 * static baseUrl field. Both getURL and getImageURL go through it, so the first URL built anywhere
 * triggers the asset read and needs App.appContext to be set by then.
 */
package com.melmetec.tchat.http;

import com.melmetec.tchat.communication.constants.WiParam;
import com.melmetec.tchats.App;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Paths of the REST API and the base URL they hang on (setting ssBaseUrl in the assets config
 * file).
 */
public class SsHttpManagerConstants {

	/**
	 * None of these paths starts with a slash, and getURL adds none, so each path is joined
	 * directly to the base URL; the base needs its own trailing slash for the result to be well
	 * formed.
	 */
	public static final String HEALTHCOMM_MEMACCT_LOGIN = "HealthComm/memacct/login";
	public static final String HEALTHCOMM_MEMACCT_REGISTER = "HealthComm/memacct/register";
	public static final String HEALTHCOMM_MEMACCT_SENDVERIFICATIONCODE = "HealthComm/memacct/sendVerificationCode";
	public static final String HEALTHCOMM_MEMACCT_CHECKMOBILEREG = "HealthComm/memacct/checkMobileReg";
	public static final String HEALTHCOMM_MEMACCT_CHECKKXID = "HealthComm/memacct/checkKxID";
	public static final String HEALTHCOMM_MEMACCT_CHANGEPHONE = "HealthComm/memacct/changePhone";
	public static final String HEALTHCOMM_MEMACCT_FEEDBACK = "HealthComm/memacct/feedback";
	public static final String HEALTHCOMM_MEMACCT_GETACCOUNTINFO = "HealthComm/memacct/getAccountInfo";
	public static final String HEALTHCOMM_MEMACCT_MODIFYSELFINFO = "HealthComm/memacct/modifySelfInfo";
	public static final String HEALTHCOMM_MEMACCT_REALNAMECERTIFI = "HealthComm/memacct/realNameCertifi";
	public static final String HEALTHCOMM_MEMACCT_GETTOKEN = "HealthComm/memacct/getToken";
	public static final String NSDICTIONARY_INFO = "HealthComm/nsdictionary/submitForReview";
	public static final String HEALTHCOMM_MEMFRIEND_APPLYFORADD = "HealthComm/memfriend/applyForAdd";
	public static final String HEALTHCOMM_MEMFRIEND_AGREE_ADD = "HealthComm/memfriend/agreeAdd";
	public static final String HEALTHCOMM_MEMFRIEND_MODIFYFRDREMARK = "HealthComm/memfriend/modifyFrdRemark";
	public static final String HEALTHCOMM_MEMFRIEND_SEARCHFRIEND = "HealthComm/memfriend/searchFriend";
	public static final String HEALTHCOMM_MEMFRIEND_INVITECONTACTFRIEND = "HealthComm/memfriend/inviteContactFriend";
	public static final String CHECK_IS_FRIEND = "HealthComm/memfriend/checkIsFriend";
	public static final String HEALTHCOMM_ADDRESSBOOK_LISTFRIEND = "HealthComm/addressbook/listFriend";
	public static final String HEALTHCOMM_ADDRESSBOOK_DELETEFRIEND = "HealthComm/addressbook/deleteFriend";
	public static final String HEALTHCOMM_ADDRESSBOOK_LOADFRIENDSBYADDR = "HealthComm/addressbook/loadFriendsByAddr";
	public static final String HEALTHCOMM_DISCOVER_GETAROUNDACOUNT = "HealthComm/discover/getAroundAcount";
	public static final String HEALTHCOMM_CREATE_GROUP = "HealthComm/group/createGroup";
	public static final String HEALTHCOMM_GROUP_QUERYGROUP = "HealthComm/group/queryGroup";
	public static final String HEALTHCOMM_GROUP_CHANGE_GROUP_NAME = "HealthComm/group/changeGroupName";
	public static final String HEALTHCOMM_GROUP_LEAVEGROUP = "HealthComm/group/leaveGroup";
	public static final String HEALTHCOMM_GROUP_REMOVEGROUPMEMBER = "HealthComm/group/removeGroupMember";
	public static final String HEALTHCOMM_GROUP_INVITEGROUPMEMBER = "HealthComm/group/inviteGroupMember";
	public static final String HEALTHCOMM_MEETING_CREATE = "HealthComm/meeting/create";
	public static final String CANCEL_MEETING_INFO = "HealthComm/meeting/cancleMeeting";
	public static final String HEALTHCOMM_MEETING_MYMEETINGS = "HealthComm/meeting/myMeetings";
	public static final String HEALTHCOMM_DICTIONARY_HOSPITALS = "HealthComm/dictionary/hospitals";
	public static final String HEALTHCOMM_INDEX_SERVICES = "HealthComm/index/services";
	public static final String HEALTHFILESYS_HEADIMAGE_ADDIMAGE = "HealthFileSys/headImage/addImage";
	public static final String HEALTHFILESYS_HEADIMAGE_GETIMAGE = "HealthFileSys/headImage/getImage";
	public static final String HEALTHFILESYS_LOG_UPLOAD = "HealthFileSys/log/upload";

	/** The base URL; read from the config file on first use. */
	public static String baseUrl;

	/**
	 * It is synchronized so that two threads building their first URLs at once do not both read
	 * the asset file. The file is read only while baseUrl is null. Once any value is stored, even
	 * the empty default, it is never read again; a value assigned to the public field before first
	 * use skips the file entirely.
	 */
	private static synchronized String getBaseUrl() {
		if (baseUrl == null) {
			Properties properties = new Properties();
			try {
				// Opens the file from the app's assets through App.appContext, which therefore
				// must already be set.
				InputStream in = App.appContext.getAssets().open(WiParam.fileName);
				properties.load(in);
				in.close();
			} catch (IOException e) {
				// A failed read is only logged, and execution falls through with an empty
				// Properties object.
				e.printStackTrace();
			}
			// If the key is missing, or the read failed, the empty default is cached, and every
			// URL then becomes just its path.
			baseUrl = properties.getProperty("ssBaseUrl", "");
		}
		return baseUrl;
	}

	/** The URL of path (which may carry a query). */
	public static String getURL(String path) {
		// Plain concatenation: a path that carries a query passes through unchanged, and nothing
		// is encoded.
		return getBaseUrl() + path;
	}

	/** The URL of an uploaded image; absolute URLs stay as they are. */
	public static String getImageURL(String fileKey) {
		// A key that already holds a full http or https URL is returned untouched. A null key
		// fails this test, and the concatenation below appends it as the text null.
		if (fileKey != null && (fileKey.startsWith("http://") || fileKey.startsWith("https://"))) {
			return fileKey;
		}
		// Example: key ab12 gives the base URL followed by HealthFileSys/headImage/getImage/ab12.
		return getURL(HEALTHFILESYS_HEADIMAGE_GETIMAGE + "/" + fileKey);
	}
}
