/*
 * Robolectric tests of contact search. ContactSeachrListAdapter filters contacts by pinyin or
 * phone digits on a worker thread and reports each result count through a callback.
 * ChineseSearcher reports which characters of a name a query matched. The filter helper waits for
 * that callback while idling the main looper, so the adapter is read only after a result has been
 * delivered.
 */
package com.melmetec.tchat.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.melmetec.tchat.adapter.ContactSeachrListAdapter;
import com.melmetec.tchat.contact.highlight.ChineseSearcher;
import com.melmetec.tchat.management.init.PinyinHelper;
import com.melmetec.tchat.message.bean.ContactBaseInfor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact search: the list filter runs on its worker thread and matches names by pinyin initials or
 * spelling and numbers by phone; the matched characters are the ones highlighted.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactFilterTest {

	private static ContactBaseInfor contact(String name, String phone) {
		ContactBaseInfor c = new ContactBaseInfor();
		c.setuName(name);
		c.setuPhone(phone);
		// The pinyin array comes from the same PinyinHelper the searcher uses, so that pinyin
		// queries have data to match against.
		c.setNamePinyinArr(PinyinHelper.getInstance().toPinyinArray(name));
		return c;
	}

	/**
	 * Holds one count per finished filter pass, filled by the adapter's callback; filter()
	 * compares its size before and after the call.
	 */
	private final List<Integer> delivered = new ArrayList<Integer>();

	private int filter(ContactSeachrListAdapter adapter, String key) throws InterruptedException {
		int before = delivered.size();
		adapter.filter(key);
		// The loop polls at most 100 times, sleeping 20 ms each time (about 2 s), and idles the
		// main looper so results posted from the worker can arrive. If no count arrives, the count
		// the adapter already held is returned.
		for (int i = 0; i < 100 && delivered.size() == before; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return adapter.getCount();
	}

	@Test
	public void filtersByPinyinAndPhone() throws Exception {
		List<ContactBaseInfor> contacts = new ArrayList<ContactBaseInfor>();
		contacts.add(contact("张三", "13800000001"));
		contacts.add(contact("李四", "13912345678"));
		ContactSeachrListAdapter adapter = new ContactSeachrListAdapter(RuntimeEnvironment.getApplication(), 0,
				contacts, count -> delivered.add(count));
		// "zs" matches only the initials of the first name, and "1234" is a substring of the
		// second phone number only.
		assertEquals(1, filter(adapter, "zs"));
		assertEquals("张三", ((ContactBaseInfor) adapter.getItem(0)).getuName());
		assertEquals(1, filter(adapter, "1234"));
		assertEquals("李四", ((ContactBaseInfor) adapter.getItem(0)).getuName());
	}

	@Test
	public void highlightsMatchedCharacters() {
		String name = "王小明";
		ChineseSearcher searcher = new ChineseSearcher(name, PinyinHelper.getInstance().toPinyinArray(name));
		// "xiaom" spells all of the second character's pinyin and the start of the third, so the
		// red spans run from index 1 up to the exclusive end 3.
		SpannableString text = searcher.match("xiaom").buildSpannable(Color.RED);
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		// The match may be split into one span per character, so the test checks the start of the
		// first span and the end of the last.
		assertEquals(1, text.getSpanStart(spans[0]));
		assertEquals(3, text.getSpanEnd(spans[spans.length - 1]));
		// "zs" matches no initial of this name, so hasMatch is false.
		assertFalse(searcher.match("zs").hasMatch());
	}
}
