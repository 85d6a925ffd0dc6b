/*
 * Opens the contact detail for a tapped row of the nearby-account list, passing the kxid of the
 * results entry at that position.
 */
package com.melmetec.tchats.ss;

import android.view.View;
import android.widget.AdapterView;

import com.melmetec.tchat.http.ss.response.GetAroundAcountResponse;
import com.melmetec.tchat.log.Logger;

class AroundAcountItemClickListener implements AdapterView.OnItemClickListener {
	final SsAroundAcountActivity activity;
	AroundAcountItemClickListener(SsAroundAcountActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes results directly, so the adapter must list entries in results order.
		GetAroundAcountResponse.GetAroundAcountResponseData aroundAcountData = activity.results
				.get(position);
		Logger.log("Test", "AroundAcountList -->>aroundAcountData"+aroundAcountData.toString());
		activity.openContactDetail(aroundAcountData.getKxid());
	}

}
