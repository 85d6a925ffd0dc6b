/*
 * Toggles an address in the activity's multi-select list on each tap, then redraws the list and
 * shows the finish button only while at least one address is selected.
 */
package com.melmetec.tchats;

import android.view.View;
import android.widget.AdapterView;

class MeetingAddressItemClickListener implements AdapterView.OnItemClickListener {

    final SelectMettingAddressActivity activity;
    
    MeetingAddressItemClickListener(SelectMettingAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Taps outside 0 to addresses.size()-1 change nothing.
        if (position >= 0 && position < activity.addresses.size()) {
            String item = activity.addresses.get(position);
            // Membership is tested with the address string itself, not with its position.
            if (activity.selectedAddresses.contains(item)) {
                activity.selectedAddresses.remove(item);
            } else {
                activity.selectedAddresses.add(item);
            }
            activity.adapter.notifyDataSetChanged();
            activity.finishButton.setVisibility((activity.selectedAddresses.size() > 0 ? View.VISIBLE
                    : View.GONE));
        }        
    }
    
}
