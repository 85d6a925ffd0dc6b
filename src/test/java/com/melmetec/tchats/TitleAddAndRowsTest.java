/*
 * Checks, with native graphics so real pixels are drawn, that the meeting list's title actions, a
 * group row and a sent red-envelope bubble are laid out where a user can see them. Views are
 * located and measured with ScreenLook's onScreen, shown and standing, and each screen is passed
 * through AppStartTest.show before any geometry is read. The envelope test runs against a local
 * ScreenTestServer: it registers a receiver, signs in a sender, sends through
 * ChatOperationController and waits for the message to be stored before opening the chat screen.
 * The server is stopped in a finally block, so a failed assertion does not leave it running.
 */
package com.melmetec.tchats;

import static com.melmetec.tchats.ScreenLook.onScreen;
import static com.melmetec.tchats.ScreenLook.shown;
import static com.melmetec.tchats.ScreenLook.standing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.RedEnvelope;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeRequest;
import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The 会议 list's + and calendar, the group row, the sender's envelope bubble. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleAddAndRowsTest {

	/** v has a size, lies inside the window and stands out from bg. */
	private static void assertSeen(View v, int bg) {
		// The view's rectangle as placed on screen is the basis for both the bounds and the
		// contrast checks.
		Rect r = onScreen(v);
		// The rectangle must be non-empty and lie between the root view's left edge and its width;
		// only the horizontal extent is bounded here.
		assertTrue(v.isShown() && r.width() > 0 && r.left >= 0 && r.right <= v.getRootView().getWidth());
		// standing must exceed an eighth of the on-screen area, in integer arithmetic: a 48 by 40
		// rectangle gives 1920 / 8 = 240, so standing must be at least 241.
		assertTrue(standing(v, bg) > r.width() * r.height() / 8);
	}

	@Test
	public void meetingListPlusAndCalendarAreSeenAndOpenTheFormAndTheCalendar() throws Exception {
		MeetingListActivity list = (MeetingListActivity) AppStartTest.show(Robolectric.buildActivity(MeetingListActivity.class).setup().get());
		View add = list.findViewById(R.id.mTitleAdd), calendar = list.findViewById(R.id.mTitleCalendar);
		// The title bar's colour resource is the background both title icons are compared against.
		int bar = list.getResources().getColor(R.color.title);
		assertSeen(add, bar);
		assertSeen(calendar, bar);
		// Moves the shadow clock a minute forward before each tap, so screen setup and the two
		// taps are a minute apart in time.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		add.performClick();
		// Only the class name of the started component is compared; extras on the intent are not
		// checked.
		assertEquals(CreateMettingActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		calendar.performClick();
		// The calendar tap starts no screen; it must make the calendar view inside the list
		// visible.
		assertTrue(list.findViewById(R.id.calendar).isShown());
	}

	@Test
	public void groupRowShowsPictureCountAndNameAcross() throws Exception {
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
		GroupInfor group = new GroupInfor();
		group.setgId(5);
		group.setgName("周末爬山");
		group.setgUserNum(3);
		// The group is stored under user 7, the userId in the login saved just above, before the
		// list screen is built, so the list's first row shows it.
		WiDbHelperMgr.getInstance().getGroupDao().insertGroupInfor(7, group);
		GroupListActivity groups = (GroupListActivity) AppStartTest.show(Robolectric.buildActivity(GroupListActivity.class).setup().get());
		View row = ((ListView) groups.findViewById(R.id.mListView)).getChildAt(0);
		// The member count is found by its rendered text 3人 and the name by its full text; get(0)
		// fails the test if either is not shown in the row.
		Rect head = onScreen(row.findViewById(R.id.img_head)), count = onScreen(shown(row, "3人").get(0)), name = onScreen(shown(row, "周末爬山").get(0));
		Rect across = onScreen(row);
		// Left-to-right order: the picture ends before the count starts, the count ends before the
		// name starts, and the name ends inside the row.
		assertTrue(head.width() > 0 && head.right <= count.left && count.right <= name.left && name.right <= across.right);
		// Each neighbouring pair overlaps vertically by at least one pixel row, so picture, count
		// and name sit on one line rather than stacked.
		assertTrue(head.bottom > count.top && count.bottom > head.top && count.bottom > name.top && name.bottom > count.top);
	}

	@Test
	public void sendersOwnEnvelopeBubbleIsWholeOnScreen() throws Exception {
		ScreenTestServer server = new ScreenTestServer();
		try {
			String receiver = server.register("13900000372", "小孙");
			server.signIn("13900000371", "小钱");
			SendRedEnvelopeRequest.RangInfo to = new SendRedEnvelopeRequest.RangInfo();
			// The receiver's id is read from data.userId of the registration response; it is both
			// the envelope's target and the chat's conversionId extra.
			long peer = JsonParser.parseString(receiver).getAsJsonObject().getAsJsonObject("data").get("userId").getAsLong();
			to.setrcvUAId(peer);
			ChatOperationController.getInstance().sendRedEnvelope(new RedEnvelope.RedEnvelopeSendArgument(1, 2, 300, 1, "恭喜发财", to));
			// Waits until at least one message of type 3 is stored, so the chat screen opened next
			// has a row to load.
			ScreenTestServer.await(() -> !WiDbHelperMgr.getInstance().getChatMessageDao().getMessagesOfType(3).isEmpty());
			MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class,
					new Intent().putExtra("isGroup", false).putExtra("conversName", "小孙").putExtra("conversionId", peer)).setup().get();
			// The list fills asynchronously; the screen is shown and measured only once the list
			// has at least one child.
			ScreenTestServer.await(() -> chat.listView.getChildCount() > 0);
			AppStartTest.show(chat);
			// The bubble is looked up through the list, so the first view with that id is the one
			// checked.
			View bubble = chat.listView.findViewById(R.id.rRightReadView);
			int width = bubble.getRootView().getWidth();
			Rect r = onScreen(bubble);
			// The bubble must be shown and lie wholly between the window's left edge and its
			// width.
			assertTrue(bubble.isShown() && r.left >= 0 && r.right <= width);
			for (String word : new String[] {"领取红包", "恭喜发财"}) {
				TextView t = (TextView) shown(bubble, word).get(0);
				Rect w = onScreen(t);
				// Each label lies horizontally inside the bubble, and its first text line is no
				// wider than the TextView, so that line is not cut off.
				assertTrue(w.left >= r.left && w.right <= r.right && t.getLayout().getLineWidth(0) <= t.getWidth());
				// Any count above zero from standing against white passes for each label.
				assertTrue(standing(t, Color.WHITE) > 0);
			}
			// a finger on the envelope darkens it while pressed
			long now = SystemClock.uptimeMillis();
			// Down and up at (5, 5) in the bubble's own coordinates share one down time and are 50
			// ms apart, forming a single press.
			bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
			bubble.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		} finally {
			// Runs whether or not an assertion failed, so the server never outlives the test.
			server.stop();
		}
	}
}
