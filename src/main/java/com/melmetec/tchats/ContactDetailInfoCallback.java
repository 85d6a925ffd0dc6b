/*
 * Handles the user info reply and always closes the loading dialog first. On success it converts
 * the reply data to ContactDetailInfor, fills in the contact's missing id fields and shows the
 * info. A failed operation shows the server's message, and a failed request shows the timeout
 * text, both in the cancelable dialog.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.GetUserInfoResponse;
import com.melmetec.tchat.message.bean.ContactDetailInfor;
import com.melmetec.tchat.util.WiJsonTools;
import com.valtetro.yunkang.R;

/**
 * 用户资料的回复：显示服务器返回的资料.
 */
class ContactDetailInfoCallback implements BaseVolleyRequest.VolleyResponseContent {

	final SsBaseContactDetailActivity activity;

	ContactDetailInfoCallback(SsBaseContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void responseSuccess(BaseResponse response) {
		activity.closeCanceableLoadingDlg();
		GetUserInfoResponse infoResponse = (GetUserInfoResponse) response;
		if (infoResponse.operateSuccess() && infoResponse.getData() != null) {
			// bean2Json followed by json2BeanObject turns the reply's data object into a
			// ContactDetailInfor, whatever its own type.
			ContactDetailInfor info = (ContactDetailInfor) WiJsonTools.json2BeanObject(
					WiJsonTools.bean2Json(infoResponse.getData()), ContactDetailInfor.class);
			// A contact opened by kxId gets its user id from the reply.
			if (activity.contactInfo.getUserId() <= 0) {
				activity.contactInfo.setUserId(info.getUserId());
			}
			// One opened by user id gets its kxID, which the friend request names, the same way.
			if (activity.contactInfo.getKxID() == null) {
				activity.contactInfo.setKxID(info.getKxID());
			}
			activity.showContactInfo(info);
		} else {
			activity.showCanceableLoadingDlg(infoResponse.getResponseMsg());
		}
	}

	@Override
	public void responseFail() {
		activity.showCanceableLoadingDlg(activity.getResources().getString(R.string.formsendtimeout));
	}
}
