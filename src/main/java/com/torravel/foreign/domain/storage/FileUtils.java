/*
 * Static helpers for file work on Android: appending text to a path, resolving the app's cache and
 * files directory paths, copying one file's bytes into another, and deleting a file or a whole
 * directory tree. The methods share no state and can be called in any order. appendToFile and
 * copyFile print I/O failures and swallow them instead of throwing.
 */
package com.torravel.foreign.domain.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * ファイル操作を担うクラスです。
 */

public class FileUtils {

	/**
	 * 文件存在就在后面继续写，不存在将新建
	 * @param fileName 文件路径
	 * @param content 写入的内容
	 */
	public static void appendToFile(String fileName, String content) {
		// Append mode keeps existing content and writes at the end, and a missing file is created.
		// Try-with-resources closes the writer even when write fails.
		try (FileWriter fw = new FileWriter(fileName, true)) {
			fw.write(content);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}


	public static String getCacheDirPath(Context context) {
		String cachePath;
		// The external cache is used only when storage is mounted and not removable.
		// getExternalCacheDir can still return null, so both fallbacks use the internal
		// getCacheDir.
		if ("mounted".equals(Environment.getExternalStorageState()) && !Environment
				.isExternalStorageRemovable()) {
			File cacheDir = context.getExternalCacheDir();
			if (cacheDir != null) {
				cachePath = cacheDir.getPath();
			} else {
				cachePath = context.getCacheDir().getPath();
			}
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath;
	}

	public static String getFilesDirPath(Context context) {
		String filesPath;
		// The trailing slash lets callers append a file name directly.
		filesPath = context.getFilesDir().toString() + "/";
		return filesPath;
	}
	/**
	 * 复制单个文件
	 *
	 * @param oldFile  原文件
	 * @param newFi  复制后的文件
	 * @return 总是返回 0
	 */
	public static int copyFile(File oldFile, File newFi) {
		try {
			int bytesum = 0;
			int byteread = 0;
			if (oldFile.exists()) { //文件存在时
				try (InputStream inStream = new FileInputStream(oldFile)) { //读入原文件
					// A missing source copies nothing. FileOutputStream truncates an existing
					// destination, so its old content is overwritten.
					if (!newFi.exists()) {
						newFi.createNewFile();
					}
					try (FileOutputStream fs = new FileOutputStream(newFi)) {
						byte[] buffer = new byte[1444];
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread; //字节数 文件大小
							fs.write(buffer, 0, byteread);
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
		// Returns 0 whether the copy succeeded, was skipped or failed.
		return 0;
	}

	/**
	 * Deletes the directory with everything in it (or the file).
	 */
	public static boolean deleteDir(File dir) {
		// Children are deleted first because File.delete fails on a non-empty directory. A null
		// listing is skipped. The result reports only the delete of dir itself.
		if (dir.isDirectory()) {
			File[] children = dir.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteDir(child);
				}
			}
		}
		return dir.delete();
	}
}
