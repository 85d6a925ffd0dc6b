package com.melmetec.tchats.ss;

import android.os.Message;

import com.melmetec.tchat.http.SsHttpManager;
import com.melmetec.tchat.http.SsHttpManagerConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads a head image off the UI thread and reports back through the activity handler: 3 carries
 * the returned url, 4 means no usable response came back.
 */
class HeadImageUploadTask implements Runnable {
	private final String imagePath;
	final SsApplyPhotoInfoEditActivity activity;
	HeadImageUploadTask(SsApplyPhotoInfoEditActivity activity,String imagePath){
		this.activity=activity;
		this.imagePath=imagePath;
	};
	@Override
	public void run() {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", activity.loginData.getUserId());
			params.put("lgParam", activity.loginData.getLgParamJSONObject());
			// Type 1 marks the upload as a head image.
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
				// A missing "url" makes opt return null, and toString then throws; the catch block
				// reports that as message 4.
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
