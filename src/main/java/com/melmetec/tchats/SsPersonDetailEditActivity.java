/*
 * Lets the user change their avatar from the profile screen. Tapping the head-image row opens a
 * camera/album chooser. The captured or picked file goes to SsHeadUploadClipActivity for cropping.
 * An upload broadcast carrying "imgPath" then shows a loading dialog and runs HeadImageUploadTask
 * on a new thread. Broadcasts with numeric actions are dropped; only the two image action strings
 * are acted on.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.ss.SsHeadUploadClipActivity;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 显示个人资料的界面,可编辑个人头像等资料
 * 
 */
public class SsPersonDetailEditActivity extends SsBaseContactDetailEditActivity {
	/**
	 * Request codes let onActivityResult tell camera results from album results. The crop activity
	 * is started with 1, which matches neither case, so its result passes through the switch
	 * untouched.
	 */
	private static final int REQUEST_TAKE_PHOTO = 33;
	private static final int REQUEST_PICK_IMAGE = 303;

	@Override
	protected void initExtraViews() {
		titleBar.setTitle(this.getResources().getString(R.string.peopleinfo));
		// The activity itself is the click listener, and onClick routes by view id.
		headImgLayout.setOnClickListener(this);// 编辑头像
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own rows before the head-image case is checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ss_img_layout:
			onHeadImageClick();
			break;
		default:
			break;
		}
	}

	private void onHeadImageClick() {
		showPhotoChooser();
	}

	/*
	 * 显示相机和相册
	 */
	public void showPhotoChooser() {
		PersonDetailHandler handler = new PersonDetailHandler(this);
		// signatureLayout serves only as the anchor view for the chooser dialog.
		PopupDialogManager.getInstance().showUploadLoadDialog(SsPersonDetailEditActivity.this, signatureLayout, handler);
	}

	final void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The path is stored before launching, because with EXTRA_OUTPUT the camera writes the
		// file there and the result intent need not carry any data.
		capturePath = FileUtil.createTempImagePath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));// 保存路径
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		setCallSystemAppFlag();
	}

	final void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
		setCallSystemAppFlag();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_TAKE_PHOTO:
				startImageClip(capturePath);
				break;
			case REQUEST_PICK_IMAGE:
				// The picker returns a content URI; the file path is read from the DATA column of
				// the first row of the query.
				Uri uri = data.getData();
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						startImageClip(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
					}
					cursor.close();
				} else {
					toast("请把云端图片加载到本地！");
				}
				break;
			}
		}
	}

	/**
	 * 剪切裁剪图片
	 * 
	 * @param filePath
	 */
	private void startImageClip(String filePath) {
		// An empty or null path, for example a null DATA column, starts nothing.
		if (!TextUtils.isEmpty(filePath)) {
			Intent intent = new Intent(this, SsHeadUploadClipActivity.class);
			intent.putExtra("bitmap", filePath);
			startActivityForResult(intent, 1);
		}

	}

	@Override
	protected void registerReceiveActions() {
		super.registerReceiveActions();
		Logger.info("Test", "注册上传头像广播");
		super.addReceiveAction("com.melmetec.tchat.send.image.broadCast");
		super.addReceiveAction("com.melmetec.tchat.upload.image.broadCast");

	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		logd("handleBroadcastReceiver");
		if (context == null || intent == null) {
			return;
		}
		// 获取事件ID
		int actionCode = StringUtils.toInt(intent.getAction());
		if (actionCode > 0) {
			return;
		}
		handleImageBroadcast(intent);
	}

	protected void handleImageBroadcast(Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		if (intent.getAction().equals("com.melmetec.tchat.send.image.broadCast")) {
			Activity topActivity = ActivityStack.getInstance().getTopActivity();
			// Clipping starts only while this screen is on top, so a broadcast received behind
			// another screen is dropped.
			if (topActivity != null && topActivity instanceof SsPersonDetailEditActivity) {
				ArrayList<String> selectedItems = AppState.getInstance().getSelectedItemKeys();
				if (selectedItems != null) {
					if (selectedItems.size() >= 1) {
						// The first selected key is used. With an empty list, selectedImagePath
						// keeps its earlier value, and startImageClip skips it if that value is
						// empty.
						selectedImagePath = selectedItems.get(0);
					}
					startImageClip(selectedImagePath);
				}
			}

		} else if (intent.getAction().equals("com.melmetec.tchat.upload.image.broadCast")) {
			if (intent == null) {
				return;
			}
			Bundle bundle = intent.getExtras();
			String imgPath = bundle.getString("imgPath");
			if (!TextUtils.isEmpty(imgPath)) {
				// The dialog is shown before the thread starts, so it is visible while the upload
				// runs.
				showCanceableLoadingDlg("正在上传头像...");
				uploadAvatar(imgPath);
			}

		}
	}

	private void uploadAvatar(String imgPath) {
		// Each upload gets its own thread, keeping the work off the main thread.
		new Thread(new HeadImageUploadTask(this, imgPath)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
