/*
 * Returns the root of external storage with a trailing slash appended.
 */
package com.zalrazo.libs.systemos;

import android.os.Environment;

public class SDCard {

	public static String GetSDCardPath(){
		
    	//得到当前外部存储设备的目录
    	//( SDCARD )
		String path = Environment.getExternalStorageDirectory() + "/";

    	return path;
	}
}
