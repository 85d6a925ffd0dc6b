/*
 * Opens the contact detail screen for a tapped search result, taking the contact id from the tag
 * stored on the row's name view.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melmetec.tchat.util.StringUtils;
import com.valtetro.yunkang.R;

/**
 * 搜索响应事件
 */
class ContactSearchItemClickListener implements AdapterView.OnItemClickListener{
	
	final ContactSearchActivity activity ;
	
	ContactSearchItemClickListener(ContactSearchActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		View name = view.findViewById(R.id.name);
		
		// A row without a name view, or whose name view has no tag, does nothing.
		if (name == null || name.getTag() == null) {
			return;
		}
		
		Intent intent = new Intent(activity, SsContactDetailActivity.class);
		// The tag's text is turned into an id by StringUtils.parseUaId; type_key 3 is passed
		// unchanged to the detail screen.
		intent.putExtra("uaId", StringUtils.parseUaId(name.getTag().toString()));
		intent.putExtra("type_key", 3);
		activity.startActivity(intent);
		// The slide-left pair replaces the default transition and is set right after startActivity
		// so it applies to this launch.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
