/*
 * Keeps app settings as one JSON object in a file on external storage. Every read and every write
 * reloads the file, and a write rewrites the whole file, so no in-memory copy can go stale. One
 * shared instance and synchronized methods stop writes made within this process from interleaving.
 */
package com.zalrazo.videoalarm.settings;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序设置：保存在SD卡上的一个JSON文件中，程序重启后仍然有效
 */
public class SettingManager {
	public static final String SHANGDONGS = "shangdongs";// 预订动作
	public static final String LINGSHENG = "lingsheng";
	public static final String LINGSHENGSET = "lingshengset";
	public static final String ISFIRST = "isfirst";// 第一次运行
	public static final String ISDOWNMM = "isdownmm";// 计费下载状态
	public static final String PAY_MSG = "pay_msg";// 计费提示
	public static final String PAYCODE = "paycode";
	public static final String IMEI = "imei";

	/**
	 * Created eagerly, so every caller of getInstance shares the same lock.
	 */
	private static SettingManager instance = new SettingManager();

	public static SettingManager getInstance() {
		return instance;
	}

	private File settingFile() {
		return new File(Environment.getExternalStorageDirectory() + "/.Baby37/setting.json");
	}

	private JSONObject load() {
		File file = settingFile();
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				// Only the first line is parsed. writeSetting writes the object on a single line,
				// so that line holds every setting.
				String line = reader.readLine();
				reader.close();
				if (line != null) {
					return new JSONObject(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A missing, empty or unparsable file reads as no settings. A write that follows then
		// starts from an empty object and keeps only the new key.
		return new JSONObject();
	}

	/**
	 * 读取设置，没有时返回默认值；值的类型与默认值相同（String或Boolean）
	 */
	public synchronized Object readSetting(String key, Object defaultValue) {
		JSONObject settings = load();
		if (!settings.has(key)) {
			return defaultValue;
		}
		// The type of the default decides which reader runs. With a Boolean default, a stored true
		// comes back as Boolean.TRUE. With any other default, the stored value comes back as a
		// String, so a stored 5 reads as "5".
		if (defaultValue instanceof Boolean) {
			return settings.optBoolean(key, (Boolean) defaultValue);
		}
		return settings.optString(key);
	}

	public synchronized void writeSetting(String key, Object value) {
		JSONObject settings = load();
		try {
			settings.put(key, value);
			File file = settingFile();
			file.getParentFile().mkdirs();
			FileWriter writer = new FileWriter(file);
			writer.write(settings.toString());
			writer.close();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
