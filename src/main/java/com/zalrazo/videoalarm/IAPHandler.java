/*
 * Shows billing callback messages as short toasts; it runs on the looper of the thread that
 * constructed it.
 */
package com.zalrazo.videoalarm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 显示计费回调发来的结果
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;
	private Activity context;

	public IAPHandler(Activity context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages with any other what code are ignored, and obj must be a String or the cast
		// fails.
		if (msg.what == INIT_FINISH) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
