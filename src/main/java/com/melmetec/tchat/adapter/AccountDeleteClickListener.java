/*
 * Confirms removal of a saved login before acting on it. A click opens an OK/Cancel dialog whose
 * text ends with the user at position. The dialog's answer goes to an AccountDeleteHandler, which
 * carries uaIndex on to the adapter's handler.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

class AccountDeleteClickListener implements View.OnClickListener {
    final LoginedUserAdapter adapter;
    private final int position;
    private final int uaIndex;

    AccountDeleteClickListener(LoginedUserAdapter adapter, int position, int uaIndex) {
        this.adapter = adapter;
        this.position = position;
        this.uaIndex = uaIndex;
    }

    @Override
    public void onClick(View v) {
        // The handler is given uaIndex, not position; position only picks the user named in the
        // dialog text.
        AccountDeleteHandler handler = new AccountDeleteHandler(this, uaIndex);
        PopupDialogManager.getInstance()
                .showAlertDialog(adapter.context,
                        adapter.context.getString(R.string.tips_sure_account_delete)
                                + adapter.users.get(position),
                        adapter.context.getString(R.string.ok),
                        adapter.context.getString(R.string.cancel), handler);

    }

}
