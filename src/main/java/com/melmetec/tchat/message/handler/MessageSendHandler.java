/*
 * Base for send-side handlers, which receive a model id and a WiMessage, with a helper that strips
 * legacy fields from JSON text.
 */
package com.melmetec.tchat.message.handler;

import com.melmetec.tchat.c.message.MessageRegistry;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.util.WiJsonTools;

abstract public class MessageSendHandler extends BaseMessageHandler{
	abstract public void handleMessage(int model,WiMessage msg);
	
    /**
     * Removes each name in MessageRegistry.LEGACY_FIELD_NAMES in turn, feeding each result into
     * the next removal; if one step returns null the loop stops and null is returned.
     */
    protected String removeWiMsgData(String msgJsonInfor)
    {
        String removeRet = msgJsonInfor;
        for (String field : MessageRegistry.LEGACY_FIELD_NAMES) {
            removeRet = WiJsonTools.removeJsonData(removeRet,field);
            if (null == removeRet) {
                Logger.error("controller_tag","removeWiMsgData-->msgJsonInfor is null");
                break;
            }
        }
        return removeRet;
    }	
}
