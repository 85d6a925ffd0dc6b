package com.melmetec.mstplib.rtc;

/**
 * 与语音/视频呼叫操作相关的回调
 */
public interface RtcListener {
    
    /**
     * 呼入回调
     * 
     * @param callId 本次呼叫相关联的id
     * @param callType 呼叫类型{@link CallType}
     * @param mediaType 媒体类型{@link MediaType}
     * @param caller 呼叫者id
     * @param attachMsg 透传参数
     * @return 处理结果，1：失败 0：成功
     */
    public int onIncoming(String callId, CallType callType,
            MediaType mediaType, String caller, String attachMsg);

    /**
     * 被拒绝的呼叫请求
     * 
     * @param callId 本次呼叫相关联的id
     * @param callType 呼叫类型
     * @param mediaType 媒体类型
     * @param caller 呼叫者id
     * @param attachMsg 透传参数
     * @return 处理结果，1：失败 0：成功
     */
    public int onIncomeRejected(String callId, CallType callType,
            MediaType mediaType, String caller, String attachMsg);
    
    /**
     * 加入呼叫成功回调
     * 
     * @param callId 本次呼叫相关联的id
     * @param uid 加入本次呼叫的用户id
     * @param callName 呼叫名称
     * @return 处理结果，1：失败 0：成功
     */
    public int onJoinSuccess(String callId, String uid, String callName);

    /**
     * 语音/视频通话建立后远程端视频首个关键帧解码完成回调
     * 
     * @param uid 远程用户id
     * @param width 视频宽度
     * @param height 视频高度
     * @return 处理结果，1：失败 0：成功
     */
    public int onFirstRemoteVideoDecoded(String uid, int width, int height);

    /**
     * 语音/视频远程端用户视频静音通知的回调
     * 
     * @param uid 远程用户id
     * @param muted 是否禁视频
     * @return 处理结果，1：失败 0：成功
     */
    public int onUserMuteVideo(String uid, boolean muted);

    /**
     * 呼叫中断
     * 
     * @param callId 本次呼叫相关联的id
     * @param reason 中断原因
     * @param attachMsg 透传参数
     * @return 处理结果，1：失败 0：成功
     */
    public int onHangup(String callId, String caller, int reason,
            String attachMsg);
    
    /**
     * 未网络连接回调
     * 
     * @param callId 本次呼叫相关联的id
     * @param uid 未响应语音传输保活消息的uid比如一人回应，多人打电话，断网，剩一人回应resume，则断网者通知其他人断网，其他人也应该收到其他人断网事件
     * @return 处理结果，1：失败 0：成功
     */
    public int onConnectionLost(String callId, String uid);
    
    /**
     * 被拒绝或呼叫超时未响应回调
     * 
     * @param callId 本次呼叫相关联的id
     * @param errno 错误码
     * @param msg 描述信息
     * @return 处理结果，1：失败 0：成功
     */
    public int onRejected(String callId, String uid, int errno, String msg);


}
