/*
 * Stand-in for Umeng's debug-log helper (com.umeng.commonsdk.debug.UMLogUtils; not served by Maven
 * Central). The real makeUrl turns a log item into a link to Umeng's help pages; the stand-in names
 * no remote address and gives the item back as it is.
 */
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    public static String makeUrl(String item) {
        return item;
    }
}
