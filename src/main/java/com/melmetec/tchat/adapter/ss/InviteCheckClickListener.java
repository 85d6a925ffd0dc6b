/*
 * Toggles the checked flag of one invite-list item and swaps the row's check image to match, so
 * the item model and the visible box stay in step.
 */
package com.melmetec.tchat.adapter.ss;

import android.view.View;

import com.valtetro.yunkang.R;

class InviteCheckClickListener implements View.OnClickListener {

    final SsInviteContactFriendAdapter.InviteItemHolder holder;
    private final int position;

    InviteCheckClickListener(SsInviteContactFriendAdapter.InviteItemHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The flag is read before it is flipped, and the image follows the new value: an unchecked
        // item becomes checked and shows the select drawable.
        boolean checked = holder.adapter.items.get(position).hasChecked();
        holder.adapter.items.get(position).setChecked(!checked);
        holder.checkBox.setImageResource(
                !checked ? R.drawable.contact_edit_info_select :
                        R.drawable.contact_edit_info_notselect);
    }
}
