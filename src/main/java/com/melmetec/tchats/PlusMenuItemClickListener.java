/*
 * Acts on a tapped plus-menu item by index. Each tap first stops all audio playback in the adapter
 * and resets the selection in AppState. Indices 0 and 1 lead to picture selection and the camera,
 * 3 and 4 to MyFileActivity and RedEnvelopeSendBranchActivity, 5 to a call or
 * SsCreateMeetingActivity, 6 to VideoActivity or contact selection, and 7 to
 * SsCreateMeetingActivity. Any index that reaches the end, including unhandled ones such as 2,
 * plays the push-left transition and returns false; only a fast repeat tap on item 0 returns true.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.listener.IntClickListener;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.CommonUserInfo;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class PlusMenuItemClickListener implements IntClickListener {

    final MessageDetailActivity activity;

        PlusMenuItemClickListener(MessageDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onClick(int index) {
            if (activity.adapter != null) {
                activity.adapter.stopAllAudio();
            }

            AppState.getInstance().resetSelection();

            if (index == 0) {
                // A fast repeat tap returns true before any dialog opens, which also skips the
                // transition.
                if (TimeUtils.isFastClick()) {
                    return true;
                }

                // The dialog reports the user's choice through this handler; see PhotoPickHandler
                // for codes 1 and 2.
                final PhotoPickHandler handler = new PhotoPickHandler(this);

                PopupDialogManager.getInstance().showPictureSelectDialog(activity, 
                		activity.bottomLayout, 
                		handler, false);
            } else if (index == 1) {
                activity.openCamera();
            } else if (index == 3) {
            	
            	Intent intent = new Intent();
            	// The file screen gets the conversation id and the group flag.
            	intent.putExtra("conversationId", activity.conversionId);
            	intent.putExtra("isGroup", activity.isGroup);
            	intent.setClass(activity, MyFileActivity.class);
            	activity.startActivity(intent);

            	// Logs the conversation id and group flag that were passed on.
            	Logger.log("xiaoming", "过去之前的数据-->" + activity.conversionId + "isGroup-->"
            					+ activity.isGroup);
            } else if (index == 4) {
            	
            	Intent redIntent = new Intent(activity, RedEnvelopeSendBranchActivity.class);
				redIntent.putExtra("isGroup", activity.isGroup);
				redIntent.putExtra("conversationId", activity.conversionId);
				redIntent.putExtra("isChatMessage", true);
				redIntent.putExtra("type_redenvelope", 2);
				activity.startActivity(redIntent);

            } else if (index  == 5) {
                
               
                // Without userTypeAllowed, the showRzDialog popup appears and the method returns
                // false without the transition.
                if (!activity.userTypeAllowed) {
                    PopupDialogManager.getInstance().showRzDialog(activity, activity.findViewById(R.id.myLayout));
                    return false;
                }
                
                if (!activity.isGroup) {
                     // Passes an empty first argument and the two user ids joined by a comma, e.g.
                     // logged-in 12 and peer 34 give "12,34".
                     activity.startCall("",
                     UserSession.getInstance().getLoginUserId() +","+ activity.conversionId);

                } else {
                    // In a group, this item opens SsCreateMeetingActivity in MODE_ADD for this
                    // group id instead.
                    Intent phoneGroup = new Intent(activity, SsCreateMeetingActivity.class);
                    phoneGroup.putExtra(activity.getString(R.string.meeting_tag), 1001);
                    phoneGroup.putExtra("meeting_for_select_members_groupid", activity.conversionId);
                    phoneGroup.putExtra("meeting_for_select_members",
                            SsCreateMeetingActivity.MODE_ADD);
                    activity.startActivity(phoneGroup);
                }
                
            }else if(6 == index){
            	
            	Log.d ("lihua", "index == VIDEO");
                if (!activity.userTypeAllowed) {
                	PopupDialogManager.getInstance().showRzDialog(activity, activity.findViewById(R.id.myLayout));
                    return false;
                }
            	
            	if (!activity.isGroup) {
            		
            		// A one-to-one video call gets a one-element member list built from the peer's
            		// stored contact record.
            		List<CommonUserInfo> members = new ArrayList<CommonUserInfo>();
            		
            		Intent intent = new Intent (App.appContext, VideoActivity.class);
            		
            		// The logged-in user id is cast to int for the contact lookup.
            		ContactBaseInfor info = WiDbHelperMgr.getInstance().getContactDao().getContact(
                            (int) UserSession.getInstance().getLoginUserId(), activity.conversionId);
            		
            		CommonUserInfo member = new CommonUserInfo();
            		member.setMstpId(info.getMstpId());
            		member.setVoipNumber(info.getVoipNumber());
            		member.setuPhone(info.getuPhone());
            		member.setHeadimg(info.getHeadimg());
            		member.setUAId(info.getUAId());
            		member.setuName(info.getuName());
            		
            		members.add(member);
            		
            		String key_to_invite_members = "members_to_invite";
            		String key_is_a_creator = "is_incoming";
                    Bundle bundle = new Bundle();
                    // The is_incoming flag, set to false, and the member list go into one Bundle
                    // added to the intent.
                    bundle.putBoolean(key_is_a_creator, false);
                    bundle.putSerializable(key_to_invite_members, (Serializable) members);
                    intent.putExtras(bundle);
            		
            		activity.startActivity(intent);
            	} else {
            	
            		// For groups, canStartMeeting can veto the action, which returns false without
            		// the transition.
            		if (!activity.canStartMeeting()) {
                        return false;
                    }
            	
            		Intent intent = new Intent(activity, SelectContactWithOrgListActivity.class);
                    intent.putExtra("communicate", false);
                    intent.putExtra("from_key", 8);
                    intent.putExtra("meeting_for_select_members_groupid", activity.conversionId);
                    // The result comes back to the activity under REQUEST_INVITE_MEMBERS.
                    activity.startActivityForResult(intent, MessageDetailActivity.REQUEST_INVITE_MEMBERS);
            	}
            	
            }              
            else if (index == 7) {
                // When userTypeAllowed is off, item 7 shows showRzDialog but, unlike items 5 and
                // 6, still falls through to the transition.
                if (activity.isGroup) {
                    if (activity.userTypeAllowed) {
                        Intent intent = new Intent(activity, SsCreateMeetingActivity.class);
                        intent.putExtra(activity.getString(R.string.meeting_tag), 1001);
                        intent.putExtra("meeting_for_select_members_groupid", activity.conversionId);
                        intent.putExtra("meeting_for_select_members", SsCreateMeetingActivity.MODE_ADD);
                        activity.startActivity(intent);
                    } else {
                        PopupDialogManager.getInstance().showRzDialog(activity, activity.findViewById(R.id.myLayout));
                    }
                } else if (activity.userTypeAllowed) {
                    // Outside a group, the meeting screen opens in MODE_CREATE without a group id.
                    Intent intent = new Intent(activity, SsCreateMeetingActivity.class);
                    intent.putExtra(activity.getString(R.string.meeting_tag), 1001);

                    intent.putExtra("meeting_for_select_members",
                            SsCreateMeetingActivity.MODE_CREATE);
                    activity.startActivity(intent);
                } else {
                    PopupDialogManager.getInstance().showRzDialog(activity, activity.findViewById(R.id.myLayout));
                }
            }
            // Runs for every path that did not return earlier.
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return false;

        }

    }
