/*
 * Turns amount strings into two-decimal text, with or without a leading ¥ sign, and masks phone
 * and identity numbers for display. Every amount string goes through parse, which maps null,
 * blank, the text "null" and anything unparseable to 0, so no formatter throws on bad input.
 * formatPrice, formatAmount, formatMoney, formatPhone and formatIdNumber only delegate to the
 * other methods.
 */
package com.zalvora.store.common;

import java.util.Locale;

/**
 * 金额（两位小数；format / formatMoney 前面带 ¥）和手机号、身份证号的遮挡
 */
public final class MoneyFormatter {

    private static final String SIGN = "\u00A5";

    private MoneyFormatter() {
    }

    public static boolean isEmpty(String text) {
        // Unlike ShopHelper.isEmpty, the literal text "null", in any letter case, also counts as
        // empty here.
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    private static double parse(String amount) {
        try {
            return isEmpty(amount) ? 0 : Double.parseDouble(amount.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 两位小数，不带符号 */
    public static String formatNumber(double amount) {
        // Locale.ROOT keeps '.' as the decimal separator whatever the device locale, so 12.5 gives
        // "12.50".
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    public static String formatPrice(String amount) {
        return formatNumber(parse(amount));
    }

    public static String formatAmount(String amount) {
        return formatPrice(amount);
    }

    /** ¥ 加两位小数 */
    public static String format(double amount) {
        return SIGN + formatNumber(amount);
    }

    public static String format(String amount) {
        return format(parse(amount));
    }

    public static String formatMoney(String amount) {
        return format(amount);
    }

    /** 138****0001 */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Keeps the first 3 and the last 4 characters around four stars, so an 11-digit number
        // keeps digits 1 to 3 and 8 to 11; text shorter than 7 is returned unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String formatPhone(String phone) {
        return maskPhone(phone);
    }

    /** 前 4 位和后 4 位之外用 * 遮挡 */
    public static String maskIdCard(String idNumber) {
        if (idNumber == null || idNumber.length() <= 8) {
            return idNumber;
        }
        StringBuilder sb = new StringBuilder(idNumber.substring(0, 4));
        // Appends length minus 8 stars, so the result keeps the input's length: 18 characters give
        // 4 + 10 stars + 4.
        for (int i = 8; i < idNumber.length(); i++) {
            sb.append('*');
        }
        return sb.append(idNumber.substring(idNumber.length() - 4)).toString();
    }

    public static String formatIdNumber(String idNumber) {
        return maskIdCard(idNumber);
    }
}
