/*
 * Writes bitmaps to disk and prepares photos for sending. compress decodes a size-bounded bitmap,
 * turns it upright from the file's EXIF orientation, saves it as JPEG at quality 80 through
 * saveBitmap and frees it. The remaining methods are aliases of these steps or thin wrappers over
 * BitmapTools and BitmapFactory. Failures come back as "" for paths and null for bitmaps, not as
 * exceptions.
 */
package com.melmetec.tchat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving, compressing and turning pictures.
 */
public class ImageUtil {

	/** Longest side of a picture sent compressed. */
	private static final int SEND_SIZE = 1280;

	/**
	 * Saves bitmap as JPEG at quality; path is a file, or a folder (ending in '/' or existing) that
	 * gets a new file. Returns the file written, "" on failure.
	 */
	public static String saveBitmap(Bitmap bitmap, String path, int quality) {
		if (bitmap == null || TextUtils.isEmpty(path)) {
			return "";
		}
		File file = new File(path);
		// A path ending in '/' is taken as a folder even if it does not exist yet; the new file is
		// named after the current time in milliseconds.
		if (path.endsWith("/") || file.isDirectory()) {
			file = new File(path, System.currentTimeMillis() + ".jpg");
		}
		// Creates missing folders first, since FileOutputStream cannot create them.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			return file.getPath();
		} catch (IOException e) {
			return "";
		} finally {
			// The finally block also runs after the return in try, so the stream is closed before
			// the caller gets the path.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static String saveCompressed(Bitmap bitmap, String dir, int quality) {
		return saveBitmap(bitmap, dir, quality);
	}

	/** Writes bitmap to path as PNG; returns it, or null when writing failed. */
	public static Bitmap saveAsPng(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return null;
		}
		try {
			// Any IOException from BitmapTools becomes null; on success the same bitmap is
			// returned.
			BitmapTools.saveAsPng(bitmap, path);
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap decodeBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** A copy of the picture at path, at most SEND_SIZE on its longest side; "" on failure. */
	public static String compress(String path) {
		// SEND_SIZE bounds both width and height.
		Bitmap bitmap = BitmapTools.decodeSampledFile(path, SEND_SIZE, SEND_SIZE);
		if (bitmap == null) {
			return "";
		}
		// Rotation happens here because the JPEG that saveBitmap writes carries no EXIF
		// orientation, so its pixels must already be upright.
		bitmap = rotateByExif(bitmap, path);
		String out = saveBitmap(bitmap, FileUtil.createTempImagePath(), 80);
		// Freed at once, since only the saved path is returned.
		bitmap.recycle();
		return out;
	}

	public static String getImagePath(String path) {
		return compress(path);
	}

	/** Turns bitmap upright as the photo's EXIF orientation says. */
	public static Bitmap rotateByExif(Bitmap bitmap, String path) {
		if (bitmap == null || TextUtils.isEmpty(path)) {
			return bitmap;
		}
		int degrees;
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			// Every other orientation, including flips and a missing tag, leaves the bitmap
			// unchanged.
			default:
				return bitmap;
			}
		} catch (IOException e) {
			// A file whose EXIF cannot be read also returns the bitmap unchanged.
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Builds a new, filtered bitmap; for 90 and 270 degrees its width and height swap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap fixOrientation(Bitmap bitmap, String path) {
		return rotateByExif(bitmap, path);
	}

	public static Bitmap adjustOrientation(Bitmap bitmap, String path) {
		return rotateByExif(bitmap, path);
	}
}
