/*
 * Records acceptance of the company in one row in the shared AppState, keyed by company id. It
 * then restyles that row's two buttons so that join shows the active background with white text
 * and refuse shows its plain background.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.config.AppState;
import com.valtetro.yunkang.R;

class CompanyAcceptClickListener implements View.OnClickListener {

    final SelectCompanyAdapter adapter;
    private final int position;
    private final SelectCompanyAdapter.CompanyViewHolder holder;

    /**
     * The position is captured when the listener is built, so it must still index the adapter's
     * companies list at click time.
     */
    CompanyAcceptClickListener(final SelectCompanyAdapter adapter,
                               final int position, final SelectCompanyAdapter.CompanyViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        AppState.getInstance().putSelectionState(
                adapter.companies.get(position).getCpyId(), true);
        this.holder.joinButton.setBackgroundResource(R.drawable.active_join);
        this.holder.joinButton.setTextColor(adapter.context.getResources()
                .getColor(R.color.white));
        this.holder.refuseButton
                .setBackgroundResource(R.drawable.active_right_bg);
        this.holder.refuseButton.setTextColor(adapter.context.getResources()
                .getColor(R.color.active_jj));
    }
}
