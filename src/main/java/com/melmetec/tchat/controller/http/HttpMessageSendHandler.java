/*
 * Prepares an outgoing WiMessage for the HTTP server and hands it to the communication model over
 * the message bus. The message is serialized to JSON, passed through removeWiMsgData,
 * gzip-compressed, encrypted with the current session id as key and Base64-encoded. That body is
 * wrapped with the author key in an HttpModelValue, serialized again and packed with the original
 * message into a CommunicationModelMessage. A failure at any step logs and returns null, so
 * nothing is posted.
 */
package com.melmetec.tchat.controller.http;

import android.text.TextUtils;

import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.message.handler.MessageSendHandler;
import com.melmetec.tchat.error.LocalErrorCodeManager;
import com.melmetec.tchat.http.bean.AuthorHeader;
import com.melmetec.tchat.http.bean.HttpModelValue;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.model.CommunicationModelMessage;
import com.melmetec.tchat.message.model.HttpModelData;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.util.Base64Codec;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.util.WiZipUtil;

public class HttpMessageSendHandler extends MessageSendHandler
{
	private static final String tag = "HttpMessageSendHandler";

	public HttpMessageSendHandler()
	{
		super();
	}

	@Override
	public void handleMessage(int controllerMsgType, WiMessage message)
	{
		Logger.info("controller_tag", null, tag, "handleMessage", "recv http request msg...");
		handleHttpServerRequestMessage(controllerMsgType, message);
	}

	private void handleHttpServerRequestMessage(int msgType, WiMessage msg)
	{
		CommunicationModelMessage modelMsg = null;

		Logger.info("controller_tag", null, tag, "handleHttpServerRequestMessage", "begin handle...");

		Logger.info("controller_tag", null, tag, "handleHttpServerRequestMessage", "message = " + msg);

		modelMsg = buildCommunicationMessage(msgType, msg);
		// A null model message means an earlier step failed and was already logged, so the request
		// is dropped here.
		if (modelMsg != null)
		{
			MessageBus.getDefault().postMsgToCommunicationModel(modelMsg);
			Logger.info("controller_tag", null, tag, "handleHttpServerRequestMessage",
					"end handle, send to message bus over!");
		}
	}

	private HttpModelValue buildHttpModelValue(WiMessage msg)
	{
		HttpModelValue httpModelValue = null;
		// The author key is passed on as read, beside the encrypted body.
		String authorKey = AuthorHeader.getHttpKey();
		String bodyData = removeWiMsgData(WiJsonTools.bean2Json(msg));
		if (TextUtils.isEmpty(bodyData))
		{
			Logger.error("controller_tag", null, tag, "getHttpModelValue", "get http data error...");
		}
		else
		{
			// The message's own type, not the controller type, feeds the error codes logged during
			// encryption.
			bodyData = encryptHttpServerRequestData(msg.getType(), bodyData);
			if (TextUtils.isEmpty(bodyData))
			{
				Logger.error("controller_tag", null, tag, "getHttpModelValue", "encrypt data fail...");
			}
			else
			{
				httpModelValue = new HttpModelValue(1, authorKey, bodyData);
			}
		}
		return httpModelValue;
	}

	/**
	 * If buildHttpModelValue returns null, no message is built and null is returned, since the
	 * body could not be prepared.
	 */
	private CommunicationModelMessage buildCommunicationMessage(int type, WiMessage msg)
	{
		CommunicationModelMessage modelMessage = null;
		HttpModelValue httpModelValue = buildHttpModelValue(msg);
		if (httpModelValue == null)
		{
			return modelMessage;
		}
		String msgJsonData = WiJsonTools.bean2Json(httpModelValue);

		// The original WiMessage travels alongside its serialized form in HttpModelData.
		HttpModelData httpModelData = new HttpModelData(msgJsonData, msg);
		modelMessage = new CommunicationModelMessage(type, httpModelData);

		return modelMessage;
	}

	private String encryptHttpServerRequestData(int httpType, String data)
	{
		String httpContent = null;
		byte[] symmetricData = null;
		byte[] compressedData = null;

		try
		{
			// Compression comes before encryption; a gzip failure returns null before any key is
			// fetched.
			compressedData = WiZipUtil.gzip(data);
		} catch (Exception e)
		{
			// Each step logs its own local error code, built from the message type and two code
			// parts, then returns null.
			Logger.error("controller_tag", LocalErrorCodeManager.getLoaclErrorCode(httpType, "03", "01"), tag,
					"encryptHttpServerRequestData", "gZip compression fail!");
			return httpContent;
		}

		// The session id is used directly as the encryption key; without one no encryption is
		// tried.
		String randomKey = CryptoController.getInstance().getSessionId();
		if (TextUtils.isEmpty(randomKey))
		{
			Logger.error("controller_tag", LocalErrorCodeManager.getLoaclErrorCode(httpType, "02", "01"), tag,
					"encryptHttpServerRequestData", "getRandomServerSessionKey fail!");
			return httpContent;
		}

		symmetricData = CryptoController.getInstance().encryptForUser(randomKey, compressedData);
		if (null == symmetricData)
		{
			Logger.error("controller_tag", LocalErrorCodeManager.getLoaclErrorCode(httpType, "02", "05"), tag,
					"encryptHttpServerRequestData", "httpSymmetricEncryptData fail!");
			return httpContent;
		}

		// Base64 turns the encrypted bytes into text for the JSON body; a null result is logged
		// and returned like the other failures.
		httpContent = Base64Codec.encode(symmetricData);
		if (null == httpContent)
		{
			Logger.error("controller_tag", LocalErrorCodeManager.getLoaclErrorCode(httpType, "02", "11"), tag,
					"encryptHttpServerRequestData", "WiBASE64Encoder fail!");
			return httpContent;
		}

		return httpContent;
	}

}
