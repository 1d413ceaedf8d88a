/*
 * Hands a URL to whichever app handles ACTION_VIEW for it, usually a browser, by starting an
 * activity from the given context.
 */
package com.zalrazo.libs.systemos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/*
 * 调用系统程序
 */
public class AndroidApp {

	// 用浏览器打开网址
	public static void AndroidSelfIEOpenURL(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}
}
