/*
 * Real-name certification screen. The user enters a name through an editor activity and picks an
 * ID image from the gallery or the camera. Each picked image goes to SsHeadUploadClipActivity for
 * cropping, and the cropped file path comes back as a broadcast; this screen then shows the image
 * and uploads it on a background thread. Submitting checks the name first and the static
 * idCardPath second, then sends RealNameCertifiRequest.
 */
package com.melmetec.tchats.ss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.http.ss.request.RealNameCertifiRequest;
import com.melmetec.tchat.http.ss.response.LoginResponse.LoginResponseData;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.melmetec.tchats.SsModifyInfoActivity;
import com.melmetec.tchats.SsPersonDetailEditActivity;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.ArrayList;

//实名认证
public class SsCertificationAuditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the name editor. Its result is recognised by the returned "editType" extra,
     * not by this code.
     */
    public static final int REQUEST_EDIT_INFO = 0x64;
    private static final int REQUEST_GALLERY = 0x12f;
    private static final int REQUEST_CAMERA = 0x21;
    /**
     * Static, so its value is shared by all instances and outlives any one screen. Submission is
     * refused while it is empty.
     */
    static String idCardPath = "";

    private VNewTitleBar titleBar; // 标题
    private RelativeLayout nameLay; // 姓名选择
    private TextView nicknameTxt;
    private ImageView idCardImg;
    private Button postBtn;
    private Button uploadImgBtn;
    private String selectedImagePath;
    private String cameraPhotoPath;
    private RelativeLayout actionBar;
    LoginResponseData userData;

    /**
     * CHOICE_1 serves as the request code when the crop activity is started.
     */
    public static final int CHOICE_1 = 1;
    public static final int CHOICE_2 = 2;
    public static final int CHOICE_3 = 3;
    public static final int CHOICE_4 = 4;

    public Handler handler = new CertificationAuditHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.pgyersdk.h.a.a(this); // 注册蒲公英
        this.setContentView(R.layout.ss_certification_audit);
        initTitleBar();
        userData = AppPreferences.getLoginResponse().getData();
        findViews();
        // Registers the two actions that handleImageBroadcast later tells apart.
        registerReceivers();
        setClickListeners();
    }

    private void setClickListeners() {
        nameLay.setOnClickListener(this);
        idCardImg.setOnClickListener(this);
        postBtn.setOnClickListener(this);
        uploadImgBtn.setOnClickListener(this);
    }

    private void findViews() {
        nameLay = (RelativeLayout) findViewById(R.id.yk_apply_namelay);
        nicknameTxt = (TextView) findViewById(R.id.ss_yk_nicknamel);
        idCardImg = (ImageView) findViewById(R.id.iv_card); // 身份证图片
        postBtn = (Button) findViewById(R.id.yk_certfication_postbtn);
        uploadImgBtn = (Button) findViewById(R.id.btn_post_picture);
        actionBar = (RelativeLayout) findViewById(R.id.homeTop);
    }

    /**
     * 初始化TITLE
     */
    protected void initTitleBar() {
        titleBar = (VNewTitleBar) findViewById(R.id.titleViewBar);
        titleBar.setTitle("实名认证");
        titleBar.setCenterViewHidden();
        // Hides the right-hand title element.
        titleBar.setRightHidden(View.GONE);
        // 点击返回键
        titleBar.setOnTitleListener(new CertificationAuditOptionListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yk_apply_namelay: // 姓名
            // Sends editType 0 with the current text; onActivityResult writes any result carrying
            // editType 0 back into nicknameTxt.
            openEditor(0, nicknameTxt.getText().toString());
            break;
        case R.id.btn_post_picture: // 上传照片
            openPhotoChooser();
            break;
        case R.id.yk_certfication_postbtn: // 提交审核
            // The name is checked before the image, so only the first missing item's message is
            // shown.
            if (TextUtils.isEmpty(nicknameTxt.getText().toString())) {
                showCanceableLoadingDlg("请填写真实姓名");
            } else if (TextUtils.isEmpty(idCardPath)) {
                showCanceableLoadingDlg("请上传有效证件");
            } else {
                RealNameCertifiRequest request = new RealNameCertifiRequest(nicknameTxt.getText().toString(),
                        idCardPath,
                        new CertificationSubmitCallback(this));
                request.send();
            }
            break;
        }
    }

    private void registerReceivers() {
        // These strings must match the ones compared in handleImageBroadcast and the action
        // SsHeadUploadClipActivity broadcasts.
        addReceiveAction("com.melmetec.tchat.send.image.broadCast");
        addReceiveAction("com.melmetec.tchat.upload.image.broadCast");
    }

    private void openPhotoChooser() {
        showPhotoPopup();
    }

    public void showPhotoPopup() {
        // The popup reports the user's choice back through this handler.
        CertificationUploadHandler handler = new CertificationUploadHandler(this);
        PopupDialogManager.getInstance().showUploadLoadDialog(this, actionBar, handler);
    }

    /**
     * 调用系统打开相册
     */
    final void pickFromGallery() {
        // Picks from external image storage. The result returns under REQUEST_GALLERY and is
        // resolved to a file path in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_GALLERY);
        setCallSystemAppFlag();
    }

    /**
     * 启动摄像头拍照
     */
    final void takePhoto() {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is kept in a field because the camera writes to the EXTRA_OUTPUT file, and
        // onActivityResult later reads it back from cameraPhotoPath.
        cameraPhotoPath = FileUtil.createTempImagePath();
        Uri photoUri = Uri.fromFile(new File(cameraPhotoPath));
        it.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(it, REQUEST_CAMERA);
        setCallSystemAppFlag();
    }

    private void openEditor(int editType, String originData) {
        Intent intent = new Intent(SsCertificationAuditActivity.this, SsModifyInfoActivity.class);
        intent.putExtra("editType", editType);
        intent.putExtra("src_data", originData);
        startActivityForResult(intent, REQUEST_EDIT_INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs before the resultCode check, so any returned intent with editType 0 updates
        // the name. The default of -1 matches no case.
        if (data != null) {
            int editType = data.getIntExtra("editType", -1);
            String value = data.getStringExtra("value");
            switch (editType) {
            case 0:
                setTextOrEmpty(nicknameTxt, value);
                break;
            }

        }
        // Only RESULT_OK results from the camera or gallery go on to cropping.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CAMERA:
                startClip(cameraPhotoPath);
                break;
            case REQUEST_GALLERY:
                Uri selectedImage = data.getData();
                // The picked content URI is turned into a file path through the MediaStore DATA
                // column.
                Cursor c = getContentResolver().query(selectedImage, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                // A null cursor means no local file could be resolved, so a toast asks the user to
                // load the cloud image locally.
                if (c == null) {
                    toast("请把云端图片加载到本地！");
                    return;
                }
                // An empty cursor is closed and the pick is dropped.
                if (!c.moveToFirst()) {
                    c.close();
                    return;
                }
                // The file path is read from the DATA column of the first row.
                String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                c.close();
                startClip(path);
                break;
            }

        }
    }

    /**
     * Null and empty text both become "", so the view is cleared rather than left unchanged.
     */
    protected void setTextOrEmpty(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    protected void handleBroadcastReceiver(Context context, Intent intent) {
        super.handleBroadcastReceiver(context, intent);
        // Returns whenever the action is empty, so handleImageBroadcast is reached only for
        // intents with a non-empty action.
        if ((context == null) || (intent == null) || (StringUtils.getActionCode(intent.getAction()) == 0)) {
            return;
        }

        handleImageBroadcast(intent);

    }

    protected void handleImageBroadcast(Intent intent) {
        if ((intent == null) || (intent.getAction() == null)) {
            return;
        }
        // Handled only while SsPersonDetailEditActivity is on top. The first selected key becomes
        // the path; if the list is empty, the previous selectedImagePath is reused, and startClip
        // ignores an empty path.
        if (intent.getAction().equals("com.melmetec.tchat.send.image.broadCast")) {
            Activity top = ActivityStack.getInstance().getTopActivity();
            if (top != null && top instanceof SsPersonDetailEditActivity) {
                ArrayList<String> items = AppState.getInstance().getSelectedItemKeys();
                if (items != null) {
                    if (items.size() >= 1) {
                        selectedImagePath = items.get(0);
                    }
                    startClip(selectedImagePath);
                }
            }
        } else if (intent.getAction().equals("com.melmetec.tchat.upload.image.broadCast")) { // 图片剪切完成后，发此广播通知刷新头像
            if (intent != null) {
                // The cropped file is decoded, shown in idCardImg, and then uploaded behind a
                // loading dialog.
                String resultPath = intent.getExtras().getString("imgPath");
                if (TextUtils.isEmpty(resultPath)) {
                    return;
                }
                Bitmap clipBitmap = BitmapFactory.decodeFile(resultPath);
                showAvatar(clipBitmap);
                showCanceableLoadingDlg("正在上传头像...");
                uploadAvatar(resultPath);
            }
        }
    }

    /**
     * The crop result does not come back through onActivityResult, which has no CHOICE_1 case. It
     * arrives as the upload broadcast handled above.
     */
    private void startClip(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        Intent intent = new Intent(this, SsHeadUploadClipActivity.class);
        intent.putExtra("bitmap", imgPath);
        startActivityForResult(intent, CHOICE_1);
    }

    protected void showAvatar(Bitmap clipBitmap) {
        idCardImg.setImageBitmap(clipBitmap);
    }

    /**
     * The upload runs on a new thread so that the file transfer does not block the UI thread.
     */
    private void uploadAvatar(String imgPath) {
        CertificationHeadImageUploadTask uploadTask = new CertificationHeadImageUploadTask(SsCertificationAuditActivity.this, imgPath);
        new Thread(uploadTask).start();
    }
}
