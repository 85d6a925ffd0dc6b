/*
 * Describes a file attachment: local path, MIME type, name, size, remote id and an encryption
 * flag. check validates the local file before sending, while getPbContentFromField and
 * setContentField turn the descriptive fields into a JSON string and back, using the keys
 * fileName, fileUrl, fileSize, filePath and P. Subclasses extend both directions by overriding
 * getAllContentField and setContentField and calling the parent first.
 */
package com.melmetec.mstplib.message;

import android.text.TextUtils;

import com.melmetec.mstplib.ErrorCode;
import com.melmetec.mstplib.MstpException;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件消息实体
 * 
 */
public class FileMessageBody extends MessageBody {

	private final static String TAG = FileMessageBody.class.getSimpleName();

	private static final long serialVersionUID = 3443965696516588349L;

	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes; a file of exactly that length passes check, and one
	 * byte more fails.
	 */
	private final static long FILE_MAX_LENGTH = 10 * 1024 * 1024; // 最大文件长度

	/** 资源文件id */
	protected String fileId;

	/** 资源文件MIME类型 */
	private String mimeType;

	/** 资源文件名称 */
	protected String fileName;

	/** 资源文件路径，此文件仅在本地使用 */
	protected String filePath;

	/** 文件资源大小 */
	protected long size;

	/** 是否加密 */
	protected boolean encrypt = false;

	/**
	 * Protected so subclasses can supply their own message type; the public constructors all pass
	 * FILE.
	 */
	protected FileMessageBody(MessageType type, String mimeType, String filePath, String fileName)
	{
		super(type);
		this.mimeType = mimeType;
		this.filePath = filePath;
		this.fileName = fileName;
	}

	public FileMessageBody() {
		this(MessageType.FILE, null, null, null);
	}

	public FileMessageBody(String filePath)
	{
		this(MessageType.FILE, null, filePath, null);
	}

	public FileMessageBody(String mimeType, String filePath)
	{
		this(MessageType.FILE, mimeType, filePath, null);
	}

	public FileMessageBody(String mimeType, String filePath, String fileName)
	{
		this(MessageType.FILE, mimeType, filePath, fileName);
	}

	@Override
	public String getMimeType()
	{
		return mimeType;
	}

	@Override
	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}

	/**
	 * File bodies carry no command code: the getter always returns 0 and the setter ignores its
	 * argument.
	 */
	@Override
	protected int getCmdCode()
	{
		return 0;
	}

	@Override
	protected void setCmdCode(int cmdCode)
	{
		// do nothing here
	}

	public String getFileId()
	{
		return fileId;
	}

	public void setFileId(String fileId)
	{
		this.fileId = fileId;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public long getSize()
	{
		return size;
	}

	public void setSize(long size)
	{
		this.size = size;
	}

	public boolean isEncrypt()
	{
		return encrypt;
	}

	public void setEncrypt(boolean encrypt)
	{
		this.encrypt = encrypt;
	}

	@Override
	public void check() throws MstpException
	{

		// Checks run in order and stop at the first failure: MIME type, path, existence,
		// readability, then the on-disk length, which is used instead of the size field.
		if (TextUtils.isEmpty(mimeType))
		{
			throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "FileMessageBody.mimeType is null or empty");
		}

		if (TextUtils.isEmpty(this.filePath))
		{
			throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "FileMessageBody.filePath is null or empty");
		}

		File file = new File(filePath);

		if (!file.exists())
		{
			throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "The file by filePath doesn't exist");
		}

		if (!file.canRead())
		{
			throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "The file by filePath doesn't read");
		}

		if (file.length() > FILE_MAX_LENGTH)
		{
			throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "The file size exceeds the maximum");
		}

	}

	@Override
	protected <T> void setContentField(T obj) throws JSONException
	{
		if (obj instanceof JSONObject)
		{
			JSONObject jsObj = (JSONObject) obj;

			if (jsObj.has("fileName"))
			{
				this.fileName = jsObj.getString("fileName");
			}

			if (jsObj.has("fileSize"))
			{
				this.size = jsObj.getLong("fileSize");
			}

			if (jsObj.has("fileUrl"))
			{
				this.fileId = jsObj.getString("fileUrl");
			}

			if (jsObj.has("filePath"))
			{
				this.filePath = jsObj.getString("filePath");
			}

			// An absent P flag counts as 0, so encrypt is reset to false, while other absent keys
			// leave their fields unchanged.
			int proFlag = jsObj.has("P") ? jsObj
					.getInt("P") : 0;

			// bit 0 of the flags marks an encrypted file
			this.encrypt = (proFlag & 1) == 1;

		}
	}

	@Override
	public String getPbContentFromField()
	{
		JSONObject jsObj = null;

		try
		{
			jsObj = new JSONObject();
			getAllContentField(jsObj);
		} catch (JSONException e)
		{
			e.printStackTrace();
			// Returns null instead of throwing when the JSON cannot be built, so callers must
			// handle a null payload.
			return null;
		}

		return jsObj.toString();
	}

	protected void getAllContentField(JSONObject jsObj) throws JSONException
	{
		// With org.json, putting a null value removes the key, so an unset name, id or path is
		// left out of the JSON.
		jsObj.put("fileName", fileName);
		jsObj.put("fileUrl", fileId);
		jsObj.put("fileSize", size);
		jsObj.put("filePath", filePath);

		int proFlag = 0;

		if (encrypt)
		{
			proFlag |= 1;
		}

		jsObj.put("P", proFlag);
	}

}
