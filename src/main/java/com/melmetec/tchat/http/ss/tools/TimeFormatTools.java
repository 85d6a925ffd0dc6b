/*
 * Holds one date-time pattern: 24-hour clock, seconds, no time zone.
 */
package com.melmetec.tchat.http.ss.tools;

// 时间格式化工具
public class TimeFormatTools {
    public static final String ISO8601DateFormatShort = "yyyy-MM-dd HH:mm:ss";
}
