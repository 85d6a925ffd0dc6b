package com.melmetec.tchats;

import android.view.View;

import com.valtetro.yunkang.R;

/**
 * 会议议程展开/折叠
 */
class ExpandToggleClickListener implements View.OnClickListener{
	final MeetingDetailActivity activity;
	ExpandToggleClickListener(MeetingDetailActivity mActivity){
		this.activity = mActivity;
	}
	@Override
	public void onClick(View v) {
		// A shown agenda is hidden and the button switches to the expand
		// icon. GONE and INVISIBLE both reopen it.
		if (this.activity.agendaLayout.getVisibility() == View.VISIBLE) {
			this.activity.agendaLayout.setVisibility(View.GONE);
			this.activity.expandAgendaButton.setBackgroundResource(R.drawable.file_expand);
		} else {
			this.activity.agendaLayout.setVisibility(View.VISIBLE);
			this.activity.expandAgendaButton.setBackgroundResource(R.drawable.file_fold);
		}
		
	}
}
