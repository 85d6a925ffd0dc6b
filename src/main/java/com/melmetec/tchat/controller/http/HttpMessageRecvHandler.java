/*
 * Turns an HTTP server acknowledgement held in an Android Message into a WiMessage, lets that
 * message handle itself and then posts it to the UI. getWiMsgFromHttpAck resolves the registered
 * type, decrypts and decompresses the body, and maps its JSON onto the registered class. Any
 * failed step logs and yields null, so the ack is dropped and nothing reaches the UI.
 */
package com.melmetec.tchat.controller.http;

import android.os.Message;
import android.text.TextUtils;

import com.melmetec.tchat.message.handler.MessageRecvHandler;
import com.melmetec.tchat.c.message.ControllerMessage;
import com.melmetec.tchat.c.message.MessageRegistry;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.model.HttpAckMessage;
import com.melmetec.tchat.util.WiJsonTools;

public class HttpMessageRecvHandler extends MessageRecvHandler
{

	private static String TAG = "HttpMessageRecvHandler";

	public HttpMessageRecvHandler()
	{
		super();
	}

	@Override
	public void handleMessage(Message msg)
	{
		Logger.info("controller_tag", null, TAG, "handleMessage", "recv http server msg...");
		handleHttpAckMessage(msg);
	}

	private void handleHttpAckMessage(Message msg)
	{
		WiMessage result = null;

		result = getWiMsgFromHttpAck(msg);

		if (result == null)
		{
			Logger.info("controller_tag", null, TAG, "handleHttpAckMessage", "WiMessage result is null...");
			return;
		}

		// The message's own handling runs before it is posted, and both happen only for a non-null
		// result.
		result.handleMessage();

		Logger.debug("controller_tag", "recv http ack message-->result = " + result);
		postToUi(result);
	}

	private WiMessage getWiMsgFromHttpAck(Message msg)
	{
		WiMessage wiMsg = null;
		String json = null;

		// msg.obj must hold an HttpAckMessage; any other object makes this cast throw
		// ClassCastException, and a null obj fails at getType below.
		HttpAckMessage httpAckMsg = (HttpAckMessage) msg.obj;

		// The type is first resolved by its WiMessage type, then re-resolved through its server
		// command. A null from either lookup drops the ack.
		ControllerMessage controllerMessageType = MessageRegistry.getMessageByWiType(httpAckMsg
				.getType());
		controllerMessageType = controllerMessageType == null ? null : MessageRegistry
				.getMessageByServerCmd(controllerMessageType.getServerCmdType());
		if (controllerMessageType == null)
		{
			Logger.error("controller_tag", null, TAG, "getWiMsgFromHttpAck",
					"controllerMessage is null,the message type not register in the cotroller model,msgType = 0x"
							+ Integer.toHexString(httpAckMsg.getType()));
			return wiMsg;
		}

		// A null or empty data field skips decryption and yields a bare WiMessage of the
		// registered type.
		if (!TextUtils.isEmpty(httpAckMsg.getData()))
		{
			json = decryptHttpAckMessage(controllerMessageType.getWiMsgType(), httpAckMsg);
			if (TextUtils.isEmpty(json))
			{
				Logger.error("controller_tag", null, TAG, "getWiMsgFromHttpAck", "decryptHttpServerAckMsg fail");
				return wiMsg;
			}
			// The JSON is mapped onto the class registered for the type, so the result may be a
			// WiMessage subclass.
			wiMsg = (WiMessage) WiJsonTools.json2BeanObject(json, controllerMessageType.getClassType());
			if (wiMsg == null)
			{
				Logger.error("controller_tag", null, TAG, "getWiMsgFromHttpAck", "json2BeanObject fail,json = "
						+ json);
				return wiMsg;
			}
			// A result registered as plain WiMessage carries no type of its own in its body.
			if (wiMsg.getType() == 0)
			{
				wiMsg.setType(controllerMessageType.getWiMsgType());
			}
		}
		else
		{
			Logger.info("controller_tag", null, TAG, "getWiMsgFromHttpAck",
					"msgData is null, will create wimessage...");
			wiMsg = new WiMessage(controllerMessageType.getWiMsgType());
		}

		// These fields are set on both the decoded and the bare message; the numeric code is
		// stored as text, so code 200 becomes "200".
		wiMsg.setRet(httpAckMsg.getCode() + "");
		if (!TextUtils.isEmpty(httpAckMsg.getTime()))
		{
			// Long.parseLong throws NumberFormatException if the time is not a decimal number; an
			// empty time leaves the created time unset.
			wiMsg.setCreatedTime(Long.parseLong(httpAckMsg.getTime()));
		}
		wiMsg.setSeq(httpAckMsg.getSeq());

		Logger.info("controller_tag", null, TAG, "getWiMsgFromHttpAck", "WiMsg = " + wiMsg);
		return wiMsg;
	}

	protected String decryptHttpAckMessage(int type, HttpAckMessage httpMsgAckData)
	{
		String msg = null;
		// A null or zero-length decryption returns null, which the caller treats as failure;
		// otherwise the bytes are decompressed as the ack's zip field directs.
		byte[] decryptedData = decryptHttpServerAckMsg(1, type, null, httpMsgAckData.getData());
		if (null == decryptedData || decryptedData.length <= 0)
		{
			Logger.error("controller_tag", null, TAG, "decryptHttpServerAckMsg", "decryptServerAckMsg fail!");
		}
		else
		{
			msg = decompressData(type, httpMsgAckData.getZip(), decryptedData);
		}

		return msg;
	}
}
