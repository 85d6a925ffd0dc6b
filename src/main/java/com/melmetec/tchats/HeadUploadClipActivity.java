/*
 * Lets the user crop a picture for the avatar. The image file path arrives in the "bitmap" extra;
 * it is decoded at a quality suited to the device size cached in MemoryCache, passed through
 * ImageUtil.adjustOrientation and handed to the ClipImageLayout. The done button saves the cropped
 * bitmap at quality 90 under the current user's image directory, sends its path in a local
 * broadcast and closes the screen. Both bitmaps are recycled in onDestroy if still live.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.util.BitmapTools;
import com.melmetec.tchat.util.ImageUtil;
import com.melmetec.tchat.view.ClipImageLayout;
import com.valtetro.yunkang.R;

/**
 * 更新头像裁剪。
 */
public class HeadUploadClipActivity extends BaseActivity implements View.OnClickListener{
	
	private Button backButton;
	private TextView successButton;
	private ClipImageLayout clipLayout;
	//缩放后的最佳质量图片
	private Bitmap sourceBitmap;
	private Bitmap resultBitmap;
	/**
	 * Width at index 0 and height at index 1, filled in initViews and passed to the decoder.
	 */
	private int[] deviceSize=new int[2];
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.head_clip);
		
	    // initViews must run first: it fills deviceSize and assigns clipLayout, both used by
	    // loadSourceBitmap.
	    initViews();
	    loadSourceBitmap();
		
	}
  
	
	private void loadSourceBitmap() {
		String path=getIntent().getStringExtra("bitmap");
		Logger.print("devtag", "PictureUtil.getNormalBitmap(path)");
		sourceBitmap=BitmapTools.decodeWithAdaptiveQuality(path, deviceSize, false);
		Logger.print("devtag", "PictureUtil.getNormalBitmap(path)");
		// Only a decoded bitmap with a non-empty path reaches the crop view; otherwise the layout
		// gets no image.
		if(sourceBitmap!=null&&(!TextUtils.isEmpty(path)))
		{
			// Reassigned so onDestroy recycles the bitmap that is actually displayed.
			sourceBitmap=ImageUtil.adjustOrientation(sourceBitmap, path);
			clipLayout.setClipBitmap(sourceBitmap);
		}
		
	}


	private void initViews() {
		deviceSize[0]=(Integer) MemoryCache.getInstance().get("deviceWidth");
		deviceSize[1]=(Integer) MemoryCache.getInstance().get("deviceHeight");
		backButton=(Button)findViewById(R.id.mBack);
		successButton=(TextView) findViewById(R.id.mSuccess);
		clipLayout=(ClipImageLayout)findViewById(R.id.id_clipImageLayout);
		backButton.setOnClickListener(this);
		successButton.setOnClickListener(this);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(sourceBitmap!=null&&(!sourceBitmap.isRecycled()))
		{
			sourceBitmap.recycle();
		}
		
		if(resultBitmap!=null&&(!resultBitmap.isRecycled()))
		{
			resultBitmap.recycle();
		}
		
	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mBack:
			finish();
			break;
		case R.id.mSuccess:
			if(clipLayout!=null)
			{
				// Kept in a field so onDestroy can recycle it after the screen closes.
				resultBitmap=clipLayout.clip();
				String path=CacheDirs.getUserImageDir(UserManager.getInstance().getCurrentUid());
				String imgPath=ImageUtil.saveBitmap(resultBitmap, path, 90);
				Logger.print("devuser", "bitmap 保存到sdcard-->"+imgPath);
				Intent loadImageBroadCast=new Intent("com.melmetec.tchat.upload.image.broadCast");
				// Receivers get the saved file's path under "imgPath", not the bitmap.
				loadImageBroadCast.putExtra("imgPath", imgPath);
				
				LocalBroadcastManager.getInstance(HeadUploadClipActivity.this).sendBroadcast(loadImageBroadCast);
				finish();
				
			}
			break;
		}
	}
	
	
	

}
