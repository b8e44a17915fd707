/*
 * Static message helpers that cannot be instantiated; both methods make the identical call to
 * ShopHelper.showMessage, so short and long differ only in name.
 */
package com.zalvora.store.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast统一管理类
 * 
 */
public class T
{

	private T()
	{
		/* cannot be instantiated */
		throw new UnsupportedOperationException("T cannot be instantiated");
	}

	private static final boolean isShow = true;
	private static Toast mToast;

	/**
	 * 短时间显示Toast
	 * @param msg
	 */
	public static void showShort(Context context, CharSequence msg)
	{
		// A null message throws NullPointerException here.
		ShopHelper.showMessage(context, msg.toString());
	}

	/**
	 * 长时间显示Toast
	 * @param msg
	 */
	public static void showLong(Context context, CharSequence msg)
	{
		ShopHelper.showMessage(context, msg.toString());
	}

}
