/*
 * Drives the plus-button menu. A tap starts the contact selection, add-friend or QR-code capture
 * screen, or dismisses the owner's pw window when the ll_pw_parent area is tapped. Every tap then
 * closes plusPopupWindow.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melmetec.tchats.SelectContactWithOrgListActivity;
import com.melmetec.tchats.ss.SsAddFriendMainActivity;
import com.valtetro.yunkang.R;
import com.zxing.activity.CaptureActivity;

/**
 * 添加、扫一扫、发起会话的弹出菜单
 */
class PopupMenuItemClickListener
    implements View.OnClickListener
{
    private final Activity activity;
    final PopupDialogManager owner;

    PopupMenuItemClickListener( PopupDialogManager worker, Activity act )
    {
        owner = worker;
        activity = act;
    }

    @Override
    public void onClick( View v )
    {
        Intent intent = null;
        switch ( v.getId() )
        {
            case R.id.tv_pw_begin_chat:
                intent = new Intent( activity, SelectContactWithOrgListActivity.class );
                // The contact picker is given a from_key extra of 4 and a communicate extra of
                // true.
                intent.putExtra( "from_key", 4 );
                intent.putExtra( "communicate", true );
                // The transition override is applied here, before the activity is started below.
                activity.overridePendingTransition( R.anim.push_left_in, R.anim.push_left_out );
                // 获取选择联系人
                break;
            case R.id.tv_pw_add_friend:
                intent = new Intent( activity, SsAddFriendMainActivity.class );
                // 启动添加好友界面
                break;
            case R.id.tv_pw_swept: // 扫一扫
                intent = new Intent( activity, CaptureActivity.class );
                // 启动扫描二维码界面
                break;
            // Tapping the parent area dismisses pw only when it exists and is showing; no screen
            // is started.
            case R.id.ll_pw_parent:
                if ( ( owner.pw != null ) && ( owner.pw.isShowing() ) ){
                    owner.pw.dismiss();
                }
                break;
        }
        // Ids with no case leave intent null, so nothing starts, but the menu is still closed
        // below.
        if ( intent != null )
        {
            activity.startActivity( intent );
        }
        owner.plusPopupWindow.closeWindow();
    }
}
