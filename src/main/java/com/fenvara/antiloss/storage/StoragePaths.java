/*
 * Defines the app's external-storage folder paths, computed once when the interface is first used;
 * nothing here creates the directories. There are two roots: antiloss, holding record and images,
 * and anti-loss, holding photos and download.
 */
package com.fenvara.antiloss.storage;

import android.os.Environment;

import java.io.File;

public interface StoragePaths {
	
	public final static String STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	public final static String RECORD_DIR = STORAGE_ROOT + File.separator + "antiloss" + File.separator + "record";
	public final static String IMAGE_DIR = STORAGE_ROOT + File.separator + "antiloss" + File.separator + "images";

	public static final String APP_DIR = Environment.getExternalStorageDirectory() + "/anti-loss";
	public static final String PHOTO_DIR = APP_DIR + "/photos";
	public static final String DOWNLOAD_DIR = APP_DIR + "/download";

}
