package com.zalrazo.clientlogin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

public class Config {

	/**
	 * Set by LoginUtils.login; PayUtils and BGLoginLogic send it with each order.
	 */
	public static String TOKEN = null;

	/**
	 * Folder on the SD card holding SettingUtils' copies of the phone number and password.
	 */
	public static String CONFIG_DIR = Environment.getExternalStorageDirectory() + "/.zbkc";

	/**
	 * true: the paid edition, purchases open the app; false: the advertising edition.
	 */
	public static final boolean PAY_OR_ADV = true;

	public static final int ADV_TYPE = 0;

	/**
	 * Manifest meta-data holding the server's base address, e.g. http://127.0.0.1:8087
	 */
	static final String SERVER_META = "mmserver_url";

	public static String getUA() {
		return PhoneUtils.getMobileModel();
	}

	public static String appendUrl(Context ctx, String path) {
		String base = "";
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			base = info.metaData.getString(SERVER_META);
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup is only logged, and the path alone is returned.
			LogUtil.e("appendUrl: " + e);
		}
		return base + path;
	}
}
