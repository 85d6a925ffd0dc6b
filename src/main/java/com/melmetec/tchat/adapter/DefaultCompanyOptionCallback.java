/*
 * Fallback company action listener. Each of its three callbacks only writes a debug line with the
 * company id through the adapter, so actions can be invoked when no real listener has been set.
 */
package com.melmetec.tchat.adapter;

class DefaultCompanyOptionCallback implements SwitchCompanyListDlgAdapter.OnCompanyActionListener {
    final SwitchCompanyListDlgAdapter adapter;

    DefaultCompanyOptionCallback(SwitchCompanyListDlgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSwitch(int companyId) {
        adapter.logDebug("[OnCompanyOption] [onSwitch] -- default callback -- onSwitch : " + companyId);
    }

    @Override
    public void onJoin(int companyId) {
        adapter.logDebug("[OnCompanyOption] [onJoin] -- default callback -- onJoin : " + companyId);

    }

    @Override
    public void onRefuse(int companyId) {
        adapter.logDebug("[OnCompanyOption] [onRefuse] -- default callback -- onRefuse : " + companyId);
    }

}
