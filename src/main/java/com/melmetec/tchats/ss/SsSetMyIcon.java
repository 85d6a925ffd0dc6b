/*
 * A step for setting the user's avatar. Tapping the head image opens a chooser popup that leads to
 * the camera or the gallery. Either result becomes a local file path, and that path is sent to
 * SsHeadUploadClipActivity for cropping. Two broadcasts feed back into the screen: one brings a
 * path chosen elsewhere to be cropped, and the other brings the uploaded image path, which is then
 * shown in the head view. The upload itself runs in UploadIconTask on a new thread and reports
 * through the handler field. submitIcon() then sends the static headImg to the profile-update
 * request.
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
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.ModifySelfInfoVolleyRequest;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.CircleImageView;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.ArrayList;

public class SsSetMyIcon extends BaseActivity {
    /**
     * Distinct request codes that onActivityResult uses to tell the camera result from the gallery
     * result.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0x21;
    private static final int REQUEST_PICK_IMAGE = 0x12F;
    private RelativeLayout rootLayout;
    private CircleImageView headView;
    private Button nextButton;
    public String uploadedImagePath;
    /**
     * Created when the activity object is built and passed to UploadIconTask results through
     * SetMyIconUploadHandler.
     */
    public Handler handler = new SetMyIconUploadHandler(this);
    protected String pendingImagePath;
    /**
     * Login data cached from preferences in onCreate.
     */
    public LoginResponse.LoginResponseData loginData;
    /**
     * Static, so its value is shared by all instances. submitIcon() sends whatever it holds,
     * starting from an empty string.
     */
    static String headImg = "";
    /** 拍照的图片路径*/
    protected String capturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout, views, listeners and broadcast actions are set up before super.onCreate is
        // called.
        setContentView(R.layout.activity_set_myicon);

        findViews();
        bindListeners();

        // Registers the two broadcast actions that handleImageBroadcast() handles.
        addReceiveAction("com.melmetec.tchat.send.image.broadCast");
        addReceiveAction("com.melmetec.tchat.upload.image.broadCast");

        loginData = AppPreferences.getLoginResponse().getData();

        super.onCreate(savedInstanceState);
    }

    private void findViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.myicon_setactivity_layout);
        headView = (CircleImageView) findViewById(R.id.setmyicon_head);
        nextButton = (Button) findViewById(R.id.myicon_nextBtn);
    }

    /**
     *  绑定用户操作的一些监听器
     */
    private void  bindListeners(){
        headView.setOnClickListener(new SetMyIconClickListener(this));
        nextButton.setOnClickListener(new SetMyIconUploadClickListener(this)); 
    }
    /**
     *  显示拍照或者相册选图的POP
     */
    public void showPhotoChooser() {
        SetMyIconMessageHandler handler = new SetMyIconMessageHandler(this);
        PopupDialogManager.getInstance().showUploadLoadDialog(this, rootLayout, handler);
    }

    /**
     * 打开相机拍照
     */
    final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The temp path is stored in capturePath so the camera result, which carries no path of
        // its own, can be cropped from it later.
        capturePath = FileUtil.createTempImagePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        setCallSystemAppFlag();
    }

    /**
     * 打开相册选图
     */
    final void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
        setCallSystemAppFlag();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result from any request is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case REQUEST_IMAGE_CAPTURE: { // 拍照
            cropImage(capturePath);
            break;
        }
        case REQUEST_PICK_IMAGE: { // 选择图库图片
            Uri uri = data.getData();
            // Turns the picked content URI into a file path by reading the DATA column of the
            // first row. A null cursor shows a toast, and an empty cursor is closed without
            // cropping.
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                SsSetMyIcon.this.toast("请把云端图片加载到本地！");
            } else {
                if (cursor.moveToFirst()) {
                    cropImage(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                }
                cursor.close();
            }
            break;
        }
        // The crop screen's result, started with request code 1, lands here and is not acted on.
        default: {

        }
        }
    }
    /**
     * 显示头像裁剪界面
     * @param imgPath 需要裁剪的文件路径
     */
    private void cropImage(String imgPath) {

        // A null or empty path skips cropping.
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }

        Intent intent = new Intent(SsSetMyIcon.this, SsHeadUploadClipActivity.class);
        intent.putExtra("bitmap", imgPath);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void handleBroadcastReceiver(Context context, Intent intent) {
        logd("handleBroadcastReceiver");
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        // Only actions for which StringUtils.toInt returns zero or less are passed on to the image
        // handling.
        if (StringUtils.toInt(action) <= 0) {
            handleImageBroadcast(intent);
        }
    }

    /**
     *  处理头像上传的广播
     * @param intent
     */
    protected void handleImageBroadcast(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }

        // A path chosen elsewhere is only used when this activity is on top of the stack. The
        // first selected key replaces pendingImagePath; if the list is empty, the previous value
        // is cropped instead, and cropImage() skips it if that value is empty.
        if (intent.getAction().equals("com.melmetec.tchat.send.image.broadCast")) {
            Activity ac = ActivityStack.getInstance().getTopActivity();
            if (ac != null && ac instanceof SsSetMyIcon) {
                ArrayList<String> selectedKeys = AppState.getInstance().getSelectedItemKeys();
                if (selectedKeys != null) {
                    if (selectedKeys.size() >= 1) {
                        pendingImagePath = selectedKeys.get(0);
                    }
                    cropImage(pendingImagePath);
                }
            }
        } else if (intent.getAction().equals("com.melmetec.tchat.upload.image.broadCast") && intent != null) {
            // Decodes the uploaded image file and shows it in the round head view.
            uploadedImagePath = intent.getExtras().getString("imgPath");
            if (!TextUtils.isEmpty(uploadedImagePath) && headView != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(uploadedImagePath);
                headView.setImageBitmap(bitmap);
            }
        }
    }

    final void uploadIcon(String imgPath) {
        // Runs the upload off the main thread; results come back through the handler field.
        new Thread(new UploadIconTask(this, imgPath)).start();
    }

    /**
     * 上传头像接口
     */
    protected void submitIcon() {
        // Only the avatar value is filled in; the other four profile fields are sent as empty
        // strings.
        HttpVolley.addRequest(new ModifySelfInfoVolleyRequest("", "", "", "", headImg,
                new ModifyMyInfoCallback(this)).getRequest());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
