/*
 * Shows meeting reminders one at a time from a queue held in two parallel lists, meetingIds and
 * remindTypes. The head of the queue is the reminder on screen, and its values are mirrored in
 * meetingId and remindType. The queue starts with the reminder passed in the intent. Reminders
 * delivered later through refreshUI go to a handler and then to onRemindArrived, which either
 * redraws the current type-1 reminder or appends the new one unless that pair is already queued.
 * Each click drops the head, may send a reply, marks the shown reminder read and moves on to the
 * next one. refreshView sets the title from the group record and chooses the text and buttons for
 * type 1, 2 or 4.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.metting.MeetingNotificationManager;
import com.melmetec.tchat.message.metting.MeetingViewControl;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * 微会议提醒
 *
 */
public class MeetingRemindActivity extends AbstractActivity implements OnClickListener,MeetingViewControl {
    private TextView titleText;//主题
    private TextView describeText;//提示内容
    private TextView nextText;//提醒下一个
    private Button cancelButton;//取消按钮
    private Button answerOneButton;//回复一
    private Button answerTwoButton;//回复二
    private Button answerThreeButton;//回复三

    private GroupInfor groupInfor;

    /**
     * Type of the reminder on screen. Type 1 shows the three reply buttons; types 2 and 4 show
     * only the cancel button. Defaults to 1.
     */
    private int remindType = 1;
    /**
     * Parallel to remindTypes: index i of both lists describes one queued reminder. Both lists are
     * always added to and removed from together.
     */
    private ArrayList<Integer> meetingIds = new ArrayList<>();
	private ArrayList<Integer> remindTypes = new ArrayList<>();

    /**
     * Id of the reminder on screen. It still holds the old value while onClick replies to and
     * marks that reminder, and only moves to the new head afterwards.
     */
    private int meetingId;
    /**
     * refreshUI sends its messages here, so the data reaches onRemindArrived through this handler.
     */
    private Handler handler = new MeetingRemindHandler(this);

    @Override
    public void onClick(View v) {
   	  // Drops the head first, so the hasPendingRemind checks below see only the reminders still
   	  // waiting. meetingId and remindType still describe the reminder being answered. Example:
   	  // with the queue [(7,1),(9,2)], pressing reply one removes (7,1), replies to meeting 7, does
   	  // not finish, marks 7/1 read, then shows meeting 9 as type 2.
   	  removeFirstRemind();//完成后就移除
     switch (v.getId()) {
	     case R.id.tv_meeting_next://下一个提
	    	 // The result is not used here. The call only hides the "next" link when nothing is
	    	 // left.
	    	 if(hasPendingRemind()){
	    	 }
	    	 break;
	     case R.id.meeting_clock_cancel_per://取消
	    	  if(!hasPendingRemind()){
	    		  finish();
	    	  }
	    	 break;
	     case R.id.meeting_clock_answer_one://回复一
	    	 sendRemindAnswer(getString(R.string.meeting_remind_answer_one));
		   	  if(!hasPendingRemind()){
		   		  finish();
	    	  }
	    	 break;
	     case R.id.meeting_clock_answer_two://回复二
	    	 sendRemindAnswer(getString(R.string.meeting_remind_answer_two));
		   	  if(!hasPendingRemind()){
		   		  finish();
	    	  }
 			break;
		 case R.id.meeting_clock_answer_three://回复三
		    	 sendRemindAnswer(getString(R.string.meeting_remind_answer_three));
			   	  if(!hasPendingRemind()){
			   		  finish();
		    	  }
		    	 break;	      
	     default:
	   	    break;
		}
     	// Marks the reminder that was just handled, using the values it had before the head moved.
     	markRemindRead();
        //循环中的第一个元素移除后，取得的即是下一个mMeetingId
        if(meetingIds != null && meetingIds.size() > 0 && remindTypes != null && remindTypes.size() > 0){
        	meetingId = meetingIds.get(0);
        	remindType = remindTypes.get(0);
        }
        refreshView();
    }
    
    
	//回复微会议邀请信息
	private void sendRemindAnswer(String content) {
        // Replies are sent only for type-1 reminders with a positive meeting id. The recipients
        // are the ids the remind DAO stores for that meeting, widened to Long.
        if(remindType == 1 && meetingId > 0){
		  	ArrayList<Integer> Ids = WiDbHelperMgr.getInstance().getMeetingRemindDao().getRemindUaIds(Integer.valueOf(meetingId));
		  	ArrayList<Long> userIds = new ArrayList<Long>();
		  	for (Integer userId: Ids) {
		  		userIds.add(Long.valueOf(userId));	
			}
			//发送回复
		  	GroupManager.getInstance().sendRemindResult(meetingId, userIds, content);
        }
	}
	
    /**
     * 是否还有下一个提醒
     * @return
     */
    private boolean hasPendingRemind(){
    	// Returns true only when both lists still have entries. Otherwise it also hides the "next"
    	// link, so it is called partly for that side effect.
    	boolean bRet = false;
    	 if(meetingIds != null && meetingIds.size() > 0 && remindTypes != null && remindTypes.size() > 0){
          	bRet = true;
          }else{
        	  nextText.setVisibility(View.GONE);
          }
		return bRet;
	}

	@Override
    protected int getLayoutId() {
        return R.layout.meeting_person_remind_activity;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.meeting_clock_title_per);//微会议主题
        describeText = (TextView) findViewById(R.id.meeting_clock_describe_per);//微会议提示
        nextText = (TextView) findViewById(R.id.tv_meeting_next);//下一个提
        cancelButton = (Button) findViewById(R.id.meeting_clock_cancel_per);//取消按钮

        //陈述回复词
        answerOneButton = (Button) findViewById(R.id.meeting_clock_answer_one);
        answerTwoButton = (Button) findViewById(R.id.meeting_clock_answer_two);
        answerThreeButton = (Button) findViewById(R.id.meeting_clock_answer_three);


        // Falls back to -1 when no id is passed. findGroup then returns null and refreshView
        // leaves the screen empty.
        meetingId = getIntent().getIntExtra("key_meeting_id", -1);
        remindType = getIntent().getIntExtra("key_meeting_remind_type", 1);
        // The intent's reminder becomes the head of the queue, matching meetingId and remindType.
        meetingIds.add(meetingId);
        remindTypes.add(remindType);
        refreshView();
    }

    /**
     * 是否有批量提醒信息
     */
    private void updateNextVisibility(){
    	// The link appears only for more than one entry, because the head is the reminder already
    	// on screen.
    	if(meetingIds != null && meetingIds.size() > 1){
        	nextText.setVisibility(View.VISIBLE);
        }else{
        	nextText.setVisibility(View.GONE);
        }
    }
    
    /**
     * 是否显示回复Button
     */
    private void setAnswerButtonsVisible(boolean visible){
    	if(visible){
    		answerOneButton.setVisibility(View.VISIBLE);
    		answerTwoButton.setVisibility(View.VISIBLE);
    		answerThreeButton.setVisibility(View.VISIBLE);
    	}else {
        	answerOneButton.setVisibility(View.GONE);
    		answerTwoButton.setVisibility(View.GONE);
    		answerThreeButton.setVisibility(View.GONE);	
		}
    }
    
    /**
     * 显示完后集合中移除元素
     */
    private void removeFirstRemind(){
    	if(meetingIds != null && meetingIds.size() > 0){
    		meetingIds.remove(0);
    	}
    	if(remindTypes != null && remindTypes.size() > 0){
    		remindTypes.remove(0);
    	}
    }
    
    /**
     * 标记已读
     */
    private void markRemindRead(){
    	Logger.debug("MeetingRemindActivity", "hasKnowed=====>meetID= "+meetingId+" type= "+remindType);
        // Only positive ids and types are reported, so the -1 default id is never marked read.
        if(meetingId > 0  && remindType > 0 ){
        	MeetingNotificationManager.getInstance().remindHasRead(meetingId, remindType);	
        }
    }
    
   /**
    * Builds the type-1 sentence from the remind DAO's user ids: the first id's contact name, plus
    * a count when there are several. Example: three ids whose first contact resolves to a name
    * gives that name followed by 等3人提醒了你!. Any other type, or a non-positive id, returns an empty
    * string.
    */
   private String buildRemindText(){
    	String content = "";
    	String name =  "未知";//默认设成未知
	  	if(remindType == 1  && meetingId > 0){
	  		ArrayList<Integer> Ids = WiDbHelperMgr.getInstance().getMeetingRemindDao().getRemindUaIds(Integer.valueOf(meetingId));
		   	if(Ids !=null && Ids.size() > 0){
		   		int userId = UserStateManager.getInstance().getCurrentUserId();
		   		// The stored Integer is widened to long for the contact lookup.
		   		long buddyId = Ids.get(0);
		   		if(buddyId > 0 ){
		   			name = WiDbHelperMgr.getInstance().getContactDao().getContactName(userId, buddyId);
		   		}else {
					name = "未知";
				}
		   		// An empty result, or one equal to the id itself, counts as no contact found, and
		   		// the default name is used.
		   		if(TextUtils.isEmpty(name) || name.equals(String.valueOf(buddyId))){//没有得到name或者没有找到联系人
		   			name = "未知";//默认展示未知符
		   		}
	  		}
	  		 if(Ids.size() > 1){
		   		content = name+"等"+Ids.size()+"人提醒了你!";
		   	 }else{
		   		content = name+"提醒了你!";
		   	 }
    	}
	  	return content; 
	  }
		

    /**
     * 刷新提醒信息
     */
    private void refreshView() {
    	// The previous group is dropped first, so a failed lookup is not mixed with old data. In
    	// that case the method changes no views.
    	groupInfor = null;
    	groupInfor = findGroup(meetingId);
        if (groupInfor != null) { 	
        	String content = "";
        	String name = groupInfor.getgName();
            titleText.setText(name);
            updateNextVisibility();//是否为循环
            // Any type other than 1, 2 or 4 leaves the text empty and the buttons as they were.
            switch(remindType){
	          case 1:
	       	  content = buildRemindText();
	       	  cancelButton.setVisibility(View.GONE);
	       	  setAnswerButtonsVisible(true);
 	       	  break;
	          case 2:
	        	  cancelButton.setVisibility(View.VISIBLE);
	        	  setAnswerButtonsVisible(false);
	        	  content = getString(R.string.meeting_remind_response);
	        	  break;
	          case 4:
	        	  cancelButton.setVisibility(View.VISIBLE);
	        	  setAnswerButtonsVisible(false);
	        	  content = getString(R.string.meeting_remind_has_canceled);
	        	  break;
         }
            
            describeText.setText(content);
        }
    }

    private GroupInfor findGroup(int meetingId){
    	// Only negative ids are rejected here. Zero is still passed to the DAO.
    	if(meetingId <0 ){
    		return null;
    	}
        return WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(meetingId);
    }

    @Override
    protected void initData() {
        // Registers this screen to receive reminders; onDestroy unregisters it.
        MeetingNotificationManager.getInstance().registerRemind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MeetingNotificationManager.getInstance().unRegiserRemind();
    }



    @Override
    protected void initListeners() {
    	nextText.setOnClickListener(this);
        answerOneButton.setOnClickListener(this);
        answerTwoButton.setOnClickListener(this);
        answerThreeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected boolean onBack() {
        return true;
    }


    /**
     * A reminder that matches the one on screen and is type 1 only triggers a redraw. Any other
     * reminder is appended to the tail unless the same id and type pair is already queued.
     * Example: with the queue [(7,1)], the arrival of (9,2) makes it [(7,1),(9,2)] and shows the
     * "next" link.
     */
    final void onRemindArrived(Integer meetingId, int remindType) {
    	Logger.debug("MeetingRemindActivity", "refreshUI=====>meetID= "+meetingId+" type= "+remindType);
        if(this.meetingId == meetingId && this.remindType == remindType && remindType == 1){
            //刷新当前提醒的内容
            refreshView();
        }else{
        	//刷新弹出提醒--先要遍历所有本地之前将要弹的集合,组装的
        	for(int i=0; i<meetingIds.size(); i++){
        		// equals compares the Integer ids by value instead of by object identity.
        		if(meetingIds.get(i).equals(meetingId) && remindType == remindTypes.get(i)){
        			return;
        		}
        	}
        	if(meetingIds != null){
        		meetingIds.add(meetingId);
        		Logger.debug("MeetingRemindActivity", "refresh+mMeetingIdList.size="+meetingIds.size());
        	}
        	if(remindTypes != null){
            	remindTypes.add(remindType);
            	Logger.debug("MeetingRemindActivity", "refresh+mRemindTypeList.size="+remindTypes.size());
        	}
        	nextText.setVisibility(View.VISIBLE);
        }

    }



	@Override
	public void refreshUI(Integer meetingId, int remindType,
			ArrayList<Integer> userIds) {
		 // Only the meeting id and type travel in the message; the userIds list is not passed on.
		 Message msg = new Message();
		 msg.what = 1;
		 msg.arg1 = meetingId;
		 msg.arg2 = remindType;
		 handler.sendMessage(msg);
	}

}
