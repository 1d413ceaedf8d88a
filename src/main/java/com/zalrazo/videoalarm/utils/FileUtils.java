/*
 * Creates, copies and deletes files on external storage. A relative path is resolved against the
 * storage root, and a path starting with "/" is used as it is. Constructing an instance creates
 * the alarm data folder.
 */
package com.zalrazo.videoalarm.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡文件操作：路径相对于SD卡根目录，以"/"开头的是完整路径
 */
public class FileUtils {
	static final String DATA_DIR = "Baby37/alarmDate";

	public FileUtils() {
		creatSDDir(DATA_DIR);// JsonUtils的文件都写在这里
	}

	private File sdFile(String path) {
		// For example, "Baby37/a.mp4" becomes <storage root>/Baby37/a.mp4, while "/tmp/a" stays as
		// given.
		if (path.startsWith("/")) {
			return new File(path);
		}
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	public boolean isFileExist(String fileName) {
		return sdFile(fileName).exists();
	}

	public boolean deleteSDFile(String fileName) throws IOException {
		File file = sdFile(fileName);
		// Also returns true when the file was absent; only an existing file that fails to delete
		// throws.
		if (file.exists() && !file.delete()) {
			throw new IOException("不能删除 " + file);
		}
		return true;
	}

	/**
	 * 删除文件或文件夹及其内容
	 */
	public void removeFile(String path) {
		// Unlike the other methods, this path is used as given and is not resolved against the
		// storage root.
		File file = new File(path);
		// listFiles is null for a plain or missing file, which ends the recursion. Children are
		// removed first because a folder can only be deleted once it is empty.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				removeFile(child.getPath());
			}
		}
		file.delete();
	}

	public File creatSDDir(String dirName) {
		File dir = sdFile(dirName);
		dir.mkdirs();
		return dir;
	}

	public File creatSDFile(String fileName) throws IOException {
		File file = sdFile(fileName);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	/**
	 * 取得从最后一个分隔符开始的部分，如扩展名".mp4"；没有分隔符时返回""
	 */
	public String fetchStr(String path, String separator) {
		int index = path.lastIndexOf(separator);
		// The separator is kept in the result: fetchStr("a/b.mp4", ".") gives ".mp4".
		return index < 0 ? "" : path.substring(index);
	}

	/**
	 * 复制开机视频到 Baby37/intis.mp4
	 */
	public void zipFile(InputStream in) {
		zipFile(in, Environment.getExternalStorageDirectory() + "/Baby37/intis.mp4");
		creatSDDir(DATA_DIR);
	}

	/**
	 * 复制视频到 Baby37/id.mp4
	 */
	public void zipFile(InputStream in, int id) {
		zipFile(in, Environment.getExternalStorageDirectory() + "/Baby37/" + id + ".mp4");
	}

	public void zipFile(InputStream in, String fullPath) {
		try {
			File file = new File(fullPath);
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
