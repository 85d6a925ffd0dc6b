/*
 * Toggles the photo behind a tapped grid image, reading its index from the view's tag_first tag.
 * In select mode only one photo can be chosen: the adapter's selectedPaths list and every
 * selection in AppState are cleared before the tapped photo is marked. If that photo was already
 * chosen, the tap leaves nothing chosen. Outside select mode, each tap toggles one photo in both
 * stores and leaves the others as they are. In either mode the image gains or loses its tint, the
 * optional callback is told, and the grid is redrawn.
 */
package com.melmetec.tchat.adapter;

import android.view.View;
import android.widget.ImageView;

import com.melmetec.tchat.config.AppState;
import com.valtetro.yunkang.R;

class GridImageClickListener implements View.OnClickListener {

    final SrcoolGridViewAdapter adapter;

    GridImageClickListener(final SrcoolGridViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        final Integer position = (Integer) v.getTag(R.id.tag_first);
        final ImageView iv = (ImageView) v;
        if (adapter.selectMode) {
            adapter.selectedPaths.clear();
            // The state is read before the clear, because after clearAllSelectedItems every photo
            // would read as unselected.
            final boolean isSelected = AppState.getInstance().isItemSelected(adapter.photoPaths.get(position));
            AppState.getInstance().clearSelectedItems();
            if (isSelected) {
                iv.setColorFilter(null);
                adapter.selectedPaths.remove(adapter.photoPaths.get(position));
            } else {
                iv.setColorFilter(adapter.context.getResources().getColor(R.color.image_checked_bg));
                adapter.selectedPaths.add(adapter.photoPaths.get(position));

                AppState.getInstance().setItemSelected(true, adapter.photoPaths.get(position));
            }
        } else {
            if (AppState.getInstance().isItemSelected(adapter.photoPaths.get(position))) {
                iv.setColorFilter(null);
                AppState.getInstance().setItemSelected(false, adapter.photoPaths.get(position));
                adapter.selectedPaths.remove(adapter.photoPaths.get(position));
            } else {
                iv.setColorFilter(adapter.context.getResources().getColor(R.color.image_checked_bg));
                adapter.selectedPaths.add(adapter.photoPaths.get(position));
                AppState.getInstance().setItemSelected(true, adapter.photoPaths.get(position));
            }
        }
        if (adapter.callback != null) {
            adapter.callback.onFinish();
        }
        adapter.notifyDataSetChanged();
    }
}
