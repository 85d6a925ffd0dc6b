/*
 * Child click listener for the local file list that sets the download button's text when the
 * clicked child's id equals the button's resource id.
 */
package com.melmetec.tchat.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.valtetro.yunkang.R;

 class LocalChildClickListener implements ExpandableListView.OnChildClickListener
{

     final FileLocalFragment fragment;

     LocalChildClickListener(FileLocalFragment filelocalfragment)
    {
        super();
        fragment = filelocalfragment;
    }

    public boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l)
    {

      fragment.logDebug("onChildClick");	  
		 // l is the adapter child id, compared with the download button id.
		 if (l == R.id.btn_download) {
				fragment.logDebug("onChildClick = R.id.btn_download ");
				Button btnReadFileBtn = (Button) view.findViewById(R.id.btn_download);
				btnReadFileBtn.setText("下载中");
		}
		
    	// Returning true for every child marks all child clicks as handled, including those that
    	// change nothing.
    	return true;
    }
}
