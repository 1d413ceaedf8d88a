/*
 * Orders video entries alphabetically by name, ignoring letter case, so "b.mp4" sorts after
 * "A.mp4".
 */
package com.zalrazo.videoalarm.utils;

import com.zalrazo.videoalarm.entity.FileInfo;

import java.util.Comparator;

/**
 * 视频列表按文件名排序
 */
public class FileComparator implements Comparator<FileInfo> {
	public int compare(FileInfo file1, FileInfo file2) {
		return file1.getVoideoName().compareToIgnoreCase(file2.getVoideoName());
	}
}
