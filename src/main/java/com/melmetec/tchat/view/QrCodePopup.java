/*
 * Builds and shows a popup with the user's gender icon, nickname, phone number, an image produced
 * from text around the user's KxID, and a cached avatar. The constructor inflates and fills the
 * view at once. showAt dims the activity window to 0.7 alpha and places the popup, a tap dismisses
 * it, and the dismiss listener restores full alpha. If the activity or user info is null, nothing
 * is built, and show and showAt do nothing.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.http.ss.response.GetUserInfoResponse;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

import java.io.File;

public class QrCodePopup {
    private Activity activity;
    private View contentView = null;
    /**
     * Package-private so QrCodeClickListener can dismiss it; it stays null when construction was
     * skipped.
     */
    PopupWindow popupWindow = null;
    private ImageView qrImageView;
    private TextView nicknameView;
    private CircleImageView avatarView;
    private TextView phoneView;
    private ImageView genderView;

    /**
     * Holds the KxID wrapped in the prefix and suffix "YK"; for example, KxID 123 gives "YK123YK".
     */
    private String qrContent;

    public QrCodePopup(Activity activity, GetUserInfoResponse.GetUserInfoResponseData userInfo) {
        bindUserInfo(activity, userInfo);
    }

    private void bindUserInfo(Activity activity, GetUserInfoResponse.GetUserInfoResponseData userInfo) {
        if (activity == null || userInfo == null) {
            return;
        }
        this.activity = activity;
        inflateView(activity);
        /*性别*/
        genderView.setBackgroundResource(userInfo.getSex().equals("男") ? R.drawable.sex_nan
                : R.drawable.sex_nv);
        /*昵称*/
        nicknameView.setText(userInfo.getNickName());
        // The phone number comes from the logged-in session, not from the userInfo passed in.
        phoneView.setText("手机号:" + UserSession.getInstance().getUserInfo().getPhone());
        qrContent = "YK" + userInfo.getKxID() + "YK";
        // deviceWidth must already be stored in MemoryCache as an Integer, or the cast fails.
        int deviceWidth = (Integer) MemoryCache.getInstance().getValue("deviceWidth");

        try {
            // The helper gets qrContent and three quarters of the device width (1080 gives 810),
            // and its returned bitmap is shown. A WriterException is only printed and leaves the
            // image empty.
            qrImageView.setImageBitmap(com.zxing.b.a.a(qrContent, 3 * deviceWidth / 4));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // The avatar path is taken from CacheDirs for the logged-in user's id, again not from
        // userInfo, and the avatar is set only if that file exists.
        String iconPath = CacheDirs.getMsgCachePath(AppPreferences.getLoginResponse().getData()
                .getUserId());
        if (new File(iconPath).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
            avatarView.setImageBitmap(bitmap);
        }
    }

    private void inflateView(Activity activity) {
        contentView = activity.getLayoutInflater().inflate(R.layout.ss_qrcode_show, null);
        contentView.setBackgroundResource(R.drawable.bg_qrcode_pop);
        genderView = (ImageView) contentView.findViewById(R.id.qrcode_show_gender);
        qrImageView = (ImageView) contentView.findViewById(R.id.qrcode_show_icon);
        avatarView = (CircleImageView) contentView.findViewById(R.id.ss_qrshow_userImg);
        nicknameView = (TextView) contentView.findViewById(R.id.ss_qrshow_nickname);
        phoneView = (TextView) contentView.findViewById(R.id.ss_qrshow_area);

        // A focusable window with a transparent but non-null background drawable is what lets
        // PopupWindow close on outside taps and back.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        contentView.setOnClickListener(new QrCodeClickListener(this));
        popupWindow.setOnDismissListener(new QrCodeDismissListener(this, activity));
    }

    public void show() {
        if (activity != null) {
            // Centers the popup over the activity's root decor view with no offset.
            showAt(activity.getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    public void showAt(View anchor, int gravity, int x, int y) {
        if (activity != null && popupWindow != null) {
            // Dimming is applied before showAtLocation; QrCodeDismissListener resets alpha to 1
            // when the popup closes.
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.7f;
            activity.getWindow().setAttributes(params);
            View rootView = activity.getWindow().getDecorView().getRootView();
            popupWindow.showAtLocation(anchor, gravity, x, y);
        }
    }
}
