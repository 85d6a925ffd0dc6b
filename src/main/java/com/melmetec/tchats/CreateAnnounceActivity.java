/*
 * Lets the user write an announcement title and content, pick a range and publish the
 * announcement. Ranges come from the local database; if none are stored, a download is requested,
 * and the range-list broadcast reloads them. The picker screen returns a position that indexes the
 * same list, and rangeId is taken from that entry. Publishing goes through validation, then a
 * confirm dialog whose handler receives this activity, then the controller's send. The
 * new-announcement broadcast then reports the outcome: success closes the screen, and failure
 * shows a toast.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.AnnRInfor;
import com.melmetec.tchat.message.bean.AnnouncementInfo;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.LimitedFiltrationEmojiEditext;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * 创建新公告
 */
public class CreateAnnounceActivity extends BaseActivity implements View.OnClickListener{

	private ImageView backView;
	private TextView publishView;
	private TextView titleView;
	private LimitedFiltrationEmojiEditext titleEditor;
	private LimitedFiltrationEmojiEditext contentEditor;
	private RelativeLayout rangeLayout;
	private TextView rangeValueView;
	
	private String[] rangeNames;
	private String titleText;
	private String contentText;
	/**
	 * Zero means no range has been chosen yet, and validateInput rejects it.
	 */
	private int rangeId;
	
	private ArrayList<AnnRInfor> rangeList;
	/**
	 * Assigned in loadData. The broadcast handler and onActivityResult both read through it, so it
	 * must be set before they run.
	 */
	private com.melmetec.tchat.dao.AnnouncementDao announceManager = null;
	
	/**
	 * Request code for the range picker. The picker must answer with RESULT_RANGE_SELECTED for the
	 * choice to be applied.
	 */
	private static final int REQUEST_SELECT_RANGE = 1000;
	private static final int RESULT_RANGE_SELECTED = 1001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.working_new_ann);
		initViews();
		bindListeners();
		registerReceiveActions();
		loadData();
	}
	
	private void registerReceiveActions(){
		ChatOperationController.getInstance();
		addReceiveAction(5153);//新公告
		addReceiveAction(5141);//范围列表
	}
	
	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		if(context!=null&&intent!=null){
			// The action string is converted to a numeric code that is compared with the codes
			// registered above.
			int wimsg=StringUtils.toActionCode(intent.getAction());
			intent.getStringExtra("WiMsgRet");
			switch (wimsg) {
			case 5141:
				// Range data is read again from the database, not from the intent.
				rangeList = announceManager.getAnnouncementRanges(UserManager.getInstance().getCurrentUserId());
				break;
			case 5153:
				int annID = intent.getExtras().getInt("annID");
				// An id of -1 signals a failed publish. The screen stays open so the input is
				// kept.
				if(annID==-1){
					toast(R.string.publish_new_ann_fail);
				}else{
					toast(R.string.publish_new_ann_succ);
					finish();//发布公告成功
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void initViews(){
		backView = (ImageView)findViewById(R.id.messageBack);
		publishView = (TextView)findViewById(R.id.mSender);
		publishView.setVisibility(View.VISIBLE);
		publishView.setTextColor(getResources().getColor(R.color.white));
		publishView.setText(getResources().getString(R.string.publish_announce));
		titleView = (TextView)findViewById(R.id.detailtag);
		titleView.setText(getResources().getString(R.string.create_new_announce));
		rangeLayout = (RelativeLayout)findViewById(R.id.layout_range);
		rangeValueView = (TextView)findViewById(R.id.tv_ann_range);
		titleEditor = (LimitedFiltrationEmojiEditext)findViewById(R.id.edt_title);
		// The title is limited to 50 characters and the content to 4096.
		titleEditor.setEditextMaxLength(50);
		contentEditor = (LimitedFiltrationEmojiEditext)findViewById(R.id.edt_content);
		contentEditor.setEditextMaxLength(4096);
	}
	
	private void bindListeners(){
		backView.setOnClickListener(this);
		publishView.setOnClickListener(this);
		rangeLayout.setOnClickListener(this);
	}
	
	private void loadData(){
		// The DAO must be fetched before loadRangeList, which reads through it.
		announceManager = WiDbHelperMgr.getInstance().getAnnouncementDao();
		loadRangeList();
		if(rangeList==null||rangeList.size()==0){
			// An empty local list triggers a server download, and its arrival is handled by the
			// range-list broadcast.
			requestRangeRefresh();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private boolean validateInput(){
		boolean result = false;
		// Checks run in the order range, title, content, and only the first failure is shown as a
		// toast.
		if(rangeId==0){
			toast(R.string.annouce_choose_range_tip);
		}else if(titleEditor.getText().toString().trim().equals("")){
			toast(R.string.n_title_nonull);
		}else if(contentEditor.getText().toString().trim().equals("")){
			toast(R.string.n_content_nonull);
		}else{
			result = true;
			// The title is stored trimmed, while the content keeps its whitespace. Both were
			// checked as non-blank above.
			titleText = titleEditor.getText().toString().trim();
			contentText = contentEditor.getText().toString();
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.messageBack:
			finish();
			break;
		case R.id.mSender:
			if(validateInput()){
				// The keyboard is closed before the confirm dialog appears.
				closeInputMethod(CreateAnnounceActivity.this);//关闭输入法
				confirmPublish();
			}
			break;
		case R.id.layout_range:
			showRangePicker();
			break;

		default:
			break;
		}
	}
	
	private void showRangePicker(){
		if(rangeList!=null&&rangeList.size()!=0){
			// Names are built in list order, so the position returned by the picker maps back to
			// rangeList.
			rangeNames = new String[rangeList.size()];
			for(int i=0;i<rangeList.size();i++){
				rangeNames[i] = rangeList.get(i).getAnnRName();
			}
			Intent intent = new Intent(this,SelectAnnounceRangeActivity.class);
			intent.putExtra("annrangeinfolist", rangeNames);
			startActivityForResult(intent, REQUEST_SELECT_RANGE);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else{
			toast(R.string.ann_range_null);
		}
	}
	
	private void confirmPublish(){
		PopupDialogManager.getInstance().showConfirmDialog(CreateAnnounceActivity.this, 
				rangeLayout, 
				getString(R.string.publish_new_ann_confirm), 
				getString(R.string.ok), 
				getString(R.string.cancel), 
				new CreateAnnounceHandler(this));
	}
	
	private void requestRangeRefresh(){
		ChatOperationController.getInstance().downloadAnnRangeList(UserManager.getInstance().getCurrentUserId());
	}
	
	private void loadRangeList(){
		rangeList = announceManager.getAnnouncementRanges(UserManager.getInstance().getCurrentUserId());
	}
	
	final void publishAnnouncement(){
		// Uses the range, title and content saved by the last successful validateInput.
		AnnouncementInfo ai = new AnnouncementInfo(rangeId, titleText, contentText);
		ChatOperationController.getInstance().sendAnnouncement(ai);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==REQUEST_SELECT_RANGE&&resultCode==RESULT_RANGE_SELECTED){
			// The list is read again so the returned position is checked against current data. A
			// missing position defaults to 0, and a position outside the list shows the
			// invalid-range toast without changing rangeId.
			rangeList = announceManager.getAnnouncementRanges(UserManager.getInstance().getCurrentUserId());
			if(rangeList!=null){
				String sRange = data.getExtras().getString("annrange");
				int position = data.getIntExtra("position", 0);
				if(position >= 0 && position < rangeList.size()) {
					rangeId = rangeList.get(position).getAnnRId();
					rangeValueView.setText(sRange);
					rangeValueView.setTextColor(getResources().getColor(R.color.weakening_word_tip_color));
				}else{
					PopupDialogManager.getInstance().showToast((Context) this, "所选公告范围无效");
				}
			}else{
				PopupDialogManager.getInstance().showToast((Context) this, "所选公告范围无效");
			}
		}
		
		
	}
}
