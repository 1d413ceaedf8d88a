/*
 * Wraps package-manager calls. One call launches the system installer for an APK file in a new
 * task, and the other two read an installed package's version code or version name.
 */
package com.zalrazo.libs.systemos;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class AppManager {

	public static void InstallPackage(Context context, File packageFile){

		Intent intent = new Intent();
		// A new-task flag is needed because the context passed in need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// Uses a file URI together with the APK MIME type so that the view intent targets an
		// installer.
		intent.setDataAndType(Uri.fromFile(packageFile),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	public static int GetVersionCode(Context context, String packageName){
		int versionCode = 0;
		//获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			// An unknown package name is swallowed and leaves the default of 0, which callers
			// cannot tell apart from a real version code of 0.
			packInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
	
	public static String GetVersionName(Context context, String packageName){
		String versionName = null;
		//获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			// Returns null when the package is not installed.
			packInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}
	
}
