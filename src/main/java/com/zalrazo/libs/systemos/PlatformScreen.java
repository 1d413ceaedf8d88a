/*
 * Reads the screen width and height in pixels from the display metrics of the given context's
 * resources.
 */
package com.zalrazo.libs.systemos;

import android.content.Context;

/*
 * 屏幕尺寸（像素）
 */
public class PlatformScreen {

	public static int GetWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int GetHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
