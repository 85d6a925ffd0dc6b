package com.melmetec.tchat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.dao.ChatMessageDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.GetUserInfoVolleyRequest;
import com.melmetec.tchat.http.ss.response.GetUserInfoResponse;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.BaseActivity;
import com.melmetec.tchats.SsMainActivity;
import com.melmetec.tchats.SsPersonDetailEditActivity;
import com.melmetec.tchats.UserManager;
import com.melmetec.tchats.WebViewActivity;
import com.melmetec.tchats.ss.SsCertificationAuditActivity;
import com.melmetec.tchats.ss.SsInviteContactFriendActivity;
import com.melmetec.tchats.ss.SsSettingSafeMainActivity;
import com.melmetec.tchats.ss.SsSettingSetUpActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valtetro.yunkang.R;

import java.io.File;

public class SsSettingFragment extends BaseFragment implements View.OnClickListener, ContactIconManager.IconListener {

    SsMainActivity mainActivity;

    private View rootView; // 缓存Fragment view
    private LinearLayout userInfoLayout;
    private RelativeLayout setupLayout;
    private RelativeLayout myOrderLayout;
    private RelativeLayout safeLayout;
    private RelativeLayout scoreLayout;
    private RelativeLayout inviteFriendsLayout;
    private ImageView headImage;
    private TextView nickNameText; // 昵称、名字
    private TextView phoneText;
    private ImageView genderImage;
    LoginResponse loginResponse; // 登录应答
    ChatMessageDao messageStore;
    public static final int REQUEST_EDIT_PROFILE = 1111;// 修改个人信息
    private RelativeLayout certificationLayout;// 实名认证
    private TextView realNameText;
    private TextView certifiedText;
    private ImageView vAccountImage;
    private final String TAG = "SsSettingFragment";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (null != activity && activity instanceof SsMainActivity) {
            mainActivity = (SsMainActivity) activity;
        }
        registerReceivers();
    }

    /**
     * 添加注册广播
     */
    private void registerReceivers() {
        addReceiveAction("action_switch_company");// 切换公司
        addReceiveAction(
                "com.melmetec.tchats.ss.sscertificationauditactivity.broadCast");// 认证成功后的广播
        
        super.addReceiveCode(5377);
        super.addReceiveCode(5379);
        super.addReceiveAction("com.melmetec.thcat.update.guest.state.broadcast");
        
        addReceiveAction("com.melmetec.tchats.ss.authesuccessactivity.broadCast");// 认证成功后的广播
        super.addReceiveAction("com.melmetec.thcat.load.data.user_info_updated");
    }

    @Override
    public void logInfo(String info) {
        Logger.debug("devlog", "[SettingFragment]:" + info);
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);
        if (intent != null) {
            if(TextUtils.equals(intent.getAction(), "com.melmetec.thcat.load.data.user_info_updated")){
                ( (BaseActivity) getActivity() ).closeCanceableLoadingDlg();
                refreshUserInfo();
            }else if(TextUtils.equals(intent.getAction(), "com.melmetec.tchats.ss.sscertificationauditactivity.broadCast") 
                    || TextUtils.equals(intent.getAction(), "com.melmetec.tchats.ss.authesuccessactivity.broadCast")){
                certifiedText.setVisibility(View.VISIBLE);
                vAccountImage.setVisibility(View.VISIBLE);
                certificationLayout.setOnClickListener(new RealNameClickListener(this));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ss_setting_main, container,
                false);

        loginResponse = AppPreferences.getLoginResponse();
        initViews(rootView);
        refreshUserInfo();

        messageStore = WiDbHelperMgr.getInstance().getChatMessageDao();
        Config.dialogSwitch = false;
        Config.IsToastTip = true;
        shareApi = UMShareAPI.get(mainActivity);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(mainActivity).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            mainActivity.showCanceableLoadingDlg("正在刷新个人信息...");
            requestUserInfo();
        }
    }

    /**
     * 发起请求 获取用户信息
     */
    public void requestUserInfo() {
        HttpVolley.addRequest(new GetUserInfoVolleyRequest(2, loginResponse.getData().getKxID(), new UserInfoResponseCallback(this)).getRequest());
    }

    /**
     * 显示个人信息
     * 
     * @param msg
     */
    final void showUserInfo(GetUserInfoResponse msg) {

        nickNameText.setText(msg.getData().getNickName());
        Logger.debug("Test",
                "我  refresh userInfo  nickName " + msg.getData().getNickName());
        phoneText.setText(getString(R.string.yk_Phone) + msg.getData().getPhone());

        Logger.debug("Test",
                "我 refresh userInfo  kxID " + msg.getData().getKxID());
        downloadHeadImage(msg.getData().getHeadImg(), handler);
    }

    private void refreshUserInfo(){
        if (UserSession.getInstance().getUserInfo() == null) {
            if (FriendController.getInstance().getUserInfoLoading()) {
                ((BaseActivity)getActivity()).showCanceableLoadingDlg("正在加载个人信息...");
            } else {
                FriendController.getInstance().refreshCurrentUserInfo();
            }
        } else {
            try{
                userType = UserSession.getInstance().getUserInfo().getUserType();
                nickNameText.setText(UserSession.getInstance().getUserInfo().getNickName());
                phoneText.setText(getString(R.string.yk_Phone)+UserSession.getInstance().getUserInfo().getPhone());
                loadHeadImage(UserSession.getInstance().getUserInfo().getHeadImg());
                if (TextUtils.equals(UserSession.getInstance().getUserInfo().getSex(),
                        "男")) {
                    genderImage.setBackgroundResource(R.drawable.chatinfor_man);
                } else if (TextUtils.equals(UserSession.getInstance()
                        .getUserInfo().getSex(),
                        "女")) {
                    genderImage.setBackgroundResource(R.drawable.chatinfor_woman);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
   }

    /**
     * 初始化各个控件
     */
    private void initViews(final View rv) {
        userInfoLayout = (LinearLayout) rv.findViewById(R.id.layout_user_info);
        setupLayout = (RelativeLayout) rv.findViewById(R.id.yk_setup_layout);
        myOrderLayout = (RelativeLayout) rv.findViewById(R.id.yk_myorder_layout);
        safeLayout = (RelativeLayout) rv.findViewById(R.id.yk_safe_layout);
        scoreLayout = (RelativeLayout) rv.findViewById(R.id.yk_score_layout);
        inviteFriendsLayout = (RelativeLayout) rv
                .findViewById(R.id.yk_invite_friends_layout);
        certificationLayout = (RelativeLayout) rv.findViewById(R.id.yk_certification_layout);
        certificationLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        setupLayout.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        safeLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        inviteFriendsLayout.setOnClickListener(this);
        headImage = (ImageView) rv.findViewById(R.id.img_head);
        realNameText = (TextView) rv.findViewById(R.id.ys_realname);
        certifiedText = (TextView) rv.findViewById(R.id.yk_certificationed);
        genderImage = (ImageView) rv.findViewById(R.id.iv_mygender);
        nickNameText = (TextView) rv.findViewById(R.id.tv_user_name);
        phoneText = (TextView) rv.findViewById(R.id.tv_user_title);
        vAccountImage = (ImageView) rv.findViewById(R.id.img_vaccount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_user_info:
            Intent myIntent = new Intent(mainActivity,SsPersonDetailEditActivity.class);
            myIntent.putExtra("uaId", UserManager.getInstance().getCurrentUid());
            startActivityForResult(myIntent, REQUEST_EDIT_PROFILE);
            mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            break;
        case R.id.yk_setup_layout:
            Intent setupIntent = new Intent(mainActivity, SsSettingSetUpActivity.class);
            startActivity(setupIntent);
            mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            break;
        case R.id.yk_myorder_layout:
            Intent myOrderIntent = new Intent(mainActivity, WebViewActivity.class);
            myOrderIntent.putExtra("url", SsHttpManagerConstants
                    .getURL("hcservice-carecommunity-website/pages/app/myorder.jsp?userId="+ String.valueOf(AppPreferences.getLoginResponse().getData().getUserId())));
            myOrderIntent.putExtra("first_Pager_Type", 1);
            startActivity(myOrderIntent);
            mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            break;
        case R.id.yk_score_layout:
            Toast.makeText(getActivity(), "敬请期待！", Toast.LENGTH_SHORT).show();
            break;
        case R.id.yk_safe_layout:
            startActivity(new Intent(mainActivity,
                    SsSettingSafeMainActivity.class));
            mainActivity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
            break;
        case R.id.yk_invite_friends_layout:
            PopupDialogManager.getInstance().showInviteFriendsDialog(
                    mainActivity, rootView, handler);
            break;
        case R.id.yk_certification_layout:
            startActivity(new Intent(mainActivity,
                    SsCertificationAuditActivity.class));
            mainActivity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
            break;
        default:
            break;

        }
    }

    /**
     * 加载头像
     */
    protected void loadHeadImage(final String headImg) throws Exception {
        if (headImage != null) {
            String headImgPath = CacheDirs.getHeadImgPath(loginResponse
                    .getData().getUserId());
            Logger.debug("Test",
                    "SsSettingFragment -->>>> headImg path:" + headImgPath);

            File file = new File(headImgPath);
            boolean isHeadImgExists = file.exists();

            if (isHeadImgExists) {
                Bitmap bitmap = BitmapFactory.decodeFile(headImgPath);
                setHeadImage(bitmap);
            } else {
                if (!TextUtils.isEmpty(headImg)) {
                    downloadHeadImage(headImg, handler);
                }
            }
        }

    }
    
   private String userType;
   Handler handler = new HeadImageHandler(this);

    /**
     * 根据头像名字获取图片并保存既能加载出来
     * 
     * @param headImgName
     * @param handler
     */
    public void downloadHeadImage(final String headImgName, Handler handler) {
        String headImageUrl = SsHttpManagerConstants
                .getURL(SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_GETIMAGE
                        + "/" + headImgName);
        new Thread(new HeadImageLoader(this, headImageUrl, handler)).start();
    }

    final void openInviteContacts() {
        ActivityNavigator.navigate(mainActivity,
                SsInviteContactFriendActivity.class, false);
    }

    private UMShareListener shareListener = new ShareResultListener(this);
    private UMShareAPI shareApi;

    /**
     * 分享
     */
    final void shareToWeixin() {
        UMImage image = new UMImage(mainActivity, BitmapFactory.decodeResource(getResources(), R.drawable.mine_icon_logo));
        new ShareAction(mainActivity).setPlatform(SHARE_MEDIA.WEIXIN)
        .setCallback(shareListener)
        .withText("我们都在使用云康，快加入吧！打开地址：https://app.example/download")
        .withTitle("云康 Android App")
        .withTargetUrl("https://app.example/download")
        .withMedia(image)
        .share();
    }
    /**
     * 分享
     */
    final void shareToWeixinCircle() {
        UMImage image = new UMImage(mainActivity, BitmapFactory.decodeResource(getResources(), R.drawable.mine_icon_logo));
        new ShareAction(mainActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
        .setCallback(shareListener)
        .withText("我们都在使用云康，快加入吧！打开地址：https://app.example/download")
        .withTitle("云康 Android App")
        .withTargetUrl("https://app.example/download")
        .withMedia(image)
        .share();
    }
    
    

    /**
     * 显示头像
     * 
     * @param b
     */
    final void setHeadImage(Bitmap b) {
        headImage.setImageBitmap(b);
        if(!TextUtils.equals(userType, "0")){
            vAccountImage.setVisibility(View.VISIBLE);
            certifiedText.setVisibility(View.VISIBLE);
            certificationLayout.setOnClickListener(new RealNameAuthClickListener(this));
        }else{
            vAccountImage.setVisibility(View.GONE);
            certifiedText.setVisibility(View.GONE);
            certificationLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onIconFileLoaded(DownLoadUserIconRequest req, String iconPath, int status) {
    }

    @Override
    public void onIconResult(DownLoadUserIconRequest req, int errCode) {
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SsSettingFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SsSettingFragment");
    }

}
