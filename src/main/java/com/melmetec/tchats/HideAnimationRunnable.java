/*
 * Starts the push_left_out animation on MessageDetailActivity's tips bar and sets the bar to GONE.
 */
package com.melmetec.tchats;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.valtetro.yunkang.R;

class HideAnimationRunnable implements Runnable {
    final MessageDetailActivity activity;

    HideAnimationRunnable(MessageDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tipsLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_left_out));
        // Visibility is set right after the animation starts, not when it ends.
        activity.tipsLayout.setVisibility(View.GONE);
    }
}
