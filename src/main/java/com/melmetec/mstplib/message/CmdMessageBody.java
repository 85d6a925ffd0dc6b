/*
 * Carries a custom command code plus a raw string payload; unlike the file bodies, the payload is
 * passed through as-is rather than wrapped in JSON, and no MIME type is kept.
 */
package com.melmetec.mstplib.message;

import android.text.TextUtils;

import com.melmetec.mstplib.ErrorCode;
import com.melmetec.mstplib.MstpException;

import org.json.JSONException;

/**
 * 用户自定义消息实体
 * 
 */
public class CmdMessageBody extends MessageBody {

	private final static String TAG = CmdMessageBody.class.getSimpleName();

	private static final long serialVersionUID = 5973588368623282033L;

	/** 自定义内容code */
	private int cmdCode;

	/** 自定义内容 */
	private String content;

	/**
	 * Without arguments the command code is -1 until setCmdCode is called.
	 */
	public CmdMessageBody() {
		this(-1);
	}

	public CmdMessageBody(int cmd)
	{
		super(MessageType.USERCMD);
		cmdCode = cmd;
	}

	public CmdMessageBody(MessageType type, int cmd)
	{
		super(type);
		cmdCode = cmd;
	}

	@Override
	protected String getMimeType()
	{
		return null;
	}

	@Override
	protected void setMimeType(String mimeType)
	{
		// do nothing
	}

	@Override
	public int getCmdCode()
	{
		return cmdCode;
	}

	@Override
	public void setCmdCode(int cmd)
	{
		cmdCode = cmd;
	}

	@Override
	public void check() throws MstpException
	{

		// Only the content is validated; the command code is not checked, so -1 passes.
		if (TextUtils.isEmpty(content))
		{
			throw new MstpException(ErrorCode.ERR_PARAM_ERROR, "CmdMessageBody.mimeType is null or empty");
		}

	}

	@Override
	protected <T> void setContentField(T obj) throws JSONException
	{
		// Non-string inputs, such as a JSONObject, are ignored and leave content unchanged.
		if (obj instanceof String)
		{
			this.content = obj.toString();
		}
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	@Override
	public String getPbContentFromField()
	{
		return content;
	}

	@Override
	public void setFieldFromPbContent(String pbContent)
	{
		this.content = pbContent;
	}

}
