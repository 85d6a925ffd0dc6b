/*
 * Compound view inflated from R.layout.static_image that shows an image thumbnail with a progress
 * overlay, a send-failure mark and an optional fire badge. setPic_right shows a placeholder, then
 * takes the real image from the memory cache or decodes, rounds and caches it. setScaleImage sizes
 * the image view to the bitmap's pixel size. Progress and visibility changes are posted to the
 * view's message queue, so they can be requested from any thread.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

/**
 * 用于显示静态地图缩略图
 * 
 */
public class StaticImage extends RelativeLayout 
{
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 1;

	ImageView mapImage;
	
	public ImageView sendFailureImage;
	
	RelativeLayout progressLayout;
	TextView progressText;
	ImageView progressImage;
	
	private ImageView fireImage;
	
	private Bitmap defaultBitmap;

	public StaticImage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.static_image, this);
		// Only this constructor decodes the placeholder; with the one-argument constructor
		// defaultBitmap stays null and setPic_right shows no placeholder.
		defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.load_default_pic);
		initViews();
	}

	public StaticImage(Context context)
	{
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.static_image, this);
		initViews();
	}

	/**
	 * Each lookup needs a matching id in the inflated layout; a missing id leaves the field null,
	 * which the visibility helpers check for.
	 */
	private void initViews()
	{
		mapImage = (ImageView) this.findViewById(R.id.static_map);
		fireImage  = (ImageView) this.findViewById(R.id.fire_img);
		progressLayout = (RelativeLayout) this.findViewById(R.id.progress);
		progressText = (TextView) this.findViewById(R.id.mProccess);
		progressImage = (ImageView) this.findViewById(R.id.imgProccess);
		sendFailureImage = (ImageView) this.findViewById(R.id.send_failure);
	}
	
	public void setPicSendState(boolean sendFailed)
	{
		if (null != sendFailureImage)
		{
			if (sendFailed)
			{
				sendFailureImage.setVisibility(View.VISIBLE);
			}
			else
			{
				sendFailureImage.setVisibility(View.GONE);				
			}
		}

	}
	public void setProShow(){
		if (null != progressLayout)
		{
			progressLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void setProHidden(){
		if (null != progressLayout)
		{
			progressLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The placeholder goes up first, so it stays visible when the path or key is empty or decoding
	 * fails, since setScaleImage ignores a null bitmap. On a cache miss the file is decoded to
	 * about 150 px wide, its corners are rounded with radius 10, and it is cached under
	 * picCacheKey, so later calls with the same key skip decoding.
	 */
	public void setPic_right(String filePath,String picCacheKey,boolean isFire){
		if(defaultBitmap!=null){
			 setScaleImage(defaultBitmap,isFire,false);
		}
		if(!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(picCacheKey)){
			Bitmap bitmap = MemoryCache.getInstance().getBitmap(picCacheKey);
			if(bitmap==null){
				bitmap = decodeScaledBitmap(filePath, 150, 1);
				if(bitmap!=null){
					bitmap = BitmapUtil.toRoundedCorners(bitmap, 10);
					MemoryCache.getInstance().putBitmap(2, picCacheKey, bitmap);
				}
				setScaleImage(bitmap,isFire,false);
			}else{
				setScaleImage(bitmap,isFire,false);
			}
		}
	}
	/**
	 * The image view is resized to the bitmap's own pixel width and height. With isFire the badge
	 * gets the left or right background and is aligned to the matching edge of the image view; a
	 * null bitmap changes nothing.
	 */
	public  void setScaleImage(Bitmap bitmap,boolean isFire,boolean isFireLeft){
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) mapImage.getLayoutParams();
		if(bitmap!=null){
			int bitWidth = bitmap.getWidth();
			int bitHeight = bitmap.getHeight();
			layoutParams.width = bitWidth;
			layoutParams.height = bitHeight;
			if(isFire){
				RelativeLayout.LayoutParams fireParams=(RelativeLayout.LayoutParams) fireImage.getLayoutParams();
				if(isFireLeft){
					fireImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.fire_left_bg));
					fireParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.static_map);
				}else{
					fireImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.fire_right_bg));
					fireParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.static_map);
				}
				fireImage.setLayoutParams(fireParams);
				fireImage.setVisibility(View.VISIBLE);
			}
			mapImage.setLayoutParams(layoutParams);	 
			mapImage.setImageBitmap(bitmap);
		}
	}
	public void setFireImgHidden(){
		if(fireImage==null)
			return;
		fireImage.setVisibility(GONE);
	}

	public static float getDefaultWidth(Context context)
	{
		return UserSession.dpToPx(context, 200);
	}

	public static float getDefaultHeight(Context context)
	{
		// With the 200 dp default width the height is 200 × 0.618 = 123.6 dp, in pixels.
		return getDefaultWidth(context) * 0.618f;
	}

	/**
	 * set current downloading progress, display on progress View
	 * 
	 * @param progress
	 */
	public void setProgress(int progress)
	{
		// post runs the update on the UI thread, so a worker thread reporting download progress
		// can call this.
		this.post(new ProgressRunnable(this, progress));
	}

	public void showProgress()
	{
		setProgressVisible(true);
	}

	public void hideProgress()
	{
		setProgressVisible(false);
	}

	public void setProgressVisible(boolean b)
	{
		this.post(new VisibilityRunnable(this, b));
	}
	
	/**
	 * 计算 bitmap 缩放倍数
	 * @param srcPath
	 * @param scale 目标宽度
	 * @param inSimpleSizeDt 采样率变量调整
	 */
	public static  Bitmap decodeScaledBitmap(String srcPath, int scale,int inSimpleSizeDt){
		// The first decode reads only the size. An image wider than scale gets a sample size of
		// width / scale + 1 + inSimpleSizeDt; e.g. 1000 px with scale 150 and adjustment 1 gives
		// 1000 / 150 + 1 + 1 = 8, which decodes to 125 px wide. Narrower images decode at full
		// size. Any failure, out-of-memory included, is caught and yields null, as does an empty
		// path.
		Bitmap bm = null;
		String absoluteFile = srcPath;
		int lessHeight = 90;
		if (!TextUtils.isEmpty(absoluteFile))
		{
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(absoluteFile,options);
				int bitHeight = options.outHeight;
				int bitWidth = options.outWidth;
				if(bitWidth >scale){
					int x = bitWidth/scale + 1;
					options.inSampleSize = x + inSimpleSizeDt;	//设置缩放比例
					options.outWidth = scale;	//同比例
					bitHeight = options.outHeight/options.inSampleSize;	//同比例
					if(bitHeight<lessHeight){
						bitHeight = lessHeight;
					}
					options.outHeight = bitHeight;
				}
				options.inJustDecodeBounds=false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				bm = BitmapFactory.decodeFile(absoluteFile,options);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return bm;
	}
}
