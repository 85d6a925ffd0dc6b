/*
 * Runnable that shows the favorite toast with the favorite background drawable;
 * ChatOperationController posts it 500 ms after a collect succeeds.
 */
package com.melmetec.tchat.controller2;

import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

class FavoriteBackgroundTask implements Runnable {

    final ChatOperationController controller;

    FavoriteBackgroundTask(ChatOperationController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        PopupDialogManager.getInstance().showFavoriteToast(App.getAppContext(), R.drawable.favorite_bg);
    }
}
