/*
 * Backs an ExpandableListView of local files, where each MyLocalFileGroupInfo is a header and its
 * file list supplies the rows. setGroupInfos sorts every group's files with
 * LocalFileTimeComparator and adopts the list. getChildView fills each row with name, date, size
 * and a type icon, and uses a cached or freshly decoded thumbnail for picture files. A row tap
 * goes to toggleSelection, which keeps at most one selected file, compared by URL, and tells the
 * OnGroupActionListener. Its notifyDataSetChanged call makes updateCheckbox redraw the checkbox
 * images, and getSelectedUrl reads the current pick back out.
 */
package com.melmetec.tchat.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.contact.filter.LocalFileTimeComparator;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.bean.MyLocalFileGroupInfo;
import com.melmetec.tchat.message.bean.MyLocalFileInfo;
import com.melmetec.tchat.util.BitmapTools;
import com.melmetec.tchat.util.StringUtils;
import com.valtetro.yunkang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件
 * 
 */
public class MyLocalFileExpandAdapter extends BaseExpandableListAdapter
{

    /**
     * Possible values of mode; toggleSelection compares mode only with ACTION_ADD.
     */
    public static final int ACTION_ADD = 1;
    public static final int ACTION_DOWNLOAD = 2;

    private static final String LOG_TAG = "MyFileExpandAdapter";

    /**
     * Replaced wholesale by setGroupInfos, which never stores null, so the getters can index it
     * without a null check.
     */
    private ArrayList<MyLocalFileGroupInfo> groupInfos = new ArrayList<MyLocalFileGroupInfo>();

    private Handler handler = new Handler();

    private Activity activity;

    private Drawable wordIcon;
    private Drawable excelIcon;
    private Drawable compressIcon;
    private Drawable musicIcon;
    private Drawable videoIcon;
    private Drawable pptIcon;
    private Drawable pdfIcon;
    private Drawable picIcon;
    private Drawable unknownIcon;
    private Drawable txtIcon;
    /**
     * Background images for the row checkbox; updateCheckbox picks checkedIcon for the row whose
     * URL matches the selection and normalIcon for every other row.
     */
    private Drawable checkedIcon;
    private Drawable normalIcon;
    /**
     * Read in getChildView. Only the four-argument constructor assigns it.
     */
    private Boolean checkable;
    /**
     * Stays -1 unless the four-argument constructor sets it. In toggleSelection, ACTION_ADD makes
     * the listener receive 2, and any other value makes it receive 1.
     */
    private int mode=-1;
    /**
     * Holds zero or one file, and index 0 is the current pick; toggleSelection and clearSelection
     * are the only code that changes it.
     */
    private List<MyLocalFileInfo> selectedFiles = new ArrayList<MyLocalFileInfo>();

    public static void log(String s)
    {
        Logger.log(LOG_TAG, s);
    }

    /**
     * The list view argument is not stored. checkable stays null and mode stays -1, so the
     * checkbox branch in getChildView is skipped.
     */
    public MyLocalFileExpandAdapter(Activity context, ExpandableListView myfileList)
    {
        this.activity = context;

        initIcons();
    }

    /**
     * Only this constructor sets checkable and mode. The row checkbox is shown only when checkable
     * is Boolean.FALSE.
     */
    public MyLocalFileExpandAdapter(Activity context, ExpandableListView myfileList, Boolean checkable, int mode)
    {
        this.activity = context;

        this.checkable = checkable;

        this.mode=mode;

        initIcons();
    }

    public MyLocalFileExpandAdapter(Activity context)
    {
        this.activity = context;

        initIcons();
    }

    private OnGroupActionListener selectListener;
    public void setSelectListener(OnGroupActionListener listener) {
    	selectListener = listener;
    }
    /**
     * Each drawable is loaded once per adapter. getIconForType hands back these same instances,
     * which lets getChildView detect picture files by comparing identity with picIcon.
     */
    private void initIcons()
    {
        // word, excel, compress, music, video,
        // ppt, pdf, pic, unknown, txt
        Resources resources = activity.getResources();
        this.wordIcon = resources.getDrawable(R.drawable.file_word); // word
        this.excelIcon = resources.getDrawable(R.drawable.file_excel); // excel
        this.compressIcon = resources.getDrawable(R.drawable.file_compress); // compress
        this.musicIcon = resources.getDrawable(R.drawable.file_music); // music
        this.videoIcon = resources.getDrawable(R.drawable.file_video); // video
        this.pptIcon = resources.getDrawable(R.drawable.file_ppt); // ppt
        this.pdfIcon = resources.getDrawable(R.drawable.file_pdf); // pdf
        this.picIcon = resources.getDrawable(R.drawable.file_pic); // pic
        this.unknownIcon = resources.getDrawable(R.drawable.file_unknown); // unknown
        this.txtIcon = resources.getDrawable(R.drawable.file_txt); // txt

        checkedIcon = resources.getDrawable(R.drawable.activeaccount_checkbox_checked);
        normalIcon = resources.getDrawable(R.drawable.activeaccount_checkbox_normal);
    }

    /**
     * The old list is emptied only if it is a different instance, so passing the current list
     * again does not wipe it before it is sorted. Each group's file list is sorted in place, so
     * the caller's lists change too. The caller's list is then kept by reference, and null becomes
     * a new empty list. No notifyDataSetChanged call is made here.
     */
    public void setGroupInfos(ArrayList<MyLocalFileGroupInfo> myFiles)
    {
        if (null != this.groupInfos && this.groupInfos != myFiles)
        {
            this.groupInfos.clear();
        }

        if (null != myFiles)
        {
            for (int i = 0; i < myFiles.size(); i++)
            {
                Collections.sort(myFiles.get(i).getFileInfos(), new LocalFileTimeComparator());
            }
        }
        this.groupInfos = (null != myFiles) ? myFiles : new ArrayList<MyLocalFileGroupInfo>();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return groupInfos.get(groupPosition).getFileInfos().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Ids are only the position inside the group, so rows at the same index in different
        // groups share an id; hasStableIds reports false.
        return (long) childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return groupInfos.get(groupPosition).getFileInfos().size();
    }

    /**
     * Maps a numeric file type to an icon. Types 1 and 5 both give txtIcon, and any code outside 0
     * to 9 falls to unknownIcon. For example, 7 gives wordIcon and 12 gives unknownIcon.
     */
    private Drawable getIconForType(int type)
    {
        Drawable drawable = unknownIcon;
        switch (type)
        {
            case 0:
                drawable = picIcon;
                break;
            case 1:
                drawable = txtIcon;
                break;
            case 2:
                drawable = compressIcon;
                break;
            case 3:
                drawable = musicIcon;
                break;
            case 4:
                drawable = videoIcon;
                break;
            case 5:
                drawable = txtIcon;
                break;
            case 6:
                drawable = pdfIcon;
                break;
            case 7:
                drawable = wordIcon;
                break;
            case 8:
                drawable = excelIcon;
                break;
            case 9:
                drawable = pptIcon;
                break;
                
            default:
                drawable = unknownIcon;
        }

        return drawable;
    }
    /**
     * Empties the selection and redraws the checkboxes without calling the selection listener.
     */
    public void clearSelection() {
    	this.selectedFiles.clear();
    	this.notifyDataSetChanged();
    }
    public String getSelectedUrl() {
    	if(selectedFiles.size()>0) {
    		return this.selectedFiles.get(0).getUrl();
    	}
    	// An empty string means nothing is selected.
    	return "";
    }
    /**
     * Single-choice toggle keyed by URL. With an empty selection the file is added and the
     * listener notified. If the file has the same URL as the current pick, it is deselected with
     * no listener call. A different URL replaces the pick and notifies. The listener gets 2 in
     * ACTION_ADD mode and 1 otherwise. It then calls notifyDataSetChanged so the checkbox images
     * are redrawn.
     */
    void toggleSelection(MyLocalFileInfo file) {
    	if(file != null) {
			if(this.selectedFiles.size() == 0) {
				this.selectedFiles.add(file);//选中
				if(selectListener != null) {
					if(mode == ACTION_ADD) {
						selectListener.onSelectionChanged(2);
					} else {
						selectListener.onSelectionChanged(1);
					}
				}
			} else {
				// A null or empty URL on the current pick is read as "", which keeps equals from
				// being called on null. For example, a pick with no URL is treated as the same
				// file only when the tapped file's URL is exactly "".
				String rUrl = "";
				if(!TextUtils.isEmpty(selectedFiles.get(0).getUrl())) {
					rUrl = selectedFiles.get(0).getUrl();
				}
				if(rUrl.equals(file.getUrl())) {
					this.selectedFiles.clear();
				} else {
					this.selectedFiles.clear();
					this.selectedFiles.add(file);//选中
					if(selectListener != null) {
						if(mode == ACTION_ADD) {
							selectListener.onSelectionChanged(2);
						} else {
							selectListener.onSelectionChanged(1);
						}
					}
				}
			}
			// This runs on every non-null toggle, including deselection, so the checkbox of the
			// row that lost its pick is redrawn as well.
			this.notifyDataSetChanged();
    	}
		
    }
    /**
     * Uses the same URL test as toggleSelection, so a row is drawn as checked exactly when its URL
     * equals the pick's. A null file leaves the recycled view's image as it was.
     */
    private void updateCheckbox(MyLocalFileInfo l,ImageView cb) {
    	if(l != null) {
			if(this.selectedFiles.size() == 0) {
				cb.setBackgroundDrawable(normalIcon);
			} else {
				String rUrl = "";
				if(!TextUtils.isEmpty(selectedFiles.get(0).getUrl())) {
					rUrl = selectedFiles.get(0).getUrl();
				}
				if(rUrl.equals(l.getUrl())) {
					cb.setBackgroundDrawable(checkedIcon);
				} else {
					cb.setBackgroundDrawable(normalIcon);
				}
			}
    	}
		
    }
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent)
    {
    	// The file is read before the view is bound, and the click listener captures it, so a
    	// recycled row always toggles the file now shown in it.
    	final MyLocalFileInfo l = groupInfos.get(groupPosition).getFileInfos().get(childPosition);

        String fName = l.getfName();
        long fSize = l.getfSize();
        int fType = l.getfType();
        long cTime = l.getcTime();

        ChildViewHolder childViewHolder = null;

        // A new row is inflated once and its child views are cached in a ChildViewHolder tag.
        // Recycled rows reuse that holder, so every field must be set again below.
        if (null == convertView)
        {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.file_child_item, null);

            bindChildViews(convertView, childViewHolder);

            convertView.setTag(childViewHolder);
        }
        else
            childViewHolder = (ChildViewHolder)convertView.getTag();

        // Only an explicit Boolean.FALSE shows the checkbox and hides the download button. With
        // null or TRUE, both keep whatever visibility the layout or a previous bind gave them.
        if(Boolean.FALSE.equals(checkable)){
            childViewHolder.checkbox.setVisibility(View.VISIBLE);
            updateCheckbox(l, childViewHolder.checkbox);
            childViewHolder.downloadButton.setVisibility(View.GONE);
        }
        childViewHolder.fileName.setText(fName);

        // cTime is passed as a Long, which SimpleDateFormat reads as milliseconds since the epoch.
        // It is shown as two-digit month/day and 24-hour hour:minute in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm");
        String cTimeStr = simpleDateFormat.format(cTime);
        childViewHolder.fileTime.setText(cTimeStr);

        String fileSize = StringUtils.formatSize(fSize);
        childViewHolder.fileSize.setText(fileSize);

        // A thumbnail is tried only for type 0, the one code that maps to picIcon, and only when
        // the URL is non-empty. The URL serves both as the decode source and as the MemoryCache
        // key.
        String mUrl = l.getUrl();
        Drawable drawable = getIconForType(l.getfType());
        if ((drawable == picIcon) && !TextUtils.isEmpty(mUrl))
        {
            Bitmap cachedBitmap = MemoryCache.getInstance().getBitmap(mUrl);
            if (null != cachedBitmap)
            {
                drawable = new BitmapDrawable(cachedBitmap);
                childViewHolder.typeIcon.setImageDrawable(drawable);
            }
            else
            {
                // Decoding runs on the calling thread only on a cache miss. A successful result is
                // cached under the same URL, so later binds of this row take the cached branch.
                Bitmap bitmap = BitmapTools.decodeWithAdaptiveQuality(mUrl, new int[] {40, 40}, false);
                if (null != bitmap)
                {
                    MemoryCache.getInstance().putBitmap(4, mUrl, bitmap);
                    drawable = new BitmapDrawable(bitmap);
                    childViewHolder.typeIcon.setImageDrawable(drawable);
                }
                else
                {
                    // If decoding yields null, the generic picture icon is used.
                    childViewHolder.typeIcon.setImageDrawable(drawable);
                }
            }
        }
        else
        {
            childViewHolder.typeIcon.setImageDrawable(drawable);
        }

        // The listener is set again on every bind, so a recycled row never keeps the previous
        // file's listener.
        childViewHolder.itemLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleSelection(l);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return groupInfos.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return groupInfos.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupViewHolder groupViewHolder = null;
        // Same holder pattern as the child rows: inflate and cache the views once, then reuse them
        // from the tag.
        if (null == convertView)
        {
            convertView = LayoutInflater.from(activity).inflate(R.layout.file_group_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.foldIcon = (ImageView) convertView.findViewById(R.id.img_fold_icon);
            groupViewHolder.groupCount = (TextView) convertView.findViewById(R.id.tv_group_cnt);
            groupViewHolder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);

            convertView.setTag(groupViewHolder);
        }
        else
        {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // The fold or expand drawable is loaded from resources on every bind, not cached like the
        // file icons.
        if (isExpanded)
            groupViewHolder.foldIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.file_expand));
        else
            groupViewHolder.foldIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.file_fold));

        groupViewHolder.groupName.setText(groupInfos.get(groupPosition).getName());

        // The count is the size of the group's file list, inserted into the my_file_group_cnt
        // format string.
        String cnt = String.format(activity.getResources().getString(R.string.my_file_group_cnt), groupInfos.get(
                groupPosition).getFileInfos().size());
        groupViewHolder.groupCount.setText(cnt);

        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    /**
     * Caches every child view once per inflated row. getChildView touches only the layout, text,
     * icon, checkbox and download button; the send button and progress bar are only looked up
     * here.
     */
    private void bindChildViews(View convertView, ChildViewHolder childViewHolder)
    {
        childViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_file_child_item);
        childViewHolder.fileName = (TextView) convertView.findViewById(R.id.tv_file_name);
        childViewHolder.fileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
        childViewHolder.fileTime = (TextView) convertView.findViewById(R.id.tv_file_time);
        childViewHolder.downloadButton = (Button) convertView.findViewById(R.id.btn_download);
        childViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.down_progress);
        
        childViewHolder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox_file);
        childViewHolder.sendButton = (Button) convertView.findViewById(R.id.btn_file_operation_send);
        childViewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.img_file_type);

    }

    public class ChildViewHolder
    {
        RelativeLayout itemLayout;
        TextView fileName;
        TextView fileSize;
        TextView fileTime;
        Button downloadButton;
        Button sendButton;
        ProgressBar progressBar;
        ImageView typeIcon;
        ImageView checkbox;
    }

    private class GroupViewHolder
    {
        TextView groupName;
        TextView groupCount;
        ImageView foldIcon;
    }

    /**
     * Notified with a command code whenever a file becomes selected.
     */
    public interface OnGroupActionListener
    {
        void onSelectionChanged(int cmd);
    }

    /**
     * Collapse and expand only defer to the base class; the fold icon is switched in getGroupView
     * through isExpanded.
     */
    @Override
    public void onGroupCollapsed(int groupPosition)
    {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition)
    {
        super.onGroupExpanded(groupPosition);
    }

}
