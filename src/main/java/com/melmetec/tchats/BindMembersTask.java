/*
 * Binds each remote meeting member's video to a numbered SurfaceView on screen, and runs on the
 * main thread after QueryMembersListener gets a successful member list. It walks the list in order
 * and skips the local account. Each remaining member gets the next slot, starting at video1.
 * Reflection on the generated R.id class turns each slot name into a view id.
 */
package com.melmetec.tchats;

import android.view.SurfaceView;

import com.valtetro.yunkang.R;
import com.yuntongxun.ecsdk.meeting.ECVideoMeetingMember;

import java.util.List;

class BindMembersTask implements Runnable {
    final QueryMembersListener listener;
    /**
     * Raw list from the member query; each element is cast to ECVideoMeetingMember, so any other
     * element type throws ClassCastException.
     */
    private final List members;

    BindMembersTask(QueryMembersListener querymemberslistener, List list) {
        listener = querymemberslistener;
        members = list;
    }

    @Override
    public void run() {
        // Slot counter that only advances for members other than the local user: with members
        // [self, A, B], A gets video1 and B gets video2.
        int i = 1;
        for(int j = 0; j < members.size(); j++) {
            ECVideoMeetingMember ecvideomeetingmember = (ECVideoMeetingMember)members.get(j);
            if(!ecvideomeetingmember.getNumber().equals(listener.activity.selfVoipAccount))
            {
                // If R.id has no videoN field for a slot, NoSuchFieldException is caught and
                // printed and that member gets no view, but the counter still advances below.
                try {
                    // Views are looked up by name: video1, video2, ...
                    listener.activity.requestMemberVideo(ecvideomeetingmember,
                            (SurfaceView)listener.activity.findViewById(((Integer)R.id.class.getField((new StringBuilder("video")).append(i).toString()).get(null)).intValue()));
                }
                catch(NumberFormatException numberformatexception) {
                    numberformatexception.printStackTrace();
                }
                catch(IllegalAccessException illegalaccessexception) {
                    illegalaccessexception.printStackTrace();
                }
                catch(IllegalArgumentException illegalargumentexception) {
                    illegalargumentexception.printStackTrace();
                }
                catch(NoSuchFieldException nosuchfieldexception) {
                    nosuchfieldexception.printStackTrace();
                }
                i++;
            }
        }
    }
}
