/*
 * Second step of the hospital application. It takes the first step's values from intent extras,
 * lets the user choose a certificate photo from the gallery or the camera, and sends the chosen
 * path to SsHeadUploadClipActivity. A broadcast carrying an image path then shows that image and
 * starts an upload on a background thread. The check button sends SubmitForReviewRequest with all
 * stored values once the static imagePath is non-empty, and the success broadcast finishes this
 * screen.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.http.ss.request.SubmitForReviewRequest;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.melmetec.tchats.SsPersonDetailEditActivity;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.ArrayList;

public class SsApplyPhotoInfoEditActivity extends BaseActivity implements
		View.OnClickListener {

	public static final int PHOTO_TYPE_3 = 3;
	public static final int PHOTO_TYPE_4 = 4;

	public static final int PHOTO_TYPE_1 = 1;
	public static final int PHOTO_TYPE_2 = 2;

	/**
	 * Request codes for the camera and the gallery. The clip screen is started with 1, which
	 * onActivityResult does not handle.
	 */
	private static final int REQUEST_CAPTURE = 33;
	private static final int REQUEST_PICK = 303;

	/**
	 * Static and package-visible, so all instances share it and any class in the package can set
	 * it. This class only reads it, and refuses to submit while it is empty.
	 */
	static String imagePath = "";

	private VNewTitleBar titleBar;
	private ImageView photoView;
	private Button preButton;
	private Button checkButton;
	private RelativeLayout topLayout;
	protected TextView hintText;
	/**
	 * Filled just before the camera is launched. The camera writes to this file, and
	 * onActivityResult reads the path from this field rather than from the returned intent.
	 */
	protected String captureFilePath;
	protected String pickedImagePath;
	protected long lastTimestamp = 0;
	public LoginResponse.LoginResponseData loginData;
	
	private String applyName;
	private String applyCity;
	private String applyZc;
	private String applyClassTel;
	private String hospitalId;

	public Handler handler = new ApplyPhotoInfoEditHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_hospital_apply_info_photo);
		// Extras are copied into fields once; any missing extra stays null and goes into the
		// submit request as null.
		Intent intent=getIntent();
		if(intent!=null){
			applyName=intent.getStringExtra("ykApplyName");
			applyCity=intent.getStringExtra("ykApplyCity");
			applyZc=intent.getStringExtra("ykApplyZC");
			hospitalId=intent.getStringExtra("hospitalId");
			applyClassTel=intent.getStringExtra("ykApplyClassTel");
		}
		loginData = AppPreferences.getLoginResponse().getData();
		initViews();
		registerReceivers();
		initListeners();
	}

	private void registerReceivers() {
		// Three actions are registered: a selected image, an uploaded image path, and application
		// success. handleActionIntent dispatches on them.
		this.addReceiveAction("com.melmetec.tchat.send.image.broadCast");
		this.addReceiveAction("com.melmetec.tchat.upload.image.broadCast");
		this.addReceiveAction("com.melmetec.tchats.ss.authesuccessactivity.broadCast");
	}

	private void initListeners() {
		setTitleListener();
		photoView.setOnClickListener(this);
		preButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		
	}
	private void setTitleListener() {
		titleBar.setOnTitleListener(new ApplyPhotoInfoEditClickListener(this));
	}

	private void initViews() {
		initTitleBar();
		photoView = (ImageView) findViewById(R.id.iv_post_photo);
		preButton=(Button) findViewById(R.id.yk_pre_btn);
		checkButton=(Button) findViewById(R.id.yk_post_check_btn);
		topLayout=(RelativeLayout) findViewById(R.id.homeTop);
	}

	private void initTitleBar() {
		titleBar = (VNewTitleBar) findViewById(R.id.titleView);
		titleBar.setTitle(this.getResources().getString(
				R.string.yk_apply_hospital_info));
		titleBar.setCenterViewHidden();
		titleBar.setRightHidden(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_post_photo:
			openPhotoChooser();
			Log.d("test", "onClickUserImg");
			break;
		case R.id.yk_pre_btn:
			finish();
			break;
		case R.id.yk_post_check_btn:
			// Without a path the submit request is never built; a dialog with the prompt shows
			// instead.
			if(TextUtils.isEmpty(imagePath)){
				showCanceableLoadingDlg("请上传有效证件照");
				break;
			}
			// All collected values plus imagePath go into one request, and the reply is handled by
			// a PhotoInfoSubmitCallback holding this activity.
			SubmitForReviewRequest gr = new SubmitForReviewRequest(applyName,applyCity,hospitalId,applyZc,applyClassTel,imagePath,new PhotoInfoSubmitCallback(this));
			gr.send();
			break;
		default:
			break;
		}

	}

	private void openPhotoChooser() {
		showAvatarPicker();
	}

	public void showAvatarPicker() {
		// A new PhotoInfoEditHandler bound to this activity is created each time the dialog opens,
		// and the dialog is anchored at topLayout.
		PhotoInfoEditHandler handler = new PhotoInfoEditHandler(this);
		PopupDialogManager.getInstance().showUploadLoadDialog(this,topLayout,
				handler);
	}

	final void pickFromGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		// Pointing the pick at the external images content URI yields a content URI, which
		// onActivityResult can query for the file path.
		photoPickerIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(photoPickerIntent, REQUEST_PICK);
		setCallSystemAppFlag();
	}

	final void captureFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The path is stored before launch so that the result branch can find the file;
		// Uri.fromFile gives the camera a file URI to write to.
		captureFilePath = FileUtil.createTempImagePath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(captureFilePath)));
		this.startActivityForResult(intent, REQUEST_CAPTURE);
		setCallSystemAppFlag();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled camera or gallery return changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAPTURE:
				this.startClip(captureFilePath);
				break;
			case REQUEST_PICK:
				Uri selectedImage = data.getData();
				// Only the DATA column is requested. A null cursor means no local path can be
				// read, so a toast asks the user to load cloud images to the device.
				Cursor c = this.getContentResolver().query(selectedImage,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (c == null) {
					toast("请把云端图片加载到本地！");
					break;
				}
				// The projection holds only the file path column. An empty cursor gives no path.
				String pickedPath = null;
				if (c.moveToFirst()) {
					pickedPath = c.getString(0);
				}
				c.close();
				// A null path from an empty cursor makes startClip do nothing.
				this.startClip(pickedPath);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		super.handleBroadcastReceiver(context, intent);
		// Only actions for which StringUtils.getActionCode returns zero or less reach
		// handleActionIntent.
		if (context != null && intent != null
				&& StringUtils.getActionCode(intent.getAction()) <= 0) {
			handleActionIntent(intent);
		}
	}

	protected void handleActionIntent(Intent it) {
		if (it == null || it.getAction() == null) {
			return;
		}
		if (it.getAction().equals("com.melmetec.tchat.send.image.broadCast")) {
			Activity activity = ActivityStack.getInstance().getTopActivity();

			// The selected image is taken only while SsPersonDetailEditActivity is on top of the
			// stack, and only the first selected key is used. With an empty list, pickedImagePath
			// keeps its previous value, which startClip ignores if it is empty.
			if (activity != null
					&& activity instanceof SsPersonDetailEditActivity) {
				ArrayList<String> selectedFilePaths = AppState.getInstance()
						.getSelectedItemKeys();
				if (selectedFilePaths != null) {
					if (selectedFilePaths.size() >= 1) {
						pickedImagePath = selectedFilePaths.get(0);
					}
					// 裁切图片
					this.startClip(pickedImagePath);
				}
			}
		} else if (it.getAction().equals("com.melmetec.tchat.upload.image.broadCast")) {
			if (it != null) {
				// The path comes from the imgPath extra, and an empty path skips both display and
				// upload. If decodeFile cannot decode the file it returns null, and the ImageView
				// is cleared.
				String filePath = it.getExtras().getString("imgPath");
				if (!TextUtils.isEmpty(filePath)) {
					Bitmap bitmap = BitmapFactory.decodeFile(filePath);
					showAvatar(bitmap);
					showCanceableLoadingDlg("正在上传头像...");
					uploadAvatar(filePath);
				}
			}
		}else if(it.getAction().equals("com.melmetec.tchats.ss.authesuccessactivity.broadCast")){
			finish();
		}
	}

	private void uploadAvatar(String filePath) {
		// Each call starts a new plain Thread, so the upload runs off the main thread;
		// HeadImageUploadTask is given this activity and the path.
		new Thread(new HeadImageUploadTask(this, filePath)).start();
	}

	protected void showAvatar(Bitmap bm) {
		photoView.setImageBitmap(bm);
	}

	private void startClip(String path) {
		// Empty or null paths are ignored, so a failed lookup never opens the clip screen. The
		// clip uses request code 1, which has no case in onActivityResult.
		if (!TextUtils.isEmpty(path)) {
			Intent intent = new Intent(this, SsHeadUploadClipActivity.class);
			intent.putExtra("bitmap", path);
			startActivityForResult(intent, 1);
		}
	}

}
