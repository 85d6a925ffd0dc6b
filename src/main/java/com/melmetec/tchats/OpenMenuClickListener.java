/*
 * Click handler that calls the activity's openMenu method and makes no checks of its own.
 */
package com.melmetec.tchats;

import android.view.View;

class OpenMenuClickListener implements View.OnClickListener {

    final MessageDetailActivity activity;

        OpenMenuClickListener(MessageDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.openMenu();

        }

    }
