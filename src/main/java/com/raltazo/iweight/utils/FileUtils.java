package com.raltazo.iweight.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils extends ContextWrapper {
	private static File fileUriForimg;

	public FileUtils(Context base) {
		super(base);
	}

	// ////////////////////////SD操作//////////////////////////////////////////
	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws java.io.IOException
	 */
	public static File createSDFile(String fileName) throws IOException {
		File file = new File(fileName);
		// The path must contain File.separator; with none, lastIndexOf returns -1 and substring
		// throws StringIndexOutOfBoundsException.
		String pathStr = fileName.substring(0, fileName.lastIndexOf(File.separator));
		File path = new File(pathStr);
		// 这时候目录如果不存在需要先创建目录
		if (!path.exists()) {
			path.mkdirs();
		}

		// 如果要建立的文件不存在还要创建文件
		if (!file.exists()) {
			// An existing file is returned as is, neither truncated nor recreated.
			file.createNewFile();
		}
		return file;
	}

	/**
	 * 删除SD卡上的文件
	 * 
	 * @param fileName
	 */
	public static boolean deleteSDFile(String fileName) {
		File file = new File(fileName);
		// Directories are refused so that a folder is never removed here; a missing file also
		// yields false.
		if (!file.exists() || file.isDirectory()) {
			return false;
		}
		return file.delete();
	}

	/**
	 * 往SD卡写入文件的方法
	 * 
	 * @param message
	 * @param fileName
	 */
	public static void writeSDFile(String message, String fileName) {
		BufferedWriter output = null;
		try {
			// Passing false to FileWriter truncates any existing content instead of appending.
			output = new BufferedWriter(new FileWriter(fileName, false));

			output.write(message);
			output.flush();
			output.close();
			System.out.println(output);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读SD卡中文件的方法
	 */
	public static String readSDFile(String fileName) {
		StringBuffer sb = new StringBuffer();
		File file = new File(fileName);
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
			InputStreamReader reader = new InputStreamReader(fis, "UTF-8");
			int c;
			// Reads one character at a time, decoded as UTF-8, so multi-byte text such as
			// Chinese is kept intact.
			while ((c = reader.read()) != -1) {
				sb.append((char) c);
			}
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On a missing file the stack trace is printed and an empty string is returned, so empty
		// and absent files look the same.
		return sb.toString();
	}

	/***
	 * 保存图片到指定文件,并返回剪切的图片大小
	 * 
	 * @param bm
	 * @param picName
	 */
	public static long saveBitmapToFile_returnSize(Bitmap bm, String picName) throws IOException {
		long lSize;
		BufferedOutputStream fos = null;
		try {
			File pic = new File(picName);
			String pathStr = picName.substring(0, picName.lastIndexOf(File.separator));
			File path = new File(pathStr);
			// 这时候目录如果不存在需要先创建目录
			if (!path.exists()) {
				path.mkdirs();
			}

			// 如果要建立的文件不存在还要创建文件
			pic.createNewFile();
			fos = new BufferedOutputStream(new FileOutputStream(pic));
			// Quality 100 keeps the JPEG at maximum quality, so the returned size is the largest
			// this format gives for the bitmap.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			L.i("bczpull", "已经保存");

			if (pic.exists()) {
				L.i("bczpull", "保存后新文件大小file.length()=" + pic.length());
				// Size is read after close so the flushed bytes are counted.
				lSize = pic.length();// 返回剪切的图片的大小
			} else {
				lSize = 0;
			}

			return lSize;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
	}

	/***
	 * 保存图片到指定文件
	 * 
	 * @param bm
	 * @param picName
	 */
	public static void saveBitmapToFile(Bitmap bm, String picName) throws IOException {
		BufferedOutputStream fos = null;
		try {
			File pic = new File(picName);
			String pathStr = picName.substring(0, picName.lastIndexOf(File.separator));
			File path = new File(pathStr);
			// 这时候目录如果不存在需要先创建目录
			if (!path.exists()) {
				path.mkdirs();
			}

			// 如果要建立的文件不存在还要创建文件
			pic.createNewFile();
			fos = new BufferedOutputStream(new FileOutputStream(pic));
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			L.i("bczpull", "已经保存");
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
	}

	/**
	 * 将输入流按行读取为字符串
	 * 
	 * @param is
	 * @return
	 */
	public static String convertStreamToString(InputStream is) {
		/*
		 * To convert the InputStream to String we use the BufferedReader.readLine()
		 * method. We iterate until the BufferedReader return null which means there's no
		 * more data to read. Each line will appended to a StringBuilder and returned as
		 * String.
		 */
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line, including the last, gets a trailing newline, so input without one
				// gains an extra newline at the end.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The caller's stream is always closed here, even after a read error.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
