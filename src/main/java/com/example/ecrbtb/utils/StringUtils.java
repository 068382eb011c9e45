/*
 * A blank check: null and whitespace-only strings both count as empty.
 */
package com.example.ecrbtb.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
