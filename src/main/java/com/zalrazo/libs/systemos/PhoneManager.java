/*
 * Reads the device ID, the subscriber ID, the line-one number and the OS release from
 * TelephonyManager and Build into public static fields. Those fields hold empty strings until one
 * of the two read methods runs. ReadPhoneVersion fills the same fields and also returns the bare
 * release string.
 */
package com.zalrazo.libs.systemos;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneManager {
	public static String imei = "";
	public static String imsi = "";
	public static String tel = "";
	public static String sdk = "";
	
	public static void  ReadPhoneInfo(android.content.Context ctx)
	{
		TelephonyManager tm =(TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);  

		
		imei = tm.getDeviceId();  
		
		imsi = tm.getSubscriberId();

		tel = tm.getLine1Number();

		sdk = "Android" + android.os.Build.VERSION.RELEASE;
  
	}
	
public static String ReadPhoneVersion(android.content.Context ctx)
{
	TelephonyManager tm =(TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);  

	
	imei = tm.getDeviceId();  
	
	imsi = tm.getSubscriberId();

	tel = tm.getLine1Number();

	sdk = "Android" + android.os.Build.VERSION.RELEASE;
    
	return android.os.Build.VERSION.RELEASE;
}

	
}
