/*
 * Builds each input widget directly on a bare activity and drives it the way its screen would:
 * clicks, set text, edits to the Editable, and layout passes. Every callback appends to the seen
 * list, so the asserts read both what was reported and in what order. The activity and the list
 * are instance fields, made fresh for each test.
 */
package com.melmetec.tchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.style.ClickableSpan;
import android.text.Spanned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Input widgets as their screens create them: switches, search box, limited and chat inputs, links. */
@RunWith(RobolectricTestRunner.class)
public class WidgetInputTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<Object> seen = new ArrayList<Object>();

	@Test
	public void slipSwitchFlipsAndTellsBothListeners() {
		MySlipSwitch sw = new MySlipSwitch(activity);
		sw.setId(7);
		sw.setOnSwitchListener(on -> seen.add(on));
		sw.setOnSwitchListenerEx((id, on) -> seen.add(id));
		sw.performClick();
		assertTrue(sw.getSwitchState());
		// The plain listener is told first, with the new state; the extended one follows, with the
		// view id, here 7.
		assertEquals(true, seen.get(0));
		assertEquals(7, seen.get(1));
	}

	@Test
	public void searchBarHandsOnTheTypedText() {
		SearchBar bar = new SearchBar(activity);
		// Text set on the inner edit text reaches the filter listener as the new string.
		bar.setSearchBarFilterListener(text -> seen.add(text.toString()));
		bar.getEditText().setText("张");
		assertEquals("张", seen.get(0));
	}

	@Test
	public void limitedInputIsCutAtTheMaximum() {
		LimitedEditext input = new LimitedEditext(activity);
		input.setEditextMaxLength(4);
		input.setEditextCallback(() -> seen.add("over"));
		// Six characters against a limit of 4: the text is cut to the first four characters and
		// the over-limit callback runs.
		input.setText("123456");
		assertEquals("1234", input.getText().toString());
		assertEquals("over", seen.get(0));
	}

	@Test
	public void pastedTextLosesOnlyItsEmoji() {
		LimitedFiltrationEmojiEditext input = new LimitedFiltrationEmojiEditext(activity);
		// The text is inserted through the Editable at the cursor, as a paste would be, so the
		// input filtering sees it. The two-char surrogate pair between b and c is removed and the
		// letters around it stay.
		input.getText().insert(input.getSelectionStart(), "ab\uD83D\uDE00cd");
		assertEquals("abcd", input.getText().toString());
	}

	@Test
	public void amountInputKeepsAtMostTwoDecimals() {
		AmountEditText amount = new AmountEditText(activity);
		// A valid value is set first; whether the three-decimal value is refused or cut, the text
		// ends as 12.34, and that is all the assert checks.
		amount.setText("12.34");
		amount.setText("12.345");
		assertEquals("12.34", amount.getText().toString());
	}

	@Test
	public void typedAtAsksForAMemberAndPrivateAtForAPrivateLetter() {
		ChatEditText input = new ChatEditText(activity);
		// Called before any text is appended, so the appends below are watched.
		input.setTextChangedCallback();
		input.setEditTextActionCallback((type, start) -> seen.add(type + "@" + start));
		Editable text = input.getText();
		text.append("hi @");
		text.append("*@");
		// Each report is type@start. The plain @ at index 3 of "hi @" gives type 1 at 3. Appending
		// "*@" puts a second @ at index 5, which is reported as type 2.
		assertEquals("1@3", seen.get(0));
		assertEquals("2@5", seen.get(1));
	}

	@Test
	public void reminderTooSoonIsRefusedAndCancelMeansStartNow() {
		ReminderTimePicker picker = new ReminderTimePicker(activity);
		picker.setOnTimeSetListener((code, y, mo, d, h, mi) -> seen.add("set"));
		picker.setOnConfirmListener(() -> seen.add("now"));
		// The chosen time is one minute ahead, under the three-minute minimum, so confirm shows
		// the refusal toast and the time-set listener never runs.
		picker.show(1, System.currentTimeMillis() + 60 * 1000L);
		picker.confirm();
		assertEquals("请选择的时间至少大于当前时间三分钟", ShadowToast.getTextOfLatestToast());
		// Cancel runs the confirm listener, meaning start now, so seen ends holding only "now".
		picker.cancel();
		assertEquals(Arrays.asList((Object) "now"), seen);
	}

	@Test
	public void linkInMessageOpensTheBrowser() {
		MyLinkTextView view = new MyLinkTextView(activity);
		view.setText("见 www.example.com 吧");
		view.linkify(activity, view);
		ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class);
		assertEquals(1, spans.length);
		spans[0].onClick(view);
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.example.com", browse.getDataString());
	}

	@Test
	public void keyboardLayoutsReportOpenAndClose() {
		KeyBoardListenerRelativeLayout root = new KeyBoardListenerRelativeLayout(activity);
		root.setOnSoftKeyboardListener(new KeyBoardListenerRelativeLayout.OnSoftKeyboardListener() {
			public void onKeyboardShown() {
				seen.add("shown");
			}

			public void onKeyboardHidden() {
				seen.add("hidden");
			}
		});
		// Three layouts: full height 1800, then 1000 as if shrunk by the keyboard, then 1800
		// again. The first only sets the baseline, the shrink reports shown, and the regrowth
		// reports hidden.
		root.layout(0, 0, 1000, 1800);
		root.layout(0, 0, 1000, 1000);
		root.layout(0, 0, 1000, 1800);
		assertEquals("shown", seen.get(0));
		assertEquals("hidden", seen.get(1));
	}
}
