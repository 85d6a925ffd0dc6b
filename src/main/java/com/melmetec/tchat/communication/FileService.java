/*
 * Bridges MstpClient file transfers and the controller. doFileUpload and doFileDownload start a
 * transfer and, when the client returns a transaction id, save a MessageStatus under that id in
 * CommunicationMsgCacheMap. The client's FileCallback methods look that entry up and use its seq
 * and target to build progress or result models. Those models are posted through
 * CommunicationManager, and upload and download results also remove the entry. A callback whose id
 * has no entry is dropped, so starting the transfer must come before its callbacks can produce any
 * output. One shared instance holds the client, which is swapped whenever getInstatnce is called
 * with a different one.
 */
package com.melmetec.tchat.communication;

import android.text.TextUtils;

import com.melmetec.mstplib.FileCallback;
import com.melmetec.mstplib.MstpClient;
import com.melmetec.tchat.communication.constants.CommunicationMsgCacheMap;
import com.melmetec.tchat.communication.constants.MessageParam;
import com.melmetec.tchat.communication.constants.MessageStatus;
import com.melmetec.tchat.error.server.CommunicationErrorCodeEnum;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.message.file.FileDownloadCancelRequest;
import com.melmetec.tchat.message.file.FileDownloadCancelResult;
import com.melmetec.tchat.message.file.FileDownloadRequest;
import com.melmetec.tchat.message.file.FileDownloadResult;
import com.melmetec.tchat.message.file.FileUploadCancelRequest;
import com.melmetec.tchat.message.file.FileUploadCancelResult;
import com.melmetec.tchat.message.file.FileUploadRequest;
import com.melmetec.tchat.message.file.FileUploadResult;
import com.melmetec.tchat.message.push.ReceiveDownloadProgress;
import com.melmetec.tchat.message.push.ReceiveUploadProgress;

public class FileService implements FileCallback {

    /**
     * The client used by the transfer and cancel methods. getInstatnce replaces it, so it always
     * matches the last client passed in.
     */
    private MstpClient mClient = null;
    private static FileService instance = null;
    /**
     * The time, in milliseconds, when checkReceiverMSG last returned true. It starts at 0, so the
     * first check always passes.
     */
    private long receiver_timer;

    private FileService(MstpClient tClient) {
        mClient = tClient;
    }

    /**
     * Creates the instance on the first call. Later calls reuse that same object and only rebind
     * its client when a different one is passed, so every caller shares one instance.
     */
    public static FileService getInstatnce(MstpClient mstpClient) {
        if (instance == null) {
            instance = new FileService(mstpClient);
        } else if (instance.mClient != mstpClient) {
            instance.mClient = mstpClient;
        }
        return instance;
    }

    @Override
    public void onUploadProgress(String transactionId, int progress) {
        logd("FileCallback-->onUploadProgress =  " + transactionId + ", progess = " + progress);
        onUploadProgressEvent(transactionId, progress);
    }

    @Override
    public void onUploadSuccess(String transactionId, String fileId) {
        logd("FileCallback-->onDownloadSuccess = " + transactionId);
        HttpManagerConstants.testDown("FileCallback onUploadSuccess " + transactionId);
        MessageStatus msgStatus = CommunicationMsgCacheMap.get(transactionId);
        if (msgStatus == null) {
            logd("onUploadSuccess-->msgStatus is null... +transactionId = " + transactionId);
            return;
        }
        // Result 0 marks success; the target of the cached status holds the local file path stored at
        // upload start.
        sendUploadResult(transactionId, 0, msgStatus.getSeq(), fileId, msgStatus.getMsgParam().getTarget());
    }

    @Override
    public void onUploadFail(String transactionId, int reason) {
        logd("FileCallback-->onUploadFail " + transactionId + ", reason = " + reason);
        HttpManagerConstants.testDown("FileCallback onUploadFail " + transactionId);
        MessageStatus msgStatus = CommunicationMsgCacheMap.get(transactionId);
        if (msgStatus == null) {
            logd("onUploadFail-->msgStatus is null... +transactionId = " + transactionId);
            return;
        }
        // A failure passes the client's reason code as the result, with no file id.
        sendUploadResult(transactionId, reason, msgStatus.getSeq(), null, msgStatus.getMsgParam().getTarget());
    }

    @Override
    public void onDownloadProgress(String transactionId, int progress) {
        logd("FileCallback-->onDownloadProgress " + transactionId + " , progess = " + progress);
        HttpManagerConstants.testDown("onDownloadProgress ok insert " + transactionId + " progess = " + progress);
        onDownloadProgressEvent(transactionId, progress);
    }

    @Override
    public void onDownloadSuccess(String transactionId) {
        logd("FileCallback-->onDownloadSuccess = " + transactionId);
        HttpManagerConstants.testDown("FileCallback onSuccess " + transactionId);
        onDownloadResultEvent(transactionId, 0);
    }

    @Override
    public void onDownloadFail(String transactionId, int reason) {
        logd("FileCallback-->onDownloadFail " + transactionId + ", reason = " + reason);
        onDownloadResultEvent(transactionId, reason);
    }

    public void onUploadProgressEvent(String transactionId, int progress) {
        // Progress for an id with no cache entry, such as one already removed by a result, is
        // ignored.
        MessageStatus msgStatus = CommunicationMsgCacheMap.get(transactionId);
        if (msgStatus == null) {
            logd("onUploadMessageAttachmentProgressEvent-->msgStatus is null...");
            return;
        }
        String filePath = msgStatus.getMsgParam().getTarget();
        logd("onUploadMessageAttachmentProgressEvent");
        ReceiveUploadProgress model = new ReceiveUploadProgress();
        // ret is always "0" here; the transfer state is carried only by progress. Both msgID and
        // filePath hold the local path saved at upload start.
        model.setRet("0");
        model.setMsgID(filePath);
        model.setProgress(progress);
        model.setFilePath(filePath);
        CommunicationManager.getInstance().postMsgToControllerRecvModel(model);
    }

    public void sendUploadResult(String transactionId, int result, String seq, String fileId, String filePath) {
        FileUploadResult model = new FileUploadResult();
        // A null id comes from an upload that never started, so nothing is removed from the cache
        // in that case. A real id removes its entry, so later callbacks for it are dropped.
        if (!TextUtils.isEmpty(transactionId)) {
            model.setTransactionId(transactionId);
            CommunicationMsgCacheMap.remove(transactionId);
        }
        if (!TextUtils.isEmpty(fileId)) {
            model.setFileId(fileId);
        }
        if (!TextUtils.isEmpty(filePath)) {
            model.setFilePath(filePath);
        }
        // ret stays "0" and the outcome goes in result, where 0 means success and any other value
        // is a reason or error code.
        model.setRet("0");
        model.setResult(result);
        model.setSeq(seq);
        CommunicationManager.getInstance().postMsgToControllerRecvModel(model);
    }

    private void onDownloadProgressEvent(String transactionId, int progress) {
        MessageStatus msgStatus = CommunicationMsgCacheMap.get(transactionId);
        if (msgStatus == null) {
            return;
        }
        logd("onDownloadMessageAttachmentProgressEvent " + progress);
        // For downloads the target is the file URL, so msgID here is the URL, and unlike upload
        // progress no file path is set.
        String filePath = msgStatus.getMsgParam().getTarget();
        ReceiveDownloadProgress model = new ReceiveDownloadProgress();
        model.setRet("0");
        model.setMsgID(filePath);
        model.setProgress(progress);
        CommunicationManager.getInstance().postMsgToControllerRecvModel(model);
    }

    private void onDownloadResultEvent(String transactionId, int result) {
        MessageStatus msgStatus = CommunicationMsgCacheMap.get(transactionId);
        if (msgStatus == null) {
            return;
        }
        // Posts the result first and then removes the entry, so any later progress for this id is
        // dropped. result is 0 on success, otherwise the client's reason code.
        sendDownloadResult(msgStatus.getMsgParam().getTarget(), result);
        CommunicationMsgCacheMap.remove(transactionId);
    }

    public void sendDownloadResult(String filePath, int result) {
        logd("sendDownloadResult + " + filePath + " result " + result);
        FileDownloadResult model = new FileDownloadResult();
        // Both callers pass the file URL, not a local path, so msgID carries the URL.
        model.setMsgID(filePath);
        model.setRet("0");
        model.setDownloadResult(result);
        CommunicationManager.getInstance().postMsgToControllerRecvModel(model);
    }

    /**
     * 文件下载
     */
    public void doFileDownload(FileDownloadRequest model) {
        // Only a null path is rejected, and in that case no result is posted to the controller.
        if (model.getFilePath() == null) {
            loge("doAttachmentDownload path is null check request param");
            return;
        }
        // Download entries store the file URL as the target, so later progress and result models carry
        // the URL, not the local path.
        String transactionId = mClient.downloadFile(model.getFileUrl(), model.getFilePath(), model.getFilePolicy());
        logd("doFileDownload-->transactionId = " + transactionId + ", downLoadrequest = " + model);
        // A null or empty id means the client did not start the download. In that case a result of
        // -1 is posted, keyed by the URL.
        if (!TextUtils.isEmpty(transactionId)) {
            CommunicationMsgCacheMap.saveMsgStatus(new MessageStatus(transactionId, model.getType(), model.getSeq(), new MessageParam(model.getFileUrl(), null)));
            return;
        }
        sendDownloadResult(model.getFileUrl(), -1);
    }

    public void doFileUpload(FileUploadRequest model) {
        if (TextUtils.isEmpty(model.getFilePath())) {
            // An empty path is reported as a parameter error with a null transaction id, so the
            // cache is not touched.
            sendUploadResult(null, CommunicationErrorCodeEnum.ERR_PARAM_ERROR.getCode(), model.getSeq(), null, model.getFilePath());
            return;
        }
        String transactionId = mClient.uploadFile(model.getFilePath(), model.getFilePolicy());
        if (!TextUtils.isEmpty(transactionId)) {
            MessageParam param = new MessageParam(model.getFilePath(), null);
            CommunicationMsgCacheMap.saveMsgStatus(new MessageStatus(transactionId, model.getType(), model.getSeq(), param));
            return;
        }
        // The client returned no transaction id, so the failure is reported as an unknown error
        // and no cache entry exists.
        sendUploadResult(null, CommunicationErrorCodeEnum.ERR_UNKNOW_ERROR.getCode(), model.getSeq(), null, model.getFilePath());
    }

    public void doDownloadCancel(FileDownloadCancelRequest model) {
        if (TextUtils.isEmpty(model.getFileUrl())) {
            loge("doDownloadCancel request url is null");
            return;
        }

        String fileUrl = model.getFileUrl();
        int ret = mClient.cancelDownloadFile(fileUrl);
        // Integer.valueOf("0") unboxes to 0, so this is a plain integer comparison. Any non-zero
        // code is reported back with the request's seq.
        if (ret != Integer.valueOf("0")) { // 如果失败，返回
            loge("doUploadCancel fail");
            sendCancelDownloadResult(fileUrl, ret, model.getSeq());
            return;
        }
        // When the cancel succeeds nothing is posted yet. The request is cached under the file URL
        // rather than a transaction id, with no MessageParam.
        CommunicationMsgCacheMap.saveMsgStatus(new MessageStatus(fileUrl, model.getType(), model.getSeq(), null));
    }

    /**
     * 文件上传取消的结果
     */
    public void sendCancelUploadResult(String fileUrl, int ret, String seq) {
        FileUploadCancelResult model = new FileUploadCancelResult();
        // Unlike upload results, ret holds the actual code as a string, so -1 becomes "-1".
        model.setRet(ret + "");
        model.setFileUrl(fileUrl);
        model.setSeq(seq);
        CommunicationManager.getInstance().postMsgToControllerRecvModel(model);
    }

    /**
     * 文件下载取消的结果
     */
    public void sendCancelDownloadResult(String fileUrl, int ret, String seq) {
        FileDownloadCancelResult model = new FileDownloadCancelResult();
        // The code is stringified the same way, so a failed cancel with ret 3 is posted as "3"
        // together with the URL and seq.
        model.setRet(ret + "");
        model.setFileUrl(fileUrl);
        model.setSeq(seq);
        CommunicationManager.getInstance().postMsgToControllerRecvModel(model);
    }

    public void doUploadCancel(FileUploadCancelRequest model) {

    }

    /**
     * Returns true at most once per 300000 ms window. Example: the first call at time T passes,
     * because the timer starts at 0. A call at T + 120000 sees 120000 and returns false. A call at
     * T + 360000 sees 360000, returns true and moves the timer to T + 360000.
     */
    public boolean checkReceiverMSG() {
        long cur_timer = System.currentTimeMillis();
        long interVal = cur_timer - receiver_timer;
        logd("checkReceiverMSG interVal " + interVal);
        if (interVal > 5 * 60 * 1000) {
            receiver_timer = cur_timer;
            return true;
        }
        return false;
    }

    private static void logd(String message) {
        // Uses the same tag and "[CommunicationService]" prefix as the service, so this class's
        // lines share that label in the log.
        Logger.d("CommunicationTAG", "[CommunicationService] " + message);
    }

    private static void loge(String message) {
        Logger.e("CommunicationTAG", "[CommunicationService] " + message);
    }
}
