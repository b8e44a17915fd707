/*
 * Static helpers that walk down nested JSON objects by key and hand the innermost value to Gson.
 * JSON lookup errors are printed and give a null result, while Gson parse errors are not caught
 * and reach the caller.
 */
package com.zalvora.store.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Reads key1 from the top object, parses that value as an object and reads key2; for
	 * {"a":{"b":{"x":1}}} with keys a and b, Gson receives {"x":1}.
	 */
	public static <T> T getBean(String content, String key1, String key2, Type type)
	{
		try
		{
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(content);
			String string = jsonObject.getString(key1);
			JSONObject jsonObject2 = new JSONObject(string);
			String string2 = jsonObject2.getString(key2);
			return gson.fromJson(string2, type);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static <T> T getBean(String content, String key1, String key2,String key3, Type type)
	{
		try
		{
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(content);
			String string = jsonObject.getString(key1);

			JSONObject jsonObject2 = new JSONObject(string);
			String string2 = jsonObject2.getString(key2);

			JSONObject jsonObject3 = new JSONObject(string2);
			String string3 = jsonObject3.getString(key3);
			return gson.fromJson(string3, type);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	public static <T> T getBean(String content, String key, Type type) {
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(content);
			String string = jsonObject.getString(key);
			return gson.fromJson(string, type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the key's value as text, or null when the key is missing or the content is not a
	 * JSON object.
	 */
	public static String getString(String content, String key) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			return jsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * No try block here, so invalid JSON surfaces as a Gson exception rather than null.
	 */
	public static <T> T getBean(String content, Type type) {
		Gson gson = new Gson();
		return gson.fromJson(content, type);
	}

}
