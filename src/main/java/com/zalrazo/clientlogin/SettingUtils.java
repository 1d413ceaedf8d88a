/*
 * Persists login settings. The register password and the phone number are written both to a
 * private shared-preferences file and to a per-package file under Config.CONFIG_DIR, while the
 * saved IMEI and the cookie live only in preferences. The password is AES-encrypted with a key
 * built from KEY plus the device IMEI, so reading it back depends on the same IMEI being reported.
 * The getters prefer the preference value and fall back to the file. When a value is found, they
 * write it back to both stores, so a lost copy is restored on the next read.
 */
package com.zalrazo.clientlogin;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;

public class SettingUtils {

	

	private static final String KEY = "KEY_PLACEHOLDER";
	private static final String PREFERENCE = "preference";
	private static final String IMEI = "imei";
	private static final String PHONE_NUMBER = "phone_number";
	private static final String REGISTER_PWD = "register_pwd";
	private static final String COOKIE = "cookie";

	/**
	 * Falls back to a fixed fifteen-digit string when the device ID is null, so the derived key
	 * stays the same across calls on such devices.
	 */
	private static String getImei(Context ctx) {
		TelephonyManager tm =(TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);  
		String imei = tm.getDeviceId(); 
		if(imei == null) {
			imei = "123456789012345";
		}
		return imei;
	}

	private static File getPwdFiel(Context ctx) {
		String packageName = ctx.getPackageName();
		File pwdFile = new File(Config.CONFIG_DIR + "/" + packageName, "rgpwd.config");
		return pwdFile;
	}
	
	private static File getPhoneNumberFile(Context ctx) {
		String packageName = ctx.getPackageName();
		File phoneNumberFile = new File(Config.CONFIG_DIR + "/" + packageName, "phnbr.config");
		return phoneNumberFile;
	}


	public static void saveRegisterPwd(Context ctx, String pwd) {
		String key = KEY+ getImei(ctx);
		String cryptograph = AppSecurityUtils.AES.encrypt(pwd, key);
		ctx.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit().putString(REGISTER_PWD, cryptograph).commit();
		FileUtils.writeTextToFile(getPwdFiel(ctx), cryptograph);
	}

	public static String getRegisterPwd(Context ctx) {
		String pwd = ctx.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getString(REGISTER_PWD, null);
		if (pwd == null) {
			pwd = FileUtils.readTextFromFile(getPwdFiel(ctx));
		}
		if(pwd == null) {
			return null;
		}
		
		
		// Must build the key exactly as saveRegisterPwd does, or the stored ciphertext will not
		// decrypt.
		String key = KEY+ getImei(ctx);
		pwd = AppSecurityUtils.AES.decrypt(pwd, key);
		// A failed or blank decryption is reported as null rather than returned.
		if(pwd == null || pwd.trim().length() == 0) {
			return null;
		}
		// Saving the plaintext again re-encrypts it and refreshes both the preference copy and the
		// file copy.
		saveRegisterPwd(ctx, pwd);
		
		return pwd;
	}


	public static void savePhoneNumber(Context ctx, String phoneNumber) {
		ctx.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit().putString(PHONE_NUMBER, phoneNumber).commit();
		FileUtils.writeTextToFile(getPhoneNumberFile(ctx), phoneNumber);
	}

	/**
	 * 
	 * @param ctx
	 * @return  value or null
	 */
	public static String getPhoneNumber(Context ctx) {
		String phoneNumber = ctx.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getString(PHONE_NUMBER, null);
		if (phoneNumber == null) {
			phoneNumber = FileUtils.readTextFromFile(getPhoneNumberFile(ctx));
		}
		// Only a number that was found is written back, so a miss leaves both stores untouched.
		if (phoneNumber != null) {
			savePhoneNumber(ctx, phoneNumber);
		}
		return phoneNumber;
	}

	public static void saveIMEI(Context ctx, String imei) {
		ctx.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit().putString(IMEI, imei).commit();
	}
	
	public static String getSavedIMEI(Context ctx) {
		return ctx.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getString(IMEI, null);
	}

	public static void saveCookie(Context ctx, String cookie) {
		ctx.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit().putString(COOKIE, cookie).commit();
	}
	
	public static String getCookie(Context ctx) {
		return ctx.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getString(COOKIE, null);
	}
	
}
