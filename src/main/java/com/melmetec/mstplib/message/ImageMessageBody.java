/*
 * Extends the file message body with an image upload policy string, stored under an extra
 * imagePolicy key in the parent's JSON content, and inherits the parent's file checks.
 */
package com.melmetec.mstplib.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息，继承自文件消息实体
 * 
 */
public class ImageMessageBody extends FileMessageBody {

	private final static String TAG = ImageMessageBody.class.getSimpleName();

	private static final long serialVersionUID = 5713454766120664705L;

	/** 图片上传加密模式 */
	private String imagePolicy;

	public ImageMessageBody() {
		super(MessageType.IMAGE, null, null, null);
	}

	public ImageMessageBody(String filePath)
	{
		super(MessageType.IMAGE, null, filePath, null);
	}

	public ImageMessageBody(String mimeType, String filePath)
	{
		super(MessageType.IMAGE, mimeType, filePath, null);
	}

	public ImageMessageBody(String mimeType, String filePath, String fileName)
	{
		super(MessageType.IMAGE, mimeType, filePath, fileName);
	}

	public String getImagePolicy()
	{
		return imagePolicy;
	}

	public void setImagePolicy(String imagePolicy)
	{
		this.imagePolicy = imagePolicy;
	}

	@Override
	protected <T> void setContentField(T obj) throws JSONException
	{
		// Parent fields are parsed first; imagePolicy is replaced only when the key is present,
		// otherwise it keeps its current value.
		super.setContentField(obj);
		if (obj instanceof JSONObject)
		{
			JSONObject jsObj = (JSONObject) obj;

			if (jsObj.has("imagePolicy"))
			{
				imagePolicy = jsObj.getString("imagePolicy");
			}
		}
	}

	@Override
	protected void getAllContentField(JSONObject jsObj) throws JSONException
	{
		super.getAllContentField(jsObj);
		// A null policy is dropped from the JSON by org.json's put, so parsing it back leaves
		// imagePolicy as it was.
		jsObj.put("imagePolicy", imagePolicy);
	}
}
