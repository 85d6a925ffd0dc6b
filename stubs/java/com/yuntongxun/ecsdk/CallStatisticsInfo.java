/*
 * Holds a call's media statistics as public int fields, each with a plain setter.
 */
package com.yuntongxun.ecsdk;

// Stand-in for the yuntongxun ECSDK media statistics of a call.
public class CallStatisticsInfo {
	public int fractionLost, cumulativeLost, extendedMax, jitterSamples, rttMs, bytesSent, packetsSent, bytesReceived, packetsReceived;

	public void setFractionLost(int v) { fractionLost = v; }

	public void setCumulativeLost(int v) { cumulativeLost = v; }

	public void setExtendedMax(int v) { extendedMax = v; }

	public void setJitterSamples(int v) { jitterSamples = v; }

	public void setRttMs(int v) { rttMs = v; }

	public void setBytesSent(int v) { bytesSent = v; }

	public void setPacketsSent(int v) { packetsSent = v; }

	public void setBytesReceived(int v) { bytesReceived = v; }

	public void setPacketsReceived(int v) { packetsReceived = v; }
}
