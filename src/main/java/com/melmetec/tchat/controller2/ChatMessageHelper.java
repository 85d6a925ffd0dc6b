/*
 * Builds outgoing chat messages for the network and sends read receipts, revoke requests, mention
 * notices and plain text messages through the message bus. It also provides index lookups over
 * message lists and image lists drawn from the cached chat and the device media store.
 * buildChatMessage reads static state set elsewhere before each send: the forwarding flag and a
 * one-shot encryption override on MessageDetailActivity, the pending forwarded message on
 * AppState, and a converted URL in MemoryCache. It resets the override and removes the converted
 * URL as it goes. Contact display names are kept in a LimitHashMap created with a size of 20. The
 * contact and chat message DAOs are fetched once, in the constructor.
 */
package com.melmetec.tchat.controller2;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.dao.ChatMessageDao;
import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.management.cache.LimitHashMap;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork.AudioContent;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork.FileContent;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork.ImageContent;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork.TextContent;
import com.melmetec.tchat.message.chat.SendHasReadMsgRequest;
import com.melmetec.tchat.message.chat.SendRevokeMsgRequest;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.ImageUtil;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.MessageDetailActivity;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Normally reached through the lazily created instance from getInstance. The constructor is also
 * public, so other instances, each with its own name cache, can exist.
 */
public class ChatMessageHelper {

    private ContactDao contactDao = null;
    public static final String SET_IMG_FLAG = "SetImgFlag";

    /**
     * 1024 × 50 = 51,200 bytes.
     */
    public static final long MAX_BIG_IMAGE_SIZE = 1024L * 50L;// 50K
    public static final int TYPE_TEXT = 12;
    public static final int TYPE_IMAGE = 9;
    public static final int TYPE_AUDIO = 10;

    private static ChatMessageHelper instance;

    /**
     * Passed as the selection arguments in queryRecentImages, one for each of the three MIME_TYPE
     * placeholders.
     */
    private String[] imageMimeTypes = new String[] { "image/jpg", "image/jpeg", "image/png" };

    public static final String READ_COUNT = "readCount";

    public static final String MSG_ID = "msgId";
    public static final String RECEIVER_ID = "receiverID";
    public static final String IS_GROUP = "isGroup";
    public static final String CONTENT = "content";
    public static final String MSG_TYPE = "mType";
    public static final String FORWARDING = "forwarding";

    public static final String IS_BIG_IMAGE = "isBigImage";
    public static final String IMG_PATH = "imgPath";

    public static final String IS_CHAT_MESSAGE = "isChatMessage";
    public static final String IS_SEARCH = "isSearch";
    public static final String FIRE_COUNT_TIME = "fireCountTime";

    public static final String CHAT_MESSAGE_COME_ON = "chatMessageComeOn";

    /** 是否进入相册 */
    public static final String GO_GALLERY = "goGallery";
    public static final String GO_CAT_OUT = "goCatOut";
    /** 多选时，是否显示选择按钮 **/
    public static final String IS_SHOW_SELECT = "isShowSelect";
    public static final String LATEST_COUNT = "latest_count";
    public static final String LATEST_FIRST_IMG = "latest_first_img";
    public static final String FILENAME = "filename";
    public static final String FILE_NAME = "fileName";
    public static final String POSITION = "position";
    public static final String FILE_URL = "fileUrl";
    public static final String FILE_SIZE = "filesize";
    public static final String CONVERSATION_ID = "conversationId";

    public static final String MSG_DND = "msgdnd";
    public static final String DISABLE_JUP = "disablejup";

    /**
     * The first call runs the constructor, which fetches both DAOs from WiDbHelperMgr, so the
     * database helper must be usable by then.
     */
    public static ChatMessageHelper getInstance() {
        if (instance == null) {
            instance = new ChatMessageHelper();
        }

        return instance;
    }

    public ChatMessageHelper() {
        // Holds contact id → display name entries for getDisplayName, which still checks it for
        // null before use.
        displayNameCache = new LimitHashMap<Long, String>(20);

        contactDao = WiDbHelperMgr.getInstance().getContactDao();
        chatMessageDao = WiDbHelperMgr.getInstance().getChatMessageDao();
    }

    /**
     * 提示用户检查网络设置。
     * 
     * @param context
     */
    public void showCheckNetTip(Context context) {
        Resources r = context.getResources();
        PopupDialogManager.getInstance().showToast(context, r.getString(R.string.check_net_setting));
    }

    /**
     * 获取联系人的展示名称，结果会被缓存；查不到时返回联系人ID。
     * 
     * @param sender
     *            未使用
     * @param contactId
     *            联系人ID
     * @param isGroup
     *            未使用
     * @return 展示名称
     */
    public String getDisplayName(long sender, long contactId, boolean isGroup) {
        // A cached empty or null name counts as a miss. The DAO is then queried again and its
        // answer is stored, even if that answer is empty.
        String result = "";
        if (displayNameCache != null) {
            result = displayNameCache.get(contactId);
            if (TextUtils.isEmpty(result)) {
                result = contactDao.getContactName(UserManager.getInstance().getCurrentUserId(), contactId);
                displayNameCache.put(contactId, result);
            }
        }

        // Falls back to the id itself: contact 42 with no stored name yields "42".
        if (TextUtils.isEmpty(result)) {
            return contactId + "";
        }

        return result;
    }

    /**
     * 构建用于提交到服务器的消息对象。
     * 
     * @param contentType
     *            消息类型。0文本、1图片、2语音、4文件
     * @param isGroup
     *            是否为群聊消息
     * @param sessionKey
     *            会话密钥，为null时不设置
     * @param receiverId
     *            接收者ID
     * @param content
     *            消息内容。如果为图片、语音、文件,值为文件路径;如果为文本,则为文本内容
     * @param isBigImage
     *            是否为大图
     * @param duration
     *            语音时长, 用于语音消息
     * @param encryptMethod
     *            0普通, 1加密, 2阅后即焚
     * @param compressImage
     *            非大图时是否压缩图片
     * 
     * @return ChatMessageForNetwork对象
     */
    public ChatMessageForNetwork buildChatMessage(int contentType, boolean isGroup,
            String sessionKey, long receiverId, String content, boolean isBigImage,
            String duration, int encryptMethod, boolean compressImage) {
        ChatMessageForNetwork result = null;
        // The same value, 1 for group and 0 for single chat, feeds both the constructor and
        // setMessageType.
        int messageType = isGroup ? 1 : 0;

        ChatMessageForNetwork repmsg = null;
        // 初始化
        result = new ChatMessageForNetwork(messageType);
        result.setMessageContentType(contentType);
        result.setMessageType(messageType);
        result.setReceiverID(receiverId);
        // 普通消息
        result.setEncryptMethod(0);

        // 非转发消息，按加密方式设置
        if (!MessageDetailActivity.isForwarding) {
            // Skipped while forwarding, so a forwarded message keeps method 0 unless the override
            // below applies. Group messages are always plain. In single chat, caller value 2 is
            // sent as method 4 and also gets a fire read time. Any value other than 0–2 leaves
            // method 0.
            if (isGroup) {// 群组
                result.setEncryptMethod(0);
            } else {// 单聊
                if (encryptMethod == 0) {
                    result.setEncryptMethod(0);
                } else if (encryptMethod == 1) {
                    result.setEncryptMethod(1);
                } else if (encryptMethod == 2) {
                    result.setEncryptMethod(4);
                    // Called before the switch below replaces content with JSON, so for text the
                    // raw text length is measured.
                    result.setFireReadTime(getFireReadTime(contentType, content));
                }
            }
        }

        // 使用指定的加密方式，用后复位
        if (MessageDetailActivity.encryptOverride) {
            // This runs after the forwarding and encryption choices, so it wins over both. It is
            // reset right away so it affects only this one message.
            result.setEncryptMethod(MessageDetailActivity.encryptOverrideMode);
            // 设置默认值
            MessageDetailActivity.encryptOverride = false;
            MessageDetailActivity.encryptOverrideMode = 0;
        }

        // 是转发出来的消息
        if (MessageDetailActivity.isForwarding
                && AppState.getInstance().pendingMessage != null) {
            // Copied from AppState's pending message to read its original author and forward time.
            // A forward time already on the original is kept, so a forward of a forward reports
            // the first forward time. Otherwise the current converted time is used.
            repmsg = new ChatMessageForNetwork(
                    AppState.getInstance().pendingMessage);
            // 设置属性
            result.setIsForward(1);
            // 原始发送者信息
            result.setAuthorId(repmsg.getAuthorId());
            result.setAuthorName(repmsg.getAuthorName());

            long sendTime = TimeUtils.convertTime(System.currentTimeMillis());
            if (!TextUtils.isEmpty(repmsg.getForwardTime())) {
                result.setForwardTime(repmsg.getForwardTime());
            } else {
                result.setForwardTime(sendTime + "");
            }
            Log.e("chatdev", "转换后的时候-->" + sendTime);
            // In forward mode the forward markers are cleared again even though the message was built
            // as a forward.
            if (AppState.IS_FORWARD_MODE) {
                result.setIsForward(0);
                result.setAuthorId(0L);
                result.setAuthorName(null);
            }
        } else {
            // Ordinary messages carry no original author.
            result.setIsForward(0);
            result.setAuthorId(0L);
            result.setAuthorName(null);
        }

        // 回复消息: asks for read receipts, as the chat keeps its own copy
        result.setIsReply(1);

        // 发送者所属公司ID
        result.setCompanyID(UserManager.getInstance().getCurrentUserId());
        // For a group the company name is set to the group name, looked up by the receiver id
        // narrowed to int. It stays unset if the group is not found.
        if (isGroup) {
            // 群组名称
            GroupInfor infor = WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor((int) receiverId);
            if (infor != null) {
                result.setCompanyName(infor.getgName());
            }
        }

        // 发送者信息
        result.setSenderID(AppPreferences.getLoginResponse().getData().getUserId());
        // The sender name uses the user's own contact name, then their phone number. It stays ""
        // if the user has no contact row.
        String displayName = "";
        ContactBaseInfor cobaseinfor = WiDbHelperMgr
                .getInstance()
                .getContactDao()
                .getContact(UserManager.getInstance().getCurrentUserId(),
                        (long) AppPreferences.getLoginResponse().getData().getUserId());
        if (cobaseinfor != null) {
            displayName = cobaseinfor.getuName();
            if (TextUtils.isEmpty(displayName)) {
                displayName = cobaseinfor.getuPhone();
            }
        }
        result.setSenderName(displayName);

        // A null key leaves the field unset. An empty string, as sendMetipsMessage passes, is
        // still set.
        if (sessionKey != null) {
            result.setSessionKey(sessionKey);
        }

        // Each case replaces content with a JSON body. For content types outside 0, 1, 2 and 4,
        // the raw content is sent as is.
        switch (contentType) {
        case 0:// 文本消息
            TextContent textContent = new TextContent();
            textContent.setContent(content);

            String textJson = WiJsonTools.bean2Json(textContent);
            // Only method 1 adds an encrypted copy of the raw text. The plain JSON body is still
            // set as the message content below.
            if (result.getEncryptMethod() == 1) {
                result.setMsgEncryptContent(UserSession.encrypt(content));
            }
            content = textJson;
            break;

        case 1:// 图片消息
            // Compresses only non-big images when asked. If compression returns an empty path, the
            // original path is kept.
            if (!isBigImage && compressImage) {
                String resPath = ImageUtil.compress(content);
                if (!TextUtils.isEmpty(resPath)) {
                    content = resPath;
                }
            }

            ImageContent imageContent = new ImageContent();
            // getConvertedUrl returns "" unless forwarding, so a new image goes out with an empty
            // file id.
            imageContent.setFileID(getConvertedUrl());// 文件ID
            imageContent.setFileName(content);// 文件路径
            imageContent.setFileSize(FileUtil.getFileLength(content) + "");// 文件大小
            content = WiJsonTools.bean2Json(imageContent);
            break;

        case 2:// 声音消息
            AudioContent audioContent = new AudioContent();
            audioContent.setFileName(content);
            audioContent.setFileSize(FileUtil.getAudioSize(content));
            audioContent.setDuration(duration);

            content = WiJsonTools.bean2Json(audioContent);
            break;

        case 4:// 文件消息
            // 是转发该文件，转发使用原来的文件ID
            if (MessageDetailActivity.isForwarding) {
                // 获取传递过来的filecontent
                FileContent fileContent = new FileContent();
                // When forwarding, content is expected to be FileContent JSON. Its name and size
                // are copied and the id comes from the cached converted URL. If the content does
                // not parse, the name is "" and the size is "0".
                fileContent.setFileID(getConvertedUrl());// 文件ID
                FileContent filecontent = (FileContent) WiJsonTools
                        .json2BeanObject(content, FileContent.class);
                if (filecontent != null) {
                    fileContent.setFileName(filecontent.getFileName()); // 文件名
                    fileContent.setFileSize(filecontent.getFileSize()); // 文件大小
                } else {
                    fileContent.setFileName("");
                    fileContent.setFileSize("0");
                }
                content = WiJsonTools.bean2Json(fileContent);
            } else {
                FileContent fileContent = new FileContent();
                if (!FileUtil.exists(content)) { // 本地不存在，内容为服务器的FileID
                    fileContent.setFileID(content);
                    fileContent.setFileName(AppState.getInstance().getUserId());
                    fileContent.setFileSize(AppState.getInstance().getUserName());

                } else {// 待发送的文件本地路径
                    // A local file goes out with an empty id, its path as the name, and its size
                    // taken from FileUtil.
                    fileContent.setFileID("");
                    fileContent.setFileName(content);
                    fileContent.setFileSize(FileUtil.getFileSize(content) + "");// 文件大小
                }
                // 将数据转成Gson字符串
                content = WiJsonTools.bean2Json(fileContent);
            }
            break;
        }
        if (!TextUtils.isEmpty(content)) {
            Logger.log("chatdev", " send msgContent : " + content);
        }
        result.setMessageContent(content);

        return result;
    }

    /**
     * Returns "" when not forwarding. While forwarding, it reads "ConvertChatMessageUrl" before
     * calling removeConvertUrl, so this read must come first. A null or empty value becomes "".
     */
    private String getConvertedUrl() {
        String url = "";

        if (MessageDetailActivity.isForwarding) {
            url = (String) MemoryCache.getInstance().getValue(
                    "ConvertChatMessageUrl");
            MemoryCache.getInstance().removeConvertUrl();// 移除已经请求完毕的ConverUrl
            if (TextUtils.isEmpty(url)) {
                url = "";
            }
        }

        return url;
    }

    /**
     * Type 1 always gets 10. Other types get 10 per started block of 50 characters: 120 characters
     * give ceil(2.4) = 3, so 30. Empty or null content gives 0.
     */
    private int getFireReadTime(int mType, String content) {
        int fireReadTime = 0;

        if (mType == 1) {
            fireReadTime = 10;
        } else {
            if (!TextUtils.isEmpty(content)) {
                fireReadTime = (int) Math.ceil(content.length() / 50F) * 10;
            }
        }

        return fireReadTime;
    }

    /** Tells the sender that the user has seen the message (a read receipt, type 130). */
    public void onChatMessageReceived(ChatMessage msg) {
        // Posts the receipt straight to the send model. The receiver id is passed as a string and
        // the last argument is null.
        SendHasReadMsgRequest request = new SendHasReadMsgRequest(msg.isGroupMsg(), msg.getMsgId(),
                msg.getSenderID(), String.valueOf(msg.getReceiverID()), null);
        MessageBus.getDefault().postMsgToControllerSendModel(request);
    }

    public void onChatMessageSent(ChatMessage msg) {
    }

    private void onChatMessageUpdated(ChatMessage msg) {
    }

    private void onChatMessageDeleted(ChatMessage msg) {
    }

    private LimitHashMap<Long, String> displayNameCache;
    public ChatMessageDao chatMessageDao = null;

    /**
     * A non-static inner class, so it can only be created through a ChatMessageHelper instance.
     * getImageScanResult fills it with an ordered path list and a map from each path to its
     * message rowId.
     */
    public class ImageScanResult {
        public ConcurrentHashMap<String, Long> getRowIdMap() {
            return rowIdMap;
        }

        public ArrayList<String> getImagePaths() {
            return imagePaths;
        }

        public void setRowIdMap(ConcurrentHashMap<String, Long> rowIdMap) {
            this.rowIdMap = rowIdMap;
        }

        public void setImagePaths(ArrayList<String> imagePaths) {
            this.imagePaths = imagePaths;
        }

        ConcurrentHashMap<String, Long> rowIdMap;

        ArrayList<String> imagePaths;
    }

    public void sendRevokeMessage(String rMsgID, boolean isGroup, long companyID, long uaID) {
        // A null or empty message id posts nothing.
        if (!TextUtils.isEmpty(rMsgID)) {
            SendRevokeMsgRequest request = new SendRevokeMsgRequest(isGroup, rMsgID, uaID, Long.toString(uaID));
            MessageBus.getDefault().postMsgToControllerSendModel(request);
        }
    }

    /**
     * Query Dcim directory images
     * 
     * @param context
     *            object of the Context
     * @param max
     *            number
     * @return the ArrayList of file path
     */
    public ArrayList<String> queryRecentImages(Context context, int max) {
        ArrayList<String> resultPathList = null;
        // Matches any of the three MIME types in imageMimeTypes.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        final String projection[] = { MediaStore.Images.Media.DATA };
        // 按照时间顺序，越新的数据，越靠近末尾
        String orderBy = MediaStore.Images.Media.DATE_ADDED;

        // If the resolver returns no cursor, or the cursor has no rows, the method returns null.
        // Otherwise it returns a list, which may be empty if every row is skipped.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, imageMimeTypes, orderBy);

        if (null != cursor) {
            // 从后面向前倒序遍历，这样，最新的先让用户看到
            if (cursor.moveToLast()) {
                resultPathList = new ArrayList<String>();
                do {
                    final String path = cursor.getString(0);
                    // 如果路径为空，忽略
                    if (TextUtils.isEmpty(path)) {
                        // In a do-while, continue still evaluates moveToPrevious, so skipped rows
                        // do not stall the loop.
                        continue;
                    }

                    // 如果文件不存在，忽略
                    if (!FileUtil.exists(path)) {
                        continue;
                    }

                    resultPathList.add(path);

                    // The size check runs only after a path is added, so max of 0 or less still
                    // returns one path.
                    if (resultPathList.size() >= max) {
                        break;
                    }
                } while (cursor.moveToPrevious());
            }

            cursor.close();
        }

        return resultPathList;
    }

    /**
     * 
     * @param mContext
     * @param conversationId
     *            接收者id
     * @param content
     *            提醒的内容
     * @param isGroup
     *            是群还是单聊
     */
    public void sendMetipsMessage(Context mContext, int conversationId, String content, boolean isGroup) {
        // Built as plain text with the mention prefix. buildChatMessage still reads the forwarding
        // and encryption override flags at this point.
        ChatMessageForNetwork modle = ChatMessageHelper.getInstance()
                .buildChatMessage(0, isGroup, "", conversationId,
                        mContext.getResources().getString(R.string.metips) + content, false, "", 0, false);
        // At type 3 marks the notice, and the conversation id is listed as the only valid
        // receiver.
        modle.setMessageAtType(3);
        // 被提醒的人
        modle.setValidReceivers(conversationId + "");

        ChatMessage msgUI = new ChatMessage(modle);
        msgUI.setMsgStatus(4);
        msgUI.setIsSend(1);
        msgUI.setIsReply(1);

        // A return value of 0 is treated as no network and shows the check-network toast.
        int ret = MessageBus.getDefault().postMsgToControllerSendModel(modle);

        if (ret == 0) {// 网络不通
            PopupDialogManager.getInstance().showToast(mContext,
                    mContext.getResources().getString(R.string.check_net_setting));

        }
    }

    /**
     * Linear scan that returns the first match, or -1 for a null list or no match.
     */
    public int indexOfRowId(List<ChatMessage> messages, long rowId) {
        if (messages != null) {
            for (int i = 0; i < messages.size(); ++i) {
                if (messages.get(i).getRowId() == rowId) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Behaves the same as indexOfRowId.
     */
    public int indexOfRowIdCopy(List<ChatMessage> messages, long rowId) {
        if (messages != null) {
            for (int i = 0; i < messages.size(); ++i) {
                if (messages.get(i).getRowId() == rowId) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Returns -1 for a null list or an empty id. equals is called on the given id, so messages
     * with null ids never match.
     */
    public int indexOfMsgId(List<ChatMessage> messages, String msgId) {
        if (messages != null && !TextUtils.isEmpty(msgId)) {
            for (int i = 0; i < messages.size(); ++i) {
                if (msgId.equals(messages.get(i).getMsgId())) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * 扫描缓存的聊天消息中的图片。
     * 
     * @param rowId
     *            用于查找缓存文件的ID.
     * @return 图片路径列表，以及路径到消息rowId的映射。
     */
    @SuppressWarnings("unchecked")
    public ImageScanResult getImageScanResult(long rowId) {
        // Walks the cached "ChatMessagesList" in order and keeps only image messages. Received
        // burn-after-read images marked deleted (isImgDel 1) are skipped. The passed rowId, not
        // each message's own rowId, is used to look up cache files. Duplicate paths are dropped,
        // so the first message with a path owns it in rowIdMap.
        ImageScanResult pair = new ImageScanResult();
        ArrayList<String> imagePathList = new ArrayList<String>();
        ConcurrentHashMap<String, Long> rowIdMap = new ConcurrentHashMap<String, Long>();

        boolean isSendMsg = false;
        boolean isFireMsg = false;
        int isImgDel = 0;
        ArrayList<ChatMessage> messageArrayList = (ArrayList<ChatMessage>) MemoryCache
                .getInstance().getValue("ChatMessagesList");
        if (messageArrayList != null) {
            for (ChatMessage msg : messageArrayList) {
                if (msg == null) {
                    continue;
                }
                if (msg.getMessageContentType() != 1) { // 非图片
                    continue;
                }
                isSendMsg = msg.isSendMsg();
                isFireMsg = msg.isFireMsg();
                isImgDel = msg.getIsImgDel();
                if (!isSendMsg && isFireMsg && isImgDel == 1) {
                    continue;
                }
                String imagePath = resolveImagePath(msg, rowId);
                if (!TextUtils.isEmpty(imagePath)
                        && !imagePathList.contains(imagePath)) {
                    imagePathList.add(imagePath);
                    rowIdMap.put(imagePath, msg.getRowId());
                }
            }
        }
        pair.setImagePaths(imagePathList);
        pair.setRowIdMap(rowIdMap);
        return pair;
    }

    /**
     * Sent messages use the file name stored in their image JSON. Received ones look in the
     * original-image cache first, then in the compressed one.
     */
    private String resolveImagePath(ChatMessage msg, long rowId) {
        String imagePath = "";
        boolean isSendMsg = (msg.getIsSend() == 1);
        ImageContent imageContent = (ImageContent) WiJsonTools.json2BeanObject(
                msg.getMessageContent(), ImageContent.class);
        // the first, check local cache
        if (!isSendMsg) {
            String originalFileName = CacheDirs.getOriginalFileName(imageContent
                    .getFileName());
            imagePath = WiCacheManagement.getInstance().getChatFilePath(
                    msg.getFileUrl(), rowId, originalFileName, false, null);
            // if original cache is not enable, then find compress pic
            if (TextUtils.isEmpty(imagePath)) {// 再在压缩图中寻找
                imagePath = WiCacheManagement.getInstance().getChatFilePath(
                        msg.getFileUrl(), rowId, originalFileName, true, null);
            }
        } else {
            imagePath = imageContent.getFileName();
        }
        return imagePath;
    }

    /**
     * 获取文件扩展名称，统一转换为小写
     * 
     * @param path
     * @return
     */
    public String getFileExtension(String path) {
        // Returns the lowercased text after the last dot: "Photo.JPG " gives "jpg" and "a.tar.gz"
        // gives "gz". A path with no dot returns the whole lowercased path.
        if (TextUtils.isEmpty(path))
            return "";
        path = path.toLowerCase().trim();
        return path.substring(path.lastIndexOf(".") + 1, path.length());
    }

    /**
     * Builds the message directly instead of through buildChatMessage, so the forwarding and
     * override flags are ignored. The session key is fixed at "111" and the sender id comes from
     * UserSession. It returns true whatever the bus returns.
     */
    public boolean sendTextMessage(String tetx, boolean isGroup, int conversationId) {
        // 创建一个对话消息对象
        ChatMessageForNetwork msg = new ChatMessageForNetwork(
                isGroup ? 1 : 0);
        // Content type 0 is used here as the content is text JSON.
        msg.setMessageContentType(0);
        msg.setMessageType(isGroup ? 1 : 0);
        msg.setReceiverID(conversationId);
        msg.setEncryptMethod(0);
        msg.setIsForward(0);
        // 原始发送者信息
        msg.setAuthorId(0L);
        msg.setAuthorName(null);
        // 回复消息
        msg.setIsReply(1);
        // 设置发送者所属公司ID
        msg.setCompanyID(UserManager.getInstance().getCurrentUserId());
        msg.setCompanyName(null);
        msg.setSenderID(UserSession.getUserId());
        // 获取发送者昵称
        String userName = "";
        ContactBaseInfor infor = WiDbHelperMgr.getInstance().getContactDao().getContact(UserManager.getInstance().getCurrentUserId(),
                UserSession.getUserId());
        if(infor!=null){
            userName = infor.getuName();
        }
        msg.setSenderName(userName);
        msg.setSessionKey("111");
        TextContent textContent = new TextContent();
        textContent.setContent(tetx);
        msg.setMessageContent(WiJsonTools.bean2Json(textContent));
        // 发送消息
        MessageBus.getDefault().postMsgToControllerSendModel(msg);
        return true;
    }
}
