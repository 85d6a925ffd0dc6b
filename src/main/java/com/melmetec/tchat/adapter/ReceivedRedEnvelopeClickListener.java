/*
 * Handles a tap on a received red envelope bubble with the envelope and view holder bound when the
 * row was drawn. It either asks the adapter to open the envelope query screen, or shows the
 * open-envelope popup anchored at the holder's leftReadEnvelopeView.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.view.PopupDialogManager;

/**
 * Red envelope tap. Repeated fast taps are ignored.
 */
class ReceivedRedEnvelopeClickListener implements android.view.View.OnClickListener {
	
	private final ChatMessageForNetwork.RedEnvelope envelope;
	
	/**
	 * Kept only for its leftReadEnvelopeView, the popup's anchor; a recycled row may by now show
	 * another message.
	 */
	private final MessageDetailAdapter.ViewHolder holder;
	
	final MessageDetailAdapter adapter;
	
	ReceivedRedEnvelopeClickListener(MessageDetailAdapter adapter, ChatMessageForNetwork.RedEnvelope redenvelope, MessageDetailAdapter.ViewHolder viewholder) {
		super();
		
		this.adapter = adapter;envelope = redenvelope;holder = viewholder;
	}

	@Override
	public void onClick(View view) {
		if(!TimeUtils.isFastClick()){
			 // Type 2 envelopes open the query screen only if the user has already claimed it.
			 // Otherwise the open-envelope popup is shown.
			 if(envelope.getRpType() == 2){
				 if(adapter.hasUserClaimed(envelope.getRpId()))
					 adapter.openRedEnvelopeQuery(envelope.getRpId());
				 else{
						// The popup gets the envelope's id, type, amount, mark and sender id
						// straight from the bound envelope object.
						PopupDialogManager.getInstance().showReadEnvelope(adapter.activity, holder.leftReadEnvelopeView,envelope.getRpId(),
								envelope.getRpType(), envelope.getAmount(),envelope.getMark(),envelope.getSendID());
				 }
			 }else{  
				 // All other envelope types go straight to the query screen.
				 adapter.openRedEnvelopeQuery(envelope.getRpId());
			 }
		 }
	}

	
}
