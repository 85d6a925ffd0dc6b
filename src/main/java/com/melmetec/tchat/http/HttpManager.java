/*
 * Singleton that turns a command code and payload into a Volley POST request and forwards the
 * reply or a mapped error to CommunicationManager. handleSendMessage queues work on a dedicated
 * HandlerThread, whose handler calls sendMessage. sendMessage takes the URL from
 * HttpManagerConstants, posts the payload as the bdata field, and keeps the request in the static
 * requestCache under its sequence string until a response or error removes it. A not-logged-in
 * reply sets is122Erroe, and every later send on this instance is then dropped. sendCacheRequst
 * resends whatever is still cached.
 */
package com.melmetec.tchat.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.error.server.CommunicationErrorCodeEnum;
import com.melmetec.tchat.error.server.UserErrorCodeEnum;
import com.melmetec.tchat.http.bean.TchatListener;
import com.melmetec.tchat.http.bean.TchatRequest;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.http.bean.AuthorHeader;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.model.HttpAckMessage;
import com.melmetec.tchat.message.model.HttpModelData;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.App;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class HttpManager {
	public static HttpManager instance = null;
	public static Map<String, TchatRequest> requestCache = new ConcurrentHashMap<String, TchatRequest>();

	public static String TAG = "HTTP_COMMUNICATION_TAG";
	private RequestQueue requestQueue;
	/**
	 * Volley's arguments are initial timeout in ms, retry count and backoff multiplier, so each
	 * request gets one 15-second attempt and no retries.
	 */
	public DefaultRetryPolicy mPlolicy = new DefaultRetryPolicy(
			15000, 0, 1.0f);
	boolean is122Erroe = false;

	/**
	 * Started in the constructor, and its looper drives httpManagerrHandler, so all sendMessage
	 * calls made through the handler run one at a time on this thread.
	 */
	private HandlerThread httpManagerHandlerThread = new HandlerThread(
			"controllermsg");
	private HttpManagerrHandler httpManagerrHandler;

	public class HttpManagerrHandler extends Handler {
		public HttpManagerrHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what carries the command and msg.obj the HttpModelData, as packed by
			// handleSendMessage.
			HttpManager.this.sendMessage(msg.what, (HttpModelData) msg.obj);
		}
	}

	/**
	 * Created lazily on first call; the constructor starts the handler thread, loads host and
	 * port, and builds the Volley queue.
	 */
	public static HttpManager getInstance() {
		if (null == instance) {
			instance = new HttpManager();
		}
		return instance;
	}

	/**
	 * After this, the next getInstance builds a fresh manager, which also starts with is122Erroe
	 * false.
	 */
	public void release() {
		instance = null;
		// The session's keys go with it; the next login makes new ones.
		CryptoController.setInstance(null);
		new AuthorHeader().setSecretKey(null);
	}

	public void initVolleyQueue() {
		requestQueue = Volley.newRequestQueue(App.appContext);
	}

	/**
	 * Copies host and port from MemoryCache. Missing values become null, which makes getCheckUrl's
	 * emptiness check reload the configuration.
	 */
	public void initPara() {
		HttpManagerConstants.setROOT_HOST_NAME((String)MemoryCache.getInstance().getValue("HttpHost"));
		HttpManagerConstants.setHTTP_PORT((String)MemoryCache.getInstance().getValue("HttpPort"));
		
	}

	/**
	 * The thread must be started before getLooper is called, or there is no looper for the handler
	 * to bind to.
	 */
	private HttpManager() {
		httpManagerHandlerThread.start();
		httpManagerrHandler = new HttpManagerrHandler(
				httpManagerHandlerThread.getLooper());
		initPara();
		initVolleyQueue();
	}

	/**
	 * Moves the send onto the handler thread, so callers never run the request setup on their own
	 * thread.
	 */
	public void handleSendMessage(int cmd, HttpModelData smsg) {
		httpManagerrHandler.obtainMessage(cmd, smsg).sendToTarget();
	}

	public void sendMessage(int cmd, HttpModelData smsg) {
		// Once a not-logged-in reply has been seen, every send on this instance returns here
		// without a request.
		if (is122Erroe) {
			logd("HttpManager is122Erroe return ");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();

		// A command missing from the URL table gives an empty URL here.
		String checkUrl = HttpManagerConstants.getCheckUrl(cmd);
		// The sequence string becomes both the Volley tag and the requestCache key, so responses
		// and errors can find the entry again.
		final String reqSeString = smsg.getMessage().getSeq();
		map.put(HttpManagerConstants.bDataParmName, smsg.getBdata());
		TchatRequest request = new TchatRequest(checkUrl,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						HttpAckMessage responseBean = WiJsonTools.json2BeanObject(response.toString(),HttpAckMessage.class);
						if(responseBean!=null){
							logd(" responseBean code "+responseBean.getCode()+" desc "+responseBean.getRdesc()+" seq "+responseBean.getSeq());
							requestCache
							.remove(responseBean.getSeq());
							// The server code arrives as a string, so the enum code is turned into
							// a string before comparing.
							if(("" + UserErrorCodeEnum.ERR_NO_LOGIN.getCode()).equals(responseBean.getCode())){
								// Reports bind status 122 to CommunicationManager, then latches
								// is122Erroe so later sends stop.
								CommunicationManager.getInstance()
								.setSdkBindStatus(
										122);
								CommunicationManager.getInstance()
								.sendSDKStatus(null, null);
								is122Erroe = true;
								logd("onResponse " + UserErrorCodeEnum.ERR_NO_LOGIN);
							}else{
								CommunicationManager.getInstance()
								.postMsgToControllerRecvModel(responseBean);
							}
						}else{
							loge("HttpAckMessage response is null don't handle to controll");
						}
					}

				}, new TchatListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						loge("onErrorResponse" + error.getMessage());
					}

					@Override
					public void onErrorResponse(VolleyError error, int msgtype,
							Object requestTag) {
						loge("123 onErrorResponse " + error.getMessage() + "type "+msgtype);
						// The tag is the sequence string set below, so this clears the cache entry
						// for the failed request.
						requestCache.remove(requestTag);
						int cmd = msgtype;
						String errString = "0";
						// The first matching type wins, so the order of these checks decides which
						// code a subclass gets. Any other VolleyError maps to ERR_REQUEST_TIMEOUT.
						if (error instanceof NetworkError) {
							errString = CommunicationErrorCodeEnum.ERR_NETWORK_DISCONNECTED.getCode() + "";
							loge("NetworkError " + error.getMessage());
						} else if (error instanceof ServerError) {
							errString = CommunicationErrorCodeEnum.ERR_SERVER_ERROR.getCode() + "";
							loge("SERVER_ERROR " + error.getMessage());

						} else if (error instanceof AuthFailureError) {
							errString = CommunicationErrorCodeEnum.ERR_SERVICE_FAIL.getCode() + "";
							loge("AuthFailureError " + error.getMessage());
						} else if (error instanceof ParseError) {
							errString = CommunicationErrorCodeEnum.ERR_FORBINDDEN.getCode() + "";
							loge("ParseError " + error.getMessage());
						} else if (error instanceof NoConnectionError) {
							errString = CommunicationErrorCodeEnum.ERR_NETWORK_DISCONNECTED.getCode() + "";
							loge("NoConnectionError " + error.getMessage());
						} else if (error instanceof TimeoutError) {
							errString = CommunicationErrorCodeEnum.ERR_REQUEST_TIMEOUT.getCode() + "";
							loge("TimeoutError " + error.getMessage());
						} else if (error instanceof VolleyError) {
							loge("VolleyError " + error.getMessage());
							errString = CommunicationErrorCodeEnum.ERR_REQUEST_TIMEOUT.getCode() + "";
						}
						loge("onErrorResponse ret = " + errString);
						// errString stays "0" only when no branch matched, and sendErrorWiMessage
						// posts nothing for "0".
						sendErrorWiMessage(cmd, errString,
								requestTag.toString());
					}
				}, map, cmd);
		request.setRetryPolicy(mPlolicy);
		request.setTag(reqSeString);

		// The cache is keyed by sequence string, so a repeated sequence replaces the earlier
		// entry.
		if (requestCache != null) {
			requestCache.put(reqSeString, request);
		}
		requestQueue.add(request);
	}
	/**
	 * For each cached request, cancels the queued copy by its tag and adds a new one with the same
	 * URL, listeners, params and type. It replaces the entry under the same key while iterating,
	 * which ConcurrentHashMap allows without an exception.
	 */
	public void sendCacheRequst(){
		// 取消缓存中未完成的请求，并以相同参数重新发送
		if(requestCache!=null){
			for(TchatRequest tchatRequest : requestCache.values()){
				if(tchatRequest!=null){
				     String seqString  = String.valueOf(tchatRequest.getTag());
					 logd("sendCacheRequst old req seq " + tchatRequest.getSequence());
					 logd("sendCacheRequst old req seqString " + seqString);
					 logd("sendCacheRequst old req type 0x" + Integer.toHexString(tchatRequest.getType()));
					 // Cancelling by tag stops Volley from delivering the old request's result.
					 // The replacement carries the same tag, so a later cancel or lookup still
					 // matches.
					 requestQueue.cancelAll(seqString);
					 logd("sendCacheRequst old req seqString isCancle " + tchatRequest.isCanceled());
				     TchatRequest newTchatRequest = new TchatRequest(tchatRequest.getUrl(),
				    		   tchatRequest.getmRespnoseListener(),tchatRequest.getmErrorLisener(),
							   tchatRequest.getParamMap(),tchatRequest.getType());
				     newTchatRequest.setTag(tchatRequest.getTag());
				     newTchatRequest.setRetryPolicy(mPlolicy);
				     if(requestCache!=null){
				    	requestCache.put(seqString, newTchatRequest);
				    	requestQueue.add(newTchatRequest);
				    	logd("sendCacheRequst new req seq " + newTchatRequest.getSequence());
						logd("sendCacheRequst new  req seqString isCancle " + newTchatRequest.isCanceled());
				     }
				}
			}
		}
	}

	final void sendErrorWiMessage(int type, String errString, String seq) {
		// Error messages use the command plus 4096 (0x1000), so for example a failed login 0x0404
		// is reported as type 0x1404.
		int resultType = type + 4096;
		// Posts only when the type is non-zero and an error code was mapped. The non-short-circuit
		// & still evaluates both sides, which is harmless here.
		if ((resultType != 0) & (!errString.equals("0"))) {
			WiMessage errMsg = new WiMessage(resultType);
			errMsg.setRet(errString);
			errMsg.setSeq(seq);
			CommunicationManager.getInstance().postMsgToControllerRecvModel(errMsg);
		}
	}

	public void logd(String msg) {
		Logger.d(TAG, "[HttpManager]" + msg);
	}

	/**
	 * Logs through Logger.d at the same level as logd, differing only in call site.
	 */
	public void loge(String msg) {
		Logger.d(TAG, "[HttpManager]" + msg);
	}
}
