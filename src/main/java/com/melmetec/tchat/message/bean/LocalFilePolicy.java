/*
 * Builds three lazily cached FilePolicy defaults: head image, chat thumbnail and raw source. Each
 * takes its encrypt flag from defaultEncryModel. The image policy is a JSON array holding the
 * matching ImgPolicy default, or null for the raw source. The class also carries its own encrypt
 * and imagePolicy fields, which these factories do not use.
 */
package com.melmetec.tchat.message.bean;

import com.melmetec.mstplib.FilePolicy;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.WiJsonTools;

import java.util.ArrayList;

/**
 * LocalFile的文件策略
 */
public class LocalFilePolicy{
	private boolean encrypt;
	private String imagePolicy; // ImgPolicy 列表的 JSON

	private static FilePolicy defaultHeadImgFilePolicy = null;
	private static FilePolicy defaultChatImgThumbFilePolicy = null;
	private static FilePolicy defaultSrcFilePolicy = null;
	/**
	 * Private and never changed here, so every default policy is built unencrypted. It is read
	 * only when a cached policy is first built.
	 */
	private static boolean defaultEncryModel = false;

	/** 获取默认的头像上传(下载)的文件策略 */
	public static FilePolicy getDefaultHeadImgFilePolicy(){
		if(defaultHeadImgFilePolicy == null){
			defaultHeadImgFilePolicy = new FilePolicy();
			defaultHeadImgFilePolicy.setEncrypt(defaultEncryModel);
			// The policy goes into a list so that the JSON is an array with one element rather
			// than a bare object.
			ArrayList<ImgPolicy> imgPolicyList = new ArrayList<ImgPolicy>();
			imgPolicyList.add(ImgPolicy.getDefautHeadImgPolicy());
			// The JSON string is made once, when the policy is cached; later changes to the shared
			// ImgPolicy do not reach this string.
			String strJson = WiJsonTools.bean2Json(imgPolicyList);
			defaultHeadImgFilePolicy.setImagePolicy(strJson);
		}
		return defaultHeadImgFilePolicy;
	}
	
	/** 获取默认的聊天图片缩略图的文件策略 */
	public static FilePolicy getDefaultChatImgThumbFilePolicy() {
		// Same steps as the head-image policy, but with the 200x200 thumbnail ImgPolicy, and the
		// JSON is also logged.
		if (defaultChatImgThumbFilePolicy == null) {
			defaultChatImgThumbFilePolicy = new FilePolicy();
			defaultChatImgThumbFilePolicy.setEncrypt(defaultEncryModel);
			ArrayList<ImgPolicy> imgPolicyList = new ArrayList<ImgPolicy>();
			imgPolicyList.add(ImgPolicy.getDefaultChatThumbImgPolicy());
			String strJson = WiJsonTools.bean2Json(imgPolicyList);
			Logger.info("ImgPolicy","image polocy strJson = "+strJson);
			defaultChatImgThumbFilePolicy.setImagePolicy(strJson);
		}
		return defaultChatImgThumbFilePolicy;
	}

	/** 缺省的文件策略 （没有任何图片处理） */
	public static FilePolicy getDefaultSrcFilePolicy() {
		if(defaultSrcFilePolicy == null){
			defaultSrcFilePolicy = new FilePolicy();
			defaultSrcFilePolicy.setEncrypt(defaultEncryModel);
			defaultSrcFilePolicy.setImagePolicy(null);
		}
		return defaultSrcFilePolicy;
	}

	public boolean isEncrypt() {
		return encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	public String getImagePolicy() {
		return imagePolicy;
	}

	public void setImagePolicy(String imagePolicy) {
		this.imagePolicy = imagePolicy;
	}

	@Override
	public String toString() {
		// The text is labelled FilePolicy even though it prints this class.
		return "FilePolicy [encrypt=" + encrypt + ", imagePolicy="
				+ imagePolicy + "]";
	}
	
}
