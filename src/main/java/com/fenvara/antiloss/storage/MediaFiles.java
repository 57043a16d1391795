package com.fenvara.antiloss.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Photos and videos of the camera screens: time-stamped files under PHOTO_DIR, and the Exif
 * rotation of a saved JPEG.
 */
public class MediaFiles {

	/**
	 * Type 1 is a photo (IMG_*.jpg), type 2 a video (VID_*.mp4). The folder is created when
	 * missing.
	 */
	public static String getOutputPath(int type, Context context) {
		File dir = new File(StoragePaths.PHOTO_DIR);
		dir.mkdirs();
		// Millisecond stamp, so two calls in the same millisecond give the same path.
		String stamp = DateUtil.format(new Date(), "yyyyMMdd_HHmmss_SSS");
		// Any type other than 1 gives a video name.
		String name = (type == 1) ? "IMG_" + stamp + ".jpg" : "VID_" + stamp + ".mp4";
		return new File(dir, name).getPath();
	}

	/**
	 * Writes the JPEG bytes to a new photo file and returns its file Uri, or null when writing
	 * fails.
	 */
	public static Uri saveImage(byte[] data, Context context) {
		File file = new File(getOutputPath(1, context));
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (IOException e) {
			Log.e("MediaFiles", "Failed to save " + file, e);
			// Callers must handle a null Uri when the write fails.
			return null;
		}
		return Uri.fromFile(file);
	}

	/**
	 * Degrees (0, 90, 180 or 270) that the file's Exif orientation asks for; 0 when unreadable.
	 */
	public static int getExifRotation(String path) {
		try {
			// A file without the tag reads as normal; flipped and transposed orientations also
			// give 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
			}
		} catch (IOException e) {
			Log.e("MediaFiles", "Cannot read Exif of " + path, e);
		}
		return 0;
	}

	/**
	 * A rotated copy of the bitmap; with 0 degrees the bitmap itself.
	 */
	public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Filtering smooths the rotated pixels; at 90 or 270 degrees width and height swap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
