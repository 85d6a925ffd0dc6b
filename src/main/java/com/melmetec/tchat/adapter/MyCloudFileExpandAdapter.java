/*
 * Adapter that feeds an ExpandableListView with collected files, one header per MyFileGroupInfo
 * and one row per FileInfo, each group sorted by FileInfoTimeComparator when setGroups stores it.
 * getChildView binds a row and asks WiCacheManagement whether the file is on disk or still
 * downloading, recording the answer in downloadResults keyed by url; updateDownloadButton and
 * updateDownloadProgress then read that map to set the button text and progress bar. When
 * selectable is false, rows show a checkbox and selectedFiles holds at most one file, with
 * toggleSelection reporting new selections to an optional SelectionListener. Each row gets
 * listener objects built with this adapter; openFile, showDeleteConfirm, collectFile,
 * onForwardClick and toggleSelection are package-level entry points those objects can reach, since
 * nothing inside the class calls them.
 */
package com.melmetec.tchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.contact.filter.FileInfoTimeComparator;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.management.cache.WiCacheManagement.DOWN_UP_STATUS;
import com.melmetec.tchat.management.cache.WiCacheManagement.LoadCallback;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.MyFileGroupInfo;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork.FileContent;
import com.melmetec.tchat.message.file.FileDownloadResult;
import com.melmetec.tchat.message.user.CollectFileRequest.FileInfo;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.BitmapTools;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.SelectContactWithOrgListActivity;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 按分组显示收藏文件的adapter
 */
public class MyCloudFileExpandAdapter extends BaseExpandableListAdapter{
    
    /**
     * Log tag shared by log() and by the JSON debug line in forwardFile.
     */
    private static final String TAG = "MyFileExpandAdapter";
    // 文件分组
    private ArrayList<MyFileGroupInfo> groups = new ArrayList<MyFileGroupInfo>();
    /**
     * Used to inflate rows, load resources, show dialogs and toasts, and start activities;
     * forwardFile also finishes it.
     */
    Activity activity;
    // 下面是各种可能的文件类型的图标，包括word，excel，文本文件等
    private Drawable wordDrawable;
    private Drawable excelDrawable;
    private Drawable compressDrawable;
    private Drawable musicDrawable;
    private Drawable videoDrawable;
    private Drawable pptDrawable;
    private Drawable pdfDrawable;
    private Drawable picDrawable;
    private Drawable unknownDrawable;
    private Drawable txtDrawable;
    // 选中的选择框和未选中的资源
    private Drawable checkedDrawable;
    private Drawable normalDrawable;
    // 当前是选择模式还是打开和下载文件模式
    Boolean selectable = Boolean.TRUE;
    // 选择模式的取值
    public static final int MODE_SINGLE = 1;
    /**
     * Only MODE_SINGLE is compared anywhere, in toggleSelection; any other value, including the
     * default -1, takes the else branch.
     */
    public static final int MODE_MULTIPLE = 2;

    // 当前的选择模式
    private int selectionMode = -1;
    /**
     * Only used as the anchor view for the delete confirmation dialog; it stays null when the
     * one-argument constructor is used.
     */
    private ExpandableListView listView;

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the
     * adapter, so runnables such as NotifyRunnable posted to it run on that thread.
     */
    Handler handler = new Handler();

    // 按url记录下载的结果
    HashMap<String, FileDownloadResult> downloadResults = new HashMap<String, FileDownloadResult>();

    /**
     * Optional; every call in toggleSelection checks it for null first.
     */
    private SelectionListener selectionListener;

    // 当前选中的文件
    private List<FileInfo> selectedFiles = new ArrayList<FileInfo>();

    /**
     * 第一个参数是当前的activity
     * @param activity
     */
    public MyCloudFileExpandAdapter(Activity activity) {
        // Leaves listView null, selectable TRUE (open and download mode) and selectionMode at -1.
        this.activity = activity;
        initDrawables();
    }
    
    /**
     * Same defaults as the one-argument form, so rows open files rather than show checkboxes.
     */
    public MyCloudFileExpandAdapter(Activity activity, ExpandableListView listView) {
        this.activity = activity;
        this.listView = listView;
        initDrawables();
    }

    /**
     * 初始化
     * @param activity
     * @param listView
     * @param selectable
     * @param selectionMode
     */
    public MyCloudFileExpandAdapter(Activity activity, ExpandableListView listView, Boolean selectable, int selectionMode) {
        // Passing selectable as false switches rows into checkbox mode; selectionMode only changes
        // which number toggleSelection reports to the listener.
        this.activity = activity;
        this.selectable = selectable;
        this.listView = listView;
        this.selectionMode = selectionMode;
        // Must come after activity is assigned, since initDrawables reads resources through it.
        initDrawables();
    }
    
    /**
     * log
     * @param msg
     */
    public static void log(String msg) {
        // Static so it can be used without an adapter instance.
        Logger.log(TAG, msg);
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setSelectionListener(SelectionListener listener) {
        // Replaces any earlier listener; pass null to stop notifications.
        this.selectionListener = listener;
    }

    /**
     * 选中模式的id，发生变化的监听
     */
    public interface SelectionListener {
        /**
         * toggleSelection passes 2 when the adapter's mode is MODE_SINGLE and 1 in every other
         * case.
         */
        public void onSelectionModeChanged(int selectionModel);
    }

    /**
     * 初始化图标资源
     */
    private void initDrawables() {
        // Each icon is loaded once here, so getIconForType always returns one of these same
        // instances; getChildView relies on that when it tests icon == picDrawable by identity.
        wordDrawable = activity.getResources().getDrawable(R.drawable.file_word);
        excelDrawable = activity.getResources().getDrawable(R.drawable.file_excel);
        compressDrawable = activity.getResources().getDrawable(R.drawable.file_compress);
        musicDrawable = activity.getResources().getDrawable(R.drawable.file_music);
        videoDrawable = activity.getResources().getDrawable(R.drawable.file_video);
        pptDrawable = activity.getResources().getDrawable(R.drawable.file_ppt);
        pdfDrawable = activity.getResources().getDrawable(R.drawable.file_pdf);
        picDrawable = activity.getResources().getDrawable(R.drawable.file_pic);
        unknownDrawable = activity.getResources().getDrawable(R.drawable.file_unknown);
        txtDrawable = activity.getResources().getDrawable(R.drawable.file_txt);
        // The two checkbox backgrounds that updateCheckbox switches between.
        checkedDrawable = activity.getResources().getDrawable(R.drawable.activeaccount_checkbox_checked);
        normalDrawable = activity.getResources().getDrawable(R.drawable.activeaccount_checkbox_normal);
    }

    /**
     * 设置数据源
     * @param groups
     */
    public void setGroups(ArrayList<MyFileGroupInfo> groups) {
        // this.groups is set at declaration and never reassigned, so this always clears the old
        // data first; new groups replace the old ones instead of being appended.
        if (this.groups != null) {
            this.groups.clear();
        }
        // 这里对每个组的文件进行排序
        if (groups != null) {
            for (int i = 0; i < groups.size(); ++i) {
                // Every group must have a non-null file list, because each one is sorted by
                // FileInfoTimeComparator before being stored.
                Collections.sort(groups.get(i).getFileInfos(),
                        new FileInfoTimeComparator());
            }
            
            // No notifyDataSetChanged happens here, so the caller has to trigger the refresh after
            // handing over new groups.
            this.groups.addAll(groups);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions come straight from the list; out-of-range indices throw.
        return groups.get(groupPosition).getFileInfos().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts only the files in the given group; the header itself is not a child.
        return groups.get(groupPosition).getFileInfos().size();
    }

    /**
     * 根据类型选择不同的图标
     * @param fileType
     * @return
     */
    private Drawable getIconForType(int fileType) {
        // Unmatched types keep the unknown icon. Both 5 and 1 map to the text icon, and type 0
        // gives picDrawable, which getChildView treats as a thumbnail candidate.
        Drawable iconDrawable = unknownDrawable;
        switch (fileType) {
            // 图片
            case 0:
                iconDrawable = picDrawable;
                break;
            // pdf
            case 6:
                iconDrawable = pdfDrawable;
                break;
            // ppt
            case 9:
                iconDrawable = pptDrawable;
                break;
            // word
            case 7:
                iconDrawable = wordDrawable;
                break;
            // 文本
            case 5:
                iconDrawable = txtDrawable;
                break;
            case 4:
                iconDrawable = videoDrawable;
                break;
            case 3:
                iconDrawable = musicDrawable;
                break;
            case 8:
                iconDrawable = excelDrawable;
                break;
            case 2:
                iconDrawable = compressDrawable;
                break;
            case 1:
                iconDrawable = txtDrawable;
                break;
            default:
                break;
        }

        return iconDrawable;
    }

    /**
     * 清除选择状态
     */
    public void clearSelection() {
        // The notify makes every visible checkbox redraw through updateCheckbox in its unselected
        // state.
        selectedFiles.clear();
        notifyDataSetChanged();
    }

    /**
     * 得到当前选中的选项
     * @return
     */
    public FileInfo getSelectedFile() {
        // selectedFiles never holds more than one entry, because toggleSelection clears it before
        // every add, so the first element is the whole selection.
        if (selectedFiles.size() > 0) {
            return selectedFiles.get(0);
        }
        else {
            return null;
        }
    }

    /**
     * 切换选中状态
     * @param fileInfo
     */
    void toggleSelection(FileInfo fileInfo) {
        // A null file leaves the selection and the listener untouched.
        if (null == fileInfo) {
            return;
        }
        
        // First selection: store it and tell the listener. Example: tapping A gives [A] and one
        // callback.
        if (selectedFiles.size() == 0) {
            selectedFiles.add(fileInfo);
            if (null != selectionListener) {
                if (selectionMode == MODE_SINGLE) {
                    selectionListener.onSelectionModeChanged(2);
                }
                else {
                    selectionListener.onSelectionModeChanged(1);
                }
            }
        }
        else {
            // Tapping the file that is already selected empties the list and does not notify the
            // listener. Example: [A], then tapping A gives [].
            if  (selectedFiles.get(0).getFileId() == fileInfo.getFileId()) {
                selectedFiles.clear();
            }
            else {
                // A different file replaces the current one and the listener hears about it again.
                // Example: [A], then tapping B gives [B].
                selectedFiles.clear();
                selectedFiles.add(fileInfo);
                if (null != selectionListener) {
                    if (selectionMode == MODE_SINGLE) {
                        selectionListener.onSelectionModeChanged(2);
                    }
                    else {
                        selectionListener.onSelectionModeChanged(1);
                    }
                }
            }
        }
    }

    /**
     * 更新Checkbox的状态
     * @param fileInfo
     * @param checkBox
     */
    private void updateCheckbox(FileInfo fileInfo, ImageView checkBox) {
        // A null file leaves the checkbox as it was, which on a recycled row may be its previous
        // state.
        if (null == fileInfo) {
            return;
        }
        
        // The row is checked only when its file id equals the id of the single selected file.
        if (selectedFiles.size() == 0) {
            checkBox.setBackgroundDrawable(normalDrawable);
        }
        else {
            if  (selectedFiles.get(0).getFileId() == fileInfo.getFileId()) {
                checkBox.setBackgroundDrawable(checkedDrawable);
            }
            else {
                checkBox.setBackgroundDrawable(normalDrawable);
            }
        }
    }
    
    /**
     * 子条目的view holder
     */
    public class ChildViewHolder {
        /**
         * Filled once by bindViews and reused through the row's tag. iconView is the exception:
         * getChildView looks it up again on every bind.
         */
        TextView fileName;
        TextView fileTime;
        TextView fileSize;
        Button downloadButton;
        RelativeLayout itemLayout;
        ImageView iconView;
        ProgressBar downloadProgress;
        Button operationButton;
        ImageView checkBox;
    }

    /**
     * Binds one file row, reusing convertView through its holder. The download record is refreshed
     * before the icon and button are set, because updateDownloadButton and updateDownloadProgress
     * read downloadResults.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // 取当前子条目的文件信息
        final FileInfo fileInfo = groups.get(groupPosition).getFileInfos().get(childPosition);
        // Both the group and child positions must be valid for the current groups.
        final String fileName = fileInfo.getfName();
        long fileSize = fileInfo.getfSize();

        ChildViewHolder holder = null;
        
        // 如果是新的文件横列，那么需要重新初始化，这里使用Holder + BaseExpandableListAdapter进行优化
        if (convertView == null) {
            // Rows are inflated only when the list has no view to recycle; the holder goes into
            // the tag so later binds skip the lookups.
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.file_child_item, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        }
        else {
            // A recycled view always carries the ChildViewHolder set in the branch above.
            holder = (ChildViewHolder) convertView.getTag();
        }

        // 非打开模式下显示选择框，并隐藏下载按钮
        if (!selectable) {
            // In selection mode the checkbox replaces the download button.
            holder.checkBox.setVisibility(View.VISIBLE);
            updateCheckbox(fileInfo, holder.checkBox);
            holder.downloadButton.setVisibility(View.GONE);
        }
        // 设置文件名称
        holder.fileName.setText(fileName);
        // 显示时间
        holder.fileTime.setText(TimeUtils.formatTime(fileInfo.getcTime() * 1000L, "MM/dd HH:mm"));
        // 显示文件大小
        String fileSizeText = StringUtils.formatFileSize(fileSize);
        holder.fileSize.setText(fileSizeText);
        // Looked up on each bind because bindViews does not fill iconView.
        holder.iconView = (ImageView)convertView.findViewById(R.id.img_file_type);

        // 取已下载文件的保存路径
        String savePath = WiCacheManagement.getInstance().getCollectFilePath(fileInfo.getUrl(), fileInfo.getfName(), null);
        // A non-empty path means the file is already saved, so it is recorded as result 0 with
        // progress 100. updateDownloadButton shows that as view, and updateDownloadProgress hides
        // the bar.
        if (!TextUtils.isEmpty(savePath)) {
            FileDownloadResult result = new FileDownloadResult();
            result.setDownloadResult(0);
            result.setDownloadProgress(100);
            downloadResults.put(fileInfo.getUrl(), result);
        }
        else {
            // 文件没有下载且没有下载记录时，查询是否正在下载
            if (!downloadResults.containsKey(fileInfo.getUrl())) {
                DOWN_UP_STATUS status = WiCacheManagement.getInstance().getDownloadStatus(fileInfo.getUrl(), downloadListener);
                // Only DU_LOADING creates an entry, with result 2 and the status's current
                // progress. Any other status leaves no entry, and the row then shows the plain
                // download text with the bar hidden.
                if (status == DOWN_UP_STATUS.DU_LOADING) {
                    FileDownloadResult result = new FileDownloadResult();
                    result.setDownloadResult(2);
                    result.setDownloadProgress(status.progress);
                    downloadResults.put(fileInfo.getUrl(), result);
                }

            }
        }

        // 首先获得文件的类型，然后得到相应的图标并进行显示
        int fileType = FileUtil.getFileType(fileInfo.getfName());
        Drawable icon = getIconForType(fileType);
        // 如果是图片，那么需要特殊处理
        if (icon == picDrawable) {
            if (!TextUtils.isEmpty(savePath)) {
                // 优先使用内存缓存的数据，如果不存在的话，那么就解码文件
                Bitmap bitmapData = MemoryCache.getInstance().getBitmap(savePath);
                BitmapDrawable drawableData = null;
                if (bitmapData != null) {
                    drawableData = new BitmapDrawable(bitmapData);
                    holder.iconView.setImageDrawable(drawableData);
                } 
                else {
                    // 按40*40的尺寸解码图片
                    bitmapData = BitmapTools.decodeWithAdaptiveQuality(savePath, new int[] { 40, 40 }, false);
                    if (bitmapData != null) {
                        // 添加图片缓存
                        MemoryCache.getInstance().putBitmap(4, savePath, bitmapData);
                        drawableData = new BitmapDrawable(bitmapData);
                        holder.iconView.setImageDrawable(drawableData);
                    } 
                    else {
                        holder.iconView.setImageDrawable(icon);
                    }
                }
            }
            else {
                holder.iconView.setImageDrawable(icon);
            }
        }
        else {
            holder.iconView.setImageDrawable(icon);
        }
        // 对item容器进行点击操作
        holder.itemLayout.setOnClickListener(new CloudFileClickListener(this, fileInfo));
        // 添加长按处理
        holder.itemLayout.setOnLongClickListener(new CloudFileLongClickListener(this, fileInfo));
        // 添加下载事件处理
        holder.downloadButton.setOnClickListener(new CloudFileDownloadClickListener(this, savePath, fileInfo, holder));
        // These must follow the downloadResults updates above, or the button and bar would show
        // the state from before this bind.
        updateDownloadButton(holder.downloadButton, fileInfo.getUrl(), fileInfo.getfName());
        updateDownloadProgress(holder.downloadProgress, fileInfo.getUrl(), fileInfo.getfName());
        
        return convertView;

    }
    
    /**
     * 界面进行重新刷新的Runnable
     */
    class NotifyRunnable implements Runnable {

        /**
         * notifyDataSetChanged has to run on the UI thread, and wrapping it in a Runnable lets it
         * be posted, for example through handler, from download callbacks.
         */
        @Override
        public void run() {
            // 界面直接重新刷新
            notifyDataSetChanged();
        }
    }

    /**
     * 下载文件的回调
     */
    final LoadCallback downloadListener = new MyCloudFileDownloadListener(this);

    /**
     * 显示确定取消收藏的对话框，删除的时候要传入长按时选中的fileinfo
     * @param fileInfo
     */
    void showDeleteConfirm(final FileInfo fileInfo) {
        // A null file shows no dialog. The confirmation handler gets the long-pressed file so it
        // can act on exactly that entry.
        if (fileInfo != null) {
            PopupDialogManager.getInstance().showSystemDialog(activity,
                    listView, activity.getResources().getString(R.string.delfavorite),
                    new CloudFileHandler(this, fileInfo));
        }

    }

    /**
     * Asks ChatOperationController to cancel the collection of the given file and ignores null.
     * The adapter's groups are not changed here.
     */
    final void collectFile(final FileInfo fileInfo) {
        if (fileInfo != null) {
            ChatOperationController.getInstance().cancelCollectFile(fileInfo);
        }
    }

    /**
     * 转发收藏的文件，显示选择联系人界面
     * @param fileInfo
     */
    private void forwardFile(final FileInfo fileInfo) {
        // Builds a forwarded file message. The content type set here is also sent as the
        // forward_msg_type extra below.
        ChatMessageForNetwork chatMsg = new ChatMessageForNetwork();
        chatMsg.setMessageContentType(0x04);
        // 用全局缓存存储url
        MemoryCache.getInstance().putValue("ConvertChatMessageUrl",fileInfo.getUrl());
        chatMsg.setIsForward(1);
        chatMsg.setAuthorId(UserSession.getUserId());
        // 查询当前用户的联系人信息
        ContactBaseInfor contactInfor = WiDbHelperMgr.getInstance().getContactDao().getContact(UserManager.getInstance().getCurrentUserId(), UserSession.getUserId());
        // 如果取不到显示名，那么显示用户id
        String userIdNetwork = new StringBuilder(String.valueOf(UserSession.getUserId())).toString();
        // If there is no contact row, the numeric user id is used as the author name.
        String userNameAll = contactInfor != null ? contactInfor.getuName() : userIdNetwork;
        chatMsg.setAuthorName(userNameAll);
        long timeStamp = System.currentTimeMillis();
        // The forward time is the current local time converted to server time and stored as a
        // decimal string.
        long appStartTime = TimeUtils.toServerTime(timeStamp);
        // 设置转发时间
        chatMsg.setForwardTime(new StringBuilder(String.valueOf(appStartTime)).toString());
        // 打开选择联系人界面，并将数据源传递进去
        Intent intent = new Intent(activity, SelectContactWithOrgListActivity.class);
        intent.putExtra("from_key", 2);
        // 设置为转发消息界面
        AppState.IS_FORWARD_MODE = true;
        // 文件内容
        FileContent fileContent = new FileContent();
        // The file url serves as the file id in the JSON content, and the size is stored as a
        // string.
        fileContent.setFileID(fileInfo.getUrl());
        fileContent.setFileName(fileInfo.getfName());
        fileContent.setFileSize("" + fileInfo.getfSize());
        // 转换成json封装
        String jsonData = WiJsonTools.bean2Json(fileContent);
        Logger.debug(TAG, "jsonContent = " + jsonData);
        chatMsg.setMessageContent(jsonData);
        // The full message travels through AppState; the intent only carries from_key and the
        // content type.
        AppState.getInstance().pendingMessage = new ChatMessage(chatMsg);
        intent.putExtra("forward_msg_type", chatMsg.getMessageContentType());
        activity.startActivity(intent);
        // The current activity is closed once the picker starts, so going back does not return to
        // this list.
        activity.finish();
    }

    /**
     * 消息转发
     * @param fileInfo
     */
    final void onForwardClick(FileInfo fileInfo) {
        // Null is ignored, so forwardFile never sees a null file.
        if (fileInfo != null) {
            forwardFile(fileInfo);
        }
    }

    /**
     * Works only in open mode (selectable true). Nothing happens if the file has not been saved
     * yet, because the path is empty.
     */
    final void openFile(final FileInfo fileInfo) {
        // 执行打开文件的操作
        if (selectable && fileInfo != null) {
            String filePath = WiCacheManagement.getInstance().getCollectFilePath(fileInfo.getUrl(), fileInfo.getfName(), null);
            // 没有下载成功的话，那么路径就是空
            if (!TextUtils.isEmpty(filePath)) { 
                // 首先获得文件的类型
                int fileType = FileUtil.getFileType(fileInfo.getfName());
                Intent intent = null;
                // Each known type gets a viewer intent from ActivityNavigator. Types 1 and 2 and
                // unknown types get none and show the unsupported-type toast; for example type 2,
                // which getIconForType draws with the compressed icon, cannot be opened.
                switch (fileType) {
                    case 0:
                        intent = ActivityNavigator.getImageFileIntent(filePath);
                        break;
                    case 3:
                        intent = ActivityNavigator.getAudioFileIntent(filePath);
                        break;
                    case 4:
                        intent = ActivityNavigator.getVideoFileIntent(filePath);
                        break;
                    // 文本文件
                    case 5:
                        intent = ActivityNavigator.getTextFileIntent(filePath);
                        break;
                    case 6:
                        intent = ActivityNavigator.getPdfFileIntent(filePath);
                        break;
                    case 7:
                        intent = ActivityNavigator.getWordFileIntent(filePath);
                        break;
                    case 8:
                        intent = ActivityNavigator.getExcelFileIntent(filePath);
                        break;
                    case 9:
                        intent = ActivityNavigator.getPptFileIntent(filePath);
                        break;
                    default:
                        break;
                }
                // 界面跳转
                if (intent != null && activity != null) {
                    activity.startActivity(intent);
                }
                else {
                    PopupDialogManager.getInstance().showToast((Context) activity, "系统不支持该类型文件!");
                }
            }
        }
    }

    /**
     * 更新下载按钮的状态
     * @param downloadButton
     * @param url
     * @param fileName 
     */
    void updateDownloadButton(Button downloadButton, String url, String fileName) {
        // Button states by result code: 2 shows downloading and is disabled, 0 shows view, a
        // negative code shows failure, and anything else or no record shows download.
        if (downloadButton != null) {
            FileDownloadResult result = downloadResults.get(url);
            if (result != null) {
                int downloadResult = result.getDownloadResult();
                // 正在下载
                if (downloadResult == 2) {
                    downloadButton.setText(R.string.downloading);
                    downloadButton.setEnabled(false);
                } // 下载成功
                else if (downloadResult == 0) {
                    downloadButton.setText(R.string.view_item);
                    downloadButton.setEnabled(true);
                }
                else if (downloadResult < 0) {
                    // 下载失败，那么需要清除当前的下载序列,表示当前的文件没有正在下载或者已经下载好了
                    WiCacheManagement.getInstance().removeValue(url);
                    downloadButton.setText(R.string.download_fail);
                    // 下载失败了，将其移除，防止下次重新显示
                    downloadResults.remove(url);
                    downloadButton.setEnabled(true);
                }
                else {
                    // 其它状态显示下载
                    downloadButton.setText(R.string.my_file_operation_download);
                    downloadButton.setEnabled(true);
                }
            } 
            else {
                // 没有下载记录时显示下载
                downloadButton.setText(R.string.my_file_operation_download);
                downloadButton.setEnabled(true);
            }
        }
    }

    /**
     * 更新进度条
     * @param downloadProgressBar
     * @param url
     * @param fileName
     */
    void updateDownloadProgress(ProgressBar downloadProgressBar, String url, String fileName) {
        // The bar is hidden at 100 (done), at -1 (failed) and when there is no record; other
        // values show it. Example: progress 37 shows the bar at 37.
        if (downloadProgressBar != null) {
            FileDownloadResult result = downloadResults.get(url);
            if (result != null) {
                int progress = result.getDownloadProgress();
                // 下载百分之百，那么表示下载成功
                if (progress == 100) {
                    downloadProgressBar.setVisibility(View.GONE);
                } // 下载失败
                else if (progress == -1) {
                    downloadProgressBar.setVisibility(View.GONE);
                }
                else {
                    // 显示正在下载中
                    downloadProgressBar.setVisibility(View.VISIBLE);
                    downloadProgressBar.setProgress(progress);
                }
            } 
            else {
                // 没有下载记录时隐藏进度条
                downloadProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断当前的路径是否在组当中
     * @param url
     * @return
     */
    boolean containsUrl(String url) {
        // A linear scan over every file in every group. Null or empty urls return false, and
        // groups with a null file list are skipped.
        boolean result = false;

        if (!TextUtils.isEmpty(url)) {
            int groupSize = groups.size();
            for (int i = 0; i < groupSize; ++i) {
                MyFileGroupInfo fileGroupInfo = groups.get(i);
                ArrayList<FileInfo> fileInfos = fileGroupInfo.getFileInfos();
                if (fileInfos != null) {
                    int fileInfoCount = fileInfos.size();
                    for (int j = 0; j < fileInfoCount; ++j) {
                        if (url.equals(fileInfos.get(j).getUrl())) {
                            // Once set, the result stays true even if later groups are still
                            // scanned.
                            result = true;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the MyFileGroupInfo itself, which getGroupView uses for the name and file count.
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // One header per stored group, including empty ones.
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Position-based ids, just like the child ids.
        return groupPosition;
    }

    /**
     * Holds the header views found once when the header is inflated.
     */
    private class GroupViewHolder {
        TextView groupName;
        TextView groupCount;
        ImageView foldIcon;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; later calls reuse the view and read the holder from its
            // tag.
            convertView = LayoutInflater.from(activity).inflate(R.layout.file_group_item, null);
            holder = new GroupViewHolder();
            holder.foldIcon = (ImageView) convertView.findViewById(R.id.img_fold_icon);
            holder.groupCount = (TextView) convertView.findViewById(R.id.tv_group_cnt);
            holder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(holder);
        }
        else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        
        // The fold icon follows the current expanded state, and the drawable is fetched again on
        // every bind.
        if (isExpanded) {
            holder.foldIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.file_expand));
        }
        else {
            holder.foldIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.file_fold));
        }
        holder.groupName.setText(groups.get(groupPosition).getName());
        // The group's file count is placed into the my_file_group_cnt format string.
        String fileGroupCnt = String.format(activity.getResources().getString(
                R.string.my_file_group_cnt), groups.get(groupPosition).getFileInfos().size());
        holder.groupCount.setText(fileGroupCnt);

        return convertView;
    }

    /**
     * 针对holder中的界面进行绑定
     * @param convertView
     * @param holder
     */
    private void bindViews(View convertView, ChildViewHolder holder) {
        // Fills every holder field except iconView, which getChildView looks up itself.
        holder.fileName = (TextView) convertView.findViewById(R.id.tv_file_name);
        holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_file_child_item);
        holder.fileName = (TextView) convertView.findViewById(R.id.tv_file_name);
        holder.fileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
        holder.fileTime = (TextView) convertView.findViewById(R.id.tv_file_time);
        holder.downloadButton = (Button) convertView.findViewById(R.id.btn_download);
        holder.downloadProgress = (ProgressBar) convertView.findViewById(R.id.down_progress);
        holder.checkBox = (ImageView)convertView.findViewById(R.id.checkbox_file);
        holder.operationButton = (Button) convertView.findViewById(R.id.btn_file_operation_send);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions that shift whenever setGroups replaces the data, so they cannot be
        // stable.
        return false;
    }

    /**
     * 分组收起
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Keeps the base behaviour; no local state depends on collapse.
        super.onGroupCollapsed(groupPosition);
    }
    
    /**
     * 分组展开
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        // Keeps the base behaviour; no local state depends on expansion.
        super.onGroupExpanded(groupPosition);
    }
    
    /**
     * 子条目可以选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so the list reports clicks on any file row.
        return true;
    }
}
