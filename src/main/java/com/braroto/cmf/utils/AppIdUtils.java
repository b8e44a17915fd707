/*
 * Keeps a static table from app id strings to key strings, filled once when the class loads, with
 * reserved ids for default and test use. Each stored value joins two parts with a "|" separator.
 * Callers reach the table only through getAppIdKeyMap.
 */
package com.braroto.cmf.utils;

import java.util.HashMap;

public class AppIdUtils {
	public static final String APP_ID_DEFAULT = "0";
	public static final String APP_ID_TEST = "-1";
	public static final String APP_ID_TEST_SV = "-2";

	/**
	 * Ids are kept as strings, so a lookup must use the exact text, e.g. "600", not an integer.
	 */
	private static HashMap<String, String> sAppIdKeyMap = new HashMap<String, String>();

	static {
		// A caller that splits a value on "|" gets two elements for every entry put here.
		sAppIdKeyMap.put(APP_ID_TEST, "APP_KEY_TEST_A"
				+ "|APP_KEY_TEST_B");
		sAppIdKeyMap.put(
				APP_ID_TEST_SV,
				"APP_KEY_TEST_SV_A"
						+ "|APP_KEY_TEST_SV_B");

		sAppIdKeyMap.put(APP_ID_DEFAULT,
				"APP_KEY_DEFAULT_A"
						+ "|APP_KEY_DEFAULT_B");
		sAppIdKeyMap.put(
				"600",
				"APP_KEY_600_A"
						+ "|APP_KEY_600_B");
		sAppIdKeyMap.put(
				"751",
				"APP_KEY_751_A"
						+ "|APP_KEY_751_B");
		sAppIdKeyMap.put(
				"2020",
				"APP_KEY_2020_A"
						+ "|APP_KEY_2020_B");
		sAppIdKeyMap.put(
				"2021",
				"APP_KEY_2021_A"
						+ "|APP_KEY_2021_B");
		sAppIdKeyMap.put(
				"2040",
				"APP_KEY_2040_A"
						+ "|APP_KEY_2040_B");
	}

	/**
	 * Returns the shared map itself, so any put or remove by a caller changes the table for all
	 * other callers.
	 */
	public static HashMap<String, String> getAppIdKeyMap() {
		return sAppIdKeyMap;
	}
}
