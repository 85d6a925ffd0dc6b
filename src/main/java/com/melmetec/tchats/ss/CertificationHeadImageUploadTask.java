/*
 * Uploads an image file for the certification screen through SsHttpManager.HttpPostFile and
 * reports back through the activity's handler. Message 3 carries the url from the response's data
 * object; message 4 is sent when the post returns null or when anything throws, including JSON
 * parsing. run waits for the post to return before it sends any message.
 */
package com.melmetec.tchats.ss;

import android.os.Message;

import com.melmetec.tchat.http.SsHttpManager;
import com.melmetec.tchat.http.SsHttpManagerConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CertificationHeadImageUploadTask implements Runnable {
	private final String imagePath;
	final SsCertificationAuditActivity activity;
	CertificationHeadImageUploadTask(SsCertificationAuditActivity activity,String imagePath){
		this.activity=activity;
		this.imagePath=imagePath;
	};
	@Override
	public void run() {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// userId and lgParam come from the activity's userData, which must be set before the
			// task runs.
			params.put("userId", activity.userData.getUserId());
			params.put("lgParam", activity.userData.getLgParamJSONObject());
			params.put("type", 1);// 上传类型为1:头像
			Map<String, String> files = new HashMap<String, String>();
			files.put("image", imagePath);
			Object result = SsHttpManager.HttpPostFile(
					SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_ADDIMAGE,
					params, files);
			if (null != result) {
				JSONObject json = new JSONObject(result.toString());
				JSONObject dataJson = json.getJSONObject("data");
				Message msg = new Message();
				msg.what = 3;
				// A missing "url" throws here and is caught below, which reports it as message 4.
				msg.obj = dataJson.opt("url").toString();
				activity.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 4;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 4;
			activity.handler.sendMessage(msg);
		}
	}
}
