/*
 * Builds an about page that shows the installed version name, opens the agreement screen, and
 * offers inviting friends through a popup whose handler gets this activity. The package-private
 * final methods open the contact-invite screen or share a fixed text, title, link and logo image
 * to WeChat friends or Moments, with every share result going to one listener. An SDK is
 * registered in onCreate, and its listener is attached in onResume and detached in onPause.
 */
package com.melmetec.tchats.ss;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.AgreementActivity;
import com.melmetec.tchats.BaseActivity;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valtetro.yunkang.R;

/**
 * 我的 - 关于页面
 */
public class SsAboutMainActivity extends BaseActivity implements View.OnClickListener {

	private VNewTitleBar titleBar;

	private RelativeLayout scoreLayout;
	private RelativeLayout inviteFriendsLayout;
	private RelativeLayout agreementLayout;
	private TextView versionText;

	private UMShareAPI shareApi;

	/**
	 * Built once with this activity and passed to both share methods, so results from either
	 * platform reach the same ShareResultListener.
	 */
	private UMShareListener shareListener = new ShareResultListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册蒲公英
		com.pgyersdk.h.a.a(this);
		setContentView(R.layout.ss_about_main);
		initTitleBar();
		initViews();
        // These are static settings of the share library, so they apply to every later share in
        // the process, not only to those started here.
        Config.dialogSwitch = false;
		Config.IsToastTip = true;
		shareApi = UMShareAPI.get(this);
	}


	private void initViews() {
        scoreLayout = (RelativeLayout) findViewById(R.id.yk_score_layout);
		scoreLayout.setOnClickListener(this);
        inviteFriendsLayout = (RelativeLayout) findViewById(R.id.yk_invite_friends_layout);
		inviteFriendsLayout.setOnClickListener(this);
        agreementLayout = (RelativeLayout) findViewById(R.id.yk_agreement_layout);
		agreementLayout.setOnClickListener(this);
        //设置版本显示
        versionText = (TextView) findViewById(R.id.yk_version_tv);
        String ver = null;
        PackageManager packMag = getPackageManager();
        try {
            // Flag 0 asks for no extra package details, as only versionName is read; if the lookup
            // throws, the label keeps whatever text the layout gives it.
            PackageInfo packInfo = packMag.getPackageInfo(getPackageName(), 0);
            ver = packInfo.versionName;
            versionText.setText("禾悦 "+ver);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
	}

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        titleBar = (VNewTitleBar)findViewById(R.id.titleViewBar);
        titleBar.setTitle(getResources().getString(R.string.yk_about));
        titleBar.setCenterViewHidden();
        titleBar.setRightHidden();
        titleBar.setOnTitleListener(new AboutDialogResultListener(this));
    }

    /**
     * 视图重现时，注册蒲公英 SDK 监听
     */
	@Override
	public void onResume() {
		// This registration is matched by the call in onPause, so moving or removing one of them
		// needs the same change to the other.
		com.pgyersdk.d.b.a(this, false);
		super.onResume();
	}
	/**
	 * 视图暂停时，注销蒲公英 SDK 监听
	 */
	@Override
	protected void onPause() {
		com.pgyersdk.d.b.a();
		super.onPause();
	}

    /**
     * 事件监听
     * @param v
     */
	@Override
	public void onClick(View v) {
		// The score row also has this listener but no case, so its clicks reach default and do
		// nothing.
		switch (v.getId()){
            // The invite dialog is anchored to the invite row, and its handler receives this
            // activity so it can call back into it.
            case R.id.yk_invite_friends_layout:
                // 分享
                PopupDialogManager.getInstance().showInviteFriendsDialog(SsAboutMainActivity.this,
                        inviteFriendsLayout, new AboutMainHandler(SsAboutMainActivity.this));
                break;
            case R.id.yk_agreement_layout:
            	ActivityNavigator.startActivity(this, AgreementActivity.class, false);
                break;
            default:
                break;
		}
	}

	/**
	 * Not called inside this class; package-private so other classes in this package can reach it,
	 * as with the two share methods below.
	 */
	final void openInviteContacts(){
        ActivityNavigator.startActivity(this, SsInviteContactFriendActivity.class, false);
	}

	final void shareToWeixin(){
		// The logo bitmap is decoded from resources again on every call; the two share methods
		// differ only in platform and in their link text and target.
		com.umeng.socialize.media.UMImage image = new com.umeng.socialize.media.UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.mine_icon_logo));

        /* 微信好友 */
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .withText("我们都在使用禾悦，快加入吧！打开地址：https://dl.app.example/download")
                .withTitle("禾悦 Android App")
                .withTargetUrl("https://dl.app.example/download")
                .withMedia(image)
                .share();
	}

	final void shareToWeixinCircle(){
		com.umeng.socialize.media.UMImage image = new com.umeng.socialize.media.UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.mine_icon_logo));
		/* 微信朋友圈 */
		new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
				.withText("我们都在使用禾悦，快加入吧！打开地址：https://www.pgyer.com/APP_ID")
                .withTitle("禾悦 Android App")
				.withTargetUrl("https://www.pgyer.com/APP_ID")
                .withMedia(image)
				.share();
	}

}
