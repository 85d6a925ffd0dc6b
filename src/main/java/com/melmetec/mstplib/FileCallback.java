package com.melmetec.mstplib;

/**
 * 描述: 文件操作回调函数.
 */
public interface FileCallback {
	/**
	 * 下载成功
	 * @param param 文件URL
	 */
	public void onDownloadSuccess(String param);

	/**
	 * 下载失败
	 * @param fileUrl 文件URL
	 * @param errorCode 错误码
	 */
	public void onDownloadFail(String fileUrl, int errorCode);

	/**
	 * 下载进度
	 * @param fileUrl 下载URL
	 * @param progress 进度
	 */
	public void onDownloadProgress(String fileUrl, int progress);

	/**
	 * 上传成功
	 * @param fileUrl 本地文件URL
	 * @param remoteUrl 上传后的文件URL
	 */
	public void onUploadSuccess(String fileUrl, String remoteUrl);

	/**
	 * 上传失败
	 * @param fileUrl 本地文件URL
	 * @param errorCode 错误码
	 */
	public void onUploadFail(String fileUrl, int errorCode);

	/**
	 * 上传进度
	 * @param fileUrl 本地文件URL
	 * @param progress 进度
	 */
	public void onUploadProgress(String fileUrl, int progress);
}
