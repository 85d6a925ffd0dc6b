/*
 * Toggles a photo's selection when its checkbox is tapped, with at most nine photos selected in
 * AppState. The row index and the image view to tint are read from tags on the checkbox, so both
 * tags must be set before clicks arrive. The selection is stored by image path in AppState, and
 * the checkbox background and image tint change to match.
 */
package com.melmetec.tchat.adapter;

import android.view.View;
import android.widget.ImageView;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

class PhotoCheckClickListener implements View.OnClickListener {

    final PhotoGridViewAdapter adapter;

    private final PhotoGridViewAdapter.PhotoGridViewHolder holder;

    PhotoCheckClickListener(final PhotoGridViewAdapter adapter, final PhotoGridViewAdapter.PhotoGridViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        final int selectedCount = AppState.getInstance().getSelectedCount();
        final Integer position = (Integer) this.holder.checkBox.getTag(R.id.tag_first);
        final ImageView imageView = (ImageView) (this.holder.checkBox.getTag(R.id.tag_second));
        final boolean isSelected = AppState.getInstance().isItemSelected(adapter.imagePaths.get(position));
        // At nine or more selected, a tap can only deselect. For example, with 9 chosen, tapping a
        // chosen photo unmarks it, while tapping an unchosen one only shows the limit toast.
        if (selectedCount >= 9) {
            if (isSelected) {
                imageView.setColorFilter(null);
                this.holder.checkBox.setBackgroundResource(R.drawable.checkbox_normal);
                AppState.getInstance().setItemSelected(false, adapter.imagePaths.get(position));

                if (adapter.listener != null) {
                    adapter.listener.onFinish();
                }
            } else {
                // The listener is not called in this case because the selection did not change.
                PopupDialogManager.getInstance().showToast(adapter.activity,
                        adapter.activity.getResources().getString(R.string.max_count_img));
            }
        } else {
            if (!isSelected) {
                imageView.setColorFilter(adapter.activity.getResources().getColor(R.color.image_checked_bg));
                this.holder.checkBox.setBackgroundResource(R.drawable.checkbox_checked);
                AppState.getInstance().setItemSelected(true, adapter.imagePaths.get(position));
            } else {
                imageView.setColorFilter(null);
                this.holder.checkBox.setBackgroundResource(R.drawable.checkbox_normal);
                AppState.getInstance().setItemSelected(false, adapter.imagePaths.get(position));
            }
            if (adapter.listener != null) {
                adapter.listener.onFinish();
            }
        }
    }
}
