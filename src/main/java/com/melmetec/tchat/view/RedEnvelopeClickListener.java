/*
 * Click listener that opens RedEnvelopeQueryActivity for one red envelope from the given activity
 * and then closes the popup.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melmetec.tchats.RedEnvelopeQueryActivity;

class RedEnvelopeClickListener implements android.view.View.OnClickListener {
        RedEnvelopeClickListener(PopupDialogManager popupHelper, Activity activity, int redBagId) {
            this.popupHelper = popupHelper;
            this.activity = activity;
            this.redBagId = redBagId;
        }
        @Override
		public void onClick(View v) {
            Intent intent = new Intent(activity, RedEnvelopeQueryActivity.class);
            // The id is passed as an int extra under the key redBagID, so the started activity
            // must read it with the same name and type.
            intent.putExtra("redBagID", redBagId);
            activity.startActivity(intent);
            popupHelper.closePopup();
        }
    final PopupDialogManager popupHelper;
    private final Activity activity;
    private final int redBagId;
    }
