/*
 * Thin adapter that forwards logging, string lookup, error handling, loading tips, intent building
 * and request sending to a GroupManager. Subclasses override handleReceivedMessage, which does
 * nothing here.
 */
package com.melmetec.tchat.controller2;

import android.content.Intent;

import com.melmetec.tchat.message.WiMessage;

public class MessageDelegate {

    private GroupManager service;
    
    public MessageDelegate(GroupManager service){
        this.service = service;
    }
    
    protected WiMessage getPendingMessage(WiMessage msg) {
        return service.getPendingMessage(msg);
    }

    protected Intent buildIntent(WiMessage msg){
        return service.createResultIntent(msg);
    }
    /**
     * Both dispatchIntent and startIntent send a local broadcast through the service, so they
     * behave the same.
     */
    protected void dispatchIntent(Intent it){
        service.sendLocalBroadcast(it);
    }
    protected void startIntent(Intent it){
        service.sendLocalBroadcast(it);
    }
    protected void logInfo(String msg){
        service.logInfo(msg);
    }
    protected void logError(String msg){
        service.logError(msg);
    }
    protected String  getStringRes(int resId){
        return service.getString(resId);
    }
    protected void handleErrorCode(String code, String defaultMsg){
        service.handleErrorCode(code, defaultMsg);
    }
    public int sendRequest(WiMessage msg) {
        return service.sendRequest(msg);
    }
    /**
     * Sends like sendRequest but discards the result code.
     */
    public void sendMessage(WiMessage msg){
        service.sendRequest(msg);
    }
    public void showLoadingTip(int resId){
        service.showLoadingTip(resId);
    }
    public void dismissLoading(){
        service.dismissLoading();
    }
    /**
     * Same as sendRequest: it returns the sendRequest result.
     */
    public int handleMessageResult(WiMessage msg){
        return sendRequest(msg);
    }

    /** Handles a result or push; the push handlers override it. */
    public void handleReceivedMessage(WiMessage msg) {
    }
}
