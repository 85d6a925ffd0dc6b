/*
 * Plain checks of static helpers: version strings reduced to digits, a login kept in and cleared
 * from preferences, and password, phone and verify-code validation. They also cover chat message
 * time labels and amounts written in Chinese capital numerals.
 */
package com.melmetec.tchat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Rules the start, login and chat screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void versionNumberIsDigitsOrZero() {
		// The dots are dropped, so 8.3.6 becomes 836; null and empty input both give 0.
		assertEquals("836", StringUtils.getVersionNumber("8.3.6"));
		assertEquals("0", StringUtils.getVersionNumber(null));
		assertEquals("0", StringUtils.getVersionNumber(""));
	}

	@Test
	public void loginIsGoneAfterLogout() {
		AppPreferences.saveLoginResponse("{\"responseCode\":\"200\",\"data\":{\"userId\":5}}");
		assertEquals(5, UserSession.getUAId());
		// Saving an empty string works as a logout: the stored response reads back as null and the
		// user id falls to 0.
		AppPreferences.saveLoginResponse("");
		assertNull(AppPreferences.getLoginResponse());
		assertEquals(0, UserSession.getUAId());
	}

	@Test
	public void passwordAndPhoneChecks() {
		// A non-zero code names the rule that failed and 0 means the input passed; a blank
		// password counts as empty.
		assertEquals(InputValidator.PASSWORD_EMPTY, InputValidator.validatePassword(" "));
		assertEquals(InputValidator.PASSWORD_TOO_SHORT, InputValidator.validatePassword("ab1"));
		assertEquals(InputValidator.PASSWORD_ILLEGAL_CHAR, InputValidator.validatePassword("密码123456"));
		assertEquals(0, InputValidator.validatePassword("secret1"));
		assertEquals(InputValidator.TELEPHONE_INVALID, InputValidator.validateTelephone("12345"));
		assertEquals(0, InputValidator.validateTelephone("13900001111"));
		assertEquals(InputValidator.VERIFYCODE_LENGTH_ERROR, InputValidator.validateVerifyCode("123"));
	}

	@Test
	public void chatTimes() {
		SimpleDateFormat server = new SimpleDateFormat(TimeUtils.SERVER_FORMAT, Locale.CHINA);
		long now = System.currentTimeMillis();
		String today = server.format(new Date(now));
		// substring(9, 14) depends on the layout of TimeUtils.SERVER_FORMAT. It takes the five
		// characters that a same-day label shows on their own and that a previous-day label shows
		// after the yesterday prefix.
		assertEquals(today.substring(9, 14), TimeUtils.formatMessageTime(today));
		assertEquals("昨天 " + today.substring(9, 14), TimeUtils.formatMessageTime(server.format(new Date(now - 24 * 3600 * 1000L))));
		// Going back exactly 24 hours always lands on the previous calendar day, so daysBetween
		// gives 1.
		assertEquals(1, TimeUtils.daysBetween(server.format(new Date(now - 24 * 3600 * 1000L)), today));
		// server times in seconds and in milliseconds mean the same moment
		assertEquals(TimeUtils.formatTime(1428463833L), TimeUtils.formatTime(1428463833000L));
	}

	@Test
	public void amountInCapitals() {
		// 105.30 reads as one hundred, a zero for the empty tens place, five yuan and three jiao;
		// an amount with no fraction ends with the whole-sum mark instead.
		assertEquals("壹佰零伍元叁角", MoneyFormatter.toUpperAmount("105.30"));
		assertEquals("壹万元整", MoneyFormatter.toUpperAmount("10000"));
	}
}
