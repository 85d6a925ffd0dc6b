/*
 * Handles key presses on the recording popup view. On the back key, while the owner still holds a
 * popup, it stops the background frame animation, clears the layout's animation, removes the rlvzt
 * child's background, cancels any recording and closes the popup.
 */
package com.melmetec.tchat.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtetro.yunkang.R;

class BackKeyAnimationListener
    implements View.OnKeyListener
{
    private final RelativeLayout layout;
    private final View view;
    private final com.melmetec.tchat.audio.AudioRecorder recorder;
    final PopupDialogManager owner;

    BackKeyAnimationListener( PopupDialogManager worker, RelativeLayout relative,
        View v, com.melmetec.tchat.audio.AudioRecorder recorder )
    {
        owner = worker;
        layout = relative;
        view = v;
        this.recorder = recorder;
    }

    @Override
    public boolean onKey( View v, int keyCode, KeyEvent event )
    {
        // When no popup is showing, the handler does nothing.
        if ( keyCode == KeyEvent.KEYCODE_BACK
            && owner.pw != null )
        {
            // The layout's background is cast to AnimationDrawable, so the layout must carry an
            // animation drawable or no background at all.
            AnimationDrawable anim = (AnimationDrawable) layout.getBackground();
            if ( anim != null )
            {
                anim.stop();
            }
            layout.clearAnimation();
            if ( view.findViewById( R.id.rlvzt ) != null )
            {
                view.findViewById( R.id.rlvzt ).setBackgroundResource( 0 );
            }
            if ( recorder != null )
            {
                // A null recorder is allowed; in that case only the view state is reset before the
                // popup closes.
                recorder.cancelRecording();
            }
            owner.closePopup();
        }
        // Every key is reported as handled, whether or not a popup is showing, so no key event on
        // this view goes on to other handlers.
        return true;
    }
}
