/*
 * Stores false as the selection state of one row's company in AppState. It then styles refuse as
 * active with white text and join with its plain background, the reverse of the accept listener.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.config.AppState;
import com.valtetro.yunkang.R;

class CompanyRejectClickListener implements View.OnClickListener {

    final SelectCompanyAdapter adapter;
    private final int position;
    private final SelectCompanyAdapter.CompanyViewHolder holder;

    CompanyRejectClickListener(final SelectCompanyAdapter adapter,
                               final int position, final SelectCompanyAdapter.CompanyViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        // The stored key is the company id. The row itself is found by the position captured at
        // construction, which must still be valid in the companies list.
        AppState.getInstance().putSelectionState(
                adapter.companies.get(position).getCpyId(), false);
        // Both buttons are restyled because the row may still show the accepted look from an
        // earlier tap.
        this.holder.refuseButton
                .setBackgroundResource(R.drawable.active_refuse);
        this.holder.refuseButton.setTextColor(adapter.context.getResources()
                .getColor(R.color.white));
        this.holder.joinButton
                .setBackgroundResource(R.drawable.active_left_bg);
        this.holder.joinButton.setTextColor(adapter.context.getResources()
                .getColor(R.color.active_ty));
    }
}
