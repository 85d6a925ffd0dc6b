package com.melmetec.tchat.controller2;

import android.content.Intent;

import com.melmetec.tchat.message.WiMessage;

/**
 * Forwards every call to GroupManager.
 */
public class MessageDelegate {

    private GroupManager service;
    
    public MessageDelegate(GroupManager service){
        this.service = service;
    }
    
    protected WiMessage processMessage(WiMessage msg) {
        return service.getPendingMessage(msg);
    }

    protected Intent buildIntent(WiMessage msg){
        return service.createResultIntent(msg);
    }
    protected void dispatchIntent(Intent it){
        service.sendLocalBroadcast(it);
    }
    /**
     * Sends a local broadcast just like dispatchIntent. It does not start an activity.
     */
    protected void startIntent(Intent it){
        service.sendLocalBroadcast(it);
    }
    protected void notifyString(String msg){
        service.logInfo(msg);
    }
    protected void showMessage(String msg){
        service.logError(msg);
    }
    protected String  getStringRes(int resId){
        return service.getString(resId);
    }
    /**
     * The arguments go on as handleErrorCode(retCode, message), so msg is used as the code.
     */
    protected void showDialog(String  msg,String title){
        service.handleErrorCode(msg,title);
    }
    public int dispatchMessage(WiMessage msg) {
        return service.sendRequest(msg);
    }
    public void sendMessage(WiMessage msg){
        service.sendRequest(msg);
    }
    public void onStateChanged(int seq){
        service.showLoadingTip(seq);
    }
    public void refresh(){
        service.dismissLoading();
    }
    /**
     * Same as dispatchMessage: it returns the sendRequest result.
     */
    public int handleMessageResult(WiMessage msg){
        return dispatchMessage(msg);
    }

    /** Handles a result or push; the push handlers override it. */
    public void handleReceivedMessage(WiMessage msg) {
    }
}
