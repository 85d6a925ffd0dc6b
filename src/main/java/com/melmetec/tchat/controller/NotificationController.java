/*
 * Decides whether an incoming WiMessage should raise a system notification, and builds and posts
 * it. checkAndNotify applies the filters in order: the global switch, a fixed list of five type
 * codes, whether the message detail or meeting chat screen is on top, the notify-time window, the
 * server return code, and then per-type rules. Types that survive either take the chat path
 * through notifyChatMessage or the announcement path through notifySystemMessage. Both pick a
 * title string and call showNotification, which builds the tap intent and posts under one id. The
 * five preference flags are static and are reloaded from AppPreferences on every getInstance call.
 * The single instance keeps the Context from the call that created it.
 */
package com.melmetec.tchat.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.push.ReceiveAnnInfo;
import com.melmetec.tchat.message.push.ReceiveGroupInvite;
import com.melmetec.tchat.message.push.ReceiveRedEnvelope;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.MeetingChatActivity;
import com.melmetec.tchats.MessageDetailActivity;
import com.melmetec.tchats.RedEnvelopeSendBranchActivity;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.HashMap;

/**
 * Suppresses the warnings from the Notification constructor and Notification.Builder calls used below.
 */
@SuppressWarnings("deprecation")
public class NotificationController {

	/**
	标记
	 */
	public final static String NOTIFICATION_TAG="NOTIFACTION_INTERVER";
	/**
	 * 系统notification
	 */
	public static final int NOTIFY_ID_SYSTEM = 1;
	/**
	 * 聊天notification
	 */
	public static final int NOTIFY_ID_CHAT = 2;
	/***************************附加内容****************************/
	/**
	 * 标示是通过notication进入activity
	 */
	public static final String EXTRA_FROM_NOTIFICATION = "form_notifaction";
	
	/**
	 * 保存notification描述
	 */
	public static final String EXTRA_NOTIFICATION_DESCRIPTION = "form_notifaction_description";
	
	/**
	 * One shared instance; release() clears it so the next getInstance builds a fresh one with the
	 * context passed at that time.
	 */
	private static NotificationController instance;
	private NotificationManager notificationManager;
	/**
	 * Used for resource strings, the activity-on-top checks and the PendingIntent, so it should
	 * outlive the controller.
	 */
	private Context context;
	
	/**通知间隔时间-2000毫秒*/
	public static long notifyIntervalMillis = 2000;
	/**
	 * These defaults apply only until loadSettings first runs; getInstance always overwrites them,
	 * so a settings change takes effect on the next getInstance call.
	 */
	private static boolean notifyEnabled = true;
	private static boolean notifyForNewMessages = true;
	private static boolean notifyForAnnouncements = true;
	private static boolean vibrateEnabled = false;
	private static boolean soundEnabled = true;
	
	private NotificationController(Context context){
		super();
		this.context = context;
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public static NotificationController getInstance(Context context){
		
		if(instance == null){
			instance = new NotificationController(context);
		}
		// Runs even when the instance already exists, so every caller gets freshly loaded flags.
		loadSettings();
		return instance;
	}
	
	/**
	 * 加载配置文件
	 */
	public static void loadSettings()
	{
		notifyEnabled = AppPreferences.isNotifyEnabled();
		notifyForNewMessages = AppPreferences.isNewMessageNotifyEnabled();
		notifyForAnnouncements = AppPreferences.isAnnouncementNotifyEnabled();
		vibrateEnabled = AppPreferences.isVibrateEnabled();
		soundEnabled = AppPreferences.isSoundEnabled();
	}
	
	/**
	 * 判断是否需要通知，如果需要通知，则通知。
	 * @param model
	 */
	public void checkAndNotify(WiMessage model)
	{
		// 消息合法性判断
		if(!notifyEnabled)
			return;
		
		// The first switch works as an allow list: any type outside these five codes returns here,
		// before the foreground and time checks.
		boolean isCheckNotify = false;
		switch (model.getType())
		{
		case 8320:
		case 10754:
		case 9735:
		case 10241:
		case 8705:
			isCheckNotify = true;
			break;
		}
		if(!isCheckNotify)
			return;

		// 消息详情界面和会议聊天界面不在前台时才通知
		boolean isBkMsg = !UserSession.isActivityOnTop(context, MessageDetailActivity.class.getName());
		boolean isBkMeetingMsg = !UserSession.isActivityOnTop(context, MeetingChatActivity.class.getName());
		
		// A notification needs both screens off the top and the time window open; if either screen
		// is showing, the message is not notified at all.
		if(isBkMsg && isBkMeetingMsg && TimeUtils.isNotifyTime())
		{
			// A message without a return code is logged as an error and dropped.
			if (model == null || model.getRet() == null)
			{
				//程序异常
				Logger.error("controller_tag", "checkAndNotify-->model error-->model = " + model);
				return;
			}
			// 服务器返回错误码不处理
			if (!model.getRet().equals("0"))
			{
				// Only a return code equal to "0" goes on; any other server result ends here
				// silently.
				return;
			}
			Logger.debug(NOTIFICATION_TAG,"checkAndNotify-->msgType = 0x" + Integer.toHexString(model.getType()));
			
			// 8320 and 10754 break out of this switch to the chat path below, while 9735, 10241
			// and 8705 handle themselves and return, so they never reach notifyChatMessage.
			switch (model.getType())
			{
			case 8320:
				// Only ChatMessageForNetwork gets these two extra filters: a group message in a
				// meeting group is dropped when announcement notifications are off, and a message
				// with messageType 0 is dropped when the sender is not a friend. Other 8320 models
				// pass straight through.
				if (model instanceof ChatMessageForNetwork)
				{
					ChatMessageForNetwork netChatMsg = (ChatMessageForNetwork) model;
					// 会议群聊消息，未开启系统通知则不通知
					if (netChatMsg.isGroupMsg() && GroupManager.getInstance().isMeetingGroup((int) netChatMsg.getReceiverID()) && !notifyForAnnouncements)
					{
						return;
					}
					// 类型为0的消息，发送者不是好友则不通知
					if (netChatMsg.getMessageType() == 0 && !FriendController.getInstance().isFriend(netChatMsg.getSenderID()))
					{
						return;
					}
				}
				break;
			case 10754:
				break;
			case 9735:
				// The model is cast to ReceiveAnnInfo, and no notification is raised when the
				// announcement's UA id equals the current user id.
				if(notifyForAnnouncements)
				{
					// 服务端发过来的公告是不包含自己的
					ReceiveAnnInfo netModel = (ReceiveAnnInfo)model;
					if (netModel.getAnnInfo().getAnnUAId() != UserSession.getUserId())
					{
						notifySystemMessage(model);
					}
				}
				return;
			case 10241:
				// 如果不是会议邀请不处理
				if (notifyForAnnouncements)
				{
					// Only a ReceiveGroupInvite whose group info is present with gType 3 is
					// notified; other models or types return quietly.
					if (!(model instanceof ReceiveGroupInvite))
					{
						return;
					}
					ReceiveGroupInvite inv = (ReceiveGroupInvite) model;
					ReceiveGroupInvite.GInfor infor = inv.getgInfo();
					if (infor == null || infor.getgType() != 3)
					{
						return;
					}
					notifySystemMessage(model);
				}
				return;
			case 8705:
				if (notifyForAnnouncements)
				{
					notifySystemMessage(model);
				}
				return;
			default:
				return;
			}

			// 聊天消息和红包消息
			if (notifyForNewMessages)
			{
				// Reached only by 8320 and 10754, and only when new-message notifications are on.
				notifyChatMessage(model);
			}
		}
	}

	/**
	 * 根据设置判断是否需要通知
	 * @param model
	 */
	public void notifyIfEnabled(WiMessage model)
	{
		// A looser entry than checkAndNotify: no type allow list, no foreground check and no
		// return-code check, only the three switches and the time window.
		if(notifyEnabled && notifyForNewMessages && TimeUtils.isNotifyTime())
		{
			notifyChatMessage(model);
		}
	}
	/**
	 * @param model
	 *            不能为null
	 * @param intent
	 * @param title
	 *            不能为null
	 * @param icon
	 * @param longtitle
	 * @param when
	 * @param str
	 * @param notificationId
	 */
	private void showNotification(WiMessage model, Intent intent, CharSequence title, int icon, CharSequence longtitle, long when, CharSequence str, int notificationId)
	{
		try 
		{
			Notification notification = new Notification(icon, longtitle, when);
			// The tap intent always carries the from-notification flag and the title as the
			// description, whatever the message type.
			Intent questionIntent = new Intent();
			questionIntent.putExtra(EXTRA_FROM_NOTIFICATION, true);
			questionIntent.putExtra(EXTRA_NOTIFICATION_DESCRIPTION, title.toString());
			
			// For 8320 the conversation is the group (receiver id and company name) for group
			// messages and the sender otherwise, and the intent targets MessageDetailActivity. The
			// other listed types post with no target class, and any type not listed returns
			// without posting.
			switch(model.getType())
			{
			case 8320:
				ChatMessage msg = (ChatMessage)model;
				if(msg.isGroupMsg())
				{
					questionIntent.putExtra("conversionId", msg.getReceiverID());
					questionIntent.putExtra("conversName", msg.getCompanyName()); //群名称
				}
				else
				{
					questionIntent.putExtra("conversionId", msg.getSenderID());
					questionIntent.putExtra("conversName", msg.getSenderName());
				}
				questionIntent.putExtra("isGroup", msg.isGroupMsg());
				questionIntent.setClass(context, MessageDetailActivity.class);
				break;
			case 10754:
				ReceiveRedEnvelope netModel = (ReceiveRedEnvelope)model;
				break;
			case 10241:
				break;
			case 9735:
				break;
			case 10246:
				break;
			case 10247:
				break;
			case 10248:
				break;
			case 8705:
				break;
			default:
				return;
			}
			
			// Every notification uses request code 0, so with FLAG_UPDATE_CURRENT the newest
			// intent's extras replace those of any pending intent already handed out.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, questionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(longtitle).setWhen(when)
					.setContentTitle(str).setContentText(title).setContentIntent(contentIntent).getNotification();
			// Assigning the flags makes the notification clear itself when tapped, and drops any
			// flags the builder had set.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			
			// Vibration replaces the defaults, while sound is ORed in afterwards, so with both on
			// the result is DEFAULT_VIBRATE | DEFAULT_SOUND; with only sound on, the builder's
			// defaults are kept plus sound.
			if(vibrateEnabled)
			{
				notification.defaults = Notification.DEFAULT_VIBRATE;
			}
			
			if(soundEnabled)
			{
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			// Both notify paths pass NOTIFY_ID_SYSTEM, so each new notification replaces the one
			// already shown rather than stacking.
			notificationManager.notify(notificationId, notification);
		} 
		catch (Exception ex) 
		{
			// Any failure while building or posting is printed and swallowed; the caller is not
			// told.
			ex.printStackTrace();
		}
	}
	
	/**
	 * 显示聊天消息通知
	 * @param model
	 */
	private void notifyChatMessage(WiMessage model)
	{
		String title = null;
		switch(model.getType())
		{
		case 8320:
			ChatMessage msg = (ChatMessage)model;
			
			// A message whose getIsSend is 1 returns without a notification.
			if(msg.getIsSend() == 1)
				return;
			
			// 如果是群聊消息，则根据会话资料判断
			if (msg.isGroupMsg())
			{
				// 如果是群聊消息，则判断此群是否需要通知
				GroupInfor s = WiDbHelperMgr.getInstance().getGroupDao().getGroupInCompany(UserManager.getInstance().getCurrentUserId(), (int)msg.getReceiverID());
				// For a group message the group must exist in the database for the current user
				// and have notifications enabled; a missing group suppresses the notification.
				if (s == null || s.isNeedNotifyMsg() == false)
				{
					return;
				}
				
				title = context.getString(R.string.controller_recvnewgroupchatmsg);
			}
			else
			{
				// 过滤自己加黑的用户单聊消息
				boolean result = isSilencedSender(msg);
				// A single-chat message is dropped when its sender is in the silenced-user map.
				if (result)
					return;
				
				title = context.getString(R.string.controller_recvnewsinglechatmsg);
			}
			
			break;
		case 10754:
			
			ReceiveRedEnvelope netModel = (ReceiveRedEnvelope)model;
			
			// 如果是群聊消息，则判断此群是否需要通知
			GroupInfor s = WiDbHelperMgr.getInstance().getGroupDao().getGroupInCompany(UserManager.getInstance().getCurrentUserId(), netModel.getgId());
			// Unlike the chat case, a group that is not found here does not suppress the
			// notification; only a found group with notifications off does.
			if (s != null && s.isNeedNotifyMsg() == false)
				return;
			
			// 当前界面是发红包，则不弹出通知
			if (ActivityStack.getInstance().getTopActivity() instanceof RedEnvelopeSendBranchActivity)
				return;
			
			// This point is reached only when the top activity is not the red envelope send
			// screen.
			title = context.getString(R.string.controller_recvnewredpakmsg);
			
			break;
			
		default:
			return;
		}
		
		final String name = context.getString(R.string.app_name);
		// The type-specific title serves as both the ticker and the content text, and the app name
		// becomes the content title.
		showNotification(model, null, title, R.drawable.icon_tchar, title, System.currentTimeMillis(), name, NOTIFY_ID_SYSTEM);
	}
	
	
	/**
	 * 加载需要过滤的用户到内存
	 */
	public void loadUserMap()
	{
		// Replaces the silenced-user map from the cache without touching userMapRead, so a map
		// loaded here is used even after an earlier empty read.
		userMap = (HashMap<Long, Long>) MemoryCache.getInstance().getValue("SilicUserMap");
	}
	
	/**
	 * Keys are sender ids; only the keys are consulted.
	 */
	private HashMap<Long, Long> userMap = null;	
	/**
	 * userMapRead means the cache was already read once. After that, a null or empty map stays empty
	 * until loadUserMap() is called.
	 */
	private boolean userMapRead = false;
	/**
	 * 过滤自己加黑的单聊用户
	 * @param chatMsg
	 * @return true:代表是自己加黑的用户
	 */
	private boolean isSilencedSender(ChatMessage chatMsg)
	{
		boolean isSilenced = false;
		// After the first cache read, a null or empty map short-circuits to false without another
		// cache lookup.
		if(userMapRead)
		{
			if(userMap == null || userMap.size() == 0)
				return isSilenced;
		}
		
		// The cache is read lazily, at most once, through this path. For example, if the first
		// call finds no map, userMapRead becomes true and every later call returns false until
		// loadUserMap fills the map.
		if(userMap == null && !userMapRead)
		{
			userMap = (HashMap<Long, Long>) MemoryCache.getInstance().getValue("SilicUserMap");
			userMapRead = true;
		}
		
		if(userMap == null || userMap.size() == 0)
		{
			return isSilenced;
		}
		else
		{
			// The sender id is looked up as a key; a single chat is silenced exactly when that key
			// is present.
			isSilenced = userMap.containsKey(chatMsg.getSenderID());
		}
		
		return isSilenced;
	}
	
	/**
	 * 显示系统消息通知
	 * @param model
	 */
	private void notifySystemMessage(WiMessage model)
	{
		String title = null;
		// Each supported type maps to its own title string; any other type returns without
		// posting.
		switch(model.getType())
		{
		case 8705:
			title = context.getString(R.string.controller_recvnewOAInfor);
			break;
		case 9735:
			title = context.getString(R.string.controller_recvnewannomentmsg);
			break;
		case 10241:
			// 只发送会议邀请
			title = context.getString(R.string.controller_recvnewmeetingoverinvite);
			break;
		case 10246:
			title = context.getString(R.string.controller_recvnewmeetingremindmsg);
			break;
		case 10247:
			title = context.getString(R.string.controller_recvnewmeetingcancelmsg);
			break;
		case 10248:
			title = context.getString(R.string.controller_recvnewmeetingovermsg);
			break;
		default:
			return;
		}
		
		final String name = context.getString(R.string.app_name);
		showNotification(model, null, title, R.drawable.icon_tchar, title, System.currentTimeMillis(), name, NOTIFY_ID_SYSTEM);
	}

	/**
	 * 取消所有的通知
	 */
	public void cancelAllNotifications()
	{
		// Does nothing when no manager was obtained.
		if(notificationManager != null)
			notificationManager.cancelAll();
	}

	/**
	 * 释放资源
	 */
	public void release()
	{
		// Cancels everything that was posted and clears the shared instance, so the next
		// getInstance creates a new controller.
		instance.cancelAllNotifications();
		instance = null;
	}

	public void cancelAll()
	{
		cancelAllNotifications();
	}

	/**
	 * Delegates to notifyIfEnabled, so it gets the looser, settings-only filtering.
	 */
	public void notifyMessage(WiMessage model)
	{
		notifyIfEnabled(model);
	}
}
