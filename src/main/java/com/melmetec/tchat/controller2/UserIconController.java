/*
 * Singleton that changes the logged-in user's avatar over the MessageBus. Setting an icon takes
 * two round trips. uploadIcon first sends the image file. The file-upload result (type 4229) then
 * triggers an icon request carrying the returned file id. The icon result (type 5377) stores the
 * new icon id in the contact table and the icon cache. deleteIcon's result (type 5379) resets that
 * id to 0. Every non-null message ends with its pending entry removed and a result intent
 * broadcast.
 */
package com.melmetec.tchat.controller2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LocalFilePolicy;
import com.melmetec.tchat.message.file.FileUploadRequest;
import com.melmetec.tchat.message.file.FileUploadResult;
import com.melmetec.tchat.message.user.DelUserIconRequest;
import com.melmetec.tchat.message.user.UploadUserIconRequest;
import com.melmetec.tchat.message.user.UploadUserIconResult;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchats.UserStateManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class UserIconController extends BaseMessageController {

  private static UserIconController instance = null;

  private UserIconController() {
    MessageBus.getDefault().register(this);
  }

  public static UserIconController getInstance() {
    if (instance == null) {
      instance = new UserIconController();
    }
    return instance;
  }

  @Override
  public int getModelType() {
    return 8202;
  }

  @Override
  void processMessage(WiMessage msg) {
    if (msg == null) {
      logError("[handleMessage] -- params error : msg == null *** ");
      return;
    }

    int type = msg.getType();
    String ret = msg.getRet();

    // Only a ret of exactly "0" counts as success. A null ret or any other code is a failure.
    boolean isSuccess = "0".equals(ret);

    Intent resultIntent = createResultIntent(msg);
    switch (type) {
    case 5377:
      dismissLoading();
      // Only the icon result cancels the timeout started by startTimedLoading. deleteIcon shows a
      // plain tip with no timeout.
      cancelTimeout();
      handleUploadIconResult(isSuccess, ret, msg);
      break;
    case 5379:
      dismissLoading();
      handleDeleteIconResult(isSuccess, ret, msg);
      break;
    case 4229:
      // Loading is not dismissed here on success, so the dialog stays up while the follow-up icon
      // request runs.
      handleUploadResult(msg, isSuccess);
      break;
    default:
      break;
    }

    // The pending entry is removed only after the handlers run, so handleUploadResult can still
    // find the original upload request through getPendingMessage.
    removePendingMessage(msg);
    sendLocalBroadcast(resultIntent);
  }

  private void handleDeleteIconResult(boolean isSuccess, String ret, WiMessage msg) {
    if (isSuccess) {
      // After a delete, the user's icon id is 0 in both the contact table and the icon cache.
      saveIconId(0);
    } else {
      ServerErrorCodeManager.showServerErrorCode(msg.getRet());
    }
  }

  private void handleUploadResult(WiMessage msgResult, boolean isSuccess) {
    if (msgResult == null) {
      return;
    }
    if (isSuccess) {
      // Matches the reply to its original request. A reply with no pending request is dropped.
      WiMessage msg = getPendingMessage(msgResult);
      if (msg == null) {
        return;
      }

      FileUploadRequest request = (FileUploadRequest) msg;
      FileUploadResult result = (FileUploadResult) msgResult;
      // A result for a different file path than the pending request is ignored, with no change to
      // loading.
      if (request.getFilePath().equals(result.getFilePath())) {
        // 成功的请求
        if (result.getResult() == 0) {
          // A zero result with a non-empty file id goes on to the icon request. An empty id stops
          // without any message.
          String fileId = result.getFileId();
          if (!TextUtils.isEmpty(fileId)) {
            // 文件上传后，再上传头像信息
            ArrayList<UploadUserIconRequest.IconListInfo> list = new ArrayList<UploadUserIconRequest.IconListInfo>();
            // This entry uses icon type 3, with the file id as its URL. The entries built by
            // uploadIconFromUrl use type 2.
            list.add(buildIconListInfo(3, fileId));
            UploadUserIconRequest iconRequest = new UploadUserIconRequest(UserStateManager
                .getInstance().getCurrentUserId(), list);
            iconRequest.setIconList(list);
            iconRequest.setUAId(UserStateManager.getInstance().getCurrentUid());
            iconRequest.setCpyId(UserStateManager.getInstance().getCurrentUserId());
            sendRequest(iconRequest);

          }
        } else {
          dismissLoading();
          cancelTimeout();
          ServerErrorCodeManager.showServerErrorCode(result.getResult() + "");
        }
      }
    } else {
      ServerErrorCodeManager.showServerErrorCode(msgResult.getRet());
    }
  }

  private UploadUserIconRequest.IconListInfo buildIconListInfo(int type, String fileId) {
    UploadUserIconRequest.IconListInfo iconListInfo = new UploadUserIconRequest.IconListInfo();
    iconListInfo.setIconType(type);
    UploadUserIconRequest.IconInfo iconInfo = new UploadUserIconRequest.IconInfo();
    iconInfo.setUrl(fileId);
    iconInfo.setUrlAuth("");
    iconInfo.setFileType(1);
    iconListInfo.setIconInfo(iconInfo);
    return iconListInfo;
  }

  private void saveIconId(int iconId) {
    // 更新头像Id
    WiDbHelperMgr.getInstance().getContactDao()
        .updateContactIcon(UserStateManager.getInstance().getCurrentUserId(), UserStateManager.getInstance().getCurrentUid(), iconId);
    // The same id is mirrored into ContactIconManager, keyed by uid, so the cached avatar matches
    // the database row.
    ContactIconManager.getInstance().putIconId(UserStateManager.getInstance().getCurrentUid(), iconId);

  }

  /**
   * 处理上传图标的结果
   */
  private void handleUploadIconResult(boolean isSuccess, String ret, WiMessage msg) {
    if (isSuccess) {
      UploadUserIconResult result = (UploadUserIconResult) msg;
      int iconId = result.getIconId();
      saveIconId(iconId);
      showToast(getString(R.string.upload_success));
      // This is a second broadcast for the same message, in addition to the one processMessage
      // sends for every message.
      sendLocalBroadcast(createResultIntent(msg));
    } else {
      showToast(getString(R.string.upload_failed));
    }
  }

  /**
   * 上传图片
   * 
   * @param list
   */
  public void uploadIcon(ArrayList<UploadUserIconRequest.IconListInfo> list) {
    // The list must hold at least one entry. Only the first entry's URL is uploaded, as the local
    // file path.
    startTimedLoading(R.string.upload_pic_please_wait, true);
    // 需要先上传文件
    FileUploadRequest request = new FileUploadRequest();
    request.setFilePath(list.get(0).getIconInfo().getUrl());
    request.setFilePolicy(LocalFilePolicy.getDefaultHeadImgFilePolicy());
    sendRequest(request);

  }
  
  public void dismissLoadingDialog() {
    dismissLoading();
  }

  /**
   * 删除图标
   * 
   */
  public void deleteIcon(long iconId) {
    int cpyId = UserStateManager.getInstance().getCurrentUserId();
    DelUserIconRequest request = new DelUserIconRequest(cpyId, iconId);
    int ret = sendRequest(request);
    // The tip is shown only when sendRequest returns 1. Any other return value shows nothing.
    if (ret == 1) {
      showLoadingTip(R.string.del_userimg_ing);
    }
  }

  /**
   * 上传图片
   * 
   * @param url
   */
  public void uploadIconFromUrl(Context context, String url) {
    // A null or empty url does nothing. Otherwise one type-2 entry is uploaded, and AppState's
    // selection is reset after the upload starts.
    if (!TextUtils.isEmpty(url)) {
      ArrayList<UploadUserIconRequest.IconListInfo> list = new ArrayList<UploadUserIconRequest.IconListInfo>();
      UploadUserIconRequest.IconListInfo iconInfo = new UploadUserIconRequest.IconListInfo();
      iconInfo.setIconType(2);

      UploadUserIconRequest.IconInfo icon = new UploadUserIconRequest.IconInfo();
      icon.setUrl(url);
      icon.setUrlAuth("");
      icon.setFileType(1);
      iconInfo.setIconInfo(icon);
      list.add(iconInfo);

      uploadIcon(list);

      AppState.getInstance().resetSelection();
    }
  }

}
