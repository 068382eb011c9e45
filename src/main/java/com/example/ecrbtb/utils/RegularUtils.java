/*
 * A shared instance holding phone-number patterns and a match helper that is safe for null input.
 */
package com.example.ecrbtb.utils;

import java.util.regex.Pattern;

/**
 * 手机号、固定电话的格式校验
 */
public class RegularUtils {

    public final String MobilePhoneNum = "^1[3-9]\\d{9}$";
    public final String TelePhoneNum = "^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$";

    private static final RegularUtils INSTANCE = new RegularUtils();

    public static RegularUtils getRegular() {
        return INSTANCE;
    }

    public boolean isMatches(String regex, String input) {
        // Pattern.matches requires the whole input to match. Null input returns false instead of
        // throwing.
        return input != null && Pattern.matches(regex, input);
    }
}
