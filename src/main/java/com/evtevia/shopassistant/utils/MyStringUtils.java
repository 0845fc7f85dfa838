/*
 * Returns true for null or zero-length text; a single space isn't empty.
 */
package com.evtevia.shopassistant.utils;

public class MyStringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
