/*
 * Gathers static file helpers for the chat client: it sorts file names into type codes and groups
 * by suffix, maps a type to an icon drawable, reads, writes, copies, zips and deletes files, and
 * builds paths for temporary images and the download folder. getFileType and getFileGroup scan the
 * same suffix arrays in one fixed order, and getFileIcon and getFileCategoryOf both go through
 * getFileType. Two pieces of static state are shared: tempDir, chosen once by createTempImagePath,
 * and filePaths, which listAllFilePaths clears and collectFilePaths fills. A core-dump counter is
 * kept as one byte in a file whose path three methods build the same way. The short methods at the
 * end forward to the helpers above them.
 */
package com.melmetec.tchat.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件工具类
 */
public class FileUtil {

	/**
	 * Appended to the external storage root by both createDownloadDir and getDownloadDir, so the
	 * folder one creates is the path the other returns.
	 */
	private static final String DOWNLOAD_PATH_SUFFIX = "/Tchat/Download";
	
	/**
	 * 临时文件的存储目录
	 */
	private static String tempDir;

	/**
	 * Codes returned by getFileType and switched on by getFileIcon; TYPE_UNKNOWN is the result
	 * when no suffix list matches.
	 */
	public static final int TYPE_PICTURE = 0x00;
	public static final int TYPE_CODE = 0x01;
	public static final int TYPE_COMPRESS = 0x02;
	public static final int TYPE_MUSIC = 0x03;
	public static final int TYPE_VIDEO = 0x04;
	public static final int TYPE_TEXT = 0x05;
	public static final int TYPE_PDF = 0x06;
	public static final int TYPE_WORD = 0x07;
	public static final int TYPE_EXCEL = 0x08;
	public static final int TYPE_PPT = 0x09;
	public static final int TYPE_UNKNOWN = 0x0a;

	// 默认zip文件名
	public static String DEFAULT_ZIP_NAME = "cjsc.zip";

	// word后缀
	private static final String[] WORD_EXTENSIONS = "doc,docx,wps"
			.split(",");
	// excel后缀
	private static final String[] EXCEL_EXTENSIONS = new String[] { "xls", "xlsx" };
	// 压缩文件后缀
	private static final String[] COMPRESS_EXTENSIONS = "rar,zip,jar,gz,apk,img,7z"
			.split(",");
	// 音频文件后缀
	private static final String[] MUSIC_EXTENSIONS = "mp3,rm,amr,wav,ogg,midi"
			.split(",");
	// 视频文件后缀
	private static final String[] VIDEO_EXTENSIONS = "avi,flv,wmv,mp4,rmvb"
			.split(",");
	// PPT文件后缀
	private static final String[] PPT_EXTENSIONS = new String[] { "ppt","pptx" };
	// PDF文件后缀
	private static final String[] PDF_EXTENSIONS = new String[] { "pdf", };
	// 图片文件后缀
	private static final String[] PICTURE_EXTENSIONS = "bmp,jpg,gif,png,jpeg"
			.split(",");
	// 代码文件后缀
	private static final String[] CODE_EXTENSIONS = "htm,html,php,jsp,java,xml,json,log"
			.split(",");

	// 文本文件后缀
	private static final String[] TEXT_EXTENSIONS = new String[] { "txt", };

	/**
	 * Takes the name part of the path and maps its type to a drawable id; code and text files
	 * share one icon. A null or empty path skips the lookup and keeps the unknown icon, while
	 * "/sdcard/a/report.DOCX" gives the word icon because suffix matching ignores case.
	 */
	public static int getFileIcon(String filePath) {
		// 默认图标
		int type = R.drawable.file_unknown;
		if (!TextUtils.isEmpty(filePath)) {
			File file=new File(filePath);
			String fileName = file.getName();
			// Each value getFileType can return has its own case here, so the default branch keeps
			// the unknown icon only for other ints.
			switch (getFileType(fileName)) {
			case TYPE_CODE:
				type = R.drawable.file_txt;
				break;
			case TYPE_COMPRESS:
				type = R.drawable.file_compress;
				break;
			case TYPE_EXCEL:
				type = R.drawable.file_excel;
				break;
			case TYPE_MUSIC:
				type = R.drawable.file_music;
				break;
			case TYPE_PDF:
				type = R.drawable.file_pdf;
				break;
			case TYPE_PICTURE:
				type = R.drawable.file_pic;
				break;
			case TYPE_PPT:
				type = R.drawable.file_ppt;
				break;
			case TYPE_TEXT:
				type = R.drawable.file_txt;
				break;
			case TYPE_VIDEO:
				type = R.drawable.file_video;
				break;
			case TYPE_WORD:
				type = R.drawable.file_word;
				break;
			case TYPE_UNKNOWN:
				type = R.drawable.file_unknown;
				break;
			default:
				break;
			}
		}
		return type;
	}
	
	/**
	 * True only for a non-empty path whose File.length() is above zero; a missing file reports
	 * length 0 and so gives false.
	 */
	public static boolean isFileNonEmpty(String filePath){
		boolean isFileNonEmpty = false;
		Logger.debug("huanhuan", "come check file size");
		if(!TextUtils.isEmpty(filePath)){
			File sfile=new File(filePath);
			if(sfile.length()>0){
				isFileNonEmpty = true;
				Logger.debug("huanhuan", "send file.length(): "+sfile.length());
			}
		}
		
		return isFileNonEmpty;
	}

	/**
	 * 是否挂载SD卡
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		// Same test as isSdCardMounted: both compare the storage state with MEDIA_MOUNTED.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检测是否存在SD卡
	 * 
	 * @return
	 */
	public static boolean isSdCardMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	// 把BYTE转化为输入流
	public static InputStream toInputStream(byte[] input) {
		return new ByteArrayInputStream(input);
	}

	/**
	 * 群头像生成，按头像数量(1、2、3个及以上)叠加绘制
	 * 
	 * @param context
	 * @param backBmp
	 * @param bitmap
	 * @return
	 */
	public static Bitmap createGroupAvatar(Context context,
			Bitmap backBmp, Bitmap[] bitmap) {
		// The canvas takes backBmp's size and draws it first so member pictures land on top. One
		// picture is scaled to 95x95 at (2,0); two are scaled to 42x42 at y 27 with x 10 and 45;
		// any other count draws indexes 0 to 2 unscaled at fixed points, so that branch needs at
		// least three entries.
		int count = bitmap.length;
		Bitmap rtnBmp = Bitmap.createBitmap(backBmp.getWidth(),
				backBmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rtnBmp);
		canvas.drawBitmap(backBmp, 0, 0, null);
		if (count == 1) {
			canvas.drawBitmap(
					BitmapUtil.scaleBitmap(bitmap[0], 95, 95), 2f, 0f,
					null);
		} else if (count == 2) {
			canvas.drawBitmap(
					BitmapUtil.scaleBitmap(bitmap[0], 42, 42), 10f, 27f,
					null);
			canvas.drawBitmap(
					BitmapUtil.scaleBitmap(bitmap[1], 42, 42), 45f, 27f,
					null);
		} else {
			canvas.drawBitmap(bitmap[0], 25f, 7f, null);
			canvas.drawBitmap(bitmap[1], 10f, 37f, null);
			canvas.drawBitmap(bitmap[2], 43f, 37f, null);
		}
		return rtnBmp;
	}

	/**
	 * 创建文件夹
	 * 
	 * @param path
	 */
	public static void makeDir(String path) {
		// mkdir creates only the last folder of the path, so parents must already exist; its
		// boolean result is not checked.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	/**
	 * 检查文件路径是否为文件目录
	 * 
	 * @param path
	 * @return
	 */
	public static boolean isDirectoryPath(String path) {
		// A null or empty path gives false before any File is built.
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		return file.isDirectory();
	}

	/**
	 * 文件是否存在
	 * 
	 * @param path
	 * @return
	 */
	public static boolean isFileExists(String path) {
		// A null or empty path gives false; otherwise the result is File.exists for the path.
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file != null) {
				return file.exists();
			}
		}

		return false;
	}

	public static void deleteFile(String filepath) {
		// Deletes only when the path exists; File.delete removes a directory only when it is
		// empty, and its result is not checked.
		File file = new File(filepath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 解码文件
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap decodeBitmapFile(String filePath) {
		Bitmap bmp = null;
		try {
			// decodeFile gives null for data it cannot decode, and the catch turns other
			// exceptions into null as well, so callers must test the result.
			bmp = BitmapFactory.decodeFile(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * 读流
	 * 
	 * @param inStream
	 * @return 字节数组
	 * @throws IOException
	 */
	public static byte[] readStreamToBytes(InputStream inStream)
			throws IOException {
		// Reads one byte per call until read returns -1; inStream is not closed here, so the
		// caller still owns it.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int byteTemp = -1;
		while ((byteTemp = inStream.read()) != -1) {
			outStream.write(byteTemp);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		return data;
	}

	/**
	 * 从指定文件中读取数据
	 * 
	 * @param filepath
	 * @return
	 * @throws IOException
	 */
	public static byte[] readFileBytes(String filepath) throws IOException {
		// The buffer size comes from File.length cast to int, and one read call fills it before
		// the stream is closed.
		File file = new File(filepath);
		int tlen = (int) file.length();
		byte[] buffer = new byte[tlen];// 存储文件
		FileInputStream fis = new FileInputStream(filepath);
		fis.read(buffer);
		fis.close();
		return buffer;
	}

	/**
	 * 保存byte[]到指定路径
	 * 
	 * @param mByte
	 * @param filePath
	 * @throws IOException
	 */
	public static void writeFileBytes(byte[] mByte, String filePath)
			throws IOException {
		// A null array writes nothing and creates no file; otherwise the file is replaced, and any
		// IOException reaches the caller.
		if (mByte != null) {
			BufferedOutputStream mOutputStream = new BufferedOutputStream(
					new FileOutputStream(new File(filePath)));
			mOutputStream.write(mByte);
			mOutputStream.close();
		}
	}

	/**
	 * 拷贝文件
	 * 
	 * @param filePathFrom
	 * @param filePathTo
	 */
	public static boolean copyFile(String filePathFrom, String filePathTo) {
		// Copies in 512-byte chunks, writing only len bytes of each read so the last partial chunk
		// adds no stale data: a 1300-byte file takes reads of 512, 512 and 276. The result is true
		// only when the loop ends and both closes succeed, since a failing close resets it to
		// false.
		FileInputStream from = null;
		FileOutputStream to = null;
		boolean copied = false;
		try {
			from = new FileInputStream(new File(filePathFrom));
			to = new FileOutputStream(new File(filePathTo));
			byte[] buffer = new byte[512];
			int len = 0;
			while ((len = from.read(buffer)) != -1) {
				to.write(buffer, 0, len);
			}

			copied = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				from.close();
				to.close();
			} catch (Exception e2) {
				copied = false;
			}
		}

		return copied;
	}

	/**
	 * 创建临时图片文件路径
	 * 
	 * @return
	 */
	public static String createTempImagePath() {
		// The 24-hour time and the nano clock keep names made in one second apart.
		String timeStamp = DateFormat.format("yyyyMMddHHmmss",
				new Date()).toString();
		// Gives a name shaped like yyyyMMddHHmmss_<nanoTime>.jpg.
		String imageName = timeStamp + "_" + System.nanoTime() + ".jpg";
		// 优先使用外部存储
		if (tempDir == null) {
			// tempDir is chosen on the first call only, so later calls keep that folder even if
			// the storage state changes afterwards.
			if ("mounted".equals(Environment.getExternalStorageState())) {
				tempDir = AppState.ASCLIENT_DIR + "temp/";
			} else {
				tempDir = AppState.APP_DATA_DIR + "temp/";
			}
		}
		// 存储文件的绝对路径
		File dir = new File(tempDir);
		// Checked on every call so the folder is recreated if it was removed; mkdirs also makes
		// missing parent folders.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// 返回临时图片的完整路径
		return tempDir + imageName;
	}

	/**
	 * 将字节数组写入文件
	 * 
	 * @param mByte
	 * @param filePath
	 */
	public final static void writeFileBytesSafely(byte mByte[], String filePath) {
		// The false flag truncates any existing file. Failures are swallowed, so the caller gets
		// no sign the write failed; the finally block closes the stream when the try exits early.
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filePath, false);
			out.write(mByte);
			out.flush();
			out.close();
		} catch (Exception ex) {
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 将字节数组写入zip文件
	 * 
	 * @param mByte
	 * @param filePath
	 * @param name
	 *            zip体内容名称
	 */
	public final static void writeZipEntry(byte mByte[], String filePath,
			String name) {
		// Replaces the file with a zip holding exactly one deflated entry called name, whose
		// content is mByte. putNextEntry must come before write, and closeEntry then finish
		// complete the entry and the zip directory before the stream closes. Failures are
		// swallowed.
		ZipOutputStream zipOut = null;
		try {
			zipOut = new ZipOutputStream(
					new FileOutputStream(filePath, false));
			zipOut.setMethod(ZipOutputStream.DEFLATED); // 设置其压缩方法为压缩
			zipOut.putNextEntry(new ZipEntry(name)); // 添加已压缩的数据实体到zip流
			zipOut.write(mByte);
			zipOut.flush();
			zipOut.closeEntry();
			zipOut.finish();
			zipOut.close();
		} catch (Exception e) {
		} finally {
			try {
				if (zipOut != null)
					zipOut.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * coredump次数递增
	 */
	public final static void incrementCoreDumpCount() {
		// coredump信息存放位置
		File countFile = new File(Logger.BASE_DIR + "/Tchat/CoreDump/" + "KCountJ.txt");
		// A missing file is created and set to 1; otherwise the stored count goes up by one, and a
		// value of zero or less, such as the -1 an empty file reads as, restarts at 1.
		// createNewFile needs the folder to exist, and on IOException the method returns without
		// writing.
		if (!countFile.exists()) {
			try {
				countFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			writeCoreDumpCount(1);
		} else {
			int count = readCoreDumpCount();
			count = count > 0 ? count + 1 : 1;
			writeCoreDumpCount(count);
		}
	}

	/**
	 * coredump次数读取
	 * 
	 * @return
	 */
	public final static int readCoreDumpCount() {
		// FileInputStream.read returns a single byte, 0 to 255, or -1 at end of file, so the count
		// is one byte; a file that cannot be opened leaves 0.
		int count = 0;
		File countFile = new File(Logger.BASE_DIR + "/Tchat/CoreDump/" + "KCountJ.txt");
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(countFile);
			count = fis.read();
			fis.close();
		} catch (Exception e) {
		}finally{
			if(fis!=null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return count;
	}

	/**
	 * coredump次数写入
	 * 
	 * @param count
	 */
	public final static void writeCoreDumpCount(int count) {
		FileOutputStream out = null;
		File countFile = new File(Logger.BASE_DIR + "/Tchat/CoreDump/" + "KCountJ.txt");
		try {
			out = new FileOutputStream(countFile);
			// write(int) stores only the low 8 bits: a count of 256 is stored as 0, read back as
			// 0, and incrementCoreDumpCount then writes 1.
			out.write(count);
			out.close();
		} catch (Exception ex) {
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * A null or empty path, or a missing file, gives ""; otherwise FormatUtil formats the byte
	 * length.
	 */
	public static String getFileSizeText(String filepath) {
		String sizeText = "";
		if (TextUtils.isEmpty(filepath)) {
			return sizeText;
		}

		File mFile = new File(filepath);
		if (mFile != null && mFile.exists()) {
			long length = mFile.length();
			sizeText = FormatUtil.formatFileSize(length);

			Logger.debug("miaojun", "getFileSize : " + filepath);
			Logger.debug("miaojun", "getFileSize : length " + length + ", -- " + sizeText);
		}

		return sizeText;
	}
	

	/**
	 * 获取文件大小(KB)
	 * 
	 * @param filepath
	 * @return
	 */
	public static long getFileSizeKb(String filepath) {
		long size = 0;
		if (TextUtils.isEmpty(filepath)) {
			return size;
		}

		File mFile = new File(filepath);
		if (mFile != null && mFile.exists()) {
			// Integer division truncates: 1500 bytes gives 1, and anything under 1024 bytes gives
			// 0.
			size = mFile.length() / 1024;
		}

		return size;
	}


	/**
	 * 获取文件大小(bytes)
	 * 
	 * @param filepath
	 * @return
	 */
	public static long getFileSizeBytes(String filepath) {
		long size = 0;
		if (TextUtils.isEmpty(filepath)) {
			return size;
		}

		File mFile = new File(filepath);
		if (mFile != null && mFile.exists()) {
			size = mFile.length();
		}

		return size;
	}
	
	// 不检查文件是否存在，直接取长度
	public static long getFileLengthUnchecked(String filepath) {
		// Skips the exists check and relies on File.length giving 0 for a missing file, so the
		// result matches getFileLength and getFileSizeBytes.
		long size = 0;
		if (TextUtils.isEmpty(filepath)) {
			return size;
		}

		File mFile = new File(filepath);
		size = mFile.length();

		return size;
	}


	/**
	 * 根据路径获取文件大小
	 * 
	 * @param filepath
	 * @return
	 */
	public static long getFileLength(String filepath) {
		// Same body and result as getFileSizeBytes.
		long size = 0;
		if (TextUtils.isEmpty(filepath)) {
			return size;
		}
		
		File mFile = new File(filepath);
		if (mFile != null && mFile.exists()) {
			size = mFile.length();
		}
		
		return size;
	}

	/**
	 * Returns the text after the last '/': "a/b.txt" gives "b.txt", but a path with no slash such
	 * as "b.txt" gives "". A null or empty path is returned as it came.
	 */
	public static String getFileName(String path) {
		String name = path;
		if (!TextUtils.isEmpty(path)) {
			int index = path.lastIndexOf("/");
			name = index >= 0 ? path.substring(index + 1) : "";
		}
		return name;
	}

	public static Bitmap loadAssetBitmap(String fileName) {
		// Opens the asset through the application context held by App; an IOException gives null,
		// and decodeStream also gives null for data it cannot decode.
		Resources resources = App.getAppContext()
				.getResources();
		AssetManager am = resources.getAssets();
		Bitmap bitmap = null;

		try {
			InputStream is = am.open(fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public static Drawable loadAssetDrawable(String fileName) {
		Resources resources = App.getAppContext()
				.getResources();
		AssetManager am = resources.getAssets();
		Drawable drawable = null;

		try {
			InputStream is = am.open(fileName);
			// Built with a null source name; an IOException leaves the result null.
			drawable = Drawable.createFromStream(is, null);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return drawable;
	}

	/***
	 * 异常写入文件
	 * 
	 * @param module
	 *            模块名称
	 * @param type
	 *            异常类型
	 * @param errorCode
	 *            返回码
	 * @param detail
	 *            详情
	 */
	public final static void writeExceptionLog(String module,
			String type, String errorCode, String detail) {

		// The file name is appended to the folder text as is, so the value from getLogDir must end
		// with a separator.
		String path = CacheDirs.getLogDir();
		Logger.log("writeExceptionFile -- path : " + path);
		String excLogPath = path + "exception.log";
		FileOutputStream out = null;
		try {
			// The true flag appends, so records build up across calls. Each record is a time line,
			// a tab-separated line of module, type and code, then the detail and blank lines.
			out = new FileOutputStream(excLogPath, true);
			StringBuffer buffer = new StringBuffer(1024);
			TimeUtil.formatNow();
			buffer.append(TimeUtil.formatNow()).append("\n");
			buffer.append("module:").append(module).append("\t");
			buffer.append("type:").append(type).append("\t");
			buffer.append("erroeCode:").append(errorCode).append("\n");
			buffer.append("detail:").append(detail).append("\n\n\n");
			// getBytes uses the platform default charset.
			out.write(buffer.toString().getBytes());
			out.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void createDownloadDir(){
		// mkdirs also creates missing parent folders; getDownloadDir returns the same path without
		// creating it.
		File downloadDir=new File(Environment.getExternalStorageDirectory().toString()+DOWNLOAD_PATH_SUFFIX);
		if(!downloadDir.exists()){
			downloadDir.mkdirs();
		}
	}
	
	public static String getDownloadDir(){
		return Environment.getExternalStorageDirectory().toString()+DOWNLOAD_PATH_SUFFIX;
	}
	
	/**
	 * 删除path下的所有文件（目录本身保留）
	 * @param path
	 */
	public static void deleteRecursively(String path){
		// A file is deleted and logged; a directory has each child passed back through this
		// method, so files at every depth are removed while directories stay. For a/b/c.txt, c.txt
		// is deleted and a and a/b remain.
		if(!TextUtils.isEmpty(path)){
			File mFile = new File(path);
			if (mFile != null && mFile.exists()) {
				if(mFile.isFile()){
					boolean result = mFile.delete();
					Logger.info("miaojun", "[deletePathChildrens] -- path : " + path + ", "
							+ " delete: " + " " + result);
					return;
				}
				
				File[] child = mFile.listFiles();
				if (child != null) {
					for (File file : child) {
						if(file != null){
							deleteRecursively(file.getPath());
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Formats the last-modified time as month-day hour:minute, where hh is the 12-hour field; a
	 * null file gives null.
	 */
	public static String getFileModifiedTime(Context context, File file){
		if(file!=null){
			Date d = new Date(file.lastModified());			
			SimpleDateFormat mTimeFormat=new SimpleDateFormat("MM-dd hh:mm");
			return mTimeFormat.format(d);
		}
		return null;
	}
	
	/**
	 * A null file gives TYPE_UNKNOWN without reading a name.
	 */
	public static int getFileCategoryOf(File file) {
		if (file != null) {
			return getFileType(file.getName());
		}
		return TYPE_UNKNOWN;
	}

	/**
	 * The suffix is the text after the last dot, so "archive.tar.gz" is matched by "gz" and counts
	 * as compressed, while "name." and names without a dot stay unknown. Lists are tried in order
	 * word, excel, code, text, compress, music, video, ppt, pdf, picture, and the first match
	 * returns; no suffix is in two lists, so the order does not change any result now.
	 */
	public static int getFileType(String fileName) {
		int type = TYPE_UNKNOWN;

		if(!TextUtils.isEmpty(fileName)&&fileName.contains(".")){
			// 取后缀名
			int index = fileName.lastIndexOf(".");
			if (index >= 0) {
				String extension = fileName.substring(index + 1);
				if (!TextUtils.isEmpty(extension)) {
					// 分类
					//文件类型的优先匹配顺序
					for (String s : WORD_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = TYPE_WORD;
							return type;
						}
					}
					for (String s : EXCEL_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = TYPE_EXCEL;
							return type;
						}
					}
					for (String s : CODE_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = TYPE_CODE;
							return type;
						}
					}
					for (String s : TEXT_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = TYPE_TEXT;
							return type;
						}
					}
					for (String s : COMPRESS_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = TYPE_COMPRESS;
							return type;
						}
					}
					for (String s : MUSIC_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = TYPE_MUSIC;
							return type;
						}
					}
					for (String s : VIDEO_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = TYPE_VIDEO;
							return type;
						}
					}
					for (String s : PPT_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = TYPE_PPT;
							return type;
						}
					}
					for (String s : PDF_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = TYPE_PDF;
							return type;
						}
					}
					for (String s : PICTURE_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = TYPE_PICTURE;
							return type;
						}
					}
				}
			}
		}
		
		return type;

	}

	/**
	 * 返回文件组别
	 * 
	 * @param fileName
	 * @return 1:文档2:图片3:媒体4:压缩文件
	 */
	public static int getFileGroup(String fileName) {
		// Scans in the same order as getFileType but returns 1 for word, excel, code, text, ppt
		// and pdf, 2 for pictures, 3 for music and video, 4 for compressed, and 0 when nothing
		// matches; "clip.MP4" gives 3.
		int type = 0;

		if(!TextUtils.isEmpty(fileName)&&fileName.contains(".")){
			// 取后缀名
			int index = fileName.lastIndexOf(".");
			if (index >= 0) {
				String extension = fileName.substring(index + 1);
				if (!TextUtils.isEmpty(extension)) {
					// 分类
					//文件类型的优先匹配顺序
					for (String s : WORD_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = 1;
							return type;
						}
					}
					for (String s : EXCEL_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = 1;
							return type;
						}
					}
					for (String s : CODE_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = 1;
							return type;
						}
					}
					for (String s : TEXT_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = 1;
							return type;
						}
					}
					for (String s : COMPRESS_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = 4;
							return type;
						}
					}
					for (String s : MUSIC_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = 3;
							return type;
						}
					}
					for (String s : VIDEO_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = 3;
							return type;
						}
					}
					for (String s : PPT_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = 1;
							return type;
						}
					}
					for (String s : PDF_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = 1;
							return type;
						}
					}
					for (String s : PICTURE_EXTENSIONS) {
						if (s.equalsIgnoreCase(extension)) {
							type = 2;
							return type;
						}
					}
				}
			}
		}
		
		return type;

	}

	/**
	 * 列出文件夹中的非隐藏条目，文件夹在前，文件在后。
	 * 
	 * @param path
	 * @return
	 */
	public static List<File> listFilesSorted(String path) {
		// Hidden entries are skipped, and entries that are neither file nor directory are dropped.
		// Within each group the order is what listFiles gave, not sorted by name; an unreadable
		// path or a file path makes listFiles return null and yields an empty list.
		File file = new File(path);
		List<File> directories = new ArrayList<File>();
		List<File> files = new ArrayList<File>();
		File[] allFiles = file.listFiles();
		
		if (allFiles != null) {
			for (int i = 0; i < allFiles.length; i++) {
				if(!allFiles[i].isHidden()){
					if (allFiles[i].isDirectory()) {
						directories.add(allFiles[i]);
					}
					if (allFiles[i].isFile()) {
						files.add(allFiles[i]);
					}
				}
			}
			
			directories.addAll(files);
			return directories;
		}
		
		return directories;
	}
	
	/**
	 * 文件路径
	 */
	private static List<String> filePaths = new ArrayList<String>();
	
	/**
	 * 获取指定路径下的所有文件路径
	 * @param path
	 * @return
	 */
	public static List<String> listAllFilePaths(String path) {
		// Returns the shared static list itself, so a later call clears and refills the list an
		// earlier caller received.
		if(filePaths.size()>0){
			filePaths.clear();
		}
		
		collectFilePaths(path);
		
		return filePaths;
	}
	
	/**
	 * 遍历文件夹下所有的文件
	 * @param path
	 */
	public static void collectFilePaths(String path) {
		// Appends to filePaths without clearing it, so a direct call adds to earlier results. A
		// top-level file is added as the given path, while entries found in folders are added as
		// absolute paths.
		File file = new File(path);
		if(file.isFile() && file.exists()){
			filePaths.add(path);
		}else if(file.isDirectory()){
			File[] files = file.listFiles();   
	        if(files == null || files.length == 0){   
	        	return;
	        }
	        
	        for(File f:files){   
	            if(f.isDirectory()){   
	            	collectFilePaths(f.getAbsolutePath());   
	            }else if(f.exists()){
	            	filePaths.add(f.getAbsolutePath()); 
	            }
	        }   
		}
	}


	/**
	 * exists and isFileExist both forward to isFileExists.
	 */
	public static boolean exists(String path) {
		return isFileExists(path);
	}

	public static boolean isFileExist(String path) {
		return isFileExists(path);
	}

	/**
	 * Available here means the file exists with a length above zero.
	 */
	public static boolean isPathAvailable(String path) {
		return isFileNonEmpty(path);
	}

	/**
	 * Forwards to isSdCardMounted, so it is true only when storage state is MEDIA_MOUNTED.
	 */
	public static boolean isSdCardAvailable() {
		return isSdCardMounted();
	}

	public static void createDirectory(String path) {
		makeDir(path);
	}

	/**
	 * Forwards to getFileSizeBytes, so a missing file or empty path gives 0.
	 */
	public static long getFileSize(String path) {
		return getFileSizeBytes(path);
	}

	/** Size in bytes, as text, of a voice file. */
	public static String getAudioSize(String path) {
		// A missing file gives "0".
		return String.valueOf(getFileSizeBytes(path));
	}

	/**
	 * createImagePath, createCameraPath and createCaptureImagePath each return a new temporary
	 * .jpg path from createTempImagePath.
	 */
	public static String createImagePath() {
		return createTempImagePath();
	}

	public static String createCameraPath() {
		return createTempImagePath();
	}

	public static String createCaptureImagePath() {
		return createTempImagePath();
	}
}
