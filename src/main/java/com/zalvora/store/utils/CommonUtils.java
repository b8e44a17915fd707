package com.zalvora.store.utils;

import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    /** The rows from (inclusive) to (exclusive), as a list of their own. */
    public static <T> ArrayList<T> subListExtended(List<T> list, int from, int to) {
        return new ArrayList<>(list.subList(from, to));
    }
}
