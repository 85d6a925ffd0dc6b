/*
 * Lets the user pick images for sending. By default the grid holds up to 100 of the newest JPEG
 * and PNG images from the media store, and a folder result passed in the intent can replace them
 * with that folder's images. The selection count comes from the AppState singleton, which onResume
 * reads to relabel the send button. Intent extras set the mode flags before the views are built.
 * Leaving through the back key or the goGallery flag hands those flags, the image count and the
 * first image path to PhotoDirectoryListActivity and finishes this screen.
 */
package com.melmetec.tchats;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.PhotoGridViewAdapter;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.BitmapLoader;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.FileUtil;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoGridViewActivity extends BaseActivity {
	private static final int DEFAULT_CODE = 100;
	public static final int REQUEST_LATEST = 100;
	public static final int REQUEST_FOLDER = 101;
	private TextView titleText;
	private Button cancelButton;
	private Button backButton;
	private TextView sendButton;
	private TextView previewButton;
	private GridView photoGrid;
	PhotoGridViewAdapter adapter;
	private RelativeLayout bottomBar;
	private boolean fromChatMessage;
	private ArrayList<String> imagePaths;
	private boolean goGallery;
	private int latestCount = 0;
	private boolean showSelect = false;
	private String folderPath = null;
	private boolean firstLoad = true;
	private String[] mimeTypes = { "image/jpg", "image/jpeg", "image/png" };
	/**
	 * Static handle to the most recently created screen; it is assigned in onCreate and not
	 * cleared in this class.
	 */
	public static PhotoGridViewActivity instance = null;
	public interface OnFinishListener {
		void onFinish();
	}
	
	@Override
	public void loge(String s){
		Logger.log("devtag", "[PhotoGridViewActivity]:" + s);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.photo_wall);
		instance = this;
		// readIntentExtras must run before initViews, which reads the clip flag and builds the
		// adapter with showSelect and fromChatMessage.
		readIntentExtras();
		initViews();
		this.openGalleryIfNeeded();
	}

	@Override
	protected void onDestroy() {
		BitmapLoader.getInstance().clear();
		super.onDestroy();
	}
	
	private void readIntentExtras(){
		Intent intent = this.getIntent();
		if(null != intent){
			this.goGallery = intent.getBooleanExtra("goGallery", false);
			// This flag is static on AppState, so the value read here is what initViews checks and
			// what openDirectoryList passes on.
			AppState.IS_PICKING_TO_CLIP = intent.getBooleanExtra("goCatOut", false);
			this.fromChatMessage = intent.getBooleanExtra("chatMessageComeOn", false);
			this.showSelect = intent.getBooleanExtra("isShowSelect", false);
			this.latestCount = intent.getIntExtra("latest_count", 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The selection is held in AppState and can change while this screen is hidden, so the
		// button and the grid are refreshed on every resume.
		updateSendButton();
		if(this.adapter!=null){
			this.adapter.notifyDataSetChanged();
		}
	}

	private void openGalleryIfNeeded() {
		// openDirectoryList gets a null action here, so when there are no images the screen stays
		// open instead of finishing.
		if (goGallery) {
			openDirectoryList(null);
		}
	}


	/**
	 * 初始化各个视图控件
	 */
	private void initViews() {
		this.bottomBar = (RelativeLayout) super.findViewById(R.id.bottombar);
		// When picking an image to clip, the send and preview bar is hidden.
		if(AppState.IS_PICKING_TO_CLIP ){
			bottomBar.setVisibility(View.GONE);
		}
		this.titleText = (TextView) super.findViewById(R.id.topbar_title_tv);
		this.titleText.setText(R.string.latest_image);
		this.backButton = (Button) super.findViewById(R.id.mBack);
		this.backButton.setVisibility(View.VISIBLE);
		this.cancelButton = (Button) super.findViewById(R.id.topbar_right_btn);
		this.cancelButton.setText(R.string.cancel);
		this.cancelButton.setVisibility(View.VISIBLE);
		this.previewButton = (TextView) super.findViewById(R.id.preview);
		this.sendButton = (TextView) super.findViewById(R.id.send);
		this.photoGrid = (GridView) super.findViewById(R.id.photo_wall_grid);
		// Loads up to 100 newest images; the result is null when there are none, so an
		// empty list is used instead.
		this.imagePaths = this.queryLatestImages(100);
		if (this.imagePaths == null) {
			this.imagePaths = new ArrayList<String>();
		}
		// The adapter is built over imagePaths itself; reloadImages later clears and refills that
		// same list object.
		this.adapter = new PhotoGridViewAdapter(this, this.imagePaths, new PhotoGridRefreshListener(this), this.showSelect, this.fromChatMessage);
		this.photoGrid.setAdapter(adapter);
		this.bindListeners(this.sendButton, this.backButton, this.cancelButton);
		// Runs after the adapter exists, because a folder result reloads imagePaths and notifies
		// the adapter.
		this.handleFolderResult();
	}

	

	/**
	 * Reads the shared selection count. With 3 selected the label becomes the send text followed
	 * by (3) and the button is clickable; with none it shows the plain send text and is not
	 * clickable. Both branches set the same colours, and nothing happens before the views are
	 * found.
	 */
	final void updateSendButton() {
		if (this.previewButton != null && this.sendButton != null) {
			int count = AppState.getInstance().getSelectedCount();
			if (count >= 1) {
				this.previewButton.setTextColor(this.getResources().getColor(R.color.white));
				this.sendButton.setTextColor(this.getResources().getColor(R.color.emphasize_color));
				this.sendButton.setText(new StringBuilder(getResources().getString(R.string.send)).append("(").append(count).append(")").toString());
				this.sendButton.setClickable(true);
			} else {
				this.previewButton.setTextColor(this.getResources().getColor(R.color.white));
				this.sendButton.setTextColor(this.getResources().getColor(R.color.emphasize_color));
				this.sendButton.setText(getResources().getString(R.string.send));
				this.sendButton.setClickable(false);

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Announces the send through a broadcast with a fixed action string, then finishes whatever
	 * activity is on top of the app's ActivityStack.
	 */
	final void broadcastSendImage() {
		ActivityNavigator.sendBroadcast(this, "com.melmetec.tchat.send.image.broadCast");
		ActivityStack.getInstance().finishTopActivity();
	}


	private void bindListeners(TextView sendButton, Button backButton, Button cancel) {
		previewButton.setOnClickListener(new PhotoGridPreviewClickListener(this));
		sendButton.setOnClickListener(new PhotoGridSendClickListener(this));
		backButton.setOnClickListener(new PhotoGridResetClickListener(this));
		cancel.setOnClickListener(new PhotoGridBackClickListener(this));
	}

	/**
	 * With images present, opens the folder list (reordered to the front if it is already
	 * running), passes the mode flags and finishes this screen with a slide animation.
	 */
	final void openDirectoryList(String actionType) {
		if (this.imagePaths != null && imagePaths.size() > 0) {
			Intent intent = new Intent(this, PhotoDirectoryListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("goCatOut", AppState.IS_PICKING_TO_CLIP);
			intent.putExtra("isShowSelect", this.showSelect);
			intent.putExtra("chatMessageComeOn", this.fromChatMessage);
			if (imagePaths != null && this.imagePaths.size() > 0) {
				// A positive latest_count from the incoming intent is passed on unchanged;
				// otherwise the current list size is sent, e.g. a grid of 12 images sends 12.
				if (this.latestCount > 0) {
					intent.putExtra("latest_count", this.latestCount);
				} else {
					intent.putExtra("latest_count", this.imagePaths.size());
				}
				intent.putExtra("latest_first_img", imagePaths.get(0));
			}
			this.startActivity(intent);
			this.finish();
			this.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		} else {
			// With no images, the screen stays as an empty grid whose back button just finishes. A
			// non-empty actionType, such as the one sent by the back key, finishes at once.
			this.cancelButton.setVisibility(View.GONE);
			this.bottomBar.setVisibility(View.GONE);
			this.backButton.setOnClickListener(new PhotoGridFinishClickListener(this));
			if (!TextUtils.isEmpty(actionType)) {
				this.finish();
			}
		}
	}

	// 返回事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean canGoBack = false;
		// The back key is always consumed and routed through openDirectoryList rather than closing
		// the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			canGoBack = true;
			openDirectoryList("back");
		} else {
			canGoBack = super.onKeyDown(keyCode, event);
		}
		return canGoBack;
	}

	/**
	 * 重新加载文件夹下的图片列表
	 */
	private void reloadImages(int code, String folderPath) {
		// The list is cleared and the grid notified first, so the old images are not shown during
		// the load. Code 100 loads the named folder and 200 the latest images; any other code
		// leaves the grid empty.
		this.imagePaths.clear();
		this.adapter.notifyDataSetChanged();
		// 文件夹下的图片列表
		if (code == 100) {
			// 修改标题栏
			String title = folderPath.substring(folderPath.lastIndexOf(File.separator) + 1);
			this.titleText.setText(title);
			this.imagePaths.addAll(this.listFolderImages(folderPath));
		} else if (code == 200) {
			this.titleText.setText(R.string.latest_image);
			this.imagePaths.addAll(this.queryLatestImages(100));
		}
		adapter.notifyDataSetChanged();
		if (this.imagePaths.size() > 0) {
			this.photoGrid.smoothScrollToPosition(0);
		}
	}

	/**
	 * Walks the folder's entries in reverse of the order File.list returns them. It keeps only
	 * names BitmapUtil accepts as images that are not directories, with no duplicates, and returns
	 * null when the folder is empty or cannot be listed.
	 */
	private ArrayList<String> listFolderImages(String path) {
		File folder = new File(path);
		String[] files = folder.list();
		ArrayList<String> imgList = null;
		if (files != null && files.length != 0) {
			imgList = new ArrayList<String>();
			for (int i = files.length - 1; i >= 0; i--) {
				if (BitmapUtil.isImageFile(files[i])) {
					String thumbPath = new StringBuilder(path).append(File.separator).append(files[i]).toString();
					if (!FileUtil.isDirectoryPath(thumbPath) && !imgList.contains(thumbPath)) {
						imgList.add(thumbPath);
					}
				}
			}
		}
		return imgList;
	}

	/**
	 * Queries the media store for the file path of every JPEG or PNG image, sorted by DATE_ADDED
	 * ascending, then walks the cursor from the last row backwards so the newest images come
	 * first.
	 */
	private ArrayList<String> queryLatestImages(final int limit) {
		ArrayList<String> imgList = null;
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = this.getContentResolver();
		Cursor cursor = contentResolver.query(
				mImageUri, 
				new String[] { MediaStore.Images.Media.DATA }, 
				new StringBuilder(MediaStore.Images.Media.MIME_TYPE)
					.append("=? or ").append(MediaStore.Images.Media.MIME_TYPE)
					.append("=? or ").append(MediaStore.Images.Media.MIME_TYPE)
					.append("=?").toString(), 
				mimeTypes, 
				MediaStore.Images.Media.DATE_ADDED);
		if(cursor != null){
			if(cursor.moveToLast()){
				imgList = new ArrayList<String>();
				// The loop stops once limit distinct paths are collected or the first row has been
				// read; with limit 100 and 250 matching rows, only the 100 newest are kept.
				// Duplicate paths are skipped and do not count.
				do {
					String path = cursor.getString(0);
					if(!imgList.contains(path)){
						imgList.add(path);
					}
                } while(imgList.size() < limit && cursor.moveToPrevious());
			}
			cursor.close();
		}
		// Null when the cursor is null or has no rows; initViews turns that into an empty list.
		return imgList;
	}

	/**
	 * Reads the code extra: 100 loads the folder named in folderPath and 200 returns to the latest
	 * images. firstLoad makes the first folder result always load, while later ones are skipped
	 * when the path is null or equals the folder already shown. A 200 result is only acted on
	 * after a folder has been loaded, and it sets firstLoad again.
	 */
	private void handleFolderResult() {
		Intent intent = this.getIntent();
		// The slide-in from the right is applied on every call, whatever code arrived.
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
		int tempCode = intent.getIntExtra("code", -1);
		if (tempCode == 100) {
			String path = intent.getStringExtra("folderPath");
			if (!firstLoad) {
				if (path == null || (path != null && path.equals(this.folderPath))) {
					return;
				}
			} else {
				firstLoad = false;
			}
			this.folderPath = path;
			this.reloadImages(100, path);
		} else if (tempCode == 200 && !firstLoad) {
			this.reloadImages(200, null);
			this.firstLoad = true;
		}
	}
}
