/*
 * Sends error messages to the Android log under one shared tag.
 */
package com.zalrazo.clientlogin;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "zbkc";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
