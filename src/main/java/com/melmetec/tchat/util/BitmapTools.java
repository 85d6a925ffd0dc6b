/*
 * Static helpers for loading images from files, content URIs and streams at reduced size, then
 * stretching, overlaying, centre-cropping, recompressing and saving them. Most loaders decode
 * twice with BitmapFactory: a bounds-only pass fills outWidth and outHeight, a sample size is
 * derived from them, and a second pass decodes real pixels with the same Options object. Some then
 * rescale the result with a Matrix or createScaledBitmap. The two synchronized decoders share the
 * class lock, so they never run at the same time. compressImageFile, saveCompressedJpeg and
 * decodeFileRgb565 need an instance.
 */
package com.melmetec.tchat.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 功能 bitmap 处理类<br>
 */
public class BitmapTools {
	
	// 文件大小常量 
	private static final int THRESHOLD_50K = 52428;
	private static final int THRESHOLD_200K = 209715;
	/**
	 * Byte limits read only by getSizeLevel.
	 */
	private static final int THRESHOLD_512K = 512 * 1024;
	private static final int THRESHOLD_1M = 1024 * 1024;
	private static final int THRESHOLD_2M = 2 * THRESHOLD_1M;
	private static final int THRESHOLD_3M = 3 * THRESHOLD_1M;
	
	/**
	 * Extensions accepted by decodeImageFile, compared ignoring case.
	 */
	private static String BMP_EXT = "bmp";
	private static String JPG_EXT = "jpg";
	private static String JPEG_EXT = "jpeg";
	private static String PNG_EXT = "png";
	private static String GIF_EXT = "gif";

	/**
	 * 把当前图片文件路径解析为bitmap
	 * 
	 * @param imgFile
	 *            IMG文件路径
	 * @param scWidth
	 *            缩放尺寸
	 * @param scHeight
	 * @return
	 */
	public static Bitmap decodeImageFile(String imgFile, int scWidth,
			int scHeight) {
		Bitmap bitmap = null;
		File f = new File(imgFile);
		String filneName = f.getName();
		// A name with no dot, or one outside the five accepted extensions, skips decoding and
		// returns null.
		if (filneName.lastIndexOf(".") >= 0) {
			String ext = filneName.substring(filneName.lastIndexOf(".") + 1);
			if (ext.equalsIgnoreCase(BMP_EXT) || ext.equalsIgnoreCase(JPG_EXT)
					|| ext.equalsIgnoreCase(JPEG_EXT)
					|| ext.equalsIgnoreCase(PNG_EXT)
					|| ext.equalsIgnoreCase(GIF_EXT)) {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imgFile, options);

				int outWidth = options.outWidth;
				int outHeight = options.outHeight;
				options.outWidth = scWidth;
				if (outWidth > 0)
					options.outHeight = (scWidth * outHeight) / outWidth;
				options.inJustDecodeBounds = false;
				if (scWidth > 0)
					options.inSampleSize = (outWidth / scWidth);
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inPreferredConfig = Bitmap.Config.ARGB_4444; // 默认是Bitmap.Config.ARGB_8888，使用RGB_565会比使用ARGB_8888少消耗2倍的内存
				bitmap = BitmapFactory.decodeFile(imgFile, options);
			}
		}
		return bitmap;
	}

	public static Bitmap decodeFromIntent(Intent intent, Context con) {
		Bitmap bitmap = null;
		Uri originalUri = null;

		originalUri = intent.getData();
		ContentResolver cr = con.getContentResolver();
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Bounds-only pass: returns no pixels but fills outHeight, and uses up the stream, so
			// a fresh one is opened for the real decode.
			bitmap = BitmapFactory.decodeStream(
					cr.openInputStream(originalUri),
					new Rect(-1, -1, -1, -1), options);

			options.inJustDecodeBounds = false;
			// Sample size aims at about 100 rows, e.g. 1000 rows gives 10; images under 100 rows
			// give 0, raised to 1.
			int sampleSize = (int) (options.outHeight / (float) 100);

			if (sampleSize <= 0)
				sampleSize = 1;
			options.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeStream(
					cr.openInputStream(originalUri),
					new Rect(-1, -1, -1, -1), options);

			// Final size is always 70x70, stretched whatever the aspect ratio.
			bitmap = scaleBitmap(bitmap, 70, 70);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 
	 * @Description:Bitmap为Null则直接返回null;否则返回缩放过的Bitmap
	 * @param bitmap
	 *            需要缩放的Bitmap
	 * @param w
	 *            缩放后的宽（单位：像素）
	 * @param h
	 *            缩放后的高 (单位：像素)
	 * @return 指定大小的Bitmap 静态方法
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
		// Null in gives null out; otherwise x and y scale on their own, so 200x100 to 70x70 uses
		// 0.35 and 0.7 and distorts the image.
		Bitmap newbmp = null;
		if (bitmap == null) {
			return newbmp;
		}
		// 获得Bitmap的宽高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算缩放比例
		float sx = (float) w / width;
		float sy = (float) h / height;
		// 设置缩放比
		matrix.postScale(sx, sy);
		// 建立新的bitmap，其内容是对原bitmap的缩放后的图
		newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return newbmp;
	}

	/**
	 * 
	 * @Description:dp转像素 静态方法
	 * @param dp
	 *            转换的dp值
	 * @return dp值所对应的像素
	 */
	public static int dpToPx(float dp) {

		// Needs a Float stored under deviceDensity in MemoryCache before the first call; adding
		// 0.5 before truncating rounds positive values, e.g. 3dp at density 1.5 gives 4.5 plus
		// 0.5, so 5px.
		return (int) (dp
				* ((Float) MemoryCache.getInstance().getValue("deviceDensity")) + 0.5F);
	}

	/**
	 * 
	 * @Description:像素转dp 静态方法
	 * @param px
	 *            转换的像素值
	 * @return 像素值所对应的dp值
	 */
	public static int pxToDp(float px) {
		// Inverse of dpToPx with the same rounding, e.g. 100px at density 3 gives 33.33 plus 0.5,
		// so 33dp.
		return (int) (px
				/ ((Float) MemoryCache.getInstance().getValue("deviceDensity")) + 0.5F);
	}

	/**
	 * 
	 * @Description:根据指定宽度来加载位图 ，图片等比例压缩
	 * @param filePath
	 *            往加载的图片路径
	 * @param limitWidth
	 *            指定的缩放目标宽度（单位：像素）
	 * @return 加载到内存的Bitmap 静态方法
	 */
	public static Bitmap decodeFileToWidth(String filePath, int limitWidth,
			int sampleSize) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(filePath)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			int bitmapHeight = options.outHeight;
			boolean bCreateScale = false;
			if (options.outWidth > limitWidth) {
				// Extra sample on top of the ratio, e.g. 2000 wide, limit 600, sampleSize 0 gives
				// 3+1+0=4, so about 500 wide, which the decoder further rounds down to a power of
				// two.
				options.inSampleSize = (options.outWidth / limitWidth + 1 + sampleSize);
				bitmapHeight /= options.inSampleSize;
				options.outWidth = limitWidth;
				options.outHeight = bitmapHeight;
				bCreateScale = true;
			}
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// The real decode overwrites outWidth and outHeight, so the values set above only
			// matter through inSampleSize.
			bitmap = BitmapFactory.decodeFile(filePath, options);
			if (bCreateScale && bitmap != null) {
				Bitmap bitmap2 = bitmap;
				// Brings the undersampled result to exactly limitWidth, keeping aspect ratio, then
				// frees the intermediate bitmap.
				bitmap = Bitmap.createScaledBitmap(bitmap2, limitWidth,
						(limitWidth * bitmap2.getHeight()) / bitmap2.getWidth(),
						true);
				bitmap2.recycle();
			}
		}
		return bitmap;
	}
	
	// 解决获取图片过大OOM问题
	public static synchronized Bitmap decodeSampledFileSync(
			String pathName, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// Same steps as decodeSampledFile, but serialised with decodeStreamToSize.
		return BitmapFactory.decodeFile(pathName, options);
	}
	
	// 解决获取图片过大OOM问题
	public static synchronized Bitmap decodeStreamToSize(
			InputStream is, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		byte[] data;
		try {
			// Buffers the whole stream because both decode passes need the data and a stream can
			// be read only once; the caller keeps ownership of is.
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int n;
			while ((n = is.read(chunk)) != -1) {
				buf.write(chunk, 0, n);
			}
			data = buf.toByteArray();
		} catch (IOException e) {
			// A read failure returns null before any decoding.
			return null;
		}
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}


	/**
	 * 解决获取图片过大OOM问题
	 */
	public static int calculateSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		// Raw height and width of image
		final int height = options.outHeight; 
		final int width = options.outWidth;
		// Counts up by one until both sides fit, e.g. 4000x3000 into 1000x1000: width stops at 4
		// (exactly 1000), height 750 already fits, result 4. Targets must not be negative, or the
		// width loop never ends.
		int sampleSize = 1;
		while ((width / sampleSize) > reqWidth) {
			sampleSize ++;
		}
		while ((height / sampleSize) > reqHeight) {
			sampleSize ++;
		}
		return sampleSize;
	}

	/**
	 * 
	 * @Description:在前景图上面盖上一个位图，重合处的坐标为特定的某个点
	 * @param foreground 前景图
	 * @param overlap 需要叠加上的位图
	 * @param location 两图片重合处坐标
	 * @return 叠加后的图片
	 */
	public static Drawable overlayBitmap(Context context, Bitmap foreground, Bitmap overlap, PointF location){
		Bitmap overBitmap = null;
		BitmapDrawable toWhere = null;
		
		if(foreground != null && overlap != null && location != null){
			Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;  
			// The result has the foreground's size; parts of overlap past its edges are cut off.
			// Any null argument returns null.
			overBitmap = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight(), bitmapConfig);  
			android.graphics.Canvas canvas = new android.graphics.Canvas(overBitmap);  
			canvas.drawBitmap(foreground, 0.0F, 0.0F, null);
			canvas.drawBitmap(overlap, location.x, location.y, null);
			canvas.save(31);  
			canvas.restore();
			toWhere = new BitmapDrawable(context.getResources(), overBitmap);
		}		
		return toWhere;
	}	

	/**
	 * get same quality bitmap
	 * 
	 * @param photopath
	 * @param ints
	 * @return
	 */
	public static Bitmap decodeWithAdaptiveQuality(String photopath,
			int[] ints, boolean outlimit) {
		File file = new File(photopath);
		long filesize = 0;
		int quality = 100; // adaptive quality type;
		if (file.exists()) {
			filesize = file.length();
			// Files over 200KiB up to 1MiB use 90, larger ones 85; smaller or missing files keep
			// 100, which recompressBitmap leaves untouched.
			if (204800 < filesize && filesize <= 1048576) {
				quality = 90;
			} else if (1048576 < filesize) {
				quality = 85;
			}

		}
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;// 获取图片的原始参数，但是不需要把图片加载到内存
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		options.inDither = false;
		BitmapFactory.decodeFile(photopath, options);
		// The same Options, with its ALPHA_8 preference and no dithering, is reused for the real
		// decode; ints[0] is the width limit, ints[1] the height to crop to, or -1 for none.
		Bitmap bitmap = decodeScaledStream(ints[0], ints[1], file, options,
				outlimit);
		if (bitmap != null) {
			bitmap = recompressBitmap(quality, filesize, bitmap);
		}
		return bitmap;
	}

	public static Bitmap decodeLimitedHeight(String photopath, int nWidth,
			boolean outlimit) {
		// -1 tells decodeScaledStream not to crop the height.
		int[] ints = { nWidth, -1 };
		return decodeWithAdaptiveQuality(photopath, ints, outlimit);
	}

	/**
	 * 图片压缩
	 * 
	 * @param quality
	 * @param filesize
	 * @param bitmap
	 */
	public static Bitmap recompressBitmap(int quality, long filesize,
			Bitmap bitmap) {
		// The JPEG copy is kept only when its bytes are fewer than the original file's, e.g. a
		// 1.5MB file re-encoded at 85 to 900KB is replaced by the decoded 900KB version; the
		// passed bitmap is not recycled.
		if (quality != 100) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			byte[] bs = baos.toByteArray();
			if (bs.length < filesize) {
				bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
			}
		}

		return bitmap;
	}

	public static Bitmap decodeScaledStream(int nLimitWidth, int nLimitHeight,
			File file,

			BitmapFactory.Options options, boolean outlimit) {

		// Width ratio, e.g. 3000 wide into 1000 gives 3.
		float scalex = (((float) options.outWidth) / (float) nLimitWidth);

		if ((1 < scalex) && (scalex < 2)) {
			options.inSampleSize = 1;

		}
		// 3 is used as the sample; the decoder rounds it down to 2, giving 1500 wide, which the
		// matrix below brings to 1000. Ratios of 1 or less keep the incoming sample size.
		if (scalex >= 2)
			options.inSampleSize = (int) (scalex);

		options.inJustDecodeBounds = false;
		Bitmap bitmap = null;

		InputStream in;
		try {
			in = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			return bitmap;
		}

		try {
			bitmap = BitmapFactory.decodeStream(in, null, options);

			if (bitmap == null) {
				return bitmap;
			}

			final Matrix m = new Matrix();

			// After the real decode outWidth is the decoded width, so this scale maps it straight
			// to nLimitWidth.
			float scale = (float) nLimitWidth / (float) options.outWidth;
			m.setScale(scale, scale);

			// Narrower images are only enlarged to the limit when outlimit is true.
			if (scale < 1 || (outlimit) || (1 < scalex) && (scalex < 2)) {
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth,
						options.outHeight, m, true);
			}
			if (nLimitHeight != -1) {
				// Cropping keeps the top nLimitHeight rows and the full width.
				if (bitmap.getHeight() > nLimitHeight) {
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							nLimitHeight);
				}
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory yields null instead of an error.
			System.gc();
			bitmap = null;
		}
		return bitmap;
	}

	public static Bitmap decodeSampledFile(String path, int width, int height) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateSampleSize(options, width, height);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * get resampled bitmap
	 * 
	 * @param path
	 * @param destWidth
	 * @param destHeight
	 */
	public static Bitmap decodeFileScaledTo(String path, int destWidth,
			int destHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, options);
		int width = options.outWidth;
		int height = options.outHeight;
		float widthRatio = 0f;
		float heightRatio = 0f;

		// Ratios stay zero when the image already fits both sides, so inSampleSize becomes 0 and
		// the file decodes at full size; e.g. 4000x3000 into 1000x1000 gives ratios 4 and 3,
		// sample 4.
		if (width > destWidth || height > destHeight) {
			widthRatio = (float) width / destWidth;
			heightRatio = (float) height / destHeight;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = (int) Math.max(widthRatio, heightRatio);
		Bitmap decoded = BitmapFactory.decodeFile(path, options);
		WeakReference<Bitmap> bitmapRef = new WeakReference<Bitmap>(
				decoded);
		if (decoded == null) {
			return null;
		}

		// After decoding, outWidth and outHeight equal the decoded bitmap's own size, so this asks
		// for a copy at that size.
		return Bitmap.createScaledBitmap(decoded, options.outWidth,
				options.outHeight, true);
	}

	public static void saveAsPng(Bitmap bitmap, String path) throws IOException {
		BufferedOutputStream bos = null;
		try {
			File file = new File(path);
			// The path must contain a separator; without one lastIndexOf gives -1 and substring
			// throws.
			String dirPath = path.substring(0, path.lastIndexOf(File.separator));
			File pathWhereToSave = new File(dirPath);
			if(!pathWhereToSave.exists() ){
				pathWhereToSave.mkdirs();
			}			
			file.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// PNG is lossless, so the quality argument has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		} finally {
			if (bos != null)
				try {
					bos.close();
				} catch (IOException ingore) {
				}
		}
	}

	public static Drawable createThumbnailDrawable(Bitmap src, int dst_w,
			int dst_h) {

		BitmapDrawable bd = null;
		if (src != null && dst_w != 0 && dst_h != 0) {
			try {
				int src_w = src.getWidth();
				int src_h = src.getHeight();

				// Larger ratio so the scaled source covers the whole target, capped at 15x.
				float scale = Math.max((float) dst_w / src_w,
						(float) dst_h / src_h);
				if (scale > 15) {
					scale = 15;
				}
				int dx = 0;
				int dy = 0;

				// Only one offset is set: horizontal for portrait targets, vertical otherwise.
				// E.g. 400x300 into 100x200 scales by 0.667 to 267x200, so dx is (267-100)/2 = 83.
				if (dst_w < dst_h) {
					dx = (int) ((src_w * scale - dst_w) / 2);
				} else {
					dy = (int) ((src_h * scale - dst_h) / 2);
				}

				Bitmap dst = Bitmap.createBitmap(dst_w, dst_h,
						Bitmap.Config.RGB_565);
				Paint paint = new Paint();
				Canvas canvas = new Canvas(dst);
				Matrix m = new Matrix();

				m.postScale(scale, scale);
				Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src_w, src_h, m,
						true);

				canvas.drawBitmap(bmp, dx, dy, paint);

				Rect rect1 = new Rect(dx, dy, dx + dst_w, dy + dst_h);

				Rect rect2 = new Rect(0, 0, dst_w, dst_h);

				// Copies the window starting at the offset onto the full target, covering the
				// earlier draw and leaving a centred crop.
				canvas.drawBitmap(bmp, rect1, rect2, null);

				bmp.recycle();

				bd = new BitmapDrawable(dst);
			} catch (Exception e) {
				// Any failure is logged and null is returned; zero target sizes or a null source
				// also return null.
				Logger.log("BitmapTools", "generateDrawable -- " + e.getMessage());
			}
		}

		return bd;
	}

	public static void saveToSdcard(Bitmap bm, String saveName) {
		// The directory is not created; if it is missing the open fails and the error is only
		// printed.
		File mfile = new File("/sdcard/TChat/", saveName);
		if (mfile.exists()) {
			mfile.delete();
		}

		try {
			FileOutputStream out = new FileOutputStream(mfile);
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将保存在view中的背景图片回收掉，释放掉内存
	 * 
	 * @param view
	 */
	public static void recycleViewBackground(View view) {
		if (view != null) {
			@SuppressWarnings("deprecation")
			Drawable drawable = view.getBackground();
			// Detaches the drawable before recycling so the view never draws a freed bitmap; any
			// other holder of that bitmap must not draw it either.
			view.setBackgroundDrawable(null);
			if (drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	/**
	 * 压缩为JPEG直到不超过指定大小（KB）后保存到文件
	 * 
	 * @param bitmap
	 * @param img_path
	 * @param pressSizeMax
	 * @throws IOException
	 */
	public void saveCompressedJpeg(Bitmap bitmap, String img_path,
			int pressSizeMax) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int pressValue = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, pressValue, baos);

		// 循环判断压缩后图片是否大于pressSizeMax KB,大于继续压缩
		while (baos.toByteArray().length / 1024 > pressSizeMax && pressValue > 0) {
			// 重置baos即清空baos
			baos.reset();
			// 这里按pressValue%压缩，把压缩后的数据存放到baos中
			pressValue -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, pressValue, baos);
		}
		FileOutputStream fos = new FileOutputStream(img_path);
		fos.write(baos.toByteArray());
		fos.flush();
		fos.close();
	}

	public void compressImageFile(String src_img_file, String dst_compressed_img_file, 
			int pressSizeMax, boolean deleteSrcImg) throws IOException{
		// The source must decode, since the bitmap goes straight into compress.
		Bitmap bitmap = decodeFileRgb565(src_img_file);
		saveCompressedJpeg(bitmap, dst_compressed_img_file, pressSizeMax);
		if(deleteSrcImg){
			File file = new File(src_img_file);
			if(file.exists())
				file.delete();
		}
	}
	public Bitmap decodeFileRgb565(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = 1;
		// Full resolution at two bytes per pixel, without alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(filePath, options);
	}
	
	// 返回1，2，4，5
	public static int getSizeLevel(String src_img_file){
		File file = new File(src_img_file);
		// A missing file has length 0, so it falls to 1.
		long imgLen = file.length();		
		if(	file.exists() && imgLen > THRESHOLD_50K && imgLen > THRESHOLD_200K ){// 压缩
			// Every size past THRESHOLD_200K up to THRESHOLD_2M gives 2, up to THRESHOLD_3M gives
			// 4, anything larger 5; e.g. a 1.5MB file gives 2.
			if(imgLen <= THRESHOLD_512K)
				return 2;
			if(imgLen <= THRESHOLD_1M)
				return 2;
			if(imgLen <= THRESHOLD_2M)
				return 2;
			if(imgLen <= THRESHOLD_3M)
				return 4;
			return 5;
		}else {// 不处理
			return  1;
		}
	}

	/**
	 * Same stretch-to-size behaviour as scaleBitmap.
	 */
	public static Bitmap resize(Bitmap bitmap, int w, int h) {
		return scaleBitmap(bitmap, w, h);
	}

	/**
	 * Same centre-crop as createThumbnailDrawable.
	 */
	public static Drawable createScaledDrawable(Bitmap src, int dstW, int dstH) {
		return createThumbnailDrawable(src, dstW, dstH);
	}
}
