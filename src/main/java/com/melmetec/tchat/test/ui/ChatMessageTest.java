/*
 * Times the round trip for sending a text chat message. The send button records startTime and
 * calls sendMsgData, which builds a ChatMessageForNetwork for the fixed receiver and wraps the
 * content as JSON by message type. It also records the build time in structureTime and posts the
 * message to MessageBus. Because onCreate registers the activity on MessageBus, the reply arrives
 * in handleMessage, which routes type 4225 to sendMsgRefreshProcess; that method stamps endTime
 * and shows the build time and total elapsed time in mResult.
 */
package com.melmetec.tchat.test.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.chat.SendChatMessageResult;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.ImageUtil;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.BaseActivity;
import com.melmetec.tchats.UserStateManager;
import com.valtetro.yunkang.R;

/**
 * 发送聊天消息
 */
public class ChatMessageTest extends BaseActivity implements OnClickListener,
		UIModelListener {
	/**
	 * 发送消息内容
	 */
	private EditText meesage;
	/**
	 * 发送按钮
	 */
	private Button sendBtn;

	/**
	 * 服务器返回结果
	 */
	private EditText mResult;

	/**
	 * 接收消息的用户
	 */
	private long reveiverId = 295;

	/**
	 * 发送文本消息时用
	 */
	public final static int TEXT = 0;

	/**
	 * 发送图片时用
	 */
	public final static int GET_PHOTO = 1;

	/**
	 * 发送录音时用
	 */
	public final static int RECORDING = 2;

	/**
	 * 构造消息结构时间
	 */
	private long structureTime;

	/**
	 * 从发送到服务器端返回时间
	 */
	private long startTime, endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatmessage_test);
		// Registering here is what lets MessageBus deliver replies to handleMessage on this
		// screen.
		MessageBus.getDefault().register(this);
		findView();
	}

	/**
	 * 查找view
	 */
	private void findView() {
		meesage = (EditText) findViewById(R.id.meesage);
		sendBtn = (Button) findViewById(R.id.sendBtn);
		mResult = (EditText) findViewById(R.id.mResult);
		sendBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendBtn:
			if(!TextUtils.isEmpty(meesage.getText().toString())){
				mResult.setText("");
				// This is the field that sendMsgRefreshProcess reads, so the measured time covers
				// message building plus the wait for the reply.
				startTime = System.currentTimeMillis();
				// This screen sends only the text type, with encryption off and an empty duration.
				sendMsgData(meesage.getText().toString(), TEXT, false, "");
			}else{
				PopupDialogManager.getInstance().showToast(this, "消息内容不能为空");
			}
		    break;
		default:
			break;
		}
	}

	/**
	 * 发送消息给服务器
	 * 
	 * @param msgContent
	 *            消息内容
	 * @param msgType
	 *            消息类型
	 * @param enableEncryption
	 *            是否加密
	 * @param elapsed
	 *            录音时长
	 * @return 始终为 true
	 */
	public boolean sendMsgData(String msgContent, int msgType,
			boolean enableEncryption, String elapsed) {
		// This local startTime shadows the field and only measures how long building the message
		// takes, which is stored in structureTime below.
		long startTime = System.currentTimeMillis();
		// 消息体组装
		ChatMessageForNetwork chatMessage = new ChatMessageForNetwork(
				enableEncryption ? 1 : 0);
		chatMessage.setMessageType(msgType);
		chatMessage.setMessageType(enableEncryption ? 1 : 0);
		chatMessage.setReceiverID(reveiverId);

		// The sender name is looked up in UserStateManager for the current uid.
		chatMessage.setSenderName(UserStateManager.getInstance().getUserName(
				UserStateManager.getInstance().getCurrentUid()));
		switch (msgType) {
		case TEXT:
			// 纯文本消息
			ChatMessageForNetwork.TextContent mTextContent = new ChatMessageForNetwork.TextContent();
			mTextContent.setContent(msgContent);
			// Each known type replaces the raw content with the JSON of a content bean; the
			// default case sends msgContent unchanged.
			msgContent = WiJsonTools.bean2Json(mTextContent);
			break;
		case GET_PHOTO:
			// 图片消息 msgContent：传的图片路径
			String imgPath = ImageUtil.getImagePath(msgContent);
			// A non-empty path from ImageUtil replaces msgContent; otherwise the given string is
			// used for the file name and size.
			if (!TextUtils.isEmpty(imgPath)) {
				msgContent = imgPath;
			}
			ChatMessageForNetwork.ImageContent mImageContent = new ChatMessageForNetwork.ImageContent();
			mImageContent.setFileName(msgContent);
			mImageContent.setFileSize(FileUtil.getFileSizeText(msgContent));
			msgContent = WiJsonTools.bean2Json(mImageContent);
			break;
		case RECORDING:
			// 录音消息
			ChatMessageForNetwork.AudioContent mAudioContent = new ChatMessageForNetwork.AudioContent();
			mAudioContent.setFileName(msgContent);
			mAudioContent.setFileSize(FileUtil.getFileSizeText(msgContent));
			// elapsed is used only for the recording type.
			mAudioContent.setDuration(elapsed);
			msgContent = WiJsonTools.bean2Json(mAudioContent);
			break;
		default:
			break;
		}
		chatMessage.setMessageContent(msgContent);
		chatMessage.setSenderID(UserStateManager.getInstance().getCurrentUid());
		structureTime = System.currentTimeMillis() - startTime;
		// Only a return value of 0 is acted on, with a network-settings toast; sendMsgData returns
		// true whatever modelReturn is.
		int modelReturn = MessageBus.getDefault()
				.postMsgToControllerSendModel(chatMessage);
		// 返回 0 表示网络不可用
		if (modelReturn == 0) {
			toast(R.string.check_net_setting);
		}
		return true;
	}

	/**
	 * 接收消息总线的消息
	 */
	@Override
	public void handleMessage(WiMessage wiMessage) {
		// Null messages and any type other than 4225 are ignored.
		if (wiMessage != null) {
			switch (wiMessage.getType()) {
			case 4225:
				// 发送消息的处理
				sendMsgRefreshProcess(wiMessage);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 发送消息的处理
	 * 
	 * @param wiMessage
	 *            服务器返回
	 */
	private void sendMsgRefreshProcess(WiMessage wiMessage) {
		if (wiMessage != null) {
			if (wiMessage != null
					&& wiMessage.getType() == 4225) {
				SendChatMessageResult result = (SendChatMessageResult) wiMessage;
			}
			// Because endTime is stamped on arrival, totalTime spans from the click in onClick to
			// now; if several sends overlap, each reply is measured against the latest startTime.
			endTime = System.currentTimeMillis();
			long totalTime = (endTime - startTime);
			// serverTime is whole seconds by integer division: 1800 ms gives 108000/1000=108, and
			// 108/60=1.
			long serverTime = ((endTime - startTime) * 60 / 1000) / 60;
			String text = "";
			text += " ";
			text += " " + "!";
			// structureTime holds the value from the most recent sendMsgData call.
			text += "\n 构造数据用了" +structureTime+"毫秒";
			text += "\n 服务器返回耗时"+serverTime+"秒" +"  "+totalTime+"毫秒";
			mResult.setText(text);
		}
	}

}
