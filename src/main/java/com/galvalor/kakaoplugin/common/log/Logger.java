/*
 * Writes debug messages to Android's log under one fixed tag.
 */
package com.galvalor.kakaoplugin.common.log;

import android.util.Log;

public class Logger {

	private static final String TAG = "KakaoPlugin";

	public static void d(String message) {
		Log.d(TAG, message);
	}
}
