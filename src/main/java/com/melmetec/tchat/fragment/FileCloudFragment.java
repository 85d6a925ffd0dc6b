/*
 * Lists the user's collected files in two expandable lists, one grouped by time and one by file
 * type, and two buttons choose which list is visible. onCreateView binds the views and starts
 * loading, running FileCloudLoadTask for the cached files and asking ChatOperationController to
 * download the list. groupFiles refills the timeGroups and typeGroups lists in place, and
 * refreshAdapters either builds the two adapters over them or passes them in again and notifies.
 * The adapters are created with mode 1 for time and 2 for type, the numbers onSelectionModeChanged
 * uses to pick which selection to clear.
 */
package com.melmetec.tchat.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.MyCloudFileExpandAdapter;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.MyFileGroupInfo;
import com.melmetec.tchat.message.user.CollectFileRequest.FileInfo;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 收藏文件列表展示
 *
 */
public class FileCloudFragment extends BaseFragment implements View.OnClickListener, MyCloudFileExpandAdapter.SelectionListener {

	/**
	 * Set in onAttach and used as the context when the adapters are built.
	 */
	private Activity activity;
	
	private TextView timeTabText;
	private TextView typeTabText;
	private ExpandableListView timeListView;
	private ExpandableListView typeListView;

	private Button timeButton;
	private Button typeButton;
	
	private MyCloudFileExpandAdapter timeAdapter;
	private MyCloudFileExpandAdapter typeAdapter;

	/**
	 * Filled in place by groupFiles and handed to the adapters through setGroups.
	 */
	private ArrayList<MyFileGroupInfo> timeGroups = new ArrayList<MyFileGroupInfo>();
	private ArrayList<MyFileGroupInfo> typeGroups = new ArrayList<MyFileGroupInfo>();
	
	/**
	 * Epoch seconds, computed by groupFiles and compared with each file's getcTime.
	 */
	private long weekStart;
	private long weekEnd;
	private long threeWeeksAgo;
	
	/**
	 * Read only when refreshAdapters first creates the adapters, so it must be set before that;
	 * later changes do not reach existing adapters.
	 */
	private boolean showCheckbox; //是否显示选择框
	/**
	 * Chooses which adapter getSelectedFile reads; onClick changes it.
	 */
	private boolean timeTabSelected = true;
	
	public void setShowCheckbox(boolean showCheckbox) {
		this.showCheckbox = showCheckbox;
	}

	/**
	 * 获取选择的文件
	 */
	public FileInfo getSelectedFile(){
		
		// Requires refreshAdapters to have created both adapters.
		return timeTabSelected ? timeAdapter.getSelectedFile() : typeAdapter.getSelectedFile();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflager, ViewGroup container, Bundle saveInstanceStae){
		View view = inflager.inflate(R.layout.my_file,null);
		bindViews(view);
		bindListeners();
		loadData();
		
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	/**
	 * One listener instance serves both lists.
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new CloudChildClickListener(this);

	
	/**
	 * Starts FileCloudFragmentLoadTask to load the cached collected files.
	 * A detached fragment only logs.
	 */
	public void loadCachedFiles(){
		if (this.isDetached) {
			Logger.log("BaseFragement", "isDetach");
		}else{
			FileCloudLoadTask task = new FileCloudLoadTask(this);
			task.execute();
		}
	}
	
	final void refreshAdapters(){
		if(isDetached){
			Logger.log("BaseFragment", "isDetach");
		}else{
			// The first call builds each adapter with its mode number; later calls only swap in
			// the lists and notify.
			if(this.timeAdapter == null){
				timeAdapter = new MyCloudFileExpandAdapter(activity,timeListView,showCheckbox,1);
				timeAdapter.setGroups(timeGroups);
				timeAdapter.setSelectionListener(this);
				timeListView.setAdapter(timeAdapter);
			}else{
				timeAdapter.setGroups(timeGroups);
				timeAdapter.notifyDataSetChanged();
			}
			
			if(this.typeAdapter == null){
				typeAdapter = new MyCloudFileExpandAdapter(activity,typeListView,showCheckbox,2);
				typeAdapter.setGroups(typeGroups);
				typeAdapter.setSelectionListener(this);
				typeListView.setAdapter(typeAdapter);
			}else{
				typeAdapter.setGroups(typeGroups);
				typeAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void bindViews(View view){
		timeTabText = (TextView) view.findViewById(R.id.tv_time_down);
		typeTabText = (TextView) view.findViewById(R.id.tv_type_down);
		timeListView = (ExpandableListView) view.findViewById(R.id.list_file_time);
		typeListView = (ExpandableListView) view.findViewById(R.id.list_file_type);
		timeButton = (Button) view.findViewById(R.id.btn_time);
		typeButton = (Button) view.findViewById(R.id.btn_type);
	}
	
	private void bindListeners(){
		timeButton.setOnClickListener(this);
		typeButton.setOnClickListener(this);
		timeListView.setOnChildClickListener(childClickListener);
		typeListView.setOnChildClickListener(childClickListener);
	}
	
	private void loadData() {
		this.loadCachedFiles();
		// Both sources are started at once, the cached files first and then the download request.
		ChatOperationController.getInstance().downloadCollectFileList(UserManager.getInstance().getCurrentUserId());
	}
	
	final void groupFiles(ArrayList<FileInfo> fileInfors) {
		if(this.isDetached){
			Logger.log("BaseFragment", "isDetach");
		}else{
			if (fileInfors != null) {
				// 对数据进行分组展示
				Calendar calendar = Calendar.getInstance();
				// Sets the time to 00:00:00 today. The milliseconds keep their current value, but
				// the division by 1000 below drops them.
				calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),0,0,0);
				// 默认使用周间为周一到周日
				calendar.setFirstDayOfWeek(Calendar.MONDAY);
				// 2 is Calendar.MONDAY; with Monday as the first day of the week, this targets the
				// Monday of the current week.
				calendar.set(Calendar.DAY_OF_WEEK, 2);
				Date monday = calendar.getTime();
				weekStart = monday.getTime() / 1000;
				calendar.setTime(monday);
				// Adds seven days, giving next Monday at 00:00 as the end of this week.
				calendar.add(Calendar.DAY_OF_WEEK, 7);
				Date nextMonday = calendar.getTime();
				weekEnd = nextMonday.getTime() / 1000;
				calendar.setTime(monday);
				// Goes back 21 days from this Monday, so group2 covers the three weeks before the
				// current one.
				calendar.add(Calendar.DATE, -7 * 3);
				Date threeWeeksAgoDate = calendar.getTime();
				threeWeeksAgo = threeWeeksAgoDate.getTime() / 1000;
				
				// 根据时间和类型分组
				MyFileGroupInfo group1 = new MyFileGroupInfo();
				MyFileGroupInfo group2 = new MyFileGroupInfo();
				MyFileGroupInfo group3 = new MyFileGroupInfo();
				
				MyFileGroupInfo group4 = new MyFileGroupInfo();
				MyFileGroupInfo group5 = new MyFileGroupInfo();
				MyFileGroupInfo group6 = new MyFileGroupInfo();
				MyFileGroupInfo group7 = new MyFileGroupInfo();
				MyFileGroupInfo group8 = new MyFileGroupInfo();
				
				group1.setName(App.getAppContext().getResources().getString(R.string.my_file_time_in_week));
				group2.setName(App.getAppContext().getResources().getString(R.string.my_file_time_before_week));
				group3.setName(App.getAppContext().getResources().getString(R.string.my_file_time_before_money));
				
				group4.setName(App.getAppContext().getResources().getString(R.string.my_file_type_text_file));
				group5.setName(App.getAppContext().getResources().getString(R.string.my_file_type_pic_file));
				group6.setName(App.getAppContext().getResources().getString(R.string.my_file_type_voice_video_file));
				group7.setName(App.getAppContext().getResources().getString(R.string.my_file_type_compress_file));
				group8.setName(App.getAppContext().getResources().getString(R.string.my_file_type_other_file));
				
				for (int i = 0; i < fileInfors.size(); i++) {
					FileInfo fileinfo = fileInfors.get(i);
					// The bounds are strict, and weekEnd is the next Monday at 00:00. Files
					// exactly on a bound fall through to another group.
					if (weekStart < fileinfo.getcTime() && fileinfo.getcTime() < weekEnd) {
						group1.addInfo(fileinfo);
					}else if(threeWeeksAgo < fileinfo.getcTime() && fileinfo.getcTime() < weekStart){
						group2.addInfo(fileinfo);
					}else {
						// Files older than threeWeeksAgo, and files dated after this week, both land
						// in group3.
						group3.addInfo(fileinfo);
					}
					
					// The switch has a default, so each file also lands in exactly one type group.
					// The type codes are mapped as they stand.
					int fileType = FileUtil.getFileType(fileinfo.getfName());
					switch (fileType) {
					case 0:
						group5.addInfo(fileinfo);
						break;
					case 3:
					case 4:
						group6.addInfo(fileinfo);
						break;
					case 2:
						group7.addInfo(fileinfo);
						break;
					case 1:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						group4.addInfo(fileinfo);
						break;
					default:
						group8.addInfo(fileinfo);
						break;
					}
				}
				
				if (timeGroups != null) {
					// Clearing before adding means repeated calls still leave three time groups
					// and five type groups, in the same list objects the adapters hold.
					timeGroups.clear();
				}
				timeGroups.add(group1);
				timeGroups.add(group2);
				timeGroups.add(group3);
				if(typeGroups != null){
					typeGroups.clear();
				}
				typeGroups.add(group4);
				typeGroups.add(group5);
				typeGroups.add(group6);
				typeGroups.add(group7);
				typeGroups.add(group8);
			}
		}
	}
	
	/**
	 * Changes only colours, tab background and visibility; no data is reloaded.
	 */
	private void showTimeTab(){
		timeButton.setTextColor(App.getAppContext().getResources().getColor(R.color.my_file_blue_color));
		typeButton.setTextColor(App.getAppContext().getResources().getColor(R.color.my_file_grey_color));
		timeTabText.setBackgroundDrawable(App.getAppContext().getResources().getDrawable(R.drawable.my_file_tab_selected));
		typeTabText.setBackgroundDrawable(null);
		timeListView.setVisibility(View.VISIBLE);
		typeListView.setVisibility(View.GONE);
	}
	
	private void showTypeTab(){
		timeButton.setTextColor(App.getAppContext().getResources().getColor(R.color.my_file_grey_color));
		typeButton.setTextColor(App.getAppContext().getResources().getColor(R.color.my_file_blue_color));
		timeTabText.setBackgroundDrawable(null);
		typeTabText.setBackgroundDrawable(App.getAppContext().getResources().getDrawable(R.drawable.my_file_tab_selected));
		timeListView.setVisibility(View.GONE);
		typeListView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_time:
			timeTabSelected = true;
			this.showTimeTab();
			break;
		case R.id.btn_type:
			timeTabSelected = false;
			this.showTypeTab();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean isBackHandled() {
		// Always false, so Back is never consumed by this fragment.
		return false;
	}

	/**
	 * 清除指定列表（1: 按时间, 2: 按类型）的选中项
	 */
	@Override
	public void onSelectionModeChanged(int m_type) {
		// Values other than 1 and 2 are ignored, and so is a mode whose adapter is still null.
		if(m_type == 1){
			if(timeAdapter != null){
				timeAdapter.clearSelection();
			}
		}else if(m_type == 2){
			if(typeAdapter != null){
				typeAdapter.clearSelection();
			}
		}
	}

	
}
