/*
 * Routes clicks in the company switch list to the adapter's action listener by view id. The row
 * switches to an active company, and the two buttons refuse or join it, each passing the company
 * id. After every click except one on an inactive row, the switch listener, when set, is told the
 * popup closed.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.valtetro.yunkang.R;

class CompanyItemClickListener implements View.OnClickListener {
    final SwitchCompanyListDlgAdapter adapter;
    private final CompanyIDInfor companyInfo;

    CompanyItemClickListener(SwitchCompanyListDlgAdapter adapter, CompanyIDInfor companyInfo) {
        this.adapter = adapter;
        this.companyInfo = companyInfo;
    }

    @Override
    public void onClick(View v) {
        // Dispatch follows the clicked view's id.
        switch (v.getId()) {
            case R.id.rrlayout: {
                // 选择切换企业/判断企业信息是否已经生效
                if (companyInfo.isActived()) {
                    adapter.actionListener.onSwitch(companyInfo.getCpyId());
                } else {
                    // An inactive company returns here, so the popup is not closed below and
                    // the list stays open.
                    return;
                }
            }
            break;
            case R.id.btn_refuse:
                adapter.actionListener.onRefuse(companyInfo.getCpyId());
                break;
            case R.id.btn_join:
                adapter.actionListener.onJoin(companyInfo.getCpyId());
                break;
            // Any other id calls no action but still reaches the popup-closed notice below.
            default:
                break;
        }
        if (null != adapter.switchListener) {
            adapter.switchListener.onPopupClosed();
        }
    }
}
