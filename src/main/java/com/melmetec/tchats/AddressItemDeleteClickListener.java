/*
 * Deletes one address row: each instance is bound to its adapter and a fixed row position, and a
 * click asks the adapter's activity to remove that position.
 */
package com.melmetec.tchats;

import android.view.View;

class AddressItemDeleteClickListener implements View.OnClickListener {

    final SelectMettingAddressActivity.AddressAdapter owner;
    private final int position;
    
    AddressItemDeleteClickListener(SelectMettingAddressActivity.AddressAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.activity.removeAddress(position);
    }
    
}
