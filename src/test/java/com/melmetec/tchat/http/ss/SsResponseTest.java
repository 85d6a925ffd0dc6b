/*
 * Parses REST answers with WiJsonTools the way the friend and group screens read them. The group
 * answer carries its data as a JSON string inside the JSON, and KXMatchDataTools turns that string
 * into QueryGroupResult objects.
 */
package com.melmetec.tchat.http.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melmetec.tchat.http.ss.response.IsFiendResPones;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.melmetec.tchat.http.ss.tools.KXMatchDataTools;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.util.WiJsonTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** REST answers as the friend and group screens read them. */
@RunWith(RobolectricTestRunner.class)
public class SsResponseTest {

	@Test
	public void friendCheckAnswerParses() {
		IsFiendResPones r = WiJsonTools.json2BeanObject(
				"{\"responseCode\":\"200\",\"isfriend\":true}", IsFiendResPones.class);
		// A responseCode of "200" makes operateSuccess true.
		assertTrue(r.operateSuccess());
		assertTrue(r.isIsfriend());
	}

	@Test
	public void groupMembersAreKeptOnce() {
		// data is an escaped string holding a one-element array: group 3 with the members 1, 2 and
		// 4.
		QueryGroupResponse r = WiJsonTools.json2BeanObject("{\"responseCode\":\"200\",\"data\":\"[{\\\"gId\\\":3,"
				+ "\\\"gCUList\\\":[{\\\"id\\\":1},{\\\"id\\\":2},{\\\"id\\\":4}]}]\"}", QueryGroupResponse.class);
		List<QueryGroupResult> groups = KXMatchDataTools.matchQueryGroupResponseToQueryGroupResult(r);
		// All three members end up in a single gCUList entry, whose user list holds all three.
		assertEquals(1, groups.get(0).getgCUList().size());
		assertEquals(3, groups.get(0).getgCUList().get(0).getUserList().size());
	}
}
