/*
 * Displays images in ImageViews through the Universal Image Loader singleton, which must be
 * initialized before any call. Each call builds a fresh DisplayImageOptions with placeholder
 * drawables, memory and disk caching and a displayer, then hands the URL and view to ImageLoader.
 * displayFileImage and displayImage go through displayImageWithOptions and use one drawable for
 * the empty, failed and loading states. displayRemoteImage uses a fixed icon and 8px rounded
 * corners.
 */
package com.melmetec.tchat.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.valtetro.yunkang.R;

public class ImageLoaderUtil {

	public static void displayFileImage(String imageFlie, ImageView imageView, int imageType) {
		// The address is the head-image endpoint from SsHttpManagerConstants, followed by "/" and
		// the file name.
		String filePath = SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_GETIMAGE) + "/" + imageFlie;// 获取图片路径
		ImageLoaderUtil.displayImageWithOptions(filePath, imageView, imageType, imageType, imageType);
	}
	
	public static void displayImage(String imagePath, ImageView imageView, int imageType) {
		ImageLoaderUtil.displayImageWithOptions(imagePath, imageView, imageType, imageType, imageType);
	}
	
	public static void displayImageWithOptions(String imagePath, ImageView imageView, int emptyType, int imageType,
			int loadType) {
		// emptyType shows for a null or empty URI, imageType after a failed load and loadType
		// while loading.
		DisplayImageOptions options =
				new DisplayImageOptions.Builder().showImageOnFail(imageType)
						.showImageForEmptyUri(emptyType).showImageOnLoading(loadType)
						.cacheInMemory(true).cacheOnDisk(true)
						.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
		ImageLoader.getInstance().displayImage(imagePath, imageView, options);
	}
	
	public static void displayRemoteImage(String imagePath, ImageView imageView) {
		DisplayImageOptions options =
				new DisplayImageOptions.Builder().showImageOnFail(R.drawable.icon_c)
						.showImageForEmptyUri(R.drawable.icon_c).showImageOnLoading(R.drawable.icon_c)
						.cacheInMemory(true).cacheOnDisk(true)
						.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(8)).build();
		// The path is first turned into a full URL by getImageURL.
		ImageLoader.getInstance().displayImage(SsHttpManagerConstants.getImageURL(imagePath), imageView, options);
	}

}
