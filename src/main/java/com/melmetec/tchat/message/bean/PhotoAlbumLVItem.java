/*
 * Immutable list row for one photo album: folder path, number of images, and the path of the first
 * image used as cover, all set once by the constructor.
 */
package com.melmetec.tchat.message.bean;

/**
 * 相册列表项: folder path, image count and the first image shown as cover.
 */
public class PhotoAlbumLVItem {
	private String pathName;
	private int fileCount;
	private String firstImagePath;

	public PhotoAlbumLVItem(String pathName, int fileCount, String firstImagePath) {
		this.pathName = pathName;
		this.fileCount = fileCount;
		this.firstImagePath = firstImagePath;
	}

	public String getPathName() {
		return pathName;
	}

	public int getFileCount() {
		return fileCount;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}
}
