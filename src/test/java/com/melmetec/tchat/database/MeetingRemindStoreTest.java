/*
 * Checks the meeting-reminder store on a fresh per-user database. When the same meeting is pushed
 * twice by different senders, it still has one unread entry and one recorded sender, and marking
 * it read empties the unread map. The teardown closes the database before deleting every database
 * file, so the next test starts empty.
 */
package com.melmetec.tchat.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melmetec.tchat.dao.MeetingRemindDao;
import com.melmetec.tchat.message.push.ReceiveMettingRemind;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Meeting reminders kept for replay: a repeated reminder replaces the earlier one, reading it
 * takes it off the unread map replayed when the company is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingRemindStoreTest {

	@After
	public void close() {
		WiDbHelperMgr.getInstance().closeDb();
		WiDbHelperMgr.getInstance().clearAllDbFiles();
	}

	@Test
	public void reminderIsReplayedUntilRead() throws Exception {
		UserDbStoreTest.fresh();
		UserDbStoreTest.login(5001);
		MeetingRemindDao reminds = WiDbHelperMgr.getInstance().getMeetingRemindDao();
		ReceiveMettingRemind push = new ReceiveMettingRemind();
		push.setmId(88);
		push.setUAId(7);
		reminds.saveMeetingRemind(push, 1, 5, 0);
		// The second save keeps mId 88 and changes only the UAId, so a sender count of one below
		// shows the first save was replaced rather than added to.
		push.setUAId(8);
		reminds.saveMeetingRemind(push, 1, 5, 0);
		assertEquals(Integer.valueOf(1), reminds.getMeetingStatusMap(5).get(88));
		assertEquals(1, reminds.getRemindUaIds(88).size());
		reminds.updateMeetingStatus(88, 1);
		assertTrue(reminds.getMeetingStatusMap(5).isEmpty());
	}
}
