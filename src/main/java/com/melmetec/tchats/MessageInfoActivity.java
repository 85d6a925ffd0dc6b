/*
 * Info screen for a one-to-one conversation: shows the contact's name and avatar, plus switches
 * for pin-to-top and do-not-disturb, and hands clicks to small listener classes. The conversation
 * id read from the intent is also used as the contact's id. onResume reloads everything through
 * refreshContactInfo, which closes the screen if the contact row is missing. Avatar downloads
 * arrive through the icon listener callbacks and post a task that applies the cached bitmap with
 * rounded corners. The Back key clears search results when in search state, and otherwise
 * finishes.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.MessageSearchListAdapter;
import com.melmetec.tchat.controller2.SilentUserManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.MySlipSwitch;
import com.melmetec.tchat.view.VTitleBarView;
import com.valtetro.yunkang.R;

import java.util.List;
import java.util.Map;

/**
 * 会话信息
 */
public class MessageInfoActivity extends BaseActivity implements ContactIconManager.IconListener{

    private TextView userNameText;
    private TextView jobText;

    RelativeLayout historyLayout;

    private MySlipSwitch topSwitch;
    private MySlipSwitch dndSwitch;
    private View userInfoView;
    private ImageView userIconView;
    private VTitleBarView titleBar;
    private List<ChatMessage> messages;
    private MessageSearchListAdapter searchAdapter;
    private Map<Long, String> contactNames;
    /**
     * 0 when the intent has no extras, -1 when it has extras but no "conversionId".
     */
    long conversationId = 0;
    private  boolean inSearch = false;                                //正处于搜索状态
    String conversationName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_info);
        // Must run before onResume, because refreshContactInfo looks the contact up by
        // conversationId.
        readIntentExtras();
        initViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshContactInfo();
    }

    private void readIntentExtras(){
        addReceiveAction(5169);
        if(getIntent().getExtras() != null){
            // The key is spelled "conversionId" and must match what callers put in the intent.
            conversationId = getIntent().getLongExtra("conversionId", -1);
            conversationName = getIntent().getStringExtra("conversName");
        }
    }

    private void loadUserIcon(long uaid){
        //获取用户头像
        ContactBaseInfor info = WiDbHelperMgr.getInstance().getContactDao().getContact(UserStateManager.getInstance().getCurrentUserId(), uaid);
        if(info != null) {
            ImageLoaderUtil.displayRemoteImage(info.getHeadimg(), userIconView);
        }
    }

    private void initViews() {


        titleBar = (VTitleBarView) findViewById(R.id.titleView);
        titleBar.setTitle(getString(R.string.messageinfo));
        titleBar.setTitleBack(R.drawable.mback_sel);
        titleBar.hideAddAndSearch();
        topSwitch = (MySlipSwitch) findViewById(R.id.vtop);
        dndSwitch = (MySlipSwitch) findViewById(R.id.mdnd);
        historyLayout = (RelativeLayout) findViewById(R.id.rqcltjl);
        userIconView = (ImageView) findViewById(R.id.mUserIcon);
        userNameText = (TextView) findViewById(R.id.mUserName);
        userInfoView = findViewById(R.id.userInfo);
        jobText = (TextView) findViewById(R.id.mjob);
    }

    private void refreshContactInfo(){
        int userId =  UserStateManager.getInstance().getCurrentUserId();
        ContactBaseInfor contactBaseInfor = WiDbHelperMgr.getInstance().getContactDao().getContact(userId, conversationId);
        // A missing contact row finishes the screen; the else branch keeps the rest from running
        // on a null contact.
        if(contactBaseInfor == null){
            //数据异常，退出
            finish();
        }else{
            // A top flag of exactly 1 turns the switch on; any other value turns it off.
            if(WiDbHelperMgr.getInstance().getChatMessageDao().getConversationTopFlag(UserStateManager.getInstance().getCurrentUserId(), conversationId, false) == 1){
                topSwitch.setSwitchState(true);
            }else{
                topSwitch.setSwitchState(false);
            }
            String showName = contactBaseInfor.getuName();
            // An empty name falls back to the contact's phone number, then the text is shortened
            // by StringUtils.ellipsize with a limit of 8.
            if(TextUtils.isEmpty(showName)){
                showName = contactBaseInfor.getuPhone();
            }
            showName = com.melmetec.tchat.util.StringUtils.ellipsize(showName, 8);
            userNameText.setText(showName);
            loadUserIcon(conversationId);
            // The do-not-disturb switch mirrors SilentUserManager, not the database, and is
            // re-read on every resume.
            boolean isSilentUser = SilentUserManager.getInstance().isSilentUser(conversationId);
            dndSwitch.setSwitchState(isSilentUser);
        }
    }

    private void setListeners() {
        userInfoView.setOnClickListener(new OpenContactDetailListener(this));
        userIconView.setOnClickListener(new EmptyClickListener(this));
        titleBar.setOnTitleListener(new MessageInfoMenuListener(this));
        topSwitch.setOnSwitchListener(new ReminderSwitchListener(this));
        dndSwitch.setOnSwitchListener(new MessageInfoSwitchListener(this));
        historyLayout.setOnClickListener(new ClearHistoryClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True is returned for every key, so all key presses are consumed here and only Back does
        // anything.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            handleBack();
        }
        return true;
    }



    final void handleBack() {
        if (inSearch) {
            clearSearchResults();
            inSearch = false;
        } else {
            finish();
        }
    }

    
    public void clearSearchResults() {
        // Empties the list in place and passes that same, now empty, list to the adapter. If no
        // search ever ran, the adapter gets null.
        if (messages != null && messages.size() > 0) {
            messages.clear();
        }
        if (searchAdapter != null) {
            searchAdapter.setMessagesAndNames(messages, false, contactNames);
        }
    }

    @Override
    public void onIconFileLoaded(DownLoadUserIconRequest request, String filePath,
            int loadType) {
        if(request != null){
            long uaid = request.getUAId();
            int iconId = request.getIconId();
            //通知头像下载
            Handler mHandl = new Handler();
            mHandl.post(new UserIconLoader(uaid, iconId, filePath));
        }
    }
    @Override
    public void onIconResult(DownLoadUserIconRequest request, int iconState) {
    }

    private class UserIconLoader implements Runnable {
        long uaid;
        int iconId;
        String filePath;
        private UserIconLoader(long uaid,int iconId,String filePath){
            this.uaid = uaid;
            this.iconId = iconId;
            this.filePath = filePath;
        }
        @Override
        public void run() {
            // A null bitmap means nothing was cached, and the icon is left unchanged.
            Bitmap bm = BitmapUtil.loadCachedBitmap(uaid,iconId,filePath);
            if(bm != null){
                // Rounded with radius 10 here and rounded again with radius 2 in setRoundedIcon.
                setRoundedIcon(BitmapUtil.toRoundedCorners(bm, 10.0F));
            }
        }
    }

    /**
     * 设置模糊图片
     */
    private void setRoundedIcon(Bitmap iconBitmap) {
        Resources res = getResources();
        // The bitmap is set as the view's background, not its image source.
        BitmapDrawable dr = new BitmapDrawable(res, BitmapUtil.toRoundedCorners(iconBitmap, 2.0F));
        userIconView.setBackgroundDrawable(dr);
    }
    @Override
    protected void handleBroadcastReceiver(Context context, Intent intent) {
        super.handleBroadcastReceiver(context, intent);
        if(intent != null){
            String action = intent.getAction();
            StringUtils.getActionCode(action);
        }
    }
}
