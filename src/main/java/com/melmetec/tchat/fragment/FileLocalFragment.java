/*
 * Lists the files under CacheDirs.LOCAL_FILE_DIR in two expandable lists: one groups them by
 * modification time and the other by file category, and two buttons switch which list is visible.
 * onCreateView binds the views and listeners and then starts a LoadFilesTask. Its background step
 * scans the directory into the shared timeGroups and typeGroups lists, and its completion step
 * builds or refreshes the two adapters from those lists. Each adapter reports selection changes
 * back through onSelectionChanged. getSelectedPath asks whichever adapter matches the last chosen
 * tab.
 */
package com.melmetec.tchat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.MyLocalFileExpandAdapter;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.message.bean.MyLocalFileGroupInfo;
import com.melmetec.tchat.message.bean.MyLocalFileInfo;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @title 本地文件界面
 * @describe 描述：展示本地文件
 */
public class FileLocalFragment extends BaseFragment implements View.OnClickListener, MyLocalFileExpandAdapter.OnGroupActionListener{

	private TextView timeDownText;  //时间
	private TextView typeDownText;  //分类
	private ExpandableListView timeListView; //时间分类列表
	private ExpandableListView typeListView; //类型分类列表
	private Button timeButton;  //按时间分类
	private Button typeButton;  //按类型分类
	private MyLocalFileExpandAdapter timeAdapter;
	private MyLocalFileExpandAdapter typeAdapter;
	private Activity activity;
	/**
	 * Week boundaries in Unix seconds, recomputed on every scan and compared with each file's
	 * lastModified divided by 1000.
	 */
	private long weekStartSeconds ;
	private long weekEndSeconds ;
	private long threeWeeksAgoSeconds;
	/**
	 * Passed to each adapter only when updateAdapters creates it, so it must be set before the
	 * first load completes; adapters that already exist keep the old value.
	 */
	private boolean selectable;
	
	private ArrayList<MyLocalFileGroupInfo> timeGroups = new ArrayList<MyLocalFileGroupInfo>();
	private ArrayList<MyLocalFileGroupInfo> typeGroups = new ArrayList<MyLocalFileGroupInfo>();   //按分类显示
	/**
	 * Starts true, so getSelectedPath reads timeAdapter until the type button is clicked.
	 */
	private boolean timeTabSelected = true;
	private List<String> filePaths;
	private List<File> files;
	
	private ArrayList<MyLocalFileInfo> pendingFiles = new ArrayList<MyLocalFileInfo>();
	/**
	 * One listener instance is shared by both list views and is created with this fragment.
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new LocalChildClickListener(this);
	
	/**
	 * 设置是否可以选择文件
	 * @param selectable
	 */
	public void setSelectable(boolean selectable){
		this.selectable = selectable;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the context that updateAdapters hands to both adapters.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_file, null);
		bindViews(view);
		setListeners();
		// Runs after bindViews and setListeners because the load's completion step reads
		// timeListView and typeListView.
		initData();
		return view;
	}

	/**
	 * 获取每个MyLocalFileInfo
	 * @param file
	 * @param type
	 * @return
	 */
	private MyLocalFileInfo createFileInfo(File file, int type) {
		// Stays null only for a null file; the scan always passes a new File, so it gets a filled
		// entry even for a path that no longer exists (lastModified and length then read as 0).
		MyLocalFileInfo fileInfo = null;
		if (file != null) {
			String fPath = file.getPath();
			String fName = file.getName();
			long cTime = file.lastModified();
			long fSize = file.length();
			fileInfo = new MyLocalFileInfo();
			fileInfo.setcTime(cTime);
			fileInfo.setfName(fName);
			fileInfo.setUrl(fPath);
			fileInfo.setfSize(fSize);
			fileInfo.setfType(type);
		}
		return fileInfo;
	}

	/**
	 * 扫描本地文件，按时间和类型分组
	 */
	private void scanLocalFiles() {
		// Runs on the LoadFilesTask worker thread; when detached it only logs and leaves both
		// group lists unchanged.
		if (!isDetached) {
			Calendar calendar = Calendar.getInstance();
			// Keeps today's date but sets the clock to 00:00:00.
			calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
					 calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			// Steps back to Monday of the current week, with Sunday counted as the week's last
			// day; Calendar numbers Sunday 1 to Saturday 7, so Monday gives (2+5)%7=0 days back,
			// Wednesday gives (4+5)%7=2 and Sunday gives (1+5)%7=6.
			calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
			// Monday midnight is saved so that each later offset starts from it rather than from
			// the previous result.
			Date tempDate = calendar.getTime();
			weekStartSeconds = calendar.getTime().getTime() / 1000;
			calendar.setTime(tempDate);
			calendar.add(Calendar.DAY_OF_WEEK, 7); // 往后加7天到下周一
			weekEndSeconds = calendar.getTime().getTime() / 1000;
			calendar.setTime(tempDate);
			calendar.add(Calendar.DAY_OF_MONTH, -21);// 往前三周
			// Monday minus 21 days, so the middle group covers the three weeks before the current
			// one.
			threeWeeksAgoSeconds = calendar.getTime().getTime() / 1000;
			MyLocalFileGroupInfo myLocalFileInTimeThisWeek = new MyLocalFileGroupInfo();
			MyLocalFileGroupInfo myLocalFileInTimeThreeWeek = new MyLocalFileGroupInfo();
			MyLocalFileGroupInfo myLocalFileBeforeThreeWeek = new MyLocalFileGroupInfo();
	
			myLocalFileInTimeThisWeek.setName(getResources().getString(
					R.string.my_file_time_in_week));
			myLocalFileInTimeThreeWeek.setName(getResources().getString(
					R.string.my_file_time_before_week));
			myLocalFileBeforeThreeWeek.setName(getResources().getString(
					R.string.my_file_time_before_money));
			ArrayList<MyLocalFileInfo> otherInfos = new ArrayList<MyLocalFileInfo>();
			ArrayList<MyLocalFileInfo> docInfos = new ArrayList<MyLocalFileInfo>();
			ArrayList<MyLocalFileInfo> picInfos = new ArrayList<MyLocalFileInfo>();
			ArrayList<MyLocalFileInfo> voiceInfos = new ArrayList<MyLocalFileInfo>();
			ArrayList<MyLocalFileInfo> compressInfos = new ArrayList<MyLocalFileInfo>();
	
			ArrayList<MyLocalFileInfo> weekList = new ArrayList<MyLocalFileInfo>();
			ArrayList<MyLocalFileInfo> threeWeekList = new ArrayList<MyLocalFileInfo>();
			ArrayList<MyLocalFileInfo> beforeThreeWeekList = new ArrayList<MyLocalFileInfo>();
			filePaths =  FileUtil.listAllFilePaths(CacheDirs.LOCAL_FILE_DIR);
			for (int i = 0; i < filePaths.size(); i++) {
				File f = new File(filePaths.get(i));
				long seconds = f.lastModified() / 1000;
				// The category code decides the type group in the switch below, and createFileInfo
				// also stores it on the entry.
				int type = FileUtil.getFileCategoryOf(f);
				MyLocalFileInfo fileInfo = createFileInfo(f, type);
				// 按时间
				if (fileInfo != null) {
					// Both comparisons are strict, so a file whose second equals a boundary falls
					// into the "before three weeks" group. Files dated after weekEndSeconds
					// (Monday + 7 days at 00:00) also land in that last group.
					if (weekStartSeconds < seconds
							&& seconds < weekEndSeconds) {
						weekList.add(fileInfo);
					} else if (threeWeeksAgoSeconds < seconds
							&& seconds < weekStartSeconds) {
						threeWeekList.add(fileInfo);
					} else
						beforeThreeWeekList.add(fileInfo);
				}
				// 按类型
				switch (type) {
				case 0:
					if (fileInfo != null) {
						picInfos.add(fileInfo);
					}
					break;
				case 1:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					if (fileInfo != null) {
						docInfos.add(fileInfo);
					}
					break;
				case 2:
					if (fileInfo != null) {
						compressInfos.add(fileInfo);
					}
					break;
				case 3:
				case 4:
					if (fileInfo != null) {
						voiceInfos.add(fileInfo);
					}
					break;
				case 10:
					if (fileInfo != null) {
						otherInfos.add(fileInfo);
					}
					break;
				default:
				}
			}
	
			// 更新实体表数值
			if(typeGroups!=null)
			typeGroups.clear();
			if(timeGroups!=null)
			timeGroups.clear();
			myLocalFileInTimeThisWeek.setFileInfos(weekList);
			myLocalFileInTimeThreeWeek.setFileInfos(threeWeekList);
			myLocalFileBeforeThreeWeek.setFileInfos(beforeThreeWeekList);
			// The group order fixes the group positions in the time list: this week, the three
			// weeks before, then older.
			timeGroups.add(myLocalFileInTimeThisWeek);
			timeGroups.add(myLocalFileInTimeThreeWeek);
			timeGroups.add(myLocalFileBeforeThreeWeek);
			MyLocalFileGroupInfo myLocalFileGroupInfo = new MyLocalFileGroupInfo();
			myLocalFileGroupInfo.setFileInfos(docInfos);
			myLocalFileGroupInfo.setName(App
					.getAppContext().getResources()
					.getString(R.string.my_file_type_text_file));
			// The type list order is fixed as text, picture, voice and video, compressed, then
			// other.
			typeGroups.add(myLocalFileGroupInfo);
			myLocalFileGroupInfo = new MyLocalFileGroupInfo();
			myLocalFileGroupInfo.setFileInfos(picInfos);
			myLocalFileGroupInfo.setName(App
					.getAppContext().getResources()
					.getString(R.string.my_file_type_pic_file));
			typeGroups.add(myLocalFileGroupInfo);
			myLocalFileGroupInfo = new MyLocalFileGroupInfo();
			myLocalFileGroupInfo.setFileInfos(voiceInfos);
			myLocalFileGroupInfo.setName(App
					.getAppContext().getResources()
					.getString(R.string.my_file_type_voice_video_file));
			typeGroups.add(myLocalFileGroupInfo);
			myLocalFileGroupInfo = new MyLocalFileGroupInfo();
			myLocalFileGroupInfo.setFileInfos(compressInfos);
			myLocalFileGroupInfo.setName(App
					.getAppContext().getResources()
					.getString(R.string.my_file_type_compress_file));
			typeGroups.add(myLocalFileGroupInfo);
			myLocalFileGroupInfo = new MyLocalFileGroupInfo();
			myLocalFileGroupInfo.setFileInfos(otherInfos);
			myLocalFileGroupInfo.setName(App
					.getAppContext().getResources()
					.getString(R.string.my_file_type_other_file));
			typeGroups.add(myLocalFileGroupInfo);
		} else
			Logger.log("BaseFragment", "isDetach");
	}

	/**
	 * 注册广播 更新列表
	 */
	private void registerActions() {
		ChatOperationController.getInstance();
		addReceiveCode(5173) ;
		addReceiveCode(5184) ;
	}
	
	/**
	 * Picks the adapter by the flag that onClick sets, not by which list view is currently
	 * visible.
	 */
	public String getSelectedPath(){
		return timeTabSelected? timeAdapter.getSelectedUrl() : typeAdapter.getSelectedUrl();
	}
	@Override
	protected void onBroadcastReceived(Context context, Intent intent) {
		if (null == context || null == intent) {
			return;
		}
		String act = intent.getAction() ;
		
		switch (StringUtils.toInt(act)) {
		default:
			break;
		}
	}

	/**
	 * 异步加载《我的文件》内容到UI
	 */
	private void loadFiles() {
		if (isDetached) {
			Logger.log("BaseFragment", "isDetach");
		} else {
			LoadFilesTask loadFilesTask = new LoadFilesTask();
			if (loadFilesTask.getStatus() == AsyncTask.Status.RUNNING) {
				loadFilesTask.cancel(true);
			}
			// runLoad ignores the string argument; each call creates a fresh task, and an
			// AsyncTask can be executed only once.
			loadFilesTask.execute(new String[] { "" });
		}

	}

	/**
	 * 更新数据到Adapter
	 */
	private void updateAdapters() {
		// The first call, or a call after the list views are recreated, creates each adapter and
		// attaches it to its list view. Other calls only hand over the refreshed groups and notify
		// the adapter.
		if (!isDetached) { // update the adapters
			if (timeAdapter == null || timeListView.getExpandableListAdapter() != timeAdapter) {
				timeAdapter = new MyLocalFileExpandAdapter(activity,
						timeListView,selectable,1);
				timeAdapter.setGroupInfos(timeGroups);
				timeAdapter.setSelectListener(this);
				timeListView.setAdapter(timeAdapter);
			} else {
				timeAdapter.setGroupInfos(timeGroups);
				timeAdapter.notifyDataSetChanged();
			}
	
			if (typeAdapter == null || typeListView.getExpandableListAdapter() != typeAdapter) {
				typeAdapter = new MyLocalFileExpandAdapter(activity,
						typeListView,selectable,2);
				typeAdapter.setGroupInfos(typeGroups);
				typeAdapter.setSelectListener(this);
				typeListView.setAdapter(typeAdapter);
			} else {
				typeAdapter.setGroupInfos(typeGroups);
				typeAdapter.notifyDataSetChanged();
			}
		} else {
			Logger.log("BaseFragment", "isDetach");
		}
	}

	// 异步方法的使用
	class LoadFilesTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Does the directory scan on the worker thread, so scanLocalFiles must not touch
			// views.
			return runLoad(params);
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread, which lets updateAdapters call setAdapter and
			// notifyDataSetChanged on the list views.
			onLoadFinished(result);
		}

		protected String runLoad(String... params) {
			scanLocalFiles();
			return null;
		}

		protected void onLoadFinished(String result) {
			super.onPostExecute(result);
			updateAdapters();

		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	/**
	 * 初始化控件
	 * @param view
	 */
	private void bindViews(View view) {
		timeDownText = (TextView) view.findViewById(R.id.tv_time_down);
		typeDownText = (TextView) view.findViewById(R.id.tv_type_down);
		timeListView = (ExpandableListView) view
				.findViewById(R.id.list_file_time);
		typeListView = (ExpandableListView) view
				.findViewById(R.id.list_file_type);
		timeButton = (Button) view.findViewById(R.id.btn_time);
		typeButton = (Button) view.findViewById(R.id.btn_type);

		// Initialised here whenever the view is rebuilt; the scan itself works from filePaths.
		files = new ArrayList<File>();
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		timeButton.setOnClickListener(this);
		typeButton.setOnClickListener(this);
		//child点击事件监听
		typeListView.setOnChildClickListener(childClickListener);
		timeListView.setOnChildClickListener(childClickListener);
	}

	/**
	 * 加载fragment主体数据
	 */
	private void initData() {
		// 开始查找本地文件
		loadFiles();
	}

	/**
	 * Highlights the time button, moves the selected-tab drawable under it and hides the type
	 * list. onClick sets timeTabSelected separately.
	 */
	private void showTimeTab() {
		timeButton.setTextColor(getResources().getColor(
				R.color.my_file_blue_color));
		typeButton.setTextColor(getResources().getColor(
				R.color.my_file_grey_color));
			
		timeDownText.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.my_file_tab_selected));
		// A null background removes the indicator from the tab that is not selected.
		typeDownText.setBackgroundDrawable(null);
		timeListView.setVisibility(View.VISIBLE);
		typeListView.setVisibility(View.GONE);
	}

	private void showTypeTab() {
		timeButton.setTextColor(getResources().getColor(
				R.color.my_file_grey_color));
		typeButton.setTextColor(getResources().getColor(
				R.color.my_file_blue_color));
			
		timeDownText.setBackgroundDrawable(null);
		typeDownText.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.my_file_tab_selected));
		timeListView.setVisibility(View.GONE);
		typeListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The selected flag is kept in sync with the visible list so getSelectedPath reads the
		// correct adapter.
		case R.id.btn_time: // 显示按时间排列的本地文件
			showTimeTab();
			timeTabSelected = true;
			break;

		case R.id.btn_type: // 显示按类型排列的本地文件
			showTypeTab();
			timeTabSelected = false;
			break;
		default:
		}
	}

	@Override
	public boolean isBackHandled() {
		return false;
	}

	@Override
	public void onSelectionChanged(int typeFlag) {
		// Flag 1 clears the time adapter's selection and flag 2 clears the type adapter's. Any
		// other value, or an adapter not created yet, is ignored.
		if(typeFlag == 1){
			if(timeAdapter != null){
				timeAdapter.clearSelection();
			}
		} else if(typeFlag == 2){
			if(typeAdapter != null){
				typeAdapter.clearSelection();
			}
		}
	}
	
}
