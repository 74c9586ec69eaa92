/*
 * Opens buffered input streams on files by absolute path, writes a text result to a fixed file
 * under external storage, and deletes files by path. Failures are logged rather than thrown, so
 * callers get null, a false return or no effect instead of an exception.
 */
package com.obderix.applications.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作工具类
 * */
public class FileUtils {
	private static final String TAG = "FileUtils";
	
	/**
	 * 获取文件输入流
	 * @param absolutePath 文件绝对路径
	 * */
	public static InputStream getInputString(String absolutePath) {
		Log.d(TAG, "absolutePath:" + absolutePath);
	    	BufferedInputStream bis = null;
	    FileInputStream fis = null;
		 try {
            File table = new File(absolutePath);
            fis = new FileInputStream(table);
           	bis = new BufferedInputStream(fis);
           	// The caller owns the returned stream and must close it; here the stream is closed
           	// only when opening fails.
           	return bis;
        } catch (Exception ex) {
            Log.i(TAG, "Don't worry,the exception was on the engineer control:" + ex.getMessage());
        	try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
				ex.printStackTrace();
			}
		}
		// Reached only when the file cannot be opened, for example a missing path, so callers must
		// check for null.
		return null;
	}
	
	/**
	 * 将结果写入文本文件
	 */
	public static void doCache(String context) {
		Log.e(TAG, "doCache");
		String localPath = Environment.getExternalStorageDirectory().getPath();
		// The directory is created with mkdir, which makes a single level only, so it depends on
		// the external storage root already existing.
		File localFile = new File(localPath + "/.appmanager/");
		if (!localFile.exists()) {
			localFile.mkdir();
		}
		// Results always go to the same file, <external storage>/.appmanager/result.txt, and the
		// boolean from writeResult is ignored.
		File file = new File(localPath + "/.appmanager/" + "result.txt");
		writeResult(file, context);
	}
	
	/***
	 * 将结果写入文本文件
	 * @param context 写入的运行结果内容
	 */
	private static boolean writeResult(File file, String context) {
		// FileWriter truncates an existing file, so each call replaces the previous result
		// instead of appending. The writer is closed on the error path too.
		try (FileWriter fileWriter = new FileWriter(file);
			 BufferedWriter bw = new BufferedWriter(fileWriter)) {
			bw.write(context);
			// True means the whole string was written and flushed by the close; an IOException
			// gives false instead.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/***
	 * 删除文件
	 * @param filePath 文本路径
	 */
	public static void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			boolean isDeleted = file.delete();
			// A path that does not exist is skipped without logging; otherwise the outcome of
			// delete is logged but not returned.
			Log.i(TAG, "file "+filePath+" deleted result is "+isDeleted + "");
		}
	}
}
