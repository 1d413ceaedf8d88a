package com.zalrazo.clientlogin;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AppSecurityUtils {
	public static class AES {
		private static SecretKeySpec keyOf(String key) throws Exception {
			// The AES key is the first 16 bytes of the SHA-256 of the key's UTF-8 bytes, so a
			// string of any length gives a 128-bit key, and the same string always gives the same
			// key.
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
			return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
		}

		/**
		 * Base64 text of the AES cipher of text, under a key made from key.
		 */
		public static String encrypt(String text, String key) {
			try {
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
				return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
			} catch (Exception e) {
				// Any failure, including a null text or key, is logged and gives null, so callers
				// must check for null.
				LogUtil.e("AES encrypt: " + e);
				return null;
			}
		}

		/**
		 * The text encrypt gave, or null when it cannot be decrypted with this key.
		 */
		public static String decrypt(String cryptograph, String key) {
			try {
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
				return new String(cipher.doFinal(Base64.decode(cryptograph, Base64.NO_WRAP)), "UTF-8");
			} catch (Exception e) {
				// Bad Base64, a wrong key or broken padding all end here as null, with no log
				// line.
				return null;
			}
		}
	}
}
