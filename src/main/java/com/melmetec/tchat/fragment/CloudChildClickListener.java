package com.melmetec.tchat.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.valtetro.yunkang.R;

/**
 * Marks the download button as downloading when the child id is the button id; returns true
 * to consume the click.
 */
class CloudChildClickListener implements ExpandableListView.OnChildClickListener
{

	final FileCloudFragment fragment;

	CloudChildClickListener(FileCloudFragment filecloudfragment) {
		super();
		fragment = filecloudfragment; 
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		fragment.logDebug("onChildClick");	  
		// id is the adapter child id, compared with the download button id.
		if (id == R.id.btn_download) {
			fragment.logDebug("onChildClick = R.id.btn_download ");
			Button btnReadFileBtn = (Button) v.findViewById(R.id.btn_download);
			btnReadFileBtn.setText("下载中");
		}
		return true;
	}
}
