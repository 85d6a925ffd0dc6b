/*
 * Title bar click listener for the web view screen: position 0 triggers onBackPressed, other
 * positions do nothing, and every click reports handled.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.listener.PositionClickListener;

class WebViewBackListener implements PositionClickListener {
	final WebViewActivity owner;
	WebViewBackListener(WebViewActivity owner) {
		this.owner=owner;
	}
	@Override
	public boolean onClick(int position) {
		switch(position){
		case 0:
			owner.onBackPressed();
			break;
		}
		return true;
	}

}
