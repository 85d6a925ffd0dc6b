/*
 * Gives a contact-apply popup row a pressed look and reports the choice. Touch down sets the hover
 * background and highlight text color. Lifting or cancelling restores the normal look and sends
 * the row index to the adapter's handler, when one is set.
 */
package com.melmetec.tchat.adapter;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.valtetro.yunkang.R;

class ContactApplyTouchListener implements View.OnTouchListener {
    final ContactApplyPopAdapter adapter;
    private final ContactApplyPopAdapter.ContactApplyItemHolder holder;
    private final int index;

    ContactApplyTouchListener(ContactApplyPopAdapter adapter, ContactApplyPopAdapter.ContactApplyItemHolder holder, int index) {
        this.adapter = adapter;
        this.holder = holder;
        this.index = index;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                holder.selectLayout.setBackgroundResource(R.drawable.left_list_hover);
                holder.nameText.setTextColor(adapter.context.getResources().getColor(
                        R.color.dialog_font_dj_color));
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is handled like a lift, so it also sends the selection.
            case MotionEvent.ACTION_CANCEL:
                holder.selectLayout.setBackgroundResource(R.drawable.left_list_sel);
                holder.nameText.setTextColor(adapter.context.getResources().getColor(
                        R.color.main_left_color));
                Message msg = new Message();
                // The index is sent both as a boxed Integer in obj and as what, so receivers may
                // read either.
                msg.obj = index;
                msg.what = index;

                if (adapter.handler != null) {

                    adapter.handler.sendMessage(msg);

                }
                break;

            default:
                break;
        }
        // Returning true for every event claims the whole gesture, so the view's own click
        // handling does not run.
        return true;
    }

}
