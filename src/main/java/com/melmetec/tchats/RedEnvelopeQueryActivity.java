/*
 * Shows the details of one red envelope: sender, total amount, blessing text and the claims made
 * so far. onCreate reads the envelope id from the intent, registers action code 6662 and asks
 * ChatOperationController to query the detail. When 6662 is broadcast, loadDetail reads the stored
 * detail from the database into the fields, and refreshAll redraws every view from them. The text
 * shown depends on redType (1 lucky, otherwise normal), on whether the current user is the sender,
 * and on how many shares are left. The claim list is redrawn through the Handler that postRefresh
 * messages.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.RedEnvelopeQueryAdapter;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.redenvelope.QueryRedEnvelopeDetailResult;
import com.melmetec.tchat.message.redenvelope.QueryRedEnvelopeDetailResult.UserInfo;
import com.melmetec.tchat.message.redenvelope.RedEnvelopeDetail;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * @ClassName: RedEnvelopeQueryActivity
 * @Description: 查询红包详情的Activity
 */
public class RedEnvelopeQueryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key that readRedBagId reads as an int.
     */
    public static final String EXTRA_RED_BAG_ID = "redBagID";

    public static final String EXTRA_SENDER_NAME = "senderName";

    public static final String EXTRA_TOTAL_AMOUNT = "totalAmount";

    public static final String EXTRA_TOTAL_COUNT = "totalCount";
    
    public static final String EXTRA_LEFT_COUNT = "leftCount";
    
    public static final String EXTRA_SEND_UAID = "sendUAID";

    // 返回按钮
    private Button backButton;
    // 发送者头像框
    private ImageView avatarView;

    // pin框
    private ImageView pinView;

    // 发送者名字框
    private TextView senderNameView;
    // 红包金额
    private TextView amountView;

    // 祝福词
    private TextView blessingView;

    // 领取记录的提示，或者红包领取数量信息
    private TextView acceptTipView;
    
    //查看我的
    private TextView seeMineView;

    //中间按钮
    private RelativeLayout contentLayout;
    
    // 领取记录的ListView
    ListView acceptedListView;

    // 领取记录的ListView上面的布局
    View acceptedTopView;

    // 领取红包数量信息
    private RelativeLayout countInfoLayout;
    
    //领取红包数量信息2
    private RelativeLayout countInfoLayout2;

    //下面领取记录的layout
    private LinearLayout acceptedLayout;

    //红包id
    private int redBagId;
    private int totalCount;
    /**
     * Unclaimed shares; loadDetail may recompute this from the claim list when the stored value is
     * 0.
     */
    int leftCount;
    
    //总金额
    private String amountText;
    
    private long sendId;
    
    private int companyId;
    
    private String marks;
    
    /**
     * The current user's own claimed amount, taken from the claim list by getMyAmount; it is 0
     * when that user has no entry.
     */
    private int myAmount;
    
    /**
     * getBestTimeSpan subtracts this from the latest claim time, and updateLuckyText hides the
     * finished tip while it is 0.
     */
    private long responseTime;

    //redtype 1手气红包2普通红包
    int redType;

    //领取记录的RedEnvelopeQueryAdapter
    RedEnvelopeQueryAdapter adapter;

    //领取记录的数据
    ArrayList<UserInfo> userList=new ArrayList<QueryRedEnvelopeDetailResult.UserInfo>();
    //发送者名字
    private String senderName="";

    //更新红包Item的handler
    Handler handler = new RedEnvelopeQueryHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redenvelope_query);
        initViews();
        registerReceiver();
        bindListeners();
        // The receiver for action 6662 is registered before the query is sent.
        startQuery();

    }

    /**
     * 向后台查询红包详情
     */
    private void startQuery() {
        // getInt yields 0 when the extra is absent, so an id of 0 is treated as no envelope and no
        // query is sent.
        if (redBagId == 0) {
            loge("startQueryData redBgId is null");
            return;
        }
        ChatOperationController.getInstance().queryRedEnvelopeDetail(redBagId);
    }

    /**
     * 封装自己成功领取的金额
     * 
     * @param detail
     * @return
     */
    public int getMyAmount(QueryRedEnvelopeDetailResult detail) {
        // Scans the claim list for the first entry whose UAId equals the session user's and
        // returns its amount. It returns 0 for a null detail, a null list, or no match.
        if (detail == null) {
            return 0;
        }
        ArrayList<UserInfo> userInfos = detail.getUserList();
        if (userInfos != null) {
            int size = userInfos.size();
            for (int i = 0; i < size; i++) {
                UserInfo userInfo = userInfos.get(i);
                long uAId = UserSession.getUAId();
                if (userInfo.getUAId() == uAId) {
                    return userInfo.getAmount();
                }
            }
        }
        return 0;
    }

    private void registerReceiver() {
        ChatOperationController.getInstance();
        addReceiveAction(6662);
    }

    @Override
    protected void handleBroadcastReceiver(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        int actionCode = StringUtils.parseActionCode(action);
        switch (actionCode) {
            case 6662:
                // The broadcast's content is not read; any 6662 broadcast reloads this activity's
                // own redBagId from the database.
                loadDetail(redBagId);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.redenvelope_query_back);
        avatarView = (ImageView) findViewById(R.id.img_head);
        pinView = (ImageView) findViewById(R.id.img_pin);
        senderNameView = (TextView) findViewById(R.id.tv_sender_name);
        amountView = (TextView) findViewById(R.id.tv_amount_money);
        blessingView = (TextView) findViewById(R.id.tv_blessing);
        acceptTipView = (TextView) findViewById(R.id.tv_red_bag_accept);
        acceptedListView = (ListView) findViewById(R.id.list_accepted);
        acceptedLayout = (LinearLayout) findViewById(R.id.layout_accepted_list);
        countInfoLayout = (RelativeLayout) findViewById(R.id.layout_red_bag_count_info);
        acceptedTopView = findViewById(R.id.list_accepted_top);
        seeMineView = (TextView) findViewById(R.id.tv_see_myredenvelope);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_redenvequery);
        // This lookup uses the same id as countInfoLayout, so both fields refer to the same view.
        countInfoLayout2 = (RelativeLayout) findViewById(R.id.layout_red_bag_count_info);
        readRedBagId();
    }

    private void readRedBagId() {
        redBagId = getIntent().getExtras().getInt(EXTRA_RED_BAG_ID);
    }

    /**
     * 将红包领取着排序按金额最多的在最前面
     */
    private void sortUsersMaxFirst() {
        // After the comparator sort, the first entry holding the largest amount is moved to the
        // front. The strict < keeps the earliest of equal amounts: amounts [5, 9, 9] make the
        // first 9 the leader.
        Collections.sort(userList,new RedEnvelopeUserComparator(this));
        QueryRedEnvelopeDetailResult.UserInfo maxUser = null;
        for (QueryRedEnvelopeDetailResult.UserInfo user : userList) {
            if (maxUser == null) {
                maxUser = user;
                continue;
            }
            // 找出金额最多的领取者
            int amount = maxUser.getAmount();
            int amount2 = user.getAmount();
            if (amount < amount2) {
                maxUser = user;
            }
        }
        if (maxUser != null) {
            userList.remove(maxUser);
            userList.add(0, maxUser);
        }
    }
    
    /**
     * 刷新红包Item
     */
    public void postRefresh() {
        // Sends an empty message with what 0, so the list update runs later on the handler's
        // looper rather than inside this call.
        handler.sendEmptyMessage(0);
    }

    /**
     * 红包是手气红包,显示一个pin框
     */
    public void updateRedTypeView() {
        // A lucky envelope forces the claim list visible and shows the pin; other types only hide
        // the pin and leave the list's visibility to updateStateView.
        if (redType == 1) {
            acceptedLayout.setVisibility(View.VISIBLE);
            pinView.setVisibility(View.VISIBLE);
        } else {
            pinView.setVisibility(View.GONE);
        }

    }

    /**
     * 从数据库加载出此红包领取者
     */
    private void loadDetail(int bagId) {
        RedEnvelopeDetail detail = WiDbHelperMgr.getInstance().getRedEnvelopeDao().queryRedEnvelopeDetail(bagId);
        if (detail == null) {
            return;
        }
        // The list is replaced by the detail's list, which may be null; sumAmount, getBestTimeSpan
        // and the check below test for null.
        userList = detail.getUserList(); 
        totalCount = detail.getCount();
        leftCount = detail.getLeftCount();
        myAmount = getMyAmount(detail);
        responseTime = detail.getRedEnresponseTime();
        // A stored 0 with claims present is recomputed from the claim count: 5 shares with 3
        // claims gives 2 left, and 5 claims gives 0 again. An empty or null list keeps 0.
        if(userList != null && leftCount == 0 && userList.size() != 0){
            leftCount = totalCount - userList.size();
        }
        //红包总金额（元）
        amountText = UserSession.formatAmount(detail.getAmountAll());
        sendId = detail.getSendID();
        companyId = detail.getCompanyID();
        //发送者名字
        senderName = WiDbHelperMgr.getInstance().getContactDao().getContactName(companyId,sendId);
        marks = detail.getMarks();
        redType = detail.getRedType();
        // Runs only after every field above is assigned, because each refresh step reads them.
        refreshAll();
    }

    /**
     * 刷新界面
     */
    public void refreshAll() {
        // setAmountText must come before updateStateView, which overwrites amountView with the
        // user's own amount when a non-sender views a normal envelope.
        setAmountText();
        setSenderNameText();
        updateStateView();
        loadSenderAvatar();
        setBlessingText();
        postRefresh();
        updateRedTypeView();
    }

    public void setAmountText() {
        amountView.setText(""+amountText);
    }

    /**
     * 设置发送者姓名文字
     */
    public void setSenderNameText() {

        // The whole formatted string, not only the name, goes through truncate with limit 6 before
        // the suffix is appended.
        String senderName2 = String.format(getResources().getString(R.string.red_bag_sender_name), senderName);
        String baseSenderName = StringUtils.truncate(senderName2, 6);
        senderNameView.setText(baseSenderName + "的红包");
    }

    /**
     * Returns the latest claim time minus responseTime, cast to int. For example, claim times
     * {100, 160, 130} with responseTime 40 sort so that 160 is last, giving 120. An empty or null
     * list gives 0.
     */
    private int getBestTimeSpan() {
        int bestTimeSpan = 0;
        if (userList == null || userList.size() <= 0) {
            return bestTimeSpan;
        }
        long[] userTimes = new long[userList.size()];
        for (int i = 0; i < userList.size(); i++) {
            long rpTime = userList.get(i).getRpTime();
            userTimes[i] = rpTime;
        }
        if (userTimes != null) {
            Arrays.sort(userTimes);
            long temp = userTimes[userTimes.length - 1] - responseTime;
            bestTimeSpan = (int)temp;
        }
        return bestTimeSpan;
    }
 
    /**
     * 依据红包状态更新文字
     */
    public void updateStateView() {
        avatarView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        countInfoLayout2.setVisibility(View.VISIBLE);
        if(redType == 1){
            updateLuckyText();
        }else{
            avatarView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            long uAId = UserSession.getUAId();
            // The sender of a normal envelope sees the claim count and list. Anyone else sees
            // their own amount, a "see mine" link, and no list or tip.
            if(sendId == uAId){
                acceptedLayout.setVisibility(View.VISIBLE);
                acceptTipView.setVisibility(View.VISIBLE);
            	countInfoLayout.setVisibility(View.VISIBLE);
                updateNormalText();
            }else{
                countInfoLayout2.setVisibility(View.VISIBLE);
                acceptedTopView.setVisibility(View.INVISIBLE);
                seeMineView.setVisibility(View.VISIBLE);
                amountView.setText(new StringBuilder().append(UserSession.formatAmount(myAmount)).toString());
                acceptedListView.setVisibility(View.GONE);
                acceptTipView.setVisibility(View.GONE);
                seeMineView.setOnClickListener(new RedEnvelopeQuerySendClickListener(this));
            }
        }   
    }


    /**
     * 更新手气红包Lucky
     */
    private void updateLuckyText() {
        // leftCount picks one of three states: 0 is finished, equal to totalCount is untouched,
        // and anything between is partly claimed. The finished tip is shown only when responseTime
        // is non-zero, since the time span is measured from it.
        if(leftCount==0){
        	//红包被抢完了
        	String luckEnd = getResources().getString(R.string.red_bag_accept_luck_end);
        	String maxInterval = StringUtils.formatTimeSpan(getBestTimeSpan());
        	String tips = String.format(luckEnd,totalCount,amountText,maxInterval);
        	if(responseTime!=0){
        		acceptTipView.setVisibility(View.VISIBLE);
        		acceptTipView.setText(tips);
        	}else{
        		acceptTipView.setVisibility(View.INVISIBLE);
        	}
            
        }else if(leftCount==totalCount){
            //红包还没有被抢
            String luckStart = getResources().getString(R.string.red_bag_accept_luck_start);
            String tips = String.format(luckStart, totalCount,amountText);
            acceptTipView.setVisibility(View.VISIBLE);
            acceptTipView.setText(tips);
        }else{
            //红包有人领了，但是还没被抢完
            String luckIng = getResources().getString(R.string.red_bag_accept_luck_ing);
            //已经领取的金额总数
            String giftSumAmount = UserSession.formatAmount(sumAmount()); 
            // For example, 5 shares with 2 left fills in 3 claimed of 5, with the summed claimed
            // amount and the total amountText.
            String tips = String.format(luckIng, totalCount-leftCount,totalCount,giftSumAmount,amountText);
            acceptTipView.setVisibility(View.VISIBLE);
            acceptTipView.setText(tips);
        }

    }
    
    /**
     * 更新普通红包normal
     */
    private void updateNormalText(){
        // The same three states as the lucky text but without a time span; the tip's visibility is
        // set by updateStateView before this runs.
        String tips = "";
        if(leftCount==0){
            String normalEnd = getResources().getString(R.string.red_bag_accept_nomal_end);
            tips = String.format(normalEnd, totalCount,amountText);
        }else if(leftCount==totalCount){
            String normalStart = getResources().getString(R.string.red_bag_accept_nomal_start);
            tips = String.format(normalStart, totalCount,amountText);
        }else{
            String normalIng = getResources().getString(R.string.red_bag_accept_nomal_ing);
            tips = String.format(normalIng, totalCount-leftCount,totalCount,amountText);
        }
        acceptTipView.setText(tips);
    }

    /**
     * 已经领取的金额总数
     * 
     * @return
     */
    private int sumAmount() {
        // Adds every claim entry's amount as int; a null list counts as 0.
        if(userList!=null){
            int sum=0;
            for(int i=0;i<userList.size();i++){
                sum+=userList.get(i).getAmount();
            }
            return sum;
        }else{
            return 0;
        }  
    }

    /**
     * 设置发送者的头像
     */
    public void loadSenderAvatar() {
        // An icon id of 0 or less, or an empty path, shows the default icon. A path whose bitmap
        // loads as null leaves the current image unchanged.
        int iconID = ContactIconManager.getInstance().getIconId(sendId);
        if (iconID <= 0) {
            avatarView.setImageResource(R.drawable.icon_c);
        } else {
            String iconPath = ContactIconManager.getInstance().getIconPath(
                    sendId, iconID);
            if (!TextUtils.isEmpty(iconPath)) {
                Bitmap bitmap = BitmapUtil.getContactBitmap(sendId, iconID, iconPath);
                if (bitmap != null) {
                    avatarView.setImageBitmap(bitmap);
                }
            } else {
                avatarView.setImageResource(R.drawable.icon_c);
            }
        }
    }

    public void setBlessingText() {
        // An empty or null blessing leaves the view's existing text in place.
        if (!TextUtils.isEmpty(this.marks)) {
            blessingView.setText(this.marks);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // -----------以下为点击事件监听器绑定---------//

    /**
     * 绑定页面控件监听器
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.redenvelope_query_back:
                finish();
                break;
        }

    }
    
    @Override
    public void finish() {
    	super.finish();
    	// Every close, including the back button, uses the right-push transition.
    	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

}
