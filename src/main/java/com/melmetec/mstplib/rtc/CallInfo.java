package com.melmetec.mstplib.rtc;

import java.util.ArrayList;
import java.util.List;

/**
 * 呼叫事件相关属性
 *
 */
public class CallInfo {
    //呼叫id
    private String callId;
    //呼叫类型
    private CallType callType;
    //媒体类型
    private MediaType mediaType;
    //呼叫者id
    private String caller;
    //呼叫时间
    private long createTime;
    //被呼叫者id
    private List<String> calleeList;
    
    /**
     * Not set by any constructor; stays null until setCallName is called.
     */
    private String callName;
    
    /**
     * @return the callId
     */
    public String getCallId() {
        return callId;
    }
    /**
     * @param callId the callId to set
     */
    public void setCallId(String callId) {
        this.callId = callId;
    }
    /**
     * @return the callType
     */
    public CallType getCallType() {
        return callType;
    }
    /**
     * @param callType the callType to set
     */
    public void setCallType(CallType callType) {
        this.callType = callType;
    }
    /**
     * @return the mediaType
     */
    public MediaType getMediaType() {
        return mediaType;
    }
    /**
     * @param mediaType the mediaType to set
     */
    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }
    /**
     * @return the caller
     */
    public String getCaller() {
        return caller;
    }
    /**
     * @param caller the caller to set
     */
    public void setCaller(String caller) {
        this.caller = caller;
    }
    /**
     * @return the createTime
     */
    public long getCreateTime() {
        return createTime;
    }
    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    /**
     * @return the calleeList
     */
    public List<String> getCalleeList() {
        return calleeList;
    }
    /**
     * @param calleeList the calleeList to set
     */
    public void setCalleeList(List<String> calleeList) {
        this.calleeList = calleeList;
    }
    /**
     * 添加单个被呼叫者id到被呼叫者id列表中
     */
    public void addCallee(String calleeId) {
        // The list is created lazily, so getCalleeList returns null until a callee is added or a
        // list is set.
        if(calleeList == null) {
            calleeList = new ArrayList<String>();
        }
        // Keeps callee ids unique; a duplicate id is ignored. A list passed to setCalleeList is
        // used as it is, so it may already hold duplicates.
        if(!calleeList.contains(calleeId)) {
        	calleeList.add(calleeId);
        }
    }
	public String getCallName() {
		return callName;
	}
	
	public void setCallName(String callName) {
		this.callName = callName;
	}
    
    @Override
    public String toString() {
        return "CallInfo [callId=" + callId + ", callType="
                + callType + ", mediaType=" + mediaType + ", caller=" + caller
                + ", createTime=" + createTime + ", calleeList=" + calleeList
                + ", callName=" + callName +"]";
    }
    
}
