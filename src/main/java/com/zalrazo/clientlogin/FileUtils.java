/*
 * Writes and reads whole files as UTF-8 text. IO errors are logged through LogUtil rather than
 * thrown, so a failed write does nothing and a failed read gives null.
 */
package com.zalrazo.clientlogin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	public static void writeTextToFile(File file, String text) {
		try {
			// Missing parent folders are created first so a write into a new folder succeeds; an
			// existing file is replaced, not appended to.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			LogUtil.e("writeTextToFile " + file + ": " + e);
		}
	}

	/**
	 * The file's text, or null when it is missing or unreadable.
	 */
	public static String readTextFromFile(File file) {
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			// The buffer is sized from the file length, and the loop keeps reading because one
			// read may return fewer bytes; only the bytes actually read are decoded.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n == -1) {
					break;
				}
				read += n;
			}
			in.close();
			return new String(data, 0, read, "UTF-8");
		} catch (IOException e) {
			LogUtil.e("readTextFromFile " + file + ": " + e);
			return null;
		}
	}
}
