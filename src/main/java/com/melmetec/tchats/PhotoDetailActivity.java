/*
 * Shows a full-screen, swipeable pager of images. The images come either from the image messages
 * of a chat, read from the memory cache, or from a list of paths passed in the launching intent.
 * onCreate runs readIntent, initViews and bindListeners in that order. readIntent fills photos
 * from chat messages when launched from a chat, and initViews otherwise fills it from the intent,
 * then builds the pager adapter and the selection widgets. For received chat images whose local
 * path is not yet known, urlIndexMap records the file URL to list index so updateImagePath can
 * patch that entry and refresh the pager. The photos list is the same object the adapter holds, so
 * edits to its entries show on the next refresh.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.management.cache.ImageCacheManager;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.message.bean.PhotoBean;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork.ImageContent;
import com.melmetec.tchat.message.user.CollectFileRequest.FileInfo;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.MediaOpener;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.view.HackyViewPager;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示大图的界面
 */
public class PhotoDetailActivity extends BaseActivity implements OnClickListener
{
    // 当前页的图片路径
    private String currentPath;
    HackyViewPager viewPager;
    TextView indicator;
    int pendingIndex = 0;
    /**
     * Page shown at start and index used by the long-press menu, forwarding and collecting; it
     * indexes the filtered photos list, not the raw chat message list.
     */
    int currentIndex = 0;
    /**
     * Same list instance is handed to PhotoPagerAdapter, so path updates made here are what the
     * adapter renders after notifyDataSetChanged.
     */
    ArrayList<PhotoBean> photos = null;// 需要显示的图片路径
    PhotoPagerAdapter pagerAdapter = null;
    private boolean isFromMessages = false;
    private ArrayList<ChatMessage> chatMessages;// 聊天信息对象集合
    private final static String SAVE_DIR_NAME = "saveImg";// 保存的路径名

    public final static String FROM_VIEW_KEY = "fromView";
    public final static String CONVERSATION_ID_KEY = "conversationId";
    public final static String CURRENT_IMG_INDEX_KEY = "currentImgIndex";
    public final static String IS_GROUP_KEY = "isgroup";
    public final static int VIEW_CHAT = 0;
    public final static int VIEW_GRID = 1;
    int fromView = -1;
    private long conversationId = 0;
    private boolean isGroup = false;
    /**
     * Static, so it is shared by every instance of this screen; onDestroy of any instance clears
     * it for all of them.
     */
    private static HashMap<String, String> pathMap = new HashMap<String, String>();

    /** 文件url到图片索引的映射 */
    private HashMap<String, Integer> urlIndexMap = null;
    public static final String IMG_PATH_KEY = "imgPath";
    public static final String IMG_POSITION_KEY = "imgPosition";
    public static final String SHOW_BORDER_KEY = "isShowBorder";
    public static final String PREVIEW_COME_ON_KEY = "PreviewComeOn";
    public static final String DOWNLOAD_PIC_KEY = "downLoadPic";
    public static final String HIDDEN_RIGHT_SELECT_KEY = "hiddentRightSelect";
    // 是否显示下载ICON,默认false
    boolean downloadPic = false;

    /** true 则隐藏 右上角的选择图标 */
    private boolean hideRightSelect = false;

    /** 显示边框 */
    public boolean showBorder = true;

    String currentImgPath;
    public RelativeLayout titleBar, bottomBar;
    ImageView selectButton, longClickView;

    /** 是否从聊天消息进入 */
    private boolean chatMessageComeOn = false;

    /** 是否从预览界面进入 */
    boolean previewComeOn = false;
    TextView sendButton;
    private ImageView sourceImage;
    private TextView sourceText;

    @Override
    public void loge(String message)
    {
        Logger.info("PhotoDetailActivity", "[PhotoDetailActivity]:" + message);
    }

    private final int mode = 1;

    /**
     * readIntent must run before initViews, because initViews skips loading paths from the intent
     * when readIntent already loaded chat images; bindListeners must run after initViews because
     * it uses the found views without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageshower);
        readIntent();
        initViews();
        bindListeners();
    }

    private void readIntent()
    {
        Intent intent = getIntent();
        // With no extra the screen assumes VIEW_GRID, so only an explicit VIEW_CHAT switches to
        // chat-message mode.
        fromView = intent.getIntExtra(FROM_VIEW_KEY, VIEW_GRID);
        downloadPic = intent.getExtras().getBoolean(DOWNLOAD_PIC_KEY, false);
        hideRightSelect = intent.getExtras().getBoolean(HIDDEN_RIGHT_SELECT_KEY, false);
        if (fromView == VIEW_CHAT)
        {
            isFromMessages = true;
            conversationId = intent.getLongExtra(CONVERSATION_ID_KEY, 0);
            isGroup = intent.getBooleanExtra(IS_GROUP_KEY, false);
            // Images are loaded before the index is read, so CURRENT_IMG_INDEX_KEY must be an
            // index into the filtered image list built there.
            loadChatImages();// 需要查询图片路径
            currentIndex = intent.getIntExtra(CURRENT_IMG_INDEX_KEY, 0);
            showBorder = intent.getBooleanExtra(SHOW_BORDER_KEY, true);
        }
    }

    /**
     * 查询该会话下所有图片消息
     * */
    private void loadChatImages()
    {
        photos = new ArrayList<PhotoBean>();
        urlIndexMap = new HashMap<String, Integer>();
        if (chatMessages == null)
        {
            chatMessages = new ArrayList<ChatMessage>();
        }
        else
        {
            chatMessages.clear();
        }
        // 从内存缓存读取聊天消息列表
        ArrayList<ChatMessage> messages = (ArrayList<ChatMessage>) MemoryCache.getInstance().getValue(
                "ChatMessagesList");
        if (messages != null)
        {
            chatMessages.addAll(messages);
        }
        for (ChatMessage chatMessage : chatMessages)
        {

            if (chatMessage.getMessageContentType() == 1)
            {
                // A message is skipped only when all three hold: it was not sent by this user, it
                // is a fire message, and its image is marked deleted (getIsImgDel() == 1); any
                // other combination is shown.
                if (chatMessage.isSendMsg() || !(chatMessage.isFireMsg())
                        || (chatMessage.getIsImgDel() != 1))
                {

                    // Looked up without a download callback; loadCallback is still null at this
                    // point because bindListeners has not run yet.
                    String imgPath = getImagePathForMessage(chatMessage, false);
                    PhotoBean photoBean = new PhotoBean();
                    // A missing path is stored as an empty string rather than null, so the bean
                    // always has a non-null path.
                    if (TextUtils.isEmpty(imgPath))
                    {
                        photoBean.setImgPath("");

                    }
                    else
                    {
                        photoBean.setImgPath(imgPath);
                    }
                    photoBean.setFireMsg(chatMessage.isFireMsg());// 是否为阅后即焚的消息
                    photoBean.setFileUrl(chatMessage.getFileUrl());
                    photoBean.setChatMessage(chatMessage);// 消息对象包装到图片实体类中
                    photos.add(photoBean);
                    // Only received images are indexed by URL, since only those can arrive later
                    // from a download; the index is the position just appended, e.g. the third
                    // added photo maps to 2. A repeated URL keeps the last index.
                    boolean isSend = (chatMessage.getIsSend() == 1) ? true : false;
                    if (!isSend)
                    {
                        // 如果为发送来的图片，储存图片下载后索引更新
                        urlIndexMap.put(chatMessage.getFileUrl(), photos.size() - 1);
                    }
                }
            }
        }
    }

    private WiCacheManagement.LoadCallback loadCallback;

    /**
     * Drops the download callback, then releases the cache manager, empties the shared static
     * pathMap and clears the image cache.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        loadCallback = null;
        WiCacheManagement.getInstance().release();
        if (pathMap != null)
        {
            pathMap.clear();
        }
        ImageCacheManager.getInstance().clearCache();
    }

    /**
     * Unboxing urlIndexMap.get(url) throws when the URL was never indexed or the map is null; the
     * catch swallows this, so such an update is silently ignored. After the path is set,
     * notifyDataSetChanged together with POSITION_NONE rebuilds the pages so the new file is
     * shown.
     */
    private void updateImagePath(String url, String path)
    {
        try
        {
            int index = urlIndexMap.get(url);
            if (photos != null && photos.size() > 0)
            {
                // 更新路径
                photos.get(index).setImgPath(path);
                if (pagerAdapter != null)
                {
                    // viewpager内容更新，将新值显示在显示上
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 获取图片消息的真实路径
     * @param chatMessage 图片消息对象实体类
     * @param withCallback 为true时传入图片下载回调
     * */
    String getImagePathForMessage(ChatMessage chatMessage, boolean withCallback)
    {

        String imagePath = "";
        if (chatMessage != null)
        {
            boolean isSend = (chatMessage.getIsSend() == 1) ? true : false;
            ImageContent imageContent = (ImageContent) WiJsonTools.json2BeanObject(
                    chatMessage.getMessageContent(), ImageContent.class);
            if (!isSend)
            {
                // 发送来的消息图片，调用图片缓存管理类
                String filename = CacheDirs.getFileName(imageContent.getFileName());
                if (withCallback)
                {
                    imagePath = WiCacheManagement.getInstance().getChatFilePath(
                            chatMessage.getFileUrl(), conversationId, filename, false, loadCallback);
                }
                else
                {

                    imagePath = WiCacheManagement.getInstance().getChatFilePath(
                            chatMessage.getFileUrl(), conversationId, filename, false, null);
                }
                if (TextUtils.isEmpty(imagePath))
                {
                    imagePath = WiCacheManagement.getInstance().getChatFilePath(
                            chatMessage.getFileUrl(), conversationId, filename, true, null);
                }
            }
            else
            {
                // 自己的消息
                imagePath = imageContent.getFileName();
            }
        }
        return imagePath;
    }

    /**
     * In intent mode every path in IMG_PATH_KEY becomes a bean holding only its path, with no chat
     * message or URL. The pager is only set up when there is at least one photo.
     */
    private void initViews()
    {

        if (photos == null)
        {
            photos = new ArrayList<PhotoBean>();
        }
        // 如果来自聊天，前面已经查询过了
        if (!isFromMessages)
        {
            if (photos != null)
            {
                photos.clear();
            }
            Intent intent = getIntent();
            ArrayList<String> helpList = intent.getStringArrayListExtra(IMG_PATH_KEY);
            if (helpList != null && helpList.size() > 0)
            {
                for (int i = 0; i < helpList.size(); i++)
                {
                    PhotoBean photoBean = new PhotoBean();
                    // 往视图中填充数据路径
                    photoBean.setImgPath(helpList.get(i));
                    photos.add(photoBean);
                }
            }
            // 当前界面显示图片的标号
            currentIndex = intent.getExtras().getInt(IMG_POSITION_KEY, 0);
            // 是否显示下方操作栏
            showBorder = intent.getBooleanExtra(SHOW_BORDER_KEY, true);
            chatMessageComeOn = intent.getBooleanExtra("chatMessageComeOn", false);
            previewComeOn = intent.getBooleanExtra(PREVIEW_COME_ON_KEY, false);
        }

        viewPager = (HackyViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        longClickView = (ImageView) findViewById(R.id.mLongClick);
        titleBar = (RelativeLayout) findViewById(R.id.relative_title);
        bottomBar = (RelativeLayout) findViewById(R.id.relative_bottom);
        selectButton = (ImageView) findViewById(R.id.selectimage);
        sendButton = (TextView) findViewById(R.id.sendbutton);
        sourceImage = (ImageView) findViewById(R.id.sourceimage);
        sourceText = (TextView) findViewById(R.id.sourceText);
        backButton = (TextView) findViewById(R.id.backImg);
        if (hideRightSelect)
        {
            // 隐藏 父view的右上角的选择图标
            selectButton.setVisibility(View.GONE);
        }
        // Without a border the bars are hidden and the long-click overlay is shown instead;
        // chatMessageComeOn below forces the bars back on regardless of showBorder.
        if (!showBorder)
        {
            longClickView.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
        else
        {
            titleBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            longClickView.setVisibility(View.GONE);
        }

        if (chatMessageComeOn)
        {
            titleBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            longClickView.setVisibility(View.GONE);
        }
        // /// 设置数据适配器
        if (photos != null && photos.size() > 0)
        {
            pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), photos);
            if (viewPager != null)
            {
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentIndex);
                // The indicator is 1-based: currentIndex 2 with 5 photos passes 3 and 5 to the
                // format string.
                String str = getString(R.string.viewpager_indicator, currentIndex + 1,
                        photos.size());
                if (!TextUtils.isEmpty(str))
                {
                    indicator.setText(str);
                }
            }
        }
        
        // The bounds check protects against an index from the intent that is negative or past the
        // end; in that case the path, original label and checkbox are left as they are.
        if (currentIndex >= 0 && photos != null && currentIndex < photos.size())
        {
            currentImgPath = photos.get(currentIndex).getImgPath();
            updateOriginalLabel(photos.get(currentIndex).getImgPath());
            if (photos != null && photos.size() > 0)
            {
                boolean isSelect = false;
                if (previewComeOn)
                {
                    // 当参数来自预览时
                    isSelect = AppState.getInstance().isItemSelected(
                            photos.get(currentIndex).getImgPath());
                }
                else
                {
                    isSelect = AppState.getInstance().isItemSelected(
                            photos.get(currentIndex).getImgPath());
                }

                // The checkbox reflects whether AppState currently lists this image path as
                // selected.
                if (isSelect)
                {
                    selectButton.setBackgroundResource(R.drawable.checkbox_checked);
                }
                else
                {
                    selectButton.setBackgroundResource(R.drawable.checkbox_normal);
                }

            }
        }
    }

    /**
     * Recomputed on every resume so the count is current after returning from another screen, e.g.
     * 2 selected with 7 pages gives the send text followed by "(2/7)".
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if ((viewPager != null) && (sendButton != null))
        {
            int number = AppState.getInstance().getSelectedCount();
            if (number >= 1)
            {
                StringBuilder strName = new StringBuilder(getResources().getString(R.string.send));
                strName.append("(").append(number).append("/")
                        .append(viewPager.getAdapter().getCount()).append(")");
                sendButton.setText(strName.toString());
            }
            else
            {
                sendButton.setText(getResources().getString(R.string.send));
            }
        }
    }

    /**
     * Broadcasts the send-image action before finishing, then also closes the grid screen if its
     * static instance is set, so both picker screens leave together.
     */
    final void finishAndSendBroadcast()
    {
        // 发送图片
        ActivityNavigator.sendBroadcast(this, "com.melmetec.tchat.send.image.broadCast");
        finish();
        if (PhotoGridViewActivity.instance != null)
        {
            PhotoGridViewActivity.instance.finish();
        }
    }

    /**
     * 原图的状态
     * @param path 图片的真实路径
     */
    final void updateOriginalLabel(String path)
    {
        if ((sourceImage != null) && (sourceText != null))
        {
            boolean isSelect = AppState.getInstance().isSelectAll();
            if (!isSelect)
            {
                sourceImage.setBackgroundResource(R.drawable.radio_sel);
                sourceText.setText("原图");
            }
            else
            {
                sourceImage.setBackgroundResource(R.drawable.radio_hover);
                sourceText.setText("原图(" + FileUtil.getFileSizeText(path) + ")");
            }
        }

    }

    /**
     * 绑定监听事件
     * */
    private void bindListeners()
    {
        longClickView.setOnClickListener(this);
        // 返回按钮
        if (backButton != null)
        {
            backButton.setOnClickListener(new FinishClickListener(this));
        }

        // 原图选择
        if (sourceImage != null)
        {
            sourceImage.setOnClickListener(new ToggleFlagClickListener(this));
        }

        // 选择图片
        selectButton.setOnClickListener(new SelectClickListener(this));
        // 发送图片
        this.sendButton.setOnClickListener(new PhotoDetailSendClickListener(this));

        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        // 延迟3秒执行
        App.mainHandler.postDelayed(new DelayedTask(this), 3000);

        // 图片下载回调
        loadCallback = new ViewerCallback(this);
    }

    /**
     * True only when the top of ActivityStack is a PhotoDetailActivity of any instance that is not
     * finishing.
     */
    final boolean isPhotoDetailOnTop()
    {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        return ((topActivity != null) && (topActivity instanceof PhotoDetailActivity) && !topActivity
                .isFinishing());
    }

    Handler handler = new PhotoDetailHandler(this);

    /**
     * Carries a file URL and its local path and applies them through updateImagePath when run.
     */
    class PathUpdateTask implements Runnable
    {
        private String key;
        private String value;

        public PathUpdateTask(String key, String value)
        {
            this.key = key;
            this.value = value;
        }

        @Override
        public void run()
        {
            updateImagePath(this.key, this.value);
        }

    }

    /**
     * Only the long-click overlay is handled. It opens PhotoExplorViewActivity, bringing an
     * existing instance to the front, with this screen's border, conversation and group values,
     * clears IS_PICKING_TO_CLIP, and finishes this screen.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.mLongClick:
                Intent intent = new Intent(this, PhotoExplorViewActivity.class);
                intent.putExtra(SHOW_BORDER_KEY, showBorder);
                intent.putExtra(CONVERSATION_ID_KEY, conversationId);
                intent.putExtra(IS_GROUP_KEY, isGroup);
                // 已存在的界面移到前台
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                AppState.IS_PICKING_TO_CLIP = false;
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * The menu is only offered in chat mode and is suppressed when the current photo is a fire
     * message; the given path is passed on to the menu's ForwardCallback.
     */
    public void showLongPressMenu(final String filePath)
    {
        if (fromView == VIEW_CHAT)
        {
            if (photos != null)
            {
                if (photos.size() > currentIndex)
                {
                    boolean isFireMsg = photos.get(currentIndex).isFireMsg();
                    Logger.info("devlog", "is fire msg picture: " + isFireMsg);
                    if (isFireMsg)
                    {
                        // 阅后即焚消息，不显示
                        return;
                    }
                }

            }
            PopupDialogManager.getInstance().showImageMenu(this, longClickView,
                    new ForwardCallback(this, filePath));
        }

    }

    /*
     * 生成需要转发的ChatMessageForNetwork对象，包括content，类型，messageContentType，
     * 是否是转发，然后进入联系人选择界面
     * */
    final void forwardImage(String filePath, boolean isSend)
    {
        ChatMessageForNetwork chatMsg = new ChatMessageForNetwork();
        chatMsg.setMessageContent(filePath);
        chatMsg.setMessageType((isSend) ? 1 : 0);
        chatMsg.setMessageContentType(1);
        if (photos != null)
        {
            if (photos.size() > currentIndex)
            {

                PhotoBean photoBean = photos.get(currentIndex);
                if (photoBean != null)
                {
                    MemoryCache.getInstance().putValue(
                            "ConvertChatMessageUrl",
                            photoBean.getFileUrl());
                }
            }
        }
        chatMsg.setIsForward(1);// 1是转发，0不是
        chatMsg.setAuthorId(UserManager.getInstance().getCurrentUid());// 作者id
        chatMsg.setAuthorName(UserManager.getInstance().getUserName(
                UserManager.getInstance().getCurrentUid()));
        MessageDetailActivity.isForwarding = true; // 重新加载变量
        chatMsg.setForwardTime(TimeUtils.convertTime(System.currentTimeMillis()) + "");
        AppState.getInstance().pendingMessage = chatMsg;

        Intent intent = new Intent(this, SelectContactWithOrgListActivity.class);
        intent.putExtra("from_key", 2);
        intent.putExtra("forward_msg_content", filePath);
        intent.putExtra("forward_msg_type",
                chatMsg.getMessageContentType());
        startActivity(intent);
    }

    /**
     * Linear scan of chat image messages; the first whose content file name contains the given
     * name as a substring wins. For example "a.jpg" would also match a stored "/dir/ba.jpg" if
     * that comes first. An empty name or no match gives "".
     */
    private String findFileUrlByName(String fileName)
    {
        String url = "";
        if (!TextUtils.isEmpty(fileName))
        {
            if (chatMessages != null)
            {
                for (int i = 0; i < chatMessages.size(); i++)
                {
                    if (chatMessages.get(i).getMessageContentType() == 1)
                    {
                        ImageContent imageContent = (ImageContent) WiJsonTools.json2BeanObject(
                                chatMessages.get(i).getMessageContent(), ImageContent.class);
                        if (imageContent != null && imageContent.getFileName().contains(fileName))
                        {
                            return chatMessages.get(i).getFileUrl();
                        }
                    }
                }
            }
        }
        return url;
    }

    /**
     * Without a server URL for the file, an error dialog is shown and nothing is collected. The
     * size starts as the local file's size but is replaced by the size recorded in the current
     * photo's message content whenever currentIndex is in range.
     */
    final void collectFile(String filePath)
    {

        FileInfo theFile = new FileInfo();
        String filename = CacheDirs.getFileName(filePath);
        theFile.setfName(filename);
        String fileUrl = findFileUrlByName(filename);
        if (TextUtils.isEmpty(fileUrl))
        {
            ServerErrorCodeManager
                    .showErrdlg(getResources().getString(R.string.no_url));
        }
        else
        {
            theFile.setUrl(fileUrl);
            long fileSize = FileUtil.getFileSize(filePath);
            if (currentIndex > -1 && currentIndex < photos.size() && photos.get(currentIndex) != null)
            {
                ImageContent content = (ImageContent) WiJsonTools
                        .json2BeanObject(photos.get(currentIndex).getChatMessage().getMessageContent(),
                                ImageContent.class);
                fileSize = StringUtils.toLong(content.getFileSize());
            }
            theFile.setfSize(fileSize);
            theFile.setfType(2);
            ChatOperationController.getInstance().collectFile(UserManager.getInstance().getCompanyId(),
                    theFile);
        }
    }

    /**
     * Copies the image under its own file name into CacheDirs.savedImageDir. If a file with that
     * name already exists there, no copy is made and the success toast is shown anyway. After a
     * successful copy the file is scanned into the media store so galleries can see it. The popup
     * is closed for any non-empty path, whatever the outcome.
     */
    final void saveImage(String filePath)
    {
        if (!TextUtils.isEmpty(filePath))
        {
            String saveDir = CacheDirs.savedImageDir;
            if (!TextUtils.isEmpty(filePath))
            {
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                // 保存的本地路径
                String savePath = saveDir + "/" + fileName;
                if (FileUtil.isFileExist(savePath))
                {
                    PopupDialogManager.getInstance().showFavoriteToast(this,
                            R.drawable.save_success);
                }
                else
                {
                    Logger.info("devlog", "savePath:" + savePath);
                    boolean isCopied = false;
                    isCopied = FileUtil.copyFile(filePath, savePath);
                    if (isCopied)
                    {
                        PopupDialogManager.getInstance().showFavoriteToast(this,
                                R.drawable.save_success);
                        new MediaOpener(App.appContext).scanFile(savePath, "image/*");

                    }
                    else
                    {
                        PopupDialogManager.getInstance().showToast(
                                this,
                                getResources()
                                        .getString(R.string.savefailure));
                    }
                }
            }
            PopupDialogManager.getInstance().closePopup();
        }
    }

    /**
     * 获取保存的文件路径
     * */
    public static String getSaveDirectory()
    {
        File baseDir = null;
        // 根据外部存储是否可用获取路径
        boolean isSDPresent = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (isSDPresent)
        {
            baseDir = Environment.getExternalStorageDirectory();
        }
        else
        {
            baseDir = App.getAppContext().getFilesDir();
        }
        String dataRoot = App.getAppContext().getString(R.string.app_data_path);
        StringBuilder pathBuilder = new StringBuilder(baseDir.getPath());
        pathBuilder.append("/").append(dataRoot).append("/").append(SAVE_DIR_NAME);
        String path = pathBuilder.toString();
        FileUtil.createDirectory(path);// 生成路径对应的文件夹
        return path;
    }

    private TextView backButton;

    /**
     * Keeps no fragments of its own; each page is rebuilt from the shared photos list whenever
     * getItem is called.
     */
    class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {

        public ArrayList<PhotoBean> photos;

        final PhotoDetailActivity activity = PhotoDetailActivity.this;

        public PhotoPagerAdapter(FragmentManager fm, ArrayList<PhotoBean> photos)
        {
            super(fm);
            this.photos = photos;
        }

        @Override
        public int getCount()
        {
            return photos == null ? 0 : photos.size();
        }

        /**
         * Returning POSITION_NONE makes every notifyDataSetChanged discard and recreate all live
         * pages, which is how updated image paths become visible.
         */
        @Override
        public int getItemPosition(Object object)
        {
            return POSITION_NONE;
        }

        void refresh()
        {
            notifyDataSetChanged();
        }

        /**
         * Sets the activity's currentPath as a side effect; an out-of-range position yields a
         * fragment with a null path. In chat mode each page creation also starts an ImageLoadTask
         * for that position.
         */
        @Override
        public Fragment getItem(int position)
        {
            ImageDetailFragment detailFragment = null;
            if (photos == null || photos.size() == 0 || position >= photos.size())
            {
                currentPath = null;
            }
            else
            {
                currentPath = photos.get(position).getImgPath();
                if (fromView == VIEW_CHAT)
                {
                    new ImageLoadTask(this, position).execute();
                }
            }
            detailFragment = ImageDetailFragment.newInstance(PhotoDetailActivity.this,
                    currentPath, getResources().getColor(R.color.black));
            return detailFragment;
        }

    }

    /**
     * Null or empty keys are ignored. Removing the key before put gives the same result as a plain
     * put: the newest value replaces the old one.
     */
    public void putPathValue(String key, String value)
    {
        if (key != null && !key.equals(""))
        {
            if (pathMap.containsKey(key))
            {
                pathMap.remove(key);
            }
            pathMap.put(key, value);
        }
    }

    /**
     * Returns "-1" for an empty key and for a missing, null or empty value, so callers only need
     * to test for "-1".
     */
    public static String getPathValue(String key)
    {
        if (TextUtils.isEmpty(key))
        {
            return "-1";
        }
        String value = pathMap.get(key) == null ? "" : pathMap.get(key);
        if (!TextUtils.isEmpty(value))
        {
            return pathMap.get(key);
        }
        return "-1";
    }

}
