/*
 * Forwards the emptiness and mobile number checks to StringUtils, so both names give the same
 * answers.
 */
package com.bridevex.app.baseblock.common;

/**
 * 旧名字，同 StringUtils
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean isPhoneNumber(String text) {
        return StringUtils.isPhoneNumber(text);
    }
}
