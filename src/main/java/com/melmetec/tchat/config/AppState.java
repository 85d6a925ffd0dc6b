/*
 * Keeps one eagerly created instance for selection and chat state, next to static flags and paths
 * that any class reads or writes directly. State is never reset on its own; it changes only
 * through the setters, clear and reset methods, or direct writes to the public fields. No method
 * is synchronized, so calls from several threads are not coordinated.
 */
package com.melmetec.tchat.config;

import android.os.Environment;

import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide UI state shared between screens: picked photos and contacts, messages being
 * forwarded, and a few flags.
 */
public class AppState {

	/**
	 * Created when the class loads. The same static initialization computes ASCLIENT_DIR and
	 * APP_DATA_DIR from App.appContext, so that context must be set before AppState is first used.
	 */
	private static final AppState instance = new AppState();

	/** Set while a phone call is ringing or going on. */
	public static boolean IS_IN_PHONE_CALL = false;
	/** Set when the photo picker was opened to pick one picture to clip. */
	public static boolean IS_PICKING_TO_CLIP = false;
	public static boolean IS_FORWARD_MODE = false;
	public static boolean enabled = false;
	public static boolean forwardPending = false;
	public static boolean inCall = false;
	public static boolean goCatOut = false;

	/** The app's folder on external storage and in its own data folder. */
	public static final String ASCLIENT_DIR = Environment.getExternalStorageDirectory().getPath() + "/"
			+ App.appContext.getString(R.string.app_data_path) + "/";
	public static final String APP_DATA_DIR = App.appContext.getFilesDir().getPath() + "/";

	/** Darkens a pressed view to 80 %. */
	public static final float[] COLOR_MATRIX_DARKEN = { 0.8f, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 0.8f, 0,
			0, 0, 0, 0, 1, 0 };

	/**
	 * Public and unguarded; callers set and clear these directly.
	 */
	public ChatMessageForNetwork pendingMessage;
	public List<ChatMessageForNetwork> pendingMessages;
	public Collection<ChatMessageForNetwork> forwardMessages;

	/**
	 * Keys of picked photos in pick order; setItemSelected keeps each key at most once.
	 */
	private final ArrayList<String> selectedItems = new ArrayList<String>();
	private boolean selectAll;
	/**
	 * Keyed by contact id. It is replaced whole by setSelectedContacts and is never null.
	 */
	private HashMap<Long, ContactBaseInfor> selectedContacts = new HashMap<Long, ContactBaseInfor>();
	private final HashMap<Integer, Boolean> selectionStates = new HashMap<Integer, Boolean>();
	private boolean announcementUnread;
	private boolean officeUnread;
	private long unreadCompanyId;
	private String fireImageMsgId;
	private String fileName;
	private String fileSize;
	private RedEnvelopeInfo redEnvelopeInfo;

	public static AppState getInstance() {
		return instance;
	}

	/**
	 * Static setter for the public static enabled field; assigning the field directly has the same
	 * effect.
	 */
	public static void setEnabled(boolean on) {
		enabled = on;
	}

	// ---------- picked photos ----------

	public void resetSelection() {
		selectedItems.clear();
		selectAll = false;
	}

	public void clearSelectedItems() {
		// Unlike resetSelection, this leaves selectAll unchanged.
		selectedItems.clear();
	}

	public int getSelectedCount() {
		return selectedItems.size();
	}

	public ArrayList<String> getSelectedItemKeys() {
		// Returns the live list, not a copy, so changes through it change the selection.
		return selectedItems;
	}

	public boolean isItemSelected(String key) {
		return selectedItems.contains(key);
	}

	public void setItemSelected(boolean selected, String key) {
		// Removing first keeps a key from appearing twice and moves a picked-again key to the end:
		// with [a, b], selecting a again gives [b, a].
		selectedItems.remove(key);
		if (selected) {
			selectedItems.add(key);
		}
	}

	public void markImageSelected(String key, boolean selected) {
		// Same as setItemSelected, with the arguments in the other order.
		setItemSelected(selected, key);
	}

	public boolean isSelectAll() {
		return selectAll;
	}

	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
	}

	// ---------- picked contacts ----------

	public HashMap<Long, ContactBaseInfor> getSelectedContacts() {
		return selectedContacts;
	}

	public void setSelectedContacts(HashMap<Long, ContactBaseInfor> contacts) {
		// A null argument becomes a new empty map. A non-null map is kept as given, so the
		// caller's later changes to it show here.
		selectedContacts = contacts == null ? new HashMap<Long, ContactBaseInfor>() : contacts;
	}

	public void clearSelectedContacts() {
		selectedContacts.clear();
	}

	public void toggleContact(long id, ContactBaseInfor contact) {
		// remove returns the old value, so a present contact is removed and an absent one added. A
		// contact stored with a null value counts as absent.
		if (selectedContacts.remove(id) == null) {
			selectedContacts.put(id, contact);
		}
	}

	// ---------- company invitations accepted (true) or rejected ----------

	public HashMap<Integer, Boolean> getSelectionStates() {
		return selectionStates;
	}

	public void putSelectionState(int companyId, boolean accepted) {
		selectionStates.put(companyId, accepted);
	}

	public void clearSelectionStates() {
		selectionStates.clear();
	}

	// ---------- work list ----------

	public void setAnnouncementUnread(boolean unread) {
		announcementUnread = unread;
	}

	public boolean isAnnouncementUnread() {
		return announcementUnread;
	}

	public void setOfficeUnread(boolean unread) {
		this.officeUnread = unread;
	}

	public boolean isOfficeUnread() {
		return officeUnread;
	}

	/** The company that has a new announcement. */
	public void setUnreadCompanyId(int companyId) {
		// The int widens into the long field, so getUnreadCompanyId returns the same number.
		unreadCompanyId = companyId;
	}

	public long getUnreadCompanyId() {
		return unreadCompanyId;
	}

	// ---------- chat ----------

	public void setTag(String msgId) {
		// Stores the value getFireImageMsgId returns.
		fireImageMsgId = msgId;
	}

	public String getFireImageMsgId() {
		return fireImageMsgId;
	}

	/** Name of the file being sent. */
	public void setUserId(String fileName) {
		this.fileName = fileName;
	}

	public String getUserId() {
		return fileName;
	}

	/** Size of the file being sent. */
	public void setUserName(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getUserName() {
		return fileSize;
	}

	public void setRedData(int rpId, int rpType, int amount, String mark, String icon,
			ChatMessageForNetwork.RedEnvelope envelope) {
		// Each call replaces the previous info with a new object.
		redEnvelopeInfo = new RedEnvelopeInfo(rpId, rpType, mark, envelope);
	}

	public RedEnvelopeInfo getRedEnvelopeInfo() {
		return redEnvelopeInfo;
	}

	/** The red envelope being opened. */
	public static class RedEnvelopeInfo {
		private final int rpId;
		private final int rpType;
		private final String mark;
		private final ChatMessageForNetwork.RedEnvelope envelope;

		/**
		 * Package-private, so within this file only setRedData creates one.
		 */
		RedEnvelopeInfo(int rpId, int rpType, String mark, ChatMessageForNetwork.RedEnvelope envelope) {
			this.rpId = rpId;
			this.rpType = rpType;
			this.mark = mark;
			this.envelope = envelope;
		}

		/**
		 * Returns the same value as getRpId.
		 */
		public int getRedBagId() {
			return rpId;
		}

		public int getRpId() {
			return rpId;
		}

		public int getType() {
			return rpType;
		}

		/**
		 * Returns the same value as getType.
		 */
		public int getRangeType() {
			return rpType;
		}

		public String getMark() {
			return mark;
		}

		public ChatMessageForNetwork.RedEnvelope getRedEnvelope() {
			return envelope;
		}
	}

	/** A sent red envelope, as the send-status handler shows it. */
	public static class SaveRedBean extends RedEnvelopeInfo {
		/**
		 * Adds nothing to RedEnvelopeInfo. Its constructor is package-private, so instances come
		 * only from this package.
		 */
		SaveRedBean(int rpId, int rpType, String mark, ChatMessageForNetwork.RedEnvelope envelope) {
			super(rpId, rpType, mark, envelope);
		}
	}
}
