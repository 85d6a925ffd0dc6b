/*
 * Performs the send once message 101 arrives. In a chat it builds a send argument whose range
 * comes from the conversation and passes it to sendWithDelay; outside a chat it opens the contact
 * selector instead. Amount, count and greeting are read from the activity at that moment, and the
 * envelope type from its static field.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.message.bean.RedEnvelope;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeRequest;
import com.melmetec.tchat.util.StringUtils;

import java.util.ArrayList;

class RedEnvelopeSendHandler extends Handler {
    
    final RedEnvelopeSendBranchActivity activity;
    
    RedEnvelopeSendHandler(RedEnvelopeSendBranchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101: // 发红包
                if (activity.isChatMessage) { // 聊天红包
                    if (activity.isGroup) { // 群聊红包
                        // Group chat: red envelope type 2, with the range holding the group id
                        // converted from conversationId.
                        SendRedEnvelopeRequest.RangInfo rangInfo = new SendRedEnvelopeRequest.RangInfo();
                        rangInfo.setgId(StringUtils.convertId(activity.conversationId));
                        RedEnvelope.RedEnvelopeSendArgument arg = new RedEnvelope.RedEnvelopeSendArgument(
                                2, RedEnvelopeSendBranchActivity.envelopeType, activity.totalAmount,
                                activity.envelopeCount, activity.greeting, rangInfo);
                        activity.sendWithDelay(arg);
                    } else { // 个人红包
                        ArrayList<Long> arryList = new ArrayList<Long>();
                        arryList.add(Long.valueOf(activity.conversationId));
                        SendRedEnvelopeRequest.RangInfo rangInfo = new SendRedEnvelopeRequest.RangInfo();
                        // In a single chat the list holds only the peer id, so rpType stays 1 and
                        // the peer is set as the single receiver; rpType 3 with a UA id list
                        // applies only when the list holds more than one id.
                        int rpType = 1;
                        if (arryList.size() > 1) {
                            rpType = 3;
                            rangInfo.setUAIdList(arryList);
                        } else { // 单发
                            rangInfo.setrcvUAId(arryList.get(0));
                        }

                        RedEnvelope.RedEnvelopeSendArgument arg = new RedEnvelope.RedEnvelopeSendArgument(
                                rpType, RedEnvelopeSendBranchActivity.envelopeType, activity.totalAmount,
                                activity.envelopeCount, activity.greeting, rangInfo);
                        activity.sendWithDelay(arg);
                    }
                } else { // 非聊天界面发红包
                    activity.openContactSelector();
                }
                break;
            default:
                break;
       }
    }
    
}
