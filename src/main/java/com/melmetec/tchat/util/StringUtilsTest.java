/*
 * JUnit 3 tests for the StringUtils helpers. The earlier methods assert an exact expected result
 * for a fixed input. The later methods only log the result with the test name as the tag. No state
 * is shared between methods beyond that tag, so they can run in any order.
 */
package com.melmetec.tchat.util;

import junit.framework.TestCase;

import com.melmetec.tchat.log.Logger;

public class StringUtilsTest extends TestCase {
    
    private String testName = this.getName();
    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }
 
    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }
    
    public void testLongToString() {
        assertEquals("100", StringUtils.longToString(100l));
    }
    
    public void testStringToLong() {
        // The long literal makes assertEquals use its long overload; an int literal here would not
        // match a long result.
        assertEquals(100l, StringUtils.stringToLong("100"));
    }
    
    public void testSubstringOffset() {
        // The expected 0 equals the second argument, so this passes whether a value was parsed or
        // that argument was returned.
        assertEquals(0, StringUtils.parseInt("接口100", 0));
    }
    
    public void testStartsWithDigits() {
        assertEquals(true, StringUtils.isDigits("34343"));
        
    }
    
    public void testTimestampFormat() {
        // Expects a "yyyy-MM-dd HH:mm:ss" style string for an epoch-milliseconds input.
        assertEquals("2015-04-08 11:30:33", StringUtils.formatTime(1428463833000l));
    }
    
    public void testHanCharacter() {
        // A single Han character inside otherwise Latin text must be enough for a true result.
        assertEquals(true, StringUtils.isGB("rertrty汉tr"));
    }
    
    public void testEmailOrNumber() {
        // Digits on both sides of "@" must count as a valid identity; the "test" input further
        // down is only logged.
        assertEquals(true, StringUtils.isValidIdentity("4343454565@5656765"));        
    }
    
    public void testFileNameFromPath() {
        // The second argument is 0 and the expected result is the last path segment, extension
        // included.
        assertEquals("test.png", StringUtils.getFileNameByPath("/sdcard/ed/test.png", 0));
    }
    
    public void testFormatDecimal() {
        // An integer string must come back with exactly two decimal places.
        assertEquals("18888.00", StringUtils.getNumKb("18888"));
    }

    public void testPendingJ() {
        fail("Not yet implemented");
    }

    public void testPendingK() {
        fail("Not yet implemented");
    }

    public void testPendingL() {
        fail("Not yet implemented");
    }

    public void testPendingM() {
        fail("Not yet implemented");
    }

    public void testPendingN() {
        fail("Not yet implemented");
    }

    public void testPendingO() {
        fail("Not yet implemented");
    }

    public void testPendingP() {
        fail("Not yet implemented");
    }

    public void testPendingQ() {
        fail("Not yet implemented");
    }

    public void testPendingR() {
        fail("Not yet implemented");
    }

    public void testPendingS() {
        fail("Not yet implemented");
    }
    
    /**
     * From here on, each test only logs its result and asserts nothing, so it fails only if the
     * call throws.
     */
    public void testUpperFirst() {
        String result = StringUtils.uperFirstString("测试");
        Logger.log(testName, "test_uperFirstString--->"+result);
    }
    
    public void testObjectName() {
        String result = StringUtils.getObjectName("com.melmetec.tchat.oa.test");
        Logger.log(testName, "test_getObjectName--->"+result);
    }
    
    public void testIsGbk() {
        boolean isGb = StringUtils.isGB("中");
        Logger.log(testName, "test_isGB--->"+isGb);
    }
    
    public void testCount() {
        int count = StringUtils.getCount("test");
        Logger.log(testName, "test_getCount--->"+count);
    }
    
    public void testIsEnOrDigit() {
        boolean enOrDigit = StringUtils.isENOrDigit("test");
        Logger.log(testName, "test_isENOrDigit--->"+enOrDigit);
    }
    
    public void testParseLong() {
        long parsed = StringUtils.parseLong("1001");
        Logger.log(testName, "test_parseLong--->"+parsed);
    }
    
    public void testParseLongTwo() {
        // The long result is narrowed to int before logging, so a value outside the int range
        // would be logged truncated.
        int value = (int) StringUtils.parseLongTwo(100);
        Logger.log(testName, "test_parseLong_Two--->"+value);
    }
    
    public void testParseDouble() {
        double parsed = StringUtils.parseDouble("1001.00");
        Logger.log(testName, "test_parseDouble--->"+parsed);
    }
    
    public void testIsValidIdentity() {
        boolean valid = StringUtils.isValidIdentity("test");
        Logger.log(testName, "test_isValidIdentity--->"+valid);
    }
    
    public void testStrConvert() {
        String result = StringUtils.strConvert("test");
        Logger.log(testName, "test_strConvert--->"+result);
    }
    
    public void testTruncate() {
        String result = StringUtils.truncateStr("test", 2);
        Logger.log(testName, "test_truncateStr--->"+result);
    }
    
    public void testFormatPath() {
        String result = StringUtils.formatPath("sdcard/test.arm");
        Logger.log(testName, "test_formatPath--->"+result);
    }
    
    public void testHexString() {
        String result = StringUtils.s2hex("test");
        Logger.log(testName, "test_s2hex--->"+result);
    }
    
    public void testRandomCode() {
        int code = StringUtils.getRandomCode();
        Logger.log(testName, "test_getRandomCode--->"+code);
    }
    
    public void testBuildString() {
        String result = StringUtils.getBuildString();
        Logger.log(testName, "test_getBuildString--->"+result);
    }
    
    public void testReplaceUnderline() {
        // The input is a hyphen rather than an underscore, and the logged output shows how that
        // character is handled.
        String result = StringUtils.replaceUnderline("-");
        Logger.log(testName, "test_replaceUnderline--->"+result);
    }
    
    public void testCompareStrings() {
        boolean same = StringUtils.comparTwoString("test1", "test1");
        Logger.log(testName, "test_comparTwoString--->"+same);
    }
    
    public void testFileNameByPath() {
        // Relative-path counterpart of the earlier absolute-path case, logged instead of asserted.
        String result = StringUtils.getFileNameByPath("sdcard/test.img", 0);
        Logger.log(testName, "test_getFileNameByPath--->"+result);
    }
    
    public void testNumKb() {
        // Input already has three decimal places; the log shows how getNumKb rounds or pads it,
        // unlike the integer case asserted above.
        String result = StringUtils.getNumKb("100.100");
        Logger.log(testName, "test_getNumKb--->"+result);
    }
    
    public void testAccountFormat() {
        String result = StringUtils.getAccountFormatStr("test1001");
        Logger.log(testName, "test_getAccountFormatStr--->"+result);
    }
    
    public void testHorizontalLine() {
        String result = StringUtils.toAddHorizontalline("test");
        Logger.log(testName, "test_toAddHorizontalline--->"+result);
    }
    
    public void testBillNumber() {
        String result = StringUtils.formatBillNumber2String(10001l);
        Logger.log(testName, "test_formatBillNumber2String--->"+result);
    }
    
    public void testPayAccount() {
        String result = StringUtils.formatPayAccount2String(1002l);
        Logger.log(testName, "test_formatPayAccount2String--->"+result);
    }
    
    public void testAmountFormat() {
        String result = StringUtils.getFormatAmountNumber("100");
        Logger.log(testName, "test_getFormatAmountNumber--->"+result);
    }
    
    public void testApplyTimeStamp() {
        long timeStamp = StringUtils.getApplyTimeStamp();
        Logger.log(testName, "test_getApplyTimeStamp--->"+timeStamp);
    }
    
    public void testAddTwoStrings() {
        // Both arguments are digit strings, so the log shows whether they are joined as text or
        // summed as numbers.
        String result = StringUtils.addtwoString("1001", "1002");
        Logger.log(testName, "test_addtwoString--->"+result);
    }
}
