/*
 * Shows the add-friend entry screen: a search row, a QR-code row, and a grid of four add methods
 * built from parallel icon and label arrays. Grid clicks go to a listener object that holds this
 * activity and can use its package-private methods, such as shareToWeixin and
 * startActivityForClass. The search row starts a search screen for a result, and onActivityResult
 * passes every result to the share library before checking it. The current user's KxID is shown in
 * the QR row text, so the session must hold user info when the screen opens.
 */
package com.melmetec.tchats.ss;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.QrCodePopup;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SsAddFriendMainActivity
 * @Description: 添加好友入口
 */

@SuppressLint("HandlerLeak")
public class SsAddFriendMainActivity extends BaseActivity implements
        View.OnClickListener {

    private static final int REQUEST_CODE_ADD_WAY_1 = 65534;
    private static final int REQUEST_CODE_ADD_WAY_2 = 65533;
    private static final int REQUEST_CODE_ADD_WAY_3 = 65532;
    private static final int REQUEST_CODE_ADD_WAY_4 = 65531;
    // 搜索
    private static final int REQUEST_CODE_SEARCH= 65535;

    private GridView addWayGrid;

    private List<Map<String, Object>> itemList;
    private SimpleAdapter gridAdapter;
    private VNewTitleBar titleBar;

    /**
     * iconIds and labels are parallel: entry i of each forms grid cell i, so they must keep the
     * same length and order, and loadWayItems would throw ArrayIndexOutOfBoundsException if labels
     * were shorter.
     */
    private int[] iconIds = new int[]{
            R.drawable.selector_contactadd_weixin,
            R.drawable.selector_contactadd_scan,
            R.drawable.selector_contactadd_phone,
            R.drawable.selector_contactadd_nearby};
    private String[] labels = new String[]{"微信好友", "扫一扫", "手机通讯录", "附近的人"};

    public static final String EXTRA_PAT = "pat";
    public static final String EXTRA_VALUE = "value";

    /**
     * 生命周期函数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_addfriend_main);

        // 初始化标题栏
        initTitleBar();
        // 初始化界面元素
        initViews();
        // setupGrid must run after initViews, which assigns addWayGrid.
        setupGrid();
        // 设置分享
        Config.dialogSwitch = false;
        Config.IsToastTip = true;
        // Config fields are static settings of the share library and apply to every later share in
        // the process.
        shareApi = UMShareAPI.get(this);
    }

    /**
     * 初始化界面元素
     *
     */
    private void initViews() {
        addWayGrid = (GridView) findViewById(R.id.layout_add_way);
        findViewById(R.id.layout_search).setOnClickListener(this);
        findViewById(R.id.layout_add_way_public).setOnClickListener(this);
        findViewById(R.id.layout_my_qr_info).setOnClickListener(this);

        String pat = this.getIntent().getStringExtra(EXTRA_PAT);
        if (!StringUtils.isEmpty(pat)) {
            this.getIntent().getStringExtra(EXTRA_PAT);
        }

        // getUserInfo() must not be null here, or this line throws; the id fills the placeholder
        // of the string resource.
        String kxId = UserSession.getInstance().getUserInfo().getKxID();
        ((TextView) findViewById(R.id.text_my_qc_info)).setText(String.format(
                this.getResources().getString(R.string.main_add_friends_my_qr_info), kxId));
    }

    private void setupGrid(){
        // The list is created before loadWayItems, which appends to it; a second call to
        // loadWayItems would add four more cells, giving eight.
        itemList = new ArrayList<Map<String, Object>>();
        loadWayItems();
        // Position i of from binds to position i of to, so the image key goes to myimage and the
        // text key to mytext, matching the keys loadWayItems puts.
        String[] from = {"image", "text"};
        int[] to = {R.id.myimage, R.id.mytext};
        gridAdapter = new SimpleAdapter(this, itemList, R.layout.ss_addfriendmain_item, from, to);
        addWayGrid.setAdapter(gridAdapter);
        addWayGrid.setOnItemClickListener(new AddFriendMenuItemClickListener(this));
    }

    // 载入图片到GridView
    public List<Map<String, Object>> loadWayItems() {
        Map<String, Object> map = null;
        for (int i = 0; i < iconIds.length; i++) {
            map = new HashMap<String, Object>();
            map.put("image", iconIds[i]);
            map.put("text", labels[i]);
            itemList.add(map);
        }
        return itemList;
    }

    /**
     * 事件监听函数
     * @param v
     */
    @Override
    public void onClick(View v) {
        // layout_add_way_public is also registered but has no case, so its clicks reach default.
        switch (v.getId()) {
            case R.id.layout_search:
                this.startActivityForClass(SsSearchFriendActivity.class, REQUEST_CODE_SEARCH);
                break;
            case R.id.layout_my_qr_info:
                // 显示我的二维码
                showMyQrCode();
                break;
            default:
                break;
        }
    }


    private UMShareAPI shareApi;

    /**
     * Created at construction with this activity; it receives the result of shareToWeixin.
     */
    private UMShareListener shareListener = new AddFriendShareResultListener(this);


    final void shareToWeixin(){
        com.umeng.socialize.media.UMImage image = new com.umeng.socialize.media.UMImage(this,
                BitmapFactory.decodeResource(getResources(), R.drawable.mine_icon_logo));

        /* 微信好友 */
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .withText("我们都在使用禾悦，快加入吧！打开地址：https://dl.app.example/download")
                .withTitle("禾悦 Android App")
                .withTargetUrl("https://dl.app.example/download")
                .withMedia(image)
                .share();
    }

    /**
     * 打开新的Activity
     * @param cls
     */
    final void startActivityForClass(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        // overridePendingTransition must follow the start call immediately for the slide animation
        // to take effect.
        startActivityForResult(intent , requestCode);
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 显示我的二维码信息
     */
    private void showMyQrCode() {
        // 显示二维码
        QrCodePopup ewm = new QrCodePopup(this,
                UserSession.getInstance().getUserInfo());
        ewm.show();
    }

    /**
     * 活动返回回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the null and result-code check so the share library also sees cancelled
        // results and those without data.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (data == null || resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            default:
                break;
        }
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        //标题栏视图
        titleBar = (VNewTitleBar)findViewById(R.id.titleView);
        //设置标题栏标题
        titleBar.setTitle(getResources().getString(R.string.main_add_friends));
        //隐藏中心视图
        titleBar.setCenterViewHidden();
        //隐藏右部视图
        titleBar.setRightHidden();
        //设置标题栏监听
        titleBar.setOnTitleListener(new AddFriendMainDialogResultListener(this));
    }
}
