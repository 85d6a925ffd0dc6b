/*
 * Detects and strips UTF-16 chars that fall outside a fixed set of allowed ranges; both public
 * methods test each char with isValidChar. Since each char is 16 bits, each half of a surrogate
 * pair (0xD800–0xDFFF) fails the test. So characters outside the Basic Multilingual Plane, which
 * include most emoji, count as invalid.
 */
package com.melmetec.tchat.util;

import android.text.TextUtils;

/**
 * <p>
 * 过滤掉emoji表情
 * </p>
 * 
 */

public class EmojiFilter
{

    /**
     * 包含某些不支持的字符编码返回true 反之返回false
     */
    public static boolean containsInvalidChar(String emojiStr)
    {
        boolean flag = false;
        // A null or empty string returns false. Otherwise every char is checked, without stopping
        // at the first invalid one.
        if (!TextUtils.isEmpty(emojiStr))
        {
            StringBuilder buf = null;
            int len = emojiStr.length();
            for (int i = 0; i < len; i++)
            {
                char codePoint = emojiStr.charAt(i);
                if (isValidChar(codePoint))
                {
                    if (buf == null)
                    {
                        buf = new StringBuilder(emojiStr.length());
                    }
                    buf.append(codePoint);
                }
                else
                {
                    flag = true;
                }
            }

        }
        return flag;
    }

    public static String removeInvalidChars(String originalStr)
    {
        StringBuilder buf = null;
        // originalStr must not be null, since its length is read before any check.
        int len = originalStr.length();
        for (int i = 0; i < len; i++)
        {
            char codePoint = originalStr.charAt(i);
            if (isValidChar(codePoint))
            {
                if (buf == null)
                {
                    buf = new StringBuilder(originalStr.length());
                }
                buf.append(codePoint);
            }
        }

        // no valid character kept: everything was filtered out
        if (buf == null)
        {
            return "";
        }
        // When every char was kept, the input instance itself is returned; e.g. "ab" plus one
        // surrogate-pair emoji (length 4) becomes "ab".
        if (buf.length() == len)
        {
            return originalStr;
        }
        else
        {
            return buf.toString();
        }
    }

    private static boolean isValidChar(char codePoint)
    {
        // Allows NUL, tab, LF, CR and the ranges 0x20–0xD7FF and 0xE000–0xFFFD for a single char.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

}
