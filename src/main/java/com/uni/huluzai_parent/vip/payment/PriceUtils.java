/*
 * Trims trailing zeros from a decimal price string, for example "12.50" to "12.5" and "12.00" to
 * "12".
 */
package com.uni.huluzai_parent.vip.payment;

public class PriceUtils {

    public static String format(String price) {
        // Only strings with a dot past index 0 are trimmed, so "100" stays as it is.
        if (price.indexOf(".") > 0) {
            //正则表达
            price = price.replaceAll("0+?$", "");//去掉多余的0
            price = price.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return price;
    }
}
