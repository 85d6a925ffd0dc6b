/*
 * Extends the file message body with a voice duration, which travels as an extra duration key in
 * the JSON content the parent builds and parses, and must be positive to pass validation.
 */
package com.melmetec.mstplib.message;

import com.melmetec.mstplib.ErrorCode;
import com.melmetec.mstplib.MstpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息，继承自文件消息实体
 * 
 */
public class AudioMessageBody extends FileMessageBody {

	private final static String TAG = AudioMessageBody.class.getSimpleName();

	private static final long serialVersionUID = 8025937382460991089L;

	/** 语音时长 */
	private int duration;

	public AudioMessageBody() {
		super(MessageType.AUDIO, null, null, null);
	}

	public AudioMessageBody(String filePath)
	{
		super(MessageType.AUDIO, null, filePath, null);
	}

	public AudioMessageBody(String mimeType, String filePath)
	{
		super(MessageType.AUDIO, mimeType, filePath, null);
	}

	public AudioMessageBody(String mimeType, String filePath, String fileName)
	{
		super(MessageType.AUDIO, mimeType, filePath, fileName);
	}

	public int getDuration()
	{
		return duration;
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	@Override
	protected void getAllContentField(JSONObject obj) throws JSONException
	{
		super.getAllContentField(obj);
		obj.put("duration", duration);
	}

	@Override
	protected <T> void setContentField(T obj) throws JSONException
	{
		// Reads the parent's file keys first; duration keeps its current value when the key is
		// absent, and getInt throws JSONException for a non-numeric value.
		super.setContentField(obj);

		if (obj instanceof JSONObject)
		{
			JSONObject jsObj = (JSONObject) obj;

			if (jsObj.has("duration"))
			{
				duration = jsObj.getInt("duration");
			}
		}
	}

	@Override
	public void check() throws MstpException
	{
		super.check();

		// The file checks in super.check run first; duration starts at 0, so a body whose duration
		// was never set or parsed fails here.
		if (this.duration <= 0)
		{
			throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "AudioMessageBody.duration <= 0");
		}
	}
}
