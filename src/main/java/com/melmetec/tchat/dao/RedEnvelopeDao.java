package com.melmetec.tchat.dao;

import com.melmetec.tchat.message.push.ReceiveRedEnvelope;
import com.melmetec.tchat.message.redenvelope.GrabRedEnvelopeResult;
import com.melmetec.tchat.message.redenvelope.QueryRecvRedEnvelopeListResult;
import com.melmetec.tchat.message.redenvelope.QueryRedEnvelopeDetailResult;
import com.melmetec.tchat.message.redenvelope.QuerySendRedEnvelopeListResult;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeRequest;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeResult;

/**
 * DAO for red envelopes: sent, received, grabbed and detail results.
 */
public interface RedEnvelopeDao extends BaseDao {

    /**
     * 删除红包
     * @param redId
     * @return
     */
    public int queryMsgIdByRedId(int redId);

    /**
     * 保存红包领取结果
     * @param redId
     * @param grabRedEnvelopeResult
     * @param msgId
     * @return
     */
    public int saveGrabResult(int redId, GrabRedEnvelopeResult grabRedEnvelopeResult, String msgId);

    /**
     * 保存接收红包列表
     * @param companyId
     * @param queryReceivedResult
     * @return
     */
    public int saveReceivedEnvelopes(int companyId, QueryRecvRedEnvelopeListResult queryReceivedResult);

    /**
     * 保存红包详情
     * @param redId
     * @param queryRedEnvelopeDetailResult
     * @return
     */
    public int saveEnvelopeDetail(int redId, QueryRedEnvelopeDetailResult queryRedEnvelopeDetailResult);

    /**
     * 保存发送红包列表
     * @param companyId
     * @param mSentRedEnvelopeListResult
     * @return
     */
    public int saveSentEnvelopes(int companyId, QuerySendRedEnvelopeListResult mSentRedEnvelopeListResult);

    /**
     * 保存接收红包信息
     * @param receiveRedEnvelope
     * @return
     */
    public int saveReceivedEnvelope(ReceiveRedEnvelope receiveRedEnvelope);

    /**
     * 保存发送红包内容
     * @param sendRedEnvelopeResult
     * @param mSendRedEnvelopeRequest
     * @return
     */
    public int saveSentEnvelope(SendRedEnvelopeResult sendRedEnvelopeResult, SendRedEnvelopeRequest mSendRedEnvelopeRequest);

    /**
     * 获取发送红包列表
     * @return
     */
	QuerySendRedEnvelopeListResult getSentEnvelopes();

    /**
     * 获取接收红包列表
     * @return
     */
	QueryRecvRedEnvelopeListResult getReceivedEnvelopes();

    /**
     * 获取红包详情
     * @return
     */
    QueryRedEnvelopeDetailResult getEnvelopeDetail(int redId);
}
