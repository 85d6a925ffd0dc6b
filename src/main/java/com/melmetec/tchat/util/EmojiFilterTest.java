/*
 * Runs both EmojiFilter methods on a Chinese string and logs the results rather than asserting
 * them. All four chars lie in 0x20–0xD7FF, so the expected log is false and the unchanged string.
 */
package com.melmetec.tchat.util;

import com.melmetec.tchat.log.Logger;

import junit.framework.TestCase;

public class EmojiFilterTest extends TestCase
{

    /**
     * Tag used for each log line written by these methods.
     */
    private String testTag = "asmith";

    @Override
    protected void setUp() throws Exception
    {
        super.setUp();
    }

    public void logContainsEmoji()
    {
        String chineseStr = "测试内容";
        boolean isContainEmoji = EmojiFilter.containsInvalidChar(chineseStr);
        Logger.logTagged(testTag, "test_isContainEmoji-->" + isContainEmoji);
    }

    public void logFilterEmoji()
    {
        String chineseStr = "测试内容";
        String result = EmojiFilter.removeInvalidChars(chineseStr);
        Logger.logTagged(testTag, "test_filterEmoji-->" + result);
    }

}
