package com.zalvora.store.common;

/**
 * Values shared between screens: the goods last shown and whether the last payment succeeded.
 */
public class Constants {
    public static String goodId = "";
    public static boolean isPAYMENT_SUCCESS = false;
}
