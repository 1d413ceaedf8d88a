/*
 * Reads telephony identifiers from TelephonyManager and sorts an IMSI by its prefix into the
 * MoblieType constants. Each getter fetches the system service again and caches nothing.
 */
package com.zalrazo.clientlogin;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneUtils {
	public static String getIMSI(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	/**
	 * Matches on the first five digits: "46000" and "46002" give CMCC (1), "46001" gives UNICOM
	 * (2), "46003" gives CHA (3), and null or any other prefix gives UNKNOWN (0).
	 */
	public static int getMobileType(String imsi) {
		int type = MoblieType.UNKNOWN;
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				type = MoblieType.CMCC;
			} else if (imsi.startsWith("46001")) {
				type = MoblieType.UNICOM;
			} else if (imsi.startsWith("46003")) {
				type = MoblieType.CHA;
			}
		}
		return type;
	}

	/**
	 * 获取手机号码
	 */
	public static String getSIM(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	/**
	 * 获取手机IMEI
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 获得手机型号
	 * 
	 * @return String 型号
	 */
	public static String getMobileModel() {
		// MODEL is static, so reading it through this instance returns the same class-level value.
		Build bd = new Build();
		return bd.MODEL;
	}

	/**
	 * Serves only as a holder for the int constants that getMobileType returns.
	 */
	public class MoblieType {
		public static final int UNKNOWN = 0;
		public static final int CMCC = 1;
		public static final int UNICOM = 2;
		public static final int CHA = 3;
	}
}
