/*
 * Asks to add a file to the current account's collection within one company. The constructor takes
 * the company id and a FileInfo, and fills the account id and login parameters from UserSession at
 * that moment. FileInfo is also the item type of the list in DownloadCollectFileListResult, so
 * changing its fields affects both this request and that response.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

import java.io.Serializable;

/**
 * 收藏文件请求
 * 
 */
public class CollectFileRequest extends WiMessage {
	private long UAId;// 账号
	private int cpyId;//企业ID
	private FileInfo fileInfo; // 文件实体
	private LoginParam lgParam;

	public CollectFileRequest(int cpyId, FileInfo fileInfo) {
		super(1076);
		this.UAId = UserSession.getUAId();
		this.cpyId = cpyId;
		// The FileInfo reference is kept, not copied, so edits made to it after construction show
		// up in the request.
		this.fileInfo = fileInfo;
		this.lgParam = UserSession.getLoginParam();
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	@Override
	public String toString() {
		return "CollectFileRequest [UAId=" + UAId + ", cpyId=" + cpyId + ", fileInfo=" + fileInfo + ", lgParam=" + lgParam + "]";
	}

	/**
	 * FileInfo is Serializable with a fixed serialVersionUID of 1L, so Java serialization still
	 * reads older data after fields are added, leaving the new fields at their default values.
	 */
	public static class FileInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Named values for fType; DEFAULT (0) is also what an unset fType holds, since int fields
		 * start at 0.
		 */
		public static final int DEFAULT = 0;// 默认
		public static final int TXT = 1;// 文本
		public static final int PIC = 2;// 图片
		public static final int MEDIA = 3;// 媒体
		public static final int RAR = 4;// 压缩包
		private int fileId; // 文件ID
		/**
		 * companyId is separate from the request's own cpyId, and nothing here keeps the two
		 * equal.
		 */
		private int companyId;// 企业id
		private String url;// 文件URL
		private String urlAuth;// url校验
		/**
		 * fSize is a long, so sizes above Integer.MAX_VALUE bytes fit without overflow.
		 */
		private long fSize;// 文件大小
		/**
		 * fName keeps the full original name with its extension while fForm holds the extension
		 * alone; nothing here derives one from the other, so each must be set on its own.
		 */
		private String fName;// 文件原始命名: example.jpg
		private int fType; // 文件类型 1-文本,2-图片,3-多媒体,4-压缩包，详见以上后5个静态常量
		private String fForm;// 文件后缀: jpg或jpeg...等等
		private int fromUAId;// 文件来源UAID
		private String fromUName;// 文件来源UName
		private long cTime;// 文件收藏时间

		public int getCompanyId() {
			return companyId;
		}

		public void setCompanyId(int companyId) {
			this.companyId = companyId;
		}

		public int getFileId() {
			return fileId;
		}

		public void setFileId(int fileId) {
			this.fileId = fileId;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrlAuth() {
			return urlAuth;
		}

		public void setUrlAuth(String urlAuth) {
			this.urlAuth = urlAuth;
		}

		public long getfSize() {
			return fSize;
		}

		public void setfSize(long fSize) {
			this.fSize = fSize;
		}

		public String getfName() {
			return fName;
		}

		public void setfName(String fName) {
			this.fName = fName;
		}

		public int getfType() {
			return fType;
		}

		public void setfType(int fType) {
			this.fType = fType;
		}

		public String getfForm() {
			return fForm;
		}

		public void setfForm(String fForm) {
			this.fForm = fForm;
		}

		public int getFromUAId() {
			return fromUAId;
		}

		public void setFromUAId(int fromUAId) {
			this.fromUAId = fromUAId;
		}

		public String getFromUName() {
			return fromUName;
		}

		public void setFromUName(String fromUName) {
			this.fromUName = fromUName;
		}

		public long getcTime() {
			return cTime;
		}

		public void setcTime(long cTime) {
			this.cTime = cTime;
		}

		@Override
		public String toString() {
			return "FileInfo [fileId=" + fileId + ", url=" + url + ", urlAuth=" + urlAuth + ", fSize=" + fSize + ", fName=" + fName + ", fType=" + fType + ", fForm=" + fForm + ", fromUAId="
					+ fromUAId + ", fromUName=" + fromUName + ", cTime=" + cTime + "]";
		}

	}
}
