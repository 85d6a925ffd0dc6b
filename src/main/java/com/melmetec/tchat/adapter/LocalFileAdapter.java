/*
 * Lists File objects for browsing. Directories show a folder icon and an arrow, and files show
 * their modified time and an icon chosen by FileUtil's category number. For image files,
 * loadThumbnail shows the MemoryCache copy keyed by path, or starts a LocalFileThumbTask while
 * fewer than eight loads are counted in activeLoads. decodeThumbnail reads that cache or decodes
 * at the 40 dip thumbnail size and stores the result.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.util.BitmapTools;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * 获取手机本地文件adapter
 */
public class LocalFileAdapter extends BaseAdapter {

	private Context context;
	List<File> files;
	/**
	 * Holds width and height, both 40 dip converted to pixels.
	 */
	private int[] thumbSize;
	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;//选中位置
	public LocalFileAdapter(Context context) {
		super();
		this.context = context;
		thumbSize = new int[2];
		thumbSize[0] = UserSession.dip2px(context, 40);
		thumbSize[1] = UserSession.dip2px(context, 40);
	}


	public LocalFileAdapter(Context context,List<File> files) {
		super();
		this.context = context;
		this.files = files;
		thumbSize = new int[2];
		thumbSize[0] = UserSession.dip2px(context, 40);
		thumbSize[1] = UserSession.dip2px(context, 40);
	}


	@Override
	public int getCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no null or range guard here, so files must be set and position valid.
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder holder = null;
		if (convertView == null) {
			//holder
			convertView = LayoutInflater.from(context).inflate(
					R.layout.local_file_list_item, null);
			holder = new FileViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_local_file_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.local_file_modify_time);
			holder.iconView = (ImageView) convertView.findViewById(R.id.img_local_file_icon);
			holder.nextView = (ImageView) convertView.findViewById(R.id.local_file_next);
			holder.container = (LinearLayout) convertView.findViewById(R.id.local_file_lin);
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
		}

		/**刷新选中效果*/
		if (this.selectedPosition == position) {
			holder.nameView.setSelected(true);
		} else {
			holder.nameView.setSelected(false);
			holder.container.setBackgroundColor(0);
		}

		// Directory rows reset only the arrow, time and icon image, while file rows also change
		// scale type and padding.
		holder.nameView.setText(files.get(position).getName());
		if (files.get(position).isDirectory()) {
			holder.nextView.setVisibility(View.VISIBLE);
			holder.timeView.setVisibility(View.GONE);
			holder.iconView.setImageResource(R.drawable.file_sel);
			holder.nextView.setImageResource(R.drawable.file_next_normal);
		} else {// 显示文件信息
			holder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.iconView.setPadding(5, 10, 10, 10);
			holder.timeView.setVisibility(View.VISIBLE);
			holder.timeView.setText(FileUtil.getFileModifiedTime(context, files.get(position)));
			// The icon view is tagged with the File it currently shows.
			holder.iconView.setTag(files.get(position));
			holder.nextView.setVisibility(View.INVISIBLE);
			// Categories 1 and 5 both get the text icon; any unlisted number gets the unknown-file
			// icon.
			switch(FileUtil.getFileCategoryOf(files.get(position))){
			case 0://图片
				loadThumbnail(position, holder.iconView);
				break;
			case 1:
				holder.iconView.setImageResource(R.drawable.file_txt);
				break;
			case 2://压缩文件
				holder.iconView.setImageResource(R.drawable.file_compress);
				break;
			case 3://音乐
				holder.iconView.setImageResource(R.drawable.file_music);
				break;
			case 4://视频
				holder.iconView.setImageResource(R.drawable.file_video);
				break;
			case 5://txt
				holder.iconView.setImageResource(R.drawable.file_txt);
				break;
			case 6://PDF
				holder.iconView.setImageResource(R.drawable.file_pdf);
				break;
			case 7://word
				holder.iconView.setImageResource(R.drawable.file_word);
				break;
			case 8://excel
				holder.iconView.setImageResource(R.drawable.file_excel);
				break;
			case 9://ppt
				holder.iconView.setImageResource(R.drawable.file_ppt);
				break;
			default://其他
				holder.iconView.setImageResource(R.drawable.file_unknown);
				break;
			}
		}
		return convertView;
	}

	/**线程池最大并发*/
	private final int maxConcurrentLoads = 8;
	/**线程池活动线程数*/
	int activeLoads = 0; 
	/**
	 * 加载图片 .
	 */
	private void loadThumbnail(int position, ImageView imageView) {
		//首先找内存缓存中的图片
		Bitmap fileBitmap = MemoryCache.getInstance().getBitmap(files.get(position).toString());
		// The cache key is the File's toString, its path.
		if (fileBitmap != null) {// 内存缓存中有，直接显示
			imageView.setImageBitmap(fileBitmap);
		} else {// 内存中没有,则异步加载并显示
			// activeLoads is raised before execute and lowered again if the executor rejects the
			// task. At the cap of 8, a generic picture icon is shown instead.
			if (activeLoads < maxConcurrentLoads) {// 异步加载图片
				try {
					activeLoads++;
					LocalFileThumbTask task=new LocalFileThumbTask(LocalFileAdapter.this, position, imageView);
					task.execute();
				} catch (RejectedExecutionException e) {
					// 线程池拒绝执行
					e.printStackTrace();
					activeLoads--;
				}
			} else {
				imageView.setImageResource(R.drawable.file_icon_picture);
				Log.e("heheda", "return  mCurrentThreadCount:" + activeLoads);
			}
		}
	}
	
	/**
	 * 取图片文件的缩略图，优先使用内存缓存，解码后放入缓存。
	 */
	Bitmap decodeThumbnail(String fileName ) {
		Bitmap bitmap = MemoryCache.getInstance().getBitmap(fileName);
		if (bitmap == null) {
			// Decodes to fit thumbSize and caches the result in slot 4 under the given file name.
			bitmap = BitmapTools.decodeWithAdaptiveQuality(fileName, thumbSize, false);
			MemoryCache.getInstance().putBitmap(4, fileName, bitmap);
		}
		
		return bitmap;
	}

	class FileViewHolder {//通用icon具备列表显示基本属性
		TextView nameView;
		TextView timeView;
		ImageView iconView;
		ImageView nextView; 
		LinearLayout container;
	}


	public int getSelectedPosition() {
		return selectedPosition;
	}


	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}


	public List<File> getFiles() {
		return files;
	}


	/**
	 * Replacing the list does not notify; the caller must call notifyDataSetChanged.
	 */
	public void setFiles(List<File> files) {
		this.files = files;
	}


	public Context getContext() {
		return context;
	}


	public void setContext(Context context) {
		this.context = context;
	}
	
}
