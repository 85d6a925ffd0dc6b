/*
 * Turns messages posted to an Android Handler into single WiMessage objects. parseMessage switches
 * on msg.what. Network messages go to friend-message building when their "extraInfo" attribute
 * holds one of six codes, and to text-body decryption otherwise. Codes 6 and 7 decode locally
 * stored encrypted records; code 7 first looks its record up through the chat message DAO. Each
 * text body is unpacked into an AppTerminalPlatformMessage, matched to a ControllerMessage by its
 * command, version-checked, decrypted or Base64-decoded, decompressed, parsed from JSON and given
 * a final type. Session keys are shared through CryptoController's per-sender cache, which
 * decryption both fills and clears.
 */
package com.melmetec.tchat.controller.http;

import android.os.Message;
import android.text.TextUtils;

import com.melmetec.mstplib.message.AudioMessageBody;
import com.melmetec.mstplib.message.FileMessageBody;
import com.melmetec.mstplib.message.ImageMessageBody;
import com.melmetec.mstplib.message.MessageBody;
import com.melmetec.mstplib.message.MessageType;
import com.melmetec.mstplib.message.TextMessageBody;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller.ReceiveController;
import com.melmetec.tchat.message.handler.MstpServerMsgRecvHandler;
import com.melmetec.tchat.c.message.MessageRegistry;
import com.melmetec.tchat.c.message.ControllerMessage;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.FailChatMessageInfor;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageFiredAckRequest;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.friend.AddFriendMessage;
import com.melmetec.tchat.message.model.AppTerminalPlatformMessage;
import com.melmetec.tchat.message.model.EncrySrcChatMsg;
import com.melmetec.tchat.message.model.PlatformMessage;
import com.melmetec.tchat.message.model.TempDbChatMsg;
import com.melmetec.tchat.util.Base64Codec;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no instance state, so the same handler can decode any number of messages one after
 * another.
 */
public class MstpMessageRecvHandler extends MstpServerMsgRecvHandler {

	private static final String TAG = "MstpMessageRecvHandler";

	public MstpMessageRecvHandler() {
	}

	@Override
	public WiMessage parseMessage(Message msg) {
		ArrayList<WiMessage> arrWiMsg = null;
		switch (msg.what) {
		// 来自于网络端的消息
		case ReceiveController.MSG_MSTP_MESSAGE:
			com.melmetec.mstplib.message.Message mstpMsg = (com.melmetec.mstplib.message.Message) msg.obj;
			if (mstpMsg == null) {
				Logger.info("controller_tag", null, TAG, "DecryptData", "mstpMsg is null!");
				return null;
			}
			String extraInfo = "";
			// extraInfo stays "" when there are no extension attributes, and "" matches none of
			// the six codes below.
			if(mstpMsg != null && mstpMsg.getExtAttrs() != null){
				extraInfo = mstpMsg.getExtAttrs().get("extraInfo");
			}
			// Only these six codes take the friend path. A missing attribute or any other value is
			// treated as user chat content and decrypted.
			if (TextUtils.equals(extraInfo, "FR") || TextUtils.equals(extraInfo, "FA") || TextUtils.equals(extraInfo, "FD")
					|| TextUtils.equals(extraInfo, "FF")
					|| TextUtils.equals(extraInfo, "RS") || TextUtils.equals(extraInfo, "RR")){
				arrWiMsg = decodeFriendMessages(mstpMsg);
			} else {
				arrWiMsg = decryptMstpUserMsg(mstpMsg);
			}
			break;
		// Code 6 carries an already stored record. decodeTempDbMessage always returns a
		// one-element list, although that element can be null.
		case 6:
			TempDbChatMsg temmsg = (TempDbChatMsg) msg.obj;
			// 获取数据之后,对数据进行解密
			arrWiMsg = decodeTempDbMessage(temmsg);
			break;

		case 7:
			// Code 7 carries only an ID and a status. The encrypted original is loaded from the
			// database and then decoded like code 6.
			FailChatMessageInfor failMessage = (FailChatMessageInfor) msg.obj;
			arrWiMsg = decodeFailedMessage(failMessage);
			break;

		default:
			return null;
		}
		WiMessage wiMessage = null;
		if (arrWiMsg == null) {
			Logger.info("controller_tag", null, TAG, "DecryptData", "wiMsgListReturn is null!");
			wiMessage = null;
		} else {
			// Several text bodies in one network message produce several results, and this check
			// then drops them all.
			if (arrWiMsg.size() == 1) {
				wiMessage = arrWiMsg.get(0);
			}
		}
		return wiMessage;
	}
	
	@Override
	public WiMessage toWiMessage(com.melmetec.mstplib.message.Message mstpMessage) {
		WiMessage wiMessage = null;
		ArrayList<WiMessage> wiMessages = decryptMstpUserMsg(mstpMessage);
		if ((wiMessages != null) && (wiMessages.size() == 1)) {
			wiMessage = wiMessages.get(0);
		}
		return wiMessage;
	}

	/**
	 * 解析明文路由消息体
	 * 
	 * @param appTerminalPlatformMessage
	 * @param key
	 * @param data
	 * @return
	 */
	private byte[] decodePlainData(AppTerminalPlatformMessage appTerminalPlatformMessage, String key, String data) {
		// Base64解码
		return Base64Codec.decode(data);
	}

	/**
	 * 解密P2P聊天消息数据
	 * 
	 * @param appTerminalPlatformMessage
	 * @param key
	 * @param data
	 * @return
	 */
	private byte[] decryptP2PData(AppTerminalPlatformMessage appTerminalPlatformMessage, String key, String data) {

		// Set to 1 when the session key came from the cache rather than from the message, which
		// allows exactly one retry after a failed decryption.
		int bAppMsgKey = 0;
		byte[] bytep2pChatMsg = null;

		// Decryption runs when the encrypt method is 1 or a wrapped key is present. Otherwise the
		// data is only Base64-decoded.
		if ((appTerminalPlatformMessage.getEncryptInfo().getEncryptMethod() == 1) || (!TextUtils.isEmpty(key))) {
			long senderId = appTerminalPlatformMessage.getSender();
			// A null result means no session key is cached for this sender, so the key carried in
			// the message must be unwrapped.
			String bytep2pChatSessionKey = CryptoController.getInstance().getNameById(senderId);

			if (bytep2pChatSessionKey == null) {
				// 对密钥进行base64的解码
				byte[] byteEncryChatMsgKey = Base64Codec.decode(key);
				// 先进行解密,算出密钥为ep2pChatSKey.getBytes(),再用此密钥解密消息
				byte[] bytep2pChatKey = CryptoController.getInstance().decryptData(1, byteEncryChatMsgKey);
				// decryptData(1, ...) unwraps the Base64-decoded key. If it fails, the method
				// returns null without caching anything.
				if (bytep2pChatKey != null) {
					bytep2pChatSessionKey = new String(bytep2pChatKey);
				} else {
					Logger.error("controller_tag", null, TAG, "decryptP2PChatMsg", "SM9DecryptData bytep2pChatSessionKey fail!");
					return null;
				}

				// 缓存会话密钥
				CryptoController.getInstance().cacheName(senderId, bytep2pChatSessionKey);
			} else {
				bAppMsgKey = 1;
			}

			// 使用会话密钥解密消息
			byte[] byteBase64DecodeChatMsg = Base64Codec.decode(data);
			// The same session key string is used whether it came from the cache or was just
			// unwrapped and cached.
			bytep2pChatMsg = CryptoController.getInstance().decryptForUser(bytep2pChatSessionKey, byteBase64DecodeChatMsg);
			if (bytep2pChatMsg == null) {
				Logger.error("controller_tag", null, TAG, "decryptP2PChatMsg", "SymmetricDecryptData srcData fail!");
				// Drops the sender's cached key after a failure so that a stale key is not used
				// again.
				CryptoController.getInstance().removeCachedName(senderId);

				// The retry happens only for a cached key. Because the cache entry was just
				// removed, the recursive call unwraps the key from the message, leaves bAppMsgKey
				// at 0 and cannot recurse again. Example: a stale cached key fails, the cache is
				// cleared, and the retry unwraps and caches a new key, then decrypts.
				if (bAppMsgKey == 1) {
					Logger.error("controller_tag", null, TAG, "decryptP2PChatMsg", "will use the key that in the msg to decrypt again...");
					bytep2pChatMsg = decryptP2PData(appTerminalPlatformMessage, key, data);
				}
			}
		} else {
			// 对数据进行base64的解码
			bytep2pChatMsg = Base64Codec.decode(data);
		}

		return bytep2pChatMsg;
	}

	/**
	 * 解密二级协议P2P消息
	 */
	private String decryptPlatformData(AppTerminalPlatformMessage appTerminalPlatformMessage) {
		byte[] bytep2pChatMsg = null;

		PlatformMessage.EncryptInfo encryptInfo = appTerminalPlatformMessage.getEncryptInfo();
		String key = encryptInfo.getKey();
		String data = appTerminalPlatformMessage.getData();

		// 获取message的信息解析
		if (data == null || data.isEmpty()) {
			return null;
		}

		// Unknown commands give null. Only controller type 5 is decoded here.
		ControllerMessage controllerMsg = MessageRegistry.getMessageByServerCmd(appTerminalPlatformMessage.getCmd());
		if (null == controllerMsg) {
			Logger.error("controller_tag", null, TAG, "decryptAppTerminalPlatformMsg", "controllerMsg is null!");
			return null;
		}

		if (5 == controllerMsg.getControllerMsgType()) {

			int wiMsgType = controllerMsg.getWiMsgType();
			// Type 128 is decrypted as P2P data, while 129 and 136 are only Base64-decoded. Any
			// other type gives null.
			if (128 == wiMsgType) {
				bytep2pChatMsg = decryptP2PData(appTerminalPlatformMessage, key, data);
			} else if ((129 == wiMsgType) || (136 == wiMsgType)) {
				bytep2pChatMsg = decodePlainData(appTerminalPlatformMessage, key, data);
			} else {
				Logger.error("controller_tag", null, TAG, "decryptAppTerminalPlatformMsg", "wiMsgType error!");
				return null;
			}

			// Every failure path returns null. Callers store that null back into the message data,
			// which getWiMessage then turns into a "803" result.
			if ((bytep2pChatMsg != null) && (bytep2pChatMsg.length > 0)) {
				return decompressData(controllerMsg.getWiMsgType(), encryptInfo.getZip(), bytep2pChatMsg);
			} else {
				Logger.error("controller_tag", null, TAG, "decryptAppTerminalPlatformMsg", "decryptAppTerminalPlatformMsg error!");
			}

		} else {
			Logger.error("controller_tag", null, TAG, "decryptAppTerminalPlatformMsg", "controllerMsgType error!");
		}

		return null;
	}

	/**
	 *  该版本是否支持该协议的版本
	 */
	private boolean isVersionSupported(AppTerminalPlatformMessage appTerminalPlatformMessage) {
		// Only a larger integer part rejects a version. Example: if CurrentVersion were 1.2,
		// version 1.9 truncates to 1, equal to 1, and is accepted, while 2.0 gives 2 - 1 = 1 and
		// is rejected. Versions at or below the current one are always accepted.
		boolean isSuppoted = true;

		float msgVersion = appTerminalPlatformMessage.getVersion();
		if (msgVersion > AppTerminalPlatformMessage.CurrentVersion) {
			int currentVersion = (int) AppTerminalPlatformMessage.CurrentVersion;
			// 不支持大的大版本
			if (((int) msgVersion > currentVersion) && ((int) msgVersion - currentVersion >= 1)) {
				isSuppoted = false;
			} else {
				isSuppoted = true;
			}
		}
		return isSuppoted;
	}

	/**
	 * 获取错误码不为"0"的WiMessage
	 * 
	 * @param appTerminalPlatformMessage
	 *            二级协议
	 * @param wiMsgType
	 *            消息id
	 * @return WiMessage
	 */
	private WiMessage buildErrorMessage(AppTerminalPlatformMessage appTerminalPlatformMessage, int wiMsgType) {
		// The result carries only the type and ret "803". Callers add the message ID afterwards.
		WiMessage wiMessage = new WiMessage(wiMsgType);
		wiMessage.setRet("803");
		return wiMessage;
	}

	/**
	 * 根据mstpId和wiMsgType获取WiMessage
	 * 
	 * @param mstpMsgId
	 * @param msgCreatedTime
	 * @param appTerminalPlatformMessage
	 * @param controllerMsg
	 * @return
	 */
	private WiMessage parseWiMessage(String mstpMsgId, long msgCreatedTime, AppTerminalPlatformMessage appTerminalPlatformMessage, ControllerMessage controllerMsg) {
		WiMessage wiMessage = null;
		String data = appTerminalPlatformMessage.getData();
		int wiMsgType = controllerMsg.getWiMsgType();

		// The JSON is parsed into the class registered for the command. A parse failure returns
		// null, and that null reaches the caller.
		wiMessage = (WiMessage) WiJsonTools.json2BeanObject(data, controllerMsg.getClassType());
		if (wiMessage == null) {
			return null;
		}
		wiMessage.setRet("0");
		wiMessage.setCreatedTime(msgCreatedTime);

		switch (wiMsgType) {
		case 128:
		case 129:
			// Types 128 and 129 are parsed as ChatMessageForNetwork and then wrapped in a new
			// ChatMessage that takes the transport message ID.
			ChatMessageForNetwork origMsg = (ChatMessageForNetwork) wiMessage;
			ChatMessage chatMessage = new ChatMessage(origMsg);
			chatMessage.setMsgId(mstpMsgId);

			// 文件消息
			if (((origMsg.getMessageContentType() == 1) && (origMsg.getIsForward() == 1))
					|| (origMsg.getMessageContentType() == 4)) {
				String msgContent = origMsg.getMessageContent();
				ChatMessageForNetwork.FileContent fileContent = (ChatMessageForNetwork.FileContent) WiJsonTools.json2BeanObject(msgContent, ChatMessageForNetwork.FileContent.class);
				if (fileContent != null) {
					if (!TextUtils.isEmpty(fileContent.getFileID())) {
						chatMessage.setFileUrl(fileContent.getFileID());
					}
				}
			}

			wiMessage = chatMessage;

			break;

		case 136:
			// Type 136 keeps the parsed object and only records the transport message ID.
			ChatMessageFiredAckRequest firedAckRequest = (ChatMessageFiredAckRequest) wiMessage;
			firedAckRequest.setMstpMsgId(mstpMsgId);
			break;

		default:
			break;
		}

		return wiMessage;
	}

	/**
	 * 获取WiMessage
	 * 
	 * @param mstpMsgId
	 * @param msgCreatedTime
	 * @param appTerminalPlatformMessage
	 * @param controllerMsg
	 * @return
	 */
	private WiMessage getWiMessage(String mstpMsgId, long msgCreatedTime, AppTerminalPlatformMessage appTerminalPlatformMessage, ControllerMessage controllerMsg) {
		WiMessage wiMessage = null;
		String data = appTerminalPlatformMessage.getData();
		int wiMsgType = controllerMsg.getWiMsgType();

		// Empty data, including null left by a failed decryption, still produces a "803" message
		// carrying the ID instead of null. Only a JSON parse failure returns null.
		if (TextUtils.isEmpty(data)) {
			Logger.info("controller_tag", null, TAG, "getWiMessage", "wiMsgData is null!");
			wiMessage = buildErrorMessage(appTerminalPlatformMessage, wiMsgType);
			wiMessage.setMsgID(mstpMsgId);
		} else {
			wiMessage = parseWiMessage(mstpMsgId, msgCreatedTime, appTerminalPlatformMessage, controllerMsg);
			if (wiMessage == null) {
				return null;
			}
		}

		// The type is rewritten last, so 8320 and 8326 also apply to "803" error messages.
		setMessageType(controllerMsg, wiMsgType, wiMessage);

		return wiMessage;
	}

	private WiMessage buildUnsupportedVersionMessage(com.melmetec.mstplib.message.Message mstpMessage, ControllerMessage controllerMsg, AppTerminalPlatformMessage appTerminalPlatformMessage) {
		// The version check covers only types 128 and 129. Other types get null even when their
		// version is too high, and decryption then continues.
		int wiMsgType = controllerMsg.getWiMsgType();
		WiMessage wiMessage = null;
		if ((wiMsgType == 128) || (wiMsgType == 129)) {
			if (!isVersionSupported(appTerminalPlatformMessage)) {
				wiMessage = new WiMessage(wiMsgType);
				wiMessage.setRet("804");
				wiMessage.setMsgID(mstpMessage.getMsgId());
			}
		}
		return wiMessage;
	}

	/**
	 * 网络文本消息: 解密需要校验的数据为二级协议..
	 */
	private WiMessage decryptMstpTextMessage(com.melmetec.mstplib.message.Message mstpMessage, TextMessageBody textBody) {
		WiMessage wiMessage = null;
		// Decoding follows this order: unpack, registry lookup, version check, decrypt, then
		// parse.
		AppTerminalPlatformMessage appTerminalPlatformMessage = AppTerminalPlatformMessage.getAppTerminalPlatformMessage(textBody);
		if (appTerminalPlatformMessage == null) {
			Logger.error("controller_tag", null, TAG, "decryptMstpUserTxtMsg", "appTerminalPlatformMessage is null");
		} else {
			ControllerMessage controllerMsg = MessageRegistry.getMessageByServerCmd(appTerminalPlatformMessage.getCmd());
			if (controllerMsg == null) {
				Logger.error("controller_tag", null, TAG, "decryptMstpUserTxtMsg", "controllerMsg is null!");
			} else {
				wiMessage = buildUnsupportedVersionMessage(mstpMessage, controllerMsg, appTerminalPlatformMessage);
				if (wiMessage == null) {
					String orgData = decryptPlatformData(appTerminalPlatformMessage);
					// The decrypted plaintext replaces the data field in place, so getWiMessage
					// parses plaintext, or sees null after a failure.
					appTerminalPlatformMessage.setData(orgData);
					wiMessage = getWiMessage(mstpMessage.getMsgId(), mstpMessage.getTimestamp(), appTerminalPlatformMessage, controllerMsg);
					// 加密消息缺少msgEncryptContent时补全
					if ((wiMessage != null) && (wiMessage.getType() == 8320) && (wiMessage.getRet().equals("0"))) {
						ChatMessage chatMessage = (ChatMessage) wiMessage;
						if (chatMessage.getEncryptMethod() == 1 && TextUtils.isEmpty(chatMessage.getMsgEncryptContent())) {
							chatMessage.setMsgEncryptContent(UserSession.buildMsgEncryptContent(chatMessage));
						}
					}
				}
			}
		}

		return wiMessage;
	}

	/**
	 * 本地文件文本消息:
	 */
	private WiMessage decryptTempDbTextMessage(TempDbChatMsg textBody) {
		WiMessage wiMessage = null;
		AppTerminalPlatformMessage appTerminalPlatformMessage = AppTerminalPlatformMessage.getAppTerminalPlatformMessage(textBody);
		if (appTerminalPlatformMessage == null) {
			Logger.error("controller_tag", null, TAG, "decryptTempDbChatTxtMsg", "appTerminalPlatformMessage is null");
		} else {
			ControllerMessage controllerMsg = MessageRegistry.getMessageByServerCmd(appTerminalPlatformMessage.getCmd());
			if (controllerMsg == null) {
				Logger.error("controller_tag", null, TAG, "decryptMstpUserTxtMsg", "controllerMsg is null!");
			} else {
				// Unlike the network path, stored records are version-checked for every type, and
				// any unsupported version gets ret "804".
				if (isVersionSupported(appTerminalPlatformMessage)) {
					String orgData = decryptPlatformData(appTerminalPlatformMessage);
					appTerminalPlatformMessage.setData(orgData);

					wiMessage = getWiMessage(textBody.getMsgId(), textBody.getTimeStamp(), appTerminalPlatformMessage, controllerMsg);
					// 加密消息缺少msgEncryptContent时补全
					if ((wiMessage != null) && (wiMessage.getType() == 8320) && (wiMessage.getRet().equals("0"))) {
						ChatMessage chatMessage = (ChatMessage) wiMessage;
						if (chatMessage.getEncryptMethod() == 1 && TextUtils.isEmpty(chatMessage.getMsgEncryptContent())) {
							chatMessage.setMsgEncryptContent(UserSession.buildMsgEncryptContent(chatMessage));
						}
					}
				} else {
					int wiMsgType = controllerMsg.getWiMsgType();
					wiMessage = new WiMessage(wiMsgType);
					wiMessage.setRet("804");
					wiMessage.setMsgID(textBody.getMsgId());
				}
			}
		}

		return wiMessage;
	}

	/*
	 * 将mstpMessage中的MessageBody 转换成WiMessage，返回一个WiMessage 的集合
	 */
	private ArrayList<WiMessage> decryptMstpUserMsg(com.melmetec.mstplib.message.Message mstpMessage) {
		// Each TXT body is decoded on its own. Non-text bodies are only remembered, and if there
		// are several, the last one wins.
		ArrayList<WiMessage> resultList = new ArrayList<WiMessage>();
		WiMessage textWiMessage;
		List<MessageBody> bodies = mstpMessage.getBodies();
		if ((bodies == null) || (bodies.size() == 0)) {
			return null;
		}
		MessageBody attachBody = null;
		for (MessageBody body : bodies) {
			if (body.getMsgType() == MessageType.TXT) {
				textWiMessage = decryptMstpTextMessage(mstpMessage, (TextMessageBody) body);
				if (textWiMessage != null) {
					resultList.add(textWiMessage);
				}
				continue;
			} else {
				attachBody = body;
			}
		}
		// An empty result, whether from no decodable text or from every body failing, is reported
		// as null.
		if (resultList.size() == 0) {
			Logger.error("controller_tag", null, TAG, "decryptMstpUserMsg", "resultList is null!");
			return null;
		} else {
			if (attachBody != null) {
				// The attachment's file ID is applied only when the first result is a successfully
				// decoded chat message.
				if ((resultList.get(0).getType() == 8320) && (resultList.get(0).getRet().equals("0"))) {
					resultList = installChatMessage(resultList, attachBody);
				}
			}
		}

		return resultList;
	}

	private ArrayList<WiMessage> decodeFailedMessage(FailChatMessageInfor message) {
		ArrayList<WiMessage> resultList = null;
		// An empty ID or a missing database record leaves the result null, and parseMessage logs
		// it and returns null.
		if (!TextUtils.isEmpty(message.getMsgID())) {
			EncrySrcChatMsg orgMsg = WiDbHelperMgr.getInstance().getChatMessageDao().getEncryptedMessage(message.getMsgID(), message.getMsgStatus());
			if (orgMsg != null) {
				// 解密orgData
				resultList = decodeTempDbMessage(orgMsg);
			}
		}
		return resultList;
	}

	/**
	 * 暂时只处理文本
	 */
	private ArrayList<WiMessage> decodeTempDbMessage(TempDbChatMsg textBody) {
		// A null decode result is still added to the list, so parseMessage gets size 1 and returns
		// that null.
		ArrayList<WiMessage> resultList = new ArrayList<WiMessage>();
		WiMessage textWiMessage = decryptTempDbTextMessage(textBody);
		// 文件url主键添加
		if ((textWiMessage != null) && (textWiMessage.getType() == 8320) && (textWiMessage.getRet().equals("0"))) {
			if ((textBody.getFileUrls() != null) && (textBody.getFileUrls().size() > 0)) {
				// Only the first stored file URL is used, and an empty string leaves fileUrl
				// unset.
				String fileKey = textBody.getFileUrls().get(0);// 设置fileUrl
				if (!TextUtils.isEmpty(fileKey)) {
					((ChatMessage) textWiMessage).setFileUrl(fileKey);
				}
			}
		}
		resultList.add(textWiMessage);
		return resultList;
	}

	/**
	 * 附件消息包括：文件、图片、语音、视频, 将附件的fileId设置为聊天消息的fileUrl
	 */
	private ArrayList<WiMessage> installChatMessage(ArrayList<WiMessage> wiMessageList, MessageBody attachBody) {

		String fileKey = null;

		// File, image and audio bodies give a file ID. Video and any other type leave fileKey
		// null, and the list is returned unchanged.
		if (attachBody.getMsgType() == MessageType.FILE) {
			FileMessageBody filedMessageBody = (FileMessageBody) attachBody;
			fileKey = filedMessageBody.getFileId(); // 设置fileUrl
		} else if (attachBody.getMsgType() == MessageType.IMAGE) {
			ImageMessageBody imageMessageBody = (ImageMessageBody) attachBody;
			fileKey = imageMessageBody.getFileId();
		} else if (attachBody.getMsgType() == MessageType.AUDIO) {
			AudioMessageBody audioMessageBody = (AudioMessageBody) attachBody;
			fileKey = audioMessageBody.getFileId();
		} else if (attachBody.getMsgType() == MessageType.VIDEO) {
			// TODO:视频消息暂时不做接收
		}

		if (fileKey != null) {
			// The caller has already checked for type 8320 with ret "0", so the first entry is the
			// ChatMessage built in parseWiMessage.
			ChatMessage chatMessage = (ChatMessage) wiMessageList.get(0);
			chatMessage.setFileUrl(fileKey);
			Logger.info("controller_tag", null, TAG, "installChatMessage", "installChatMessage, fileUrl = " + fileKey);
		}
		return wiMessageList;
	}

	private void setMessageType(ControllerMessage controllerMsg, int wiMsgType, WiMessage wiMessage) {
		// Only controller type 5 is remapped: 128 and 129 become 8320, and 136 becomes 8326. All
		// other messages keep the type they already had.
		if (5 == controllerMsg.getControllerMsgType()) {
			if ((128 == wiMsgType) || (129 == wiMsgType)) {
				wiMessage.setType(8320);
			} else if (136 == wiMsgType) {
				wiMessage.setType(8326);
			}
		}
	}

	private ArrayList<WiMessage> decodeFriendMessages(com.melmetec.mstplib.message.Message mstpMsg) {
		// Always returns one element, so parseMessage returns it directly.
		ArrayList<WiMessage> resultList = new ArrayList<WiMessage>();
		// 加好友的消息
		resultList.add(buildFriendMessage(mstpMsg));
		return resultList;
	}

	private WiMessage buildFriendMessage(com.melmetec.mstplib.message.Message mstpMessage) {
		// This runs only after parseMessage has matched a friend code, so the extension attributes
		// are present.
		String extraInfo = mstpMessage.getExtAttrs().get("extraInfo");
		AddFriendMessage addFriendMessage = new AddFriendMessage();
		addFriendMessage.setMsgID(mstpMessage.getMsgId());
		addFriendMessage.setCreatedTime(mstpMessage.getTimestamp());
		addFriendMessage.setExtraString(extraInfo);
		// When several TXT bodies are present, the last one's content is kept.
		for (MessageBody body : mstpMessage.getBodies()) {
			if (body.getMsgType() == MessageType.TXT) {
				addFriendMessage.setMsgContent(((TextMessageBody) body).getContent());
			}
		}
		if (TextUtils.equals(extraInfo, "FR")) {
			addFriendMessage.setType(4233);
		} else if (TextUtils.equals(extraInfo, "FA")) {
			addFriendMessage.setType(4240);
		} else if (TextUtils.equals(extraInfo, "FD")) {
			addFriendMessage.setType(4241);
		} else if (TextUtils.equals(extraInfo, "FF")) {
			addFriendMessage.setType(4242);
		} else if (TextUtils.equals(extraInfo, "RS")) {
			// For RS and RR the IDs are swapped: the recipient ID becomes the sender, and the
			// sender ID becomes the recipient. The other four codes leave both IDs unset.
			addFriendMessage.setType(4243);
			addFriendMessage.setToMstpId(mstpMessage.getFrom());
			addFriendMessage.setFromMstpId(mstpMessage.getTo());
		} else if (TextUtils.equals(extraInfo, "RR")) {
			addFriendMessage.setType(4244);
			addFriendMessage.setToMstpId(mstpMessage.getFrom());
			addFriendMessage.setFromMstpId(mstpMessage.getTo());
		}
		return addFriendMessage;
	}

}
