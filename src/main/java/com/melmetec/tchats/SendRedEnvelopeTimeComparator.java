/*
 * Sorts sent red envelopes newest first by creation time; because it is a raw Comparator, every
 * element must be a RedEnvelopeInfo or the cast in compare throws.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.message.redenvelope.QuerySendRedEnvelopeListResult;

import java.util.Comparator;

class SendRedEnvelopeTimeComparator implements Comparator {
    
    final RedEnvelopeSendReceiveActivity activity;
    
    SendRedEnvelopeTimeComparator(RedEnvelopeSendReceiveActivity activity) {
        this.activity = activity;
    }

    public int compare(Object object1, Object object2) {
        QuerySendRedEnvelopeListResult.RedEnvelopeInfo rco1 = (QuerySendRedEnvelopeListResult.RedEnvelopeInfo) object1;
        QuerySendRedEnvelopeListResult.RedEnvelopeInfo rco2 = (QuerySendRedEnvelopeListResult.RedEnvelopeInfo) object2;
        return compareSendInfo(rco1, rco2);
    }

    // 按创建时间排序
    public int compareSendInfo(QuerySendRedEnvelopeListResult.RedEnvelopeInfo rco1,
            QuerySendRedEnvelopeListResult.RedEnvelopeInfo rco2) {
        // A null on either side yields 0, so the pair counts as equal instead of throwing.
        if (rco1 != null && rco2 != null) {
            // Earlier creation sorts after later; equal times return 0.
            if (rco1.getCreateTime() < rco2.getCreateTime()) {
                // For creation times 100 and 200, 100 < 200 returns 1, so the envelope created at
                // 200 comes first.
                return 1;
            } else if (rco1.getCreateTime() > rco2.getCreateTime()) {
                return -1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }
    
}
