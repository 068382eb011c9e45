/*
 * Formats an amount with exactly two decimals; for example, 3.5 becomes 3.50.
 */
package com.example.ecrbtb.utils;

import java.util.Locale;

public class MoneyUtil {

    /**
     * 金额保留两位小数
     */
    public static String convertMoneyFormat(double money) {
        return String.format(Locale.CHINA, "%.2f", money);
    }
}
