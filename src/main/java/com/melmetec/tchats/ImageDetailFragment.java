/*
 * Shows one image at full size with zoom, tap and long-press handling, and optionally a
 * download-progress label. The URL travels in the fragment arguments and is read back in onCreate.
 * onCreateView builds the views and the PhotoViewAttacher, and onActivityCreated then loads the
 * image through ImageCacheManager, so that lifecycle order matters. Long-press is passed on to the
 * PhotoDetailActivity captured in onAttach. The background colour sits in a static field shared by
 * every instance.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.ImageCacheManager;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchat.util.StringUtils;
import com.valtetro.yunkang.R;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片详情页
 */
public class ImageDetailFragment extends Fragment {

	// ----------------------------------------------------------------------
	// 变量
	// ----------------------------------------------------------------------

	private static final String ARG_URL = "url";

	private FrameLayout frameLayout;

	/** 图片 */
	private ImageView imageView;
	String imageUrl = null;

	private PhotoViewAttacher photoAttacher;

	/** Hosting activity */
	PhotoDetailActivity hostActivity;
	
	/** 缓存 进度布局*/
	private RelativeLayout progressLayout;
	/** 缓存 显示对象*/
	private TextView progressText;

	/**
	 * Static, so the colour from the most recent newInstance call applies to every fragment that
	 * inflates its view afterwards, not only to the one being created.
	 */
	private static int backgroundColor;

	// ----------------------------------------------------------------------
	// 方法
	// ----------------------------------------------------------------------

	public static ImageDetailFragment newInstance(Context context,

	String imageUrl, int defaultBackgroundColor) {

		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		// Storing the URL in the arguments bundle lets it survive when the system recreates the
		// fragment, since onCreate reads it back from there.
		args.putString(ARG_URL, imageUrl);
		f.setArguments(args);
		backgroundColor = defaultBackgroundColor;

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments imageUrl stays null, and onCreateView then skips both the progress
		// label and the attacher setup.
		imageUrl = getArguments() != null ? getArguments().getString(ARG_URL)
				: null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Only a PhotoDetailActivity host is kept; under any other activity hostActivity stays
		// null, so long-press does nothing.
		if (activity != null && activity instanceof PhotoDetailActivity) {
			hostActivity = (PhotoDetailActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment,
				container, false);
		imageView = (ImageView) v.findViewById(R.id.image);
		progressLayout= (RelativeLayout) v.findViewById(R.id.rProccess);
		progressText = (TextView) v.findViewById(R.id.mProccess);
		frameLayout = (FrameLayout) v.findViewById(R.id.myFrameLayout);
		frameLayout.setBackgroundColor(backgroundColor);
		String proccess = PhotoDetailActivity.getPathValue(imageUrl);
		Logger.debug("ImageDetailFragment", "proccess = "+ proccess + "mImageUrl = " + imageUrl);
		// The host's progress string is turned into a number so the range check below can use it.
		int getProccess = StringUtils.toInt(proccess);
		if(!TextUtils.isEmpty(imageUrl)){
			// The label shows only for URLs containing "thumb", with the network up and progress
			// strictly between 0 and 100. For example, a progress of "45" shows "45%", while 0 or
			// 100 hide the layout.
			if(imageUrl.contains("thumb") && NetworkUtils.isNetworkAvailable(hostActivity)&& getProccess>0 && getProccess<100){
				progressText.setText(proccess + "%");
				progressLayout.setVisibility(View.VISIBLE);
			}else{
				progressLayout.setVisibility(View.GONE);
			}
			initPhotoAttacher();
		}
		
		return v;
	}
	/**
	 * Safe to call before the view exists; nothing changes then, and the static colour is used
	 * when the view is inflated.
	 */
	public void setBackgroundColor(int color){
		if(frameLayout != null){
			frameLayout.setBackgroundColor(color);
		}
	}

	private void initPhotoAttacher() {
		// The attacher wraps imageView, so this call needs the view already found in onCreateView.
		photoAttacher = new PhotoViewAttacher(imageView);
		photoAttacher
				.setOnPhotoTapListener(new ImageDetailTapListener(this));
		// 长按监听
		photoAttacher.setOnLongClickListener(new ImageDetailLongClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 设置tag
		imageView.setTag(imageUrl);
		// Runs after onCreateView, so imageView is already set when the shared cache manager fills
		// it.
		ImageCacheManager.getInstance().loadImage(imageUrl, imageView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 释放图片
		if (photoAttacher != null) {
			// Detaches the zoom handling from imageView before its bitmap is cleared below.
			photoAttacher.cleanup();
		}
		imageView.setImageBitmap(null);
	}

	/**
	 * Frees the bitmap behind a view's drawable; only a BitmapDrawable is touched, and an already
	 * recycled bitmap is skipped, so repeat calls do no harm.
	 */
	public static void recycleImageBitmap(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				if (drawable instanceof BitmapDrawable) {
					BitmapDrawable bd = (BitmapDrawable) drawable;
					Bitmap bitmap = bd.getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}
	}

	/**
	 * Opens the host's long-press menu for this image, only with a host and a non-empty URL.
	 */
	final void showLongPressMenu() {
		if (hostActivity != null) {
			// Notify the host
			if (!TextUtils.isEmpty(imageUrl)) {
				hostActivity.showLongPressMenu(imageUrl);
			}
		}
	}
}
