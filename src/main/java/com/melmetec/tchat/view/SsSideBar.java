/*
 * Links a letter side bar to a ListView. bind stores the list and its SectionIndexer and installs
 * a listener. For each touched letter, that listener asks the indexer for the letter's position
 * and selects it in the list.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class SsSideBar extends SideBar
{
	private SectionIndexer sectionIndexer;
	private ListView listView;
	
	public SsSideBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public SsSideBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SsSideBar(Context context)
	{
		super(context);
	}

	private class LetterListener implements SideBarListener
	{
		@Override
		public boolean onTouchingLetterChanged(String s)
		{
			//该字母首次出现的位置   
			boolean bRet = false;
			
            // The first character is passed as its char code, so the indexer must treat section
            // numbers as character codes; out-of-range results, including -1, leave the selection
            // as it is and return false.
            int position = sectionIndexer.getPositionForSection(s.charAt(0));   
            if (position > -1 && position < listView.getCount()) {   
           	 listView.setSelection(position);
           	 bRet = true;
            }  
            
            return bRet;
		}
	}
	
	public void bind(ListView listView, SectionIndexer indexer)
	{
		// If either argument is null the call does nothing, and any earlier binding stays.
		if(indexer != null && listView != null)
		{
			this.listView = listView;
			this.sectionIndexer = indexer;
			this.setOnTouchingLetterChangedListener(new LetterListener());
		}
	}
}
