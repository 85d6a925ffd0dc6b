/*
 * Fills a fresh user database with groups and group text messages, then runs the conversation
 * search of MessageSearchDelegate and reads what its callback delivers. The helpers sleep and
 * drain the main looper in turns until the callback has fired or about two seconds have passed.
 * One test checks keyword matches grouped per conversation and a literal percent sign. The other
 * checks that a keyword typed while a search is still running gets searched and its result shown
 * last.
 */
package com.melmetec.tchat.message.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melmetec.tchat.database.UserDbStoreTest;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.SearchResultBean;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchats.UserStateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Local search of the conversation search screen: text messages are found by a keyword, grouped
 * per conversation; LIKE wildcards in the keyword are taken literally.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSearchTest {

	@After
	public void close() {
		WiDbHelperMgr.getInstance().closeDb();
		WiDbHelperMgr.getInstance().clearAllDbFiles();
	}

	/**
	 * Stores a group text message; the text becomes the content field of a JSON object.
	 */
	private static void text(String msgId, int company, int group, String text) {
		ChatMessage msg = new ChatMessage();
		msg.setMsgId(msgId);
		msg.setMessageType(ChatMessage.MSG_TYPE_G2G);
		msg.setSenderID(2002);
		msg.setReceiverID(group);
		msg.setCompanyID(company);
		msg.setMessageContent("{\"content\":\"" + text + "\"}");
		msg.setMsgTime("20240101 10:00:00");
		WiDbHelperMgr.getInstance().getChatMessageDao().saveMessage(msg);
	}

	/**
	 * The group row gives its conversation the title that the results show.
	 */
	private static void group(int company, int id, String name) {
		GroupInfor group = new GroupInfor();
		group.setgId(id);
		group.setgName(name);
		WiDbHelperMgr.getInstance().getGroupDao().insertGroupInfor(company, group);
	}

	/**
	 * Waits up to 200 rounds of 10 ms; after a timeout it returns whatever has been gathered,
	 * which may be nothing.
	 */
	private static List<SearchResultBean> search(String key) throws InterruptedException {
		final List<SearchResultBean> found = new ArrayList<SearchResultBean>();
		final boolean[] done = new boolean[1];
		new MessageSearchDelegate(MessageSearchDelegate.SearchType.CONVERTION_SEARCH,
				new MessageSearchDelegate.SearchCompleteCallBack() {
					@Override
					public void onSearchResult(ArrayList<SearchResultBean> result) {
						found.addAll(result);
						done[0] = true;
					}
				}).doSearchByKeyWords(key);
		for (int i = 0; i < 200 && !done[0]; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return found;
	}

	@Test
	public void findsMessagesByKeyword() throws Exception {
		UserDbStoreTest.fresh();
		UserDbStoreTest.login(4001);
		int company = UserStateManager.getInstance().getCurrentUserId();
		group(company, 301, "预算组");
		group(company, 302, "财务组");
		text("m1", company, 301, "明天讨论预算100%完成");
		text("m2", company, 301, "预算已提交");
		text("m3", company, 302, "1000元");

		// Both messages in group 301 match, but results are grouped per conversation, so there is
		// a single result titled with group 301's name.
		List<SearchResultBean> result = search("预算");
		assertEquals(1, result.size());
		assertEquals("预算组", result.get(0).title);
		// "100%" must match only m1; if % worked as a wildcard, m3's "1000" would match as well.
		assertEquals(1, search("100%").size());
	}

	/** A second keyword typed while the first search still runs is searched too, and its result shown last. */
	@Test
	public void keywordTypedWhileASearchRunsIsSearched() throws Exception {
		UserDbStoreTest.fresh();
		UserDbStoreTest.login(4002);
		int company = UserStateManager.getInstance().getCurrentUserId();
		group(company, 301, "预算组");
		group(company, 302, "财务组");
		text("m1", company, 301, "预算已提交");
		text("m2", company, 302, "1000元");

		final List<SearchResultBean> shown = new ArrayList<SearchResultBean>();
		MessageSearchDelegate delegate = new MessageSearchDelegate(MessageSearchDelegate.SearchType.CONVERTION_SEARCH,
				new MessageSearchDelegate.SearchCompleteCallBack() {
					@Override
					public void onSearchResult(ArrayList<SearchResultBean> result) {
						// Clearing before adding keeps only the latest delivered result, so shown
						// reflects whichever search reported last.
						shown.clear();
						shown.addAll(result);
					}
				});
		delegate.doSearchByKeyWords("预算");
		// The second keyword is sent right after the first, while that search is still running.
		delegate.doSearchByKeyWords("1000");
		// The loop waits until group 302's result is shown, because the first search's result may
		// arrive first and then be replaced.
		for (int i = 0; i < 200 && (shown.isEmpty() || !"财务组".equals(shown.get(0).title)); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, shown.size());
		assertEquals("财务组", shown.get(0).title);
	}
}
