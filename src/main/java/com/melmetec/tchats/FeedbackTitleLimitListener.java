/*
 * Over-limit callback for a length-limited edit text. Each time the limit is passed, the feedback
 * activity shows a toast from the feedback-title string resource.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.view.LimitedEditext;
import com.valtetro.yunkang.R;

class FeedbackTitleLimitListener implements LimitedEditext.OnOverLimitListener {
	final QuestionFeedbackActivity activity;
	
	FeedbackTitleLimitListener(final QuestionFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOverLimit() {
		activity.toast(R.string.suggestion_feedback_title_more);
	}
}
