/*
 * Turns a tap on a range list item into the activity's result: the picked range and its index are
 * returned with result code 1001, then the screen closes.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AnnounceRangeItemClickListener implements AdapterView.OnItemClickListener {

    final SelectAnnounceRangeActivity activity;
    
    AnnounceRangeItemClickListener(SelectAnnounceRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
            long id) {
        Intent i = new Intent();
        // The tapped position indexes selectedRanges directly, so that list must line up with the
        // rows shown.
        i.putExtra("annrange", this.activity.selectedRanges.get(position));
        i.putExtra("position", position);
        activity.setResult(1001, i);
        activity.finish();
    }
    
}
