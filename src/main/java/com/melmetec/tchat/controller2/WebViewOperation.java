/*
 * Acts as a single shared bridge between an HTML5 page in a WebView and native Android features:
 * system and network info, user and contact lookups, image capture and picking, file information,
 * encryption, decryption, signing, verification and cached contact icons. Each reply is built as a
 * HandleResultInfor tagged with a request code and a bundle key. replyResult turns it into a
 * string and wraps it in an Intent. handleOperationResult reads that string back under the same
 * key and writes it into the page. init must supply the activity, JS controller and view before
 * page calls arrive, and release clears them together with the singleton. Crypto and contact work
 * runs in AsyncTasks that reply from onPostExecute, and picker and camera results come back
 * through handleActivityResult.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.melmetec.tchat.error.server.HtmlOAErrorCodeEnum;
import com.melmetec.tchat.html5.Html5CryptosystemController;
import com.melmetec.tchat.html5.TchatWebView;
import com.melmetec.tchat.html5.WebViewJsController;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.OSInfo;
import com.melmetec.tchat.message.html5.ContactInfor;
import com.melmetec.tchat.message.html5.ContactUserInformation;
import com.melmetec.tchat.message.html5.DecryInfor;
import com.melmetec.tchat.message.html5.EncryInfor;
import com.melmetec.tchat.message.html5.FileInformation;
import com.melmetec.tchat.message.html5.HandleResultInfor;
import com.melmetec.tchat.message.html5.HtmlJsData;
import com.melmetec.tchat.message.html5.SignInfor;
import com.melmetec.tchat.message.html5.UserIdInfor;
import com.melmetec.tchat.message.html5.UserInformation;
import com.melmetec.tchat.message.html5.UserInformationList;
import com.melmetec.tchat.message.html5.UserInformationListRequestInfor;
import com.melmetec.tchat.message.html5.VerifyParamInfor;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.App;
import com.melmetec.tchats.SelectContactWithOrgListActivity;
import com.melmetec.tchats.WebViewActivity;
import com.valtetro.yunkang.R;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * WebView handler
 */
public class WebViewOperation {

    /**
     * Activity used to launch pickers and the camera, to run media queries and to hold the
     * file-upload callback; set by init and cleared by release.
     */
    private WebViewActivity webViewActivity;
    /**
     * Supplies the parameters the page sent with its current call through getJsParams, and
     * receives the callback name set before a file-information reply.
     */
    private WebViewJsController jsController;
    /**
     * Receives every non-empty reply in handleOperationResult; while it is null, replies are built
     * but never written.
     */
    private TchatWebView webView;
    
    /**
     * Output path chosen by captureImage and read back in handleActivityResult case 4, so this
     * same instance must still exist when the camera returns.
     */
    private String capturePath;

    /**
     * Shared by startPickImage and startGetContent, so both picking routes filter for images.
     */
    private static final String imageMimeType = "image/*"; // MIME type matching any image

    /**
     * Pending file descriptions keyed by URI string; an entry is put just before its reply and
     * removed when read, so each is replied at most once.
     */
    private HashMap<String, FileInformation> fileInfoMap = new HashMap<String, FileInformation>(2);

    /**
     * Lazily created shared object; release sets it back to null so the next getInstance builds a
     * fresh one with empty fields.
     */
    private static WebViewOperation instance;

    private WebViewOperation() {
        // private constructor
    }

    /**
     * Get the WebViewOperation singleton object
     * 
     * @return
     */
    public static WebViewOperation getInstance() {
        // Returns the same object until release runs; a new object has no activity, controller or
        // view until init is called.
        if (instance == null) {
            instance = new WebViewOperation();
        }
        return instance;
    }
    
    /**
     * init
     * @param webViewActivity
     */
    public void init(WebViewActivity webViewActivity, WebViewJsController jsController, TchatWebView webView) {
        // Each call replaces all three references, so replies go to whichever activity and view
        // were passed most recently.
        this.webViewActivity = webViewActivity;
        this.jsController = jsController;
        this.webView = webView;
    }

    /**
     * Reply the processed result to HTML5.
     */
    private void replyResult(HandleResultInfor handleResultInfor) {
        // A null info sends nothing at all, not even an error code.
        if (handleResultInfor == null) {
            return;
        }
        // Primary data such as JS result, error code & error message
        HtmlJsData htmlJsData = new HtmlJsData();

        // JS response data
        String jsJsonResult = "";

        // Only one of content and rcode is set: content on success, the error code on failure.
        if (handleResultInfor.isbResult()) {
            // result
            htmlJsData.setContent(handleResultInfor.getObjResult());
        } else {
            // error code
            htmlJsData.setRcode(handleResultInfor.getrCode());
        }

        // write to Html5
        if (handleResultInfor.getRequestCode() == 9) {
            // After decryption, return the decrypted text itself instead of JSON
            if (handleResultInfor.isbResult()) {
                // Request code 9 is the decryption reply; the cast relies on DecryptTask storing a
                // DecryInfor as the result object.
                DecryInfor decryptData = (DecryInfor) handleResultInfor.getObjResult();
                String decryptStr = decryptData.getDecryptData();
                // Each backslash is doubled before the text goes on, e.g. a\b becomes a\\b.
                decryptStr = decryptStr.replace("\\", "\\\\");
                jsJsonResult = decryptStr;
            } else {
                // An empty string is never written by handleOperationResult, so a failed
                // decryption leaves the page with no reply.
                jsJsonResult = "";
            }
        } else {
            // Every request code other than 9 sends the whole HtmlJsData serialized as JSON.
            jsJsonResult = WiJsonTools.bean2Json(htmlJsData);
        }

        // Handle the result
        Intent result = new Intent();
        Bundle mBundle = new Bundle();
        // The key must be the one handleOperationResult reads for this request code (code 12 with
        // key "9", for example); any other key reads back as null and nothing reaches the page.
        mBundle.putString(handleResultInfor.getBundleKey(), jsJsonResult);
        result.putExtras(mBundle);
        // Uses the same routing as activity results, always with RESULT_OK, so the write happens
        // synchronously on the calling thread; for the task replies, that is the main thread.
        handleOperationResult(handleResultInfor.getRequestCode(), Activity.RESULT_OK, result);

    }

    /**
     * Reply system information to HTML5
     */
    public void replySystemInfo() {
        // Get systeminfo
        OSInfo systeminfo = UserSession.getInstance().getOSInfo();

        // Reply result
        HandleResultInfor handleResultInfor = new HandleResultInfor();
        // Request code 1 pairs with bundle key "1" in handleOperationResult.
        handleResultInfor.setRequestCode(1);
        handleResultInfor.setBundleKey("1");

        if (systeminfo == null) {
            Logger.debug("WebViewClient", "getSystemInfor-->getSystemInfor fail...");
            handleResultInfor.setbResult(false);
            handleResultInfor.setrCode(HtmlOAErrorCodeEnum.ERRCODE_GETSYSTEMINFOR.getCode());
        } else {
            handleResultInfor.setbResult(true);
            handleResultInfor.setObjResult(systeminfo);
        }

        replyResult(handleResultInfor);
    }

    /**
     * Get NetworkStatus: network connectivity
     */
    public void replyNetworkStatus() {
        // Get NetworkStatus
        boolean hasNetWork = UserSession.getInstance().isNetworkAvailable();

        // Reply result
        HandleResultInfor handleResultInfor = new HandleResultInfor();
        // Request code 12 pairs with bundle key "9".
        handleResultInfor.setRequestCode(12);
        handleResultInfor.setBundleKey("9");

        if (!hasNetWork) {
            handleResultInfor.setbResult(false);
            handleResultInfor.setrCode(HtmlOAErrorCodeEnum.ERRCODE_GETNETWORKSTATUS.getCode());
        } else {
            handleResultInfor.setbResult(true);
            // The success reply carries no content object; only the failure branch sets an error
            // code.
            handleResultInfor.setObjResult(null);
        }

        replyResult(handleResultInfor);
    }

    /**
     * parse html url and title
     */
    public void parseHtmlInfor() {
        // Only reads the "url;title" pair and logs it; nothing is stored or sent back to the page.
        String params = jsController.getJsParams();
        Logger.debug("txj", "setHtmlInfor-->htmlInfor = " + params);

        if (TextUtils.isEmpty(params)) {
            Logger.debug("txj", "setHtmlInfor-->htmlInfor = " + params);
            Logger.debug("WebViewClient", "setHtmlInfor-->htmlInfor error-->htmlInfor = " + params);
        } else {
            // obatin HTML URL and Title
            String[] htmlInfors = params.split(";");
            // For "u;t", urlInfor is "u" and titleInfor is "t"; without a semicolon the title is
            // null, and text after a second semicolon is ignored.
            String urlInfor = htmlInfors[0];
            String titleInfor = htmlInfors.length > 1 ? htmlInfors[1] : null;
            
            Logger.debug("txj", "setHtmlInfor-->urlInfor = " + urlInfor);
            Logger.debug("txj", "setHtmlInfor-->titleInfor = " + titleInfor);
        }
    }

    /**
     * get file info and remove it from the map
     * 
     * @param key
     * @return
     */
    private FileInformation takeFileInformation(String key) {
        // Get-then-remove makes each entry readable once; a second call with the same key returns
        // null.
        FileInformation fileInfo = fileInfoMap.get(key);
        if (fileInfo != null) {
            fileInfoMap.remove(key);
        }
        return fileInfo;
    }

    /**
     * Replaces any existing entry stored under the same key.
     */
    private void putFileInformation(String key, FileInformation fileInfo) {
        fileInfoMap.put(key, fileInfo);
    }

    /**
     * Reply File Path and Name to Html5
     * 
     * @param key
     */
    public void replyFileInformation(String key) {
        // An empty key returns without any reply, whereas an unknown key replies with the
        // file-information error.
        if (TextUtils.isEmpty(key)) {
            // do nothing
            return;
        }

        // Get single file info
        FileInformation fileInfo = takeFileInformation(key);

        // Reply the info
        HandleResultInfor handleResultInfor = new HandleResultInfor();
        // Request code 13 pairs with bundle key "10".
        handleResultInfor.setRequestCode(13);
        handleResultInfor.setBundleKey("10");

        if (fileInfo == null) {
            Logger.debug("WebViewClient", "getFileInfor-->getFileInformation fail...");
            handleResultInfor.setbResult(false);
            handleResultInfor.setrCode(HtmlOAErrorCodeEnum.ERRCODE_GETFILEINFOR.getCode());
        } else {
            handleResultInfor.setbResult(true);
            handleResultInfor.setObjResult(fileInfo);
        }

        replyResult(handleResultInfor);
    }

    /**
     * Reply User Information
     */
    private void replyUserInformation(Object obj) {
        // Reply result
        HandleResultInfor handleResultInfor = new HandleResultInfor();
        // Code 2 with key "2" is shared by the single-user, current-user and user-list replies.
        handleResultInfor.setRequestCode(2);
        handleResultInfor.setBundleKey("2");

        // Any non-null object, whether a UserInformation or a UserInformationList, is sent as
        // content; null becomes ERRCODE_GETUSERINFOR.
        if (obj == null) {
            Logger.debug("WebViewClient", "getUserInfor-->getUserInfor fail...");
            handleResultInfor.setbResult(false);
            handleResultInfor.setrCode(HtmlOAErrorCodeEnum.ERRCODE_GETUSERINFOR.getCode());
        } else {
            handleResultInfor.setbResult(true);
            handleResultInfor.setObjResult(obj);
        }

        replyResult(handleResultInfor);
    }

    /**
     * Get Current User Information
     */
    public void replyCurrentUserInfo() {
        UserSession uSession = UserSession.getInstance();

        // Passes id 0 straight to the session, unlike replyUserInfo, which looks up only ids above
        // zero.
        UserInformation userInfo = uSession.getUserInformation(0);
        replyUserInformation(userInfo);
    }

    /**
     * Get the information of the user whose id is given by js
     */
    public void replyUserInfo() {
        // Get the user id from js
        String params = jsController.getJsParams();
        // An id that parses to zero or below skips the lookup and yields the user-information
        // error.
        long uaIdLong = StringUtils.parseLong(params);

        // Get user information by uaid
        UserInformation userInfo = null;
        if (uaIdLong > 0) {
            UserSession uSession = UserSession.getInstance();
            userInfo = uSession.getUserInformation(uaIdLong);
        }

        // Reply result
        replyUserInformation(userInfo);
    }

    /**
     * Get user information list
     */
    public void replyUserInformationList() {
        // Get parameters
        String params = jsController.getJsParams();
        // Check
        UserInformationList userInformationList = null;

        // Empty params, JSON that maps to null, or a list in which no id resolves all leave
        // userInformationList null and end in the user-information error.
        if (TextUtils.isEmpty(params)) {
            // do nothing here
        } else {
            // Json to Bean
            UserInformationListRequestInfor userListRequestInfor = (UserInformationListRequestInfor) WiJsonTools.json2BeanObject(
                    params, UserInformationListRequestInfor.class);

            // Conver to Java object
            if (userListRequestInfor == null) {
                // do nothing
            } else {

                // Get list
                ArrayList<UserIdInfor> userIdList = userListRequestInfor.getUserIdList();

                // Keeps only users the session finds; ids of zero or below and unknown ids are
                // dropped. For ids "5", "0" and "7" with only 5 known, the reply holds one user.
                ArrayList<UserInformation> userList = new ArrayList<UserInformation>();

                // loop
                if (userIdList.size() > 0) {
                    for (UserIdInfor userIdInfor : userIdList) {
                        long uaIdLong = StringUtils.parseLong(userIdInfor.getUAId());
                        if (uaIdLong > 0) {
                            UserSession uSession = UserSession.getInstance();
                            UserInformation userInfo = uSession.getUserInformation(uaIdLong);
                            if (userInfo != null) {
                                userList.add(userInfo);
                            }
                        }
                    }
                }

                // build userInformation list
                if (userList != null && userList.size() > 0) {
                    // The wrapper is created only when at least one user was found, so an empty
                    // result is reported as an error, not as an empty list.
                    userInformationList = new UserInformationList();
                    userInformationList.setUserList(userList);
                }
            }
        }

        // Reply result
        replyUserInformation(userInformationList);
    }

    /**
     * Reply contacts error
     */
    private void replyContactError() {
        // Uses code 3 with key "7", the same pair as ContactTask's reply, so both are read back by
        // case 3.
        HandleResultInfor handleResultInfor = new HandleResultInfor();
        handleResultInfor.setRequestCode(3);
        handleResultInfor.setBundleKey("7");
        handleResultInfor.setbResult(false);
        handleResultInfor.setrCode(HtmlOAErrorCodeEnum.ERRCODE_GETCONTACTINFOR.getCode());
        replyResult(handleResultInfor);
    }

    /**
     * select contacts: single、multi
     */
    public void selectContacts() {
        // Get params
        String params = jsController.getJsParams();

        // Empty params reply with the contact error at once, without opening the picker.
        if (TextUtils.isEmpty(params)) {
            replyContactError();
        } else {
            // Params
            String[] paramInfor = params.split(";");
            // Params hold a select model, optionally followed by ";" and colon-separated ids. For
            // example, "m;12:0:34" gives model "m" and preselected ids 12 and 34; the 0 is dropped
            // because only positive ids are kept.
            String selectModel = paramInfor[0];
            ArrayList<Long> uaIds = null; // user ids selected

            if (paramInfor.length > 1) {
                String selectUserIds = paramInfor[1];
                String[] idStrs = selectUserIds.split(":");
                if (idStrs.length > 0) {
                    uaIds = new ArrayList<Long>();
                    for (String idStr : idStrs) {
                        long uaIdLong = StringUtils.parseLong(idStr);
                        if (uaIdLong > 0) {
                            uaIds.add(uaIdLong);
                        }
                    }
                }
            }

            // User selected Activity
            Intent selectUserIntent = new Intent(webViewActivity, SelectContactWithOrgListActivity.class);
            // The preselected list is added only when it holds at least one id.
            selectUserIntent.putExtra("from_key", 9);
            selectUserIntent.putExtra("select_model", selectModel);

            if (uaIds != null && uaIds.size() > 0) {
                selectUserIntent.putExtra("selected_list", uaIds);
            }

            // Request code 3 brings the picker's result to handleActivityResult, which starts a
            // ContactTask.
            webViewActivity.startActivityForResult(selectUserIntent, 3);
            webViewActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Take a photo with the camera
     */
    public void captureImage() {

        Intent takeCaptureIntent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is kept in a field because handleActivityResult case 4 ignores the camera's
        // result intent and uses capturePath instead.
        capturePath = FileUtil.createCaptureImagePath();
        Uri uri = Uri.fromFile(new File(capturePath));

        // Specify the save path
        takeCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        
        // Request code 4 routes the camera's return to handleActivityResult case 4.
        webViewActivity.startActivityForResult(takeCaptureIntent, 4);
    }

    /**
     * onresume
     */
    public void onResume() {

    }

    public boolean pickImage() {
        // Short-circuit: the GET_CONTENT chooser is tried only when ACTION_PICK finds no activity.
        // Both routes use request code 5, and false means neither could be started.
        return startPickImage(webViewActivity, 5) || startGetContent(webViewActivity, 5);
    }
    
    /**
     * onpause
     */
    public void onPause() {
    }

    /**
     * Encryption
     */
    public void startEncryptTask() {
        // Params are read now and held by the task, so later page calls do not change what this
        // task encrypts.
        new EncryptTask(jsController.getJsParams()).execute();
    }

    /**
     * decrypt
     */
    public void startDecryptTask() {
        // The result comes back with request code 9, which replyResult sends as raw text instead
        // of JSON.
        new DecryptTask(jsController.getJsParams()).execute();
    }

    /**
     * Data signatures
     */
    public void startSignTask() {
        Logger.debug("WebViewClient", "sign...");
        // The reply uses request code 10 with bundle key "5".
        new SignTask(jsController.getJsParams()).execute();

    }

    /**
     * Signature verification
     */
    public void startVerifyTask() {
        // start verify task
        Logger.debug("WebViewClient", "verify...");
        // The reply uses request code 11 with bundle key "6".
        new VerifyTask(jsController.getJsParams()).execute();
    }

    // -------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Handle the activity result
     * 
     * @param resultCode
     *            RESULT_OK or RESULT_CANCEL
     * @param data
     *            Intent Object to get the attached bundle
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as a cancelled picker, is only logged. On OK, code 3 starts a
        // ContactTask with the ids returned under "addusers", code 4 repacks capturePath, and code
        // 5 forwards the picker's intent unchanged.
        if (resultCode != Activity.RESULT_OK) {
            Logger.error("WebViewClient", "WebViewOperation-->handleOperationResult--> resultCode errror,resultCode = "
                    + resultCode);
        } else {
            // Handle success
            switch (requestCode) {
            /**
             * HTML call native, user select contacts 
             */
            case 3:
                // get add user ids at a time
                long[] addUserIds = data.getLongArrayExtra("addusers");

                // Start ContactTask
                new ContactTask(addUserIds).execute();
                break;
                /**
                 * photograph 
                 */
            case 4:
                // The saved path is packed under key "8", which handleOperationResult case 4 reads
                // back.
                Intent res = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putString("8", capturePath);
                res.putExtras(mBundle);
                handleOperationResult(4, Activity.RESULT_OK, res);
                break;
                /**
                 * select image
                 */
            case 5:
                // The intent is passed on unchanged so that case 5 can read its data URI.
                handleOperationResult(5, Activity.RESULT_OK, data);
                break;

            default:
                break;

            }
        }
    }
    
    private String getFilePathFromUri(Uri uri) {
        String fileName = null;
        if (uri.toString().startsWith("content")) {
            try {
                String[] proj = { MediaStore.Images.Media.DATA };
                // managedQuery ties the cursor's lifecycle to the activity.
                Cursor actualimagecursor = webViewActivity.managedQuery(uri, proj, null, null, null);
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                fileName = actualimagecursor.getString(actual_image_column_index);
            } catch(Exception e) {
            }
        } else {
            fileName = uri.toString();
        }
        return fileName;
    }

    /**
     * Handle the operation result
     * 
     * @param resultCode
     *            RESULT_OK or RESULT_CANCEL
     * @param data
     *            Intent Object to get the attached bundle
     */
    public void handleOperationResult(int requestCode, int resultCode, Intent data) {
        // Receives both synthetic replies from replyResult and the forwarded picker and camera
        // results; non-OK codes are only logged.
        if (resultCode != Activity.RESULT_OK) {
            Logger.error("WebViewClient", "WebViewOperation-->handleOperationResult--> resultCode errror,resultCode = "
                    + resultCode);
        } else {
            // Needs the result bundle
            String result = "";

            // Each case reads the string stored under the key its reply method used. Cases 4 and 5
            // leave result empty and answer the file-upload callback instead.
            switch (requestCode) {
            /**
             * get system information
             */
            case 1:
                // Get bundle data to withdraw the result
                result = data.getExtras().getString("1");
                break;
            /**
             * get current user information
             */
            case 2:
                // Get bundle data to withdraw the result
                result = data.getExtras().getString("2");
                break;
            /**
             * open the ContactSelectActivity
             */
            case 3:
                // Get bundle data to withdraw the result
                result = data.getExtras().getString("7");
                break;

            case 8:
                result = data.getExtras().getString("3");
                break;

            case 9:
                result = data.getExtras().getString("4");
                break;

            case 10:
                 result = data.getExtras().getString("5");
                 break;

             case 11:
                 result = data.getExtras().getString("6");
                 break;
                 
             case 12:
                 result = data.getExtras().getString("9");
                 break;
                 
             case 13:
                 result = data.getExtras().getString("10");
                 break;
            case 4:
                String takeImagePath = data.getExtras().getString("8");
                
                Uri uri = null;
                if( takeImagePath != null ){
                    File image = new File(takeImagePath);
                    // A path that is null or has no file behind it delivers a null Uri to the
                    // upload callback.
                    if(image.exists()){
                        uri = Uri.fromFile(image);
                    }
                }
                // The callback is cleared after delivery, so each upload request is answered once.
                webViewActivity.getUploadMessage().onReceiveValue(uri);
                webViewActivity.setUploadMessage(null);
                break;
            case 5:
                Uri uris = null;                
                if (data == null) {                    
                } else {
                    if (data == null) {
                    } else {
                        // URI of the image chosen in the gallery or the chooser.
                        uris = data.getData();
                    }
                    if (uris != null) {
                        String fileName = getFilePathFromUri(uris);
                        
                        if (!TextUtils.isEmpty(fileName)) {
                            // The callback name is set before the file-information reply, which
                            // travels through replyFileInformation and replyResult back into this
                            // method with request code 13.
                            jsController.setJsCallBack("fileNameBack");
                            // Stored under the URI string and taken straight back by
                            // replyFileInformation, so the entry lives only for this call.
                            putFileInformation(uris.toString(), new FileInformation(uris.toString(), fileName));
                            replyFileInformation(uris.toString());
                        }
                    }
                }
                // The upload callback gets the Uri whether or not a path was resolved; it is null
                // when the intent carried no data.
                webViewActivity.getUploadMessage().onReceiveValue(uris);
                webViewActivity.setUploadMessage(null);
                break;
            default:
                break;
            }

            /**
             * write the result
             */
            if (!TextUtils.isEmpty(result) && webView != null) {
                // Empty results, including a failed decryption and cases 4 and 5, are skipped, and
                // the write also needs the view set by init.
                webView.setDataToHtmlByJs(result);
            }
        }

    }

    /**
     * Sign the data
     * 
     * @param signParams
     *            JSON (HTML JS Processed)
     * @return sign result, or null if signing failed
     */
    private SignInfor signData(String signParams) {
        //Sign
        String signData = CryptDecryptManagement.getInstance().signParameter(signParams);
        
        // A null or empty signature becomes null, which replySigned reports as ERRCODE_SIGN.
        if(TextUtils.isEmpty(signData)){
            return null;
        }
        
        SignInfor signInfor = new SignInfor();
        signInfor.setSignData(signData);
        return signInfor;
    }

    /**
     * Verify the signature
     * 
     * @param verifyParamInfor
     *            signature, original data and user ID of the signer
     * @return
     */
    private boolean verifySignature(VerifyParamInfor verifyParamInfor) {
        //Verify
        boolean bVerifyOK = false;
        // Any exception from the verification call is turned into false instead of escaping into
        // the task.
        try{
            bVerifyOK = CryptDecryptManagement.getInstance().verifyParameterSign(verifyParamInfor.getSignData(),verifyParamInfor.getOriginData(),verifyParamInfor.getSignUserId());
        }catch(Exception e){
            bVerifyOK = false;
        }
        
        return bVerifyOK;
    }

    /**
     * Get contact details
     * 
     * @param uaIds
     *            contact UA ID
     * @return
     */
    public ContactInfor queryContacts(long[] uaIds) {

        // Check params
        if (uaIds.length > 0) {

            // Initial a ContactInfor
            ContactInfor contactInfor = new ContactInfor();
            ArrayList<ContactUserInformation> userList = new ArrayList<ContactUserInformation>();

            // Get user information
            AppState appState = AppState.getInstance();
            // Reads every contact in AppState's selected map; the ids in uaIds are not consulted,
            // and the array only has to be non-empty.
            HashMap<Long, ContactBaseInfor> selectedContacts = appState.getSelectedContacts();
            Set<Long> userIds = selectedContacts.keySet();

            // Loop to Set
            for (Long uaId : userIds) {
                // Get user contact information
                ContactUserInformation userContactInfor = new ContactUserInformation();
                userContactInfor.setUAId(uaId);

                // Get contactsBaseInforDto
                ContactBaseInfor contactsBaseInfor = selectedContacts.get(uaId);

                // Ids mapped to a null entry are logged and left out of the list.
                if (contactsBaseInfor == null) {
                    Logger.debug("WebViewClient", "getContactResult-->getContactsBaseInfoByUaId fail,uaId = " + uaId);
                } else {
                    userContactInfor.setuName(contactsBaseInfor.getuName());
                    userContactInfor.setuPhone(contactsBaseInfor.getuPhone());
                    userList.add(userContactInfor);
                }
            }

            // Reply result
            appState.clearSelectedContacts();

            // The selection was cleared just above, so a repeat query without a new selection
            // returns a non-null ContactInfor with an empty list.
            contactInfor.setUserList(userList);

            return contactInfor;

        } else {
            // An empty id array returns null, which ContactTask reports as
            // ERRCODE_GETCONTACTINFOR.
            return null;
        }

    }

    /**
     * Pick an image from the gallery
     * 
     * @param activity
     *            actviity
     * @param RequestCode
     * @return
     */
    private boolean startPickImage(Activity activity, int RequestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageMimeType);
        try {
            // Returns false when no installed activity handles the intent, which lets pickImage
            // fall back.
            activity.startActivityForResult(intent, RequestCode);
            return true;
        } catch (ActivityNotFoundException anf) {
            return false;
        }
    }

    /**
     * Pick an image through a content chooser
     * 
     * @param activity
     *            actviity
     * @param RequestCode
     * @return
     */
    private boolean startGetContent(Activity activity, int RequestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The openable category limits choices to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(imageMimeType);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "文件选择"), RequestCode);
            return true;
        } catch (ActivityNotFoundException anf) {
            return false;
        }
    }

	/**
	 * After this runs, getInstance returns a new object, so init must run again before the page's
	 * next call.
	 */
	public void release() {
		instance = null;
		webViewActivity = null;
		jsController = null;
		webView = null;
		capturePath = null;
	}

    /**
     * Signs off the main thread; onPostExecute then replies on the main thread.
     */
    class SignTask extends AsyncTask<Void, Void, SignInfor> {

        private String signParams;

        public SignTask(String signParams) {
            this.signParams = signParams;
        }

        @Override
        protected SignInfor doInBackground(Void... params) {
            return signData(signParams);
        }

        @Override
        protected void onPostExecute(SignInfor result) {
            replySigned(result);
        }

        protected void replySigned(SignInfor returnData) {
            // Reply result
            HandleResultInfor handleResultInfor = new HandleResultInfor();
            // Request code 10 pairs with bundle key "5".
            handleResultInfor.setRequestCode(10);
            handleResultInfor.setBundleKey("5");
            if (returnData == null) {
                Logger.debug("WebViewClient", "SignTask-->SignTask fail...");
                handleResultInfor.setbResult(false);
                handleResultInfor.setrCode(HtmlOAErrorCodeEnum.ERRCODE_SIGN.getCode());
            } else {
                handleResultInfor.setbResult(true);
                handleResultInfor.setObjResult(returnData);
            }

            replyResult(handleResultInfor);

        }
    }

    /**
     * Encrypts off the main thread; a null EncryInfor from encryptData is reported as
     * ERRCODE_ENCRYPT.
     */
    class EncryptTask extends AsyncTask<Void, Void, EncryInfor> {

        private String toParams;

        public EncryptTask(String toParams) {
            this.toParams = toParams;
        }

        @Override
        protected EncryInfor doInBackground(Void... params) {
            return encrypt(toParams);
        }

        @Override
        protected void onPostExecute(EncryInfor result) {
            replyEncrypted(result);
        }

        protected void replyEncrypted(EncryInfor returnData) {
            // Reply result
            HandleResultInfor handleResultInfor = new HandleResultInfor();
            // Request code 8 pairs with bundle key "3".
            handleResultInfor.setRequestCode(8);
            handleResultInfor.setBundleKey("3");
            if (returnData == null) {
                Logger.debug("WebViewClient", "EncryTask-->EncryTask fail...");
                handleResultInfor.setbResult(false);
                handleResultInfor.setrCode(HtmlOAErrorCodeEnum.ERRCODE_ENCRYPT.getCode());
            } else {
                handleResultInfor.setbResult(true);
                handleResultInfor.setObjResult(returnData);
            }

            replyResult(handleResultInfor);

        }

        protected EncryInfor encrypt(String toParams) {
            // Encode
            return Html5CryptosystemController.getInstance().encryptData(toParams);
        }
    }

    /**
     * Decrypts off the main thread; replyResult sends a successful result as the plain decrypted
     * text.
     */
    class DecryptTask extends AsyncTask<Void, Void, DecryInfor> {

        private String toParams;

        public DecryptTask(String toParams) {
            this.toParams = toParams;
        }

        @Override
        protected DecryInfor doInBackground(Void... params) {
            return decrypt(toParams);
        }

        @Override
        protected void onPostExecute(DecryInfor result) {
            replyDecrypted(result);
        }

        protected void replyDecrypted(DecryInfor returnData) {
            // Reply result
            HandleResultInfor handleResultInfor = new HandleResultInfor();
            // Request code 9 pairs with bundle key "4".
            handleResultInfor.setRequestCode(9);
            handleResultInfor.setBundleKey("4");
            if (returnData == null) {
                Logger.debug("WebViewClient", "DecryTask-->DecryTask fail...");
                handleResultInfor.setbResult(false);
                handleResultInfor.setrCode(HtmlOAErrorCodeEnum.ERRCODE_DECRYPT.getCode());
            } else {
                handleResultInfor.setbResult(true);
                handleResultInfor.setObjResult(returnData);
            }

            replyResult(handleResultInfor);
        }

        protected DecryInfor decrypt(String toParams) {
            return Html5CryptosystemController.getInstance().decryptData(toParams);
        }
    }

    /**
     * verify returns true or false on every path, so replyVerified always receives a value; on
     * success the content is the Boolean true.
     */
    class VerifyTask extends AsyncTask<Void, Void, Boolean> {

        private String verifyParams;

        public VerifyTask(String verifyParams) {
            this.verifyParams = verifyParams;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return verify(verifyParams);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            replyVerified(result);
        }

        protected void replyVerified(Boolean returnData) {
            // Reply result
            HandleResultInfor handleResultInfor = new HandleResultInfor();
            // Request code 11 pairs with bundle key "6".
            handleResultInfor.setRequestCode(11);
            handleResultInfor.setBundleKey("6");

            if (!returnData) {
                Logger.debug("WebViewClient", "VerifyTask-->VerifyTask fail...");
                handleResultInfor.setbResult(false);
                handleResultInfor.setrCode(HtmlOAErrorCodeEnum.ERRCODE_VERIFY.getCode());
            } else {
                handleResultInfor.setbResult(true);
                handleResultInfor.setObjResult(returnData);
            }

            replyResult(handleResultInfor);
        }

        protected Boolean verify(String verifyParams) {
            // Empty params, or JSON that maps to null, fail without calling the crypto manager.
            if (TextUtils.isEmpty(verifyParams)) {
                return false;
            } else {
                // Json to Bean
                VerifyParamInfor verifyParamInfor = (VerifyParamInfor) WiJsonTools.json2BeanObject(verifyParams,
                        VerifyParamInfor.class);

                if (verifyParamInfor == null) {
                    return false;
                } else {
                    Logger.debug("WebViewClient", "VerifyTask-->verifyParams = " + verifyParamInfor);
                    return verifySignature(verifyParamInfor);
                }
            }
        }
    }

    /**
     * Turns the contact picker's result into a reply on code 3 with key "7".
     */
    class ContactTask extends AsyncTask<Void, Void, ContactInfor> {

        private long[] addUserIds;

        public ContactTask(long[] addUserIds) {
            this.addUserIds = addUserIds;
        }

        @Override
        protected ContactInfor doInBackground(Void... params) {
            return loadContacts();
        }

        @Override
        protected void onPostExecute(ContactInfor result) {
            replyContacts(result);
        }

        protected ContactInfor loadContacts() {
            // The ids are passed along, but queryContacts builds the list from AppState's selected
            // contacts.
            return queryContacts(addUserIds);
        }

        protected void replyContacts(ContactInfor returnData) {
            // Reply result
            HandleResultInfor handleResultInfor = new HandleResultInfor();
            handleResultInfor.setRequestCode(3);
            handleResultInfor.setBundleKey("7");
            if (returnData == null) {
                Logger.debug("WebViewClient", "ContactTask-->ContactTask fail...");
                handleResultInfor.setbResult(false);
                handleResultInfor.setrCode(HtmlOAErrorCodeEnum.ERRCODE_GETCONTACTINFOR.getCode());
            } else {
                handleResultInfor.setbResult(true);
                handleResultInfor.setObjResult(returnData);
            }
            replyResult(handleResultInfor);

        }
    }
    
    /**
     * The last path segment is read as a user id. Both ".../1234" and ".../1234/" give 1234,
     * because split drops trailing empty strings. A cached icon file is served when the id, icon
     * id and path all resolve; otherwise the bundled icon_c resource is served.
     */
    public WebResourceResponse loadCachedResource(String url) {
        String dynamicPart[] = url.split("/");
        // Splitting "/" alone yields an empty array, which goes to the default response.
        if (dynamicPart.length > 0) {
            long uaId = StringUtils.parseLong(dynamicPart[dynamicPart.length - 1]);
            if (uaId > 0) {
                int iconId = ContactIconManager.getInstance().getIconId(uaId);
                String resPath = null;
                
                if (iconId > 0 && iconId != 0) {
                    resPath = ContactIconManager.getInstance().getIconPath(uaId, iconId);
                }
                if (!TextUtils.isEmpty(resPath)) {
                    try {
                        // Opening the file here means a recorded path with no file on disk is
                        // caught below and answered with the bundled icon.
                        FileInputStream inputStream = new FileInputStream(resPath);
                        return new WebResourceResponse("text/javascript", "utf-8", inputStream);
                    } catch (Exception e) {
                        InputStream inputStream = App.getAppContext().getResources().openRawResource(R.drawable.icon_c);
                        return new WebResourceResponse("text/javascript", "utf-8", inputStream);
                    }
                } else {
                    InputStream inputStream = App.getAppContext().getResources().openRawResource(R.drawable.icon_c);
                    return new WebResourceResponse("text/javascript", "utf-8", inputStream);
                }
            }
        }
        return defaultResourceResponse();
    }
    
    /**
     * Used when no positive user id can be read from the URL; it serves the same bundled icon as
     * the fallbacks above.
     */
    private WebResourceResponse defaultResourceResponse() {
        InputStream inputStream = App.getAppContext().getResources().openRawResource(R.drawable.icon_c);
        return new WebResourceResponse("text/javascript", "utf-8", inputStream);
    }
    
}
