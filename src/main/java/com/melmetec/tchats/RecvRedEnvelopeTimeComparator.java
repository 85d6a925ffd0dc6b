/*
 * Sorts received red envelopes newest first by receive time. compare casts its raw arguments and
 * delegates to compareRecvInfo, so every element must be a RecvRedEnvelopeInfo or the cast throws.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.message.redenvelope.QueryRecvRedEnvelopeListResult;

import java.util.Comparator;

class RecvRedEnvelopeTimeComparator implements Comparator {

    final RedEnvelopeSendReceiveActivity activity;
    
    RecvRedEnvelopeTimeComparator(RedEnvelopeSendReceiveActivity activity) {
        this.activity = activity;
    }
    
    public int compare(Object object1, Object object2) {
        QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo rco1 = (QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo) object1;
        QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo rco2 = (QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo) object2;
        return compareRecvInfo(rco1, rco2);
    }

    // 按收到红包时间排序
    public int compareRecvInfo(QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo rco1,
            QueryRecvRedEnvelopeListResult.RecvRedEnvelopeInfo rco2) {
        // A null on either side returns 0, treating the pair as equal instead of throwing.
        if (rco1 != null && rco2 != null) {
            // Earlier time sorts after later time; equal times return 0.
            if (rco1.getRpTime() < rco2.getRpTime()) {
                // For rpTime 100 and 200, 100 < 200 returns 1, so the entry received at 200 sorts
                // first.
                return 1;
            } else if (rco1.getRpTime() == rco2.getRpTime()) {
                return 0;
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

}
