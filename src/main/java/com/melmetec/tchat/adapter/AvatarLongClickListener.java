/*
 * Builds a PrivateLetterDialog menu for one chat message and stores it in the adapter's chatPopup
 * field, so the adapter holds the open menu. It places the dialog from the pressed view's screen
 * position and display height, shows it, then hands menu taps to a MessageMenuActionListener built
 * from this listener and the message.
 */
package com.melmetec.tchat.adapter;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.PrivateLetterDialog;
import com.valtetro.yunkang.R;

/**
 * Long press shows the chat menu dialog just above the pressed view. It does nothing while input
 * is disabled, but still consumes the event.
 */
class AvatarLongClickListener implements android.view.View.OnLongClickListener {
	
	private final ChatMessage message;
	
	final MessageDetailAdapter adapter;
	

	AvatarLongClickListener(MessageDetailAdapter adapter, ChatMessage chatmessage ) {
		super();
		
		this.adapter = adapter;
		message = chatmessage;
		
	}

	@Override
	public boolean onLongClick(View view) {
		if (adapter.inputEnabled) {
			int[] location = new int[2];
			// Screen coordinates are needed because the dialog window is placed relative to the
			// whole display, not to the list.
			view.getLocationOnScreen(location);
			adapter.chatPopup = new PrivateLetterDialog(adapter.activity,
					R.style.myDialogStyle, message.isGroupMsg());
			DisplayMetrics dm = new DisplayMetrics();
			Display display = adapter.activity.getWindowManager().getDefaultDisplay();
			display.getMetrics(dm);
			Window dialogWindow = adapter.chatPopup.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.gravity = Gravity.START | Gravity.BOTTOM;
			// With BOTTOM gravity, y is measured from the screen bottom, so the dialog sits 30dp
			// above the view's top. For example, height 1920 and view top 1000 at 3x density give
			// y = 1920 - 1090 = 830.
			lp.y = display.getHeight()
					- (location[1] + UserSession.dpToPx(
							adapter.activity, 30.0F));
			// Horizontal position is a fixed 52dp from the start edge, whatever the pressed view's
			// own x.
			lp.x = UserSession.dpToPx(
					adapter.activity, 52.0F);
			adapter.chatPopup.getWindow().setAttributes(lp);
			// A tap outside the dialog dismisses it, so the menu needs no explicit close action.
			adapter.chatPopup.setCanceledOnTouchOutside(true);
			adapter.chatPopup.show();
			// The listener is attached after show(). A menu tap arriving before this point is not
			// handled.
			adapter.chatPopup
					.setListener(new MessageMenuActionListener(this,message));
		}
		// Returning true consumes the long press even when input is disabled and nothing was
		// shown. No click is then delivered for the same press.
		return true;
	}

	
}
