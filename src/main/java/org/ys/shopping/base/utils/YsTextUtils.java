/*
 * Shared string helpers: one Gson instance, text checks, random strings, request signing, price
 * conversion and date and time formatting.
 */
package org.ys.shopping.base.utils;

import com.google.gson.Gson;

import java.util.Random;

public class YsTextUtils {

    public static final Gson GSON = new Gson();

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new Random();

    /** null 或只有空白 */
    public static boolean isEmptyText(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** 11位手机号 */
    public static boolean isPhoneNum(String text) {
        // text must not be null; matches needs the whole string to be a 1 followed by ten digits.
        return text.matches("1\\d{10}");
    }

    public static String getRandomStr8Len() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static String getsignature(String timestamp, String rs, String token) {
        // The signature is the MD5 of timestamp, random string and token joined in that order;
        // changing the order changes every signature.
        return MD5Utils.generatePassword(timestamp + rs + token);
    }

    /** 价格字符串(元) 显示 */
    public static String displayPrice(String price) {
        return "¥" + price;
    }

    /** 分 -> 元, 如 1250 -> "12.50" */
    public static String parsePrice(int cents) {
        return String.format("%.2f", cents / 100.0);
    }

    /** 数量 x 单价(元) 的总价, 以分为单位 */
    public static int parseInt(String num, String price) {
        // Example: num "3" and price "12.5" give round(12.5*100*3) = 3750 cents; non-numeric text
        // throws NumberFormatException.
        return Math.round(Float.parseFloat(price) * 100 * Integer.parseInt(num));
    }

    /** 秒 -> "HH:MM:SS" */
    public static String formatRemainTime(long secs) {
        // Example: 3725 secs gives 01:02:05; hours are not capped at 24.
        return String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
    }

    /** "yyyy-MM-dd", month from 1 */
    public static String formatTimeText(int year, int month, int day) {
        return String.format("%04d-%02d-%02d", year, month, day);
    }

    /** 开始时间不大于结束时间 (formatTimeText 的格式) */
    public static boolean isVailTimeInterval(String start, String end) {
        // A plain string compare works because zero-padded yyyy-MM-dd sorts like the date; equal
        // dates count as valid.
        return start.compareTo(end) <= 0;
    }
}
