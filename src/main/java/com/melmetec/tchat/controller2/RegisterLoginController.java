/*
 * Handles the client side of registration, login, password recovery and company sign-up. The check
 * methods validate form input through InputValidator and show a toast or popup when it fails. The
 * request methods hash passwords, build request messages and send them through sendRequest, the
 * MessageBus or AppLoaderManager's loader, showing a loading indicator only when the send
 * succeeded. Server replies come back through processMessage, which copies type-specific fields
 * into a result Intent and sends it as a local broadcast. The controller is a lazily created
 * singleton that registers itself on the default MessageBus when constructed; release unregisters
 * it and drops the instance, so the next getInstance builds and registers a fresh one.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginArguments;
import com.melmetec.tchat.message.bean.PwProtectQuestion;
import com.melmetec.tchat.message.bean.SsLoginArguments;
import com.melmetec.tchat.message.company.CompanyRegisterArgCheckRequest;
import com.melmetec.tchat.message.company.CompanyRegisterArgCheckResult;
import com.melmetec.tchat.message.company.CompanyRegisterRequest;
import com.melmetec.tchat.message.company.CompanyRegisterResult;
import com.melmetec.tchat.message.user.DownloadCompanyFunRequest;
import com.melmetec.tchat.message.user.GetUserPwdQuestionListRequest;
import com.melmetec.tchat.message.user.GetUserPwdQuestionListResult;
import com.melmetec.tchat.message.user.GetVerifyCodeRequest;
import com.melmetec.tchat.message.user.LoginRequest;
import com.melmetec.tchat.message.user.ModifyUserPwdRequest;
import com.melmetec.tchat.message.user.RegistRequest;
import com.melmetec.tchat.message.user.RegistResult;
import com.melmetec.tchat.message.user.ResetUserPwdRequest;
import com.melmetec.tchat.message.user.SetSecretRequest;
import com.melmetec.tchat.message.user.VerifyUserPwdRequest;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.DatabaseMigrator;
import com.melmetec.tchat.util.InputValidator;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.BaseActivity;
import com.melmetec.tchats.UserStateManager;
import com.valtetro.yunkang.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterLoginController extends BaseMessageController {

	/**
	 * 注册登录操作
	 */
	public static final String OPERATION_NAME = "RegisterLoginOperation";
	
	/**
	 * Shared singleton; it stays null until the first getInstance call and is reset to null by
	 * release.
	 */
	private static RegisterLoginController instance = null;
	/**
	 * Passed as the class-name argument of the trace log written for every received message.
	 */
	private static String controllerName = "WiReceiveController";
	public static String defaultPrefix="mwist";

	/**
	 * Private so that getInstance is the only way to create the controller; each instance stays
	 * registered on the MessageBus until release is called.
	 */
	private RegisterLoginController() {
		MessageBus.getDefault().register(this);
	}

	public  static RegisterLoginController getInstance(){
		if(instance==null)
			instance = new RegisterLoginController();
		return instance;
	}

	@Override
	public int getModelType() {
		return 8193;
	}



	/**
	 * A null message is ignored. Otherwise the loading indicator is dismissed before anything
	 * else, so it is cleared for failed replies as well as successful ones.
	 */
	@Override
	public void processMessage(WiMessage message) {
		
		if(message == null){
			return;
		}
		
		dismissLoading();
		
		com.melmetec.tchat.log.Logger.trace("RegisterLoginOperation", null, 
				controllerName, "handleMessage","recv message,msgType = 0x " + Integer.toHexString(message.getType()) +" ,ret = "+ message.getRet());
		
		Intent resultIntent = createResultIntent(message);// 创建一个使用广播表示返回的结构
		
		// ret 为 "0" 标示成功，其他标示失败
		String ret = message.getRet();
		// Success means exactly the string "0". Because the literal is on the left, a null ret
		// counts as failure instead of throwing.
		boolean result = "0".equals(ret);
		
		// Type-specific payloads are added to the intent before it is broadcast; types without a
		// case still get the generic intent.
		switch (message.getType()) {
		// Type 5156 is read as a GetUserPwdQuestionListResult inside putPwdQuestionExtra.
		case 5156:
			putPwdQuestionExtra(message, resultIntent, result);
			break;
			
		// processDownloadPrivateKeyResult sends its own broadcast, and the common broadcast below
		// is still sent afterwards, so listeners receive two intents for this type.
		case 5128:{
			processDownloadPrivateKeyResult(result, ret, message);
			}
			break;
		case 6401:
			// The cast requires type 6401 to arrive as a CompanyRegisterArgCheckResult; any other
			// class throws ClassCastException.
			resultIntent.putExtra("checkState", ((CompanyRegisterArgCheckResult)message).getuStatus());
			break;
		case 6402:
			resultIntent.putExtra("companyID", ((CompanyRegisterResult)message).getCpyId());
			break;
		default:
			break;
		}
		
		// This runs for every non-null message whatever its ret, so the pending entry is always
		// cleared before receivers are notified.
		removePendingMessage(message);
		sendLocalBroadcast(resultIntent);
	}
	
	/**
	 * 加载密保问题列表
	 * @param phonenum
	 */
	public void loadPwdProtectQuestions(String phonenum) {
		// The dialog is shown only when sendRequest returns non-zero, which this class treats as
		// the request having gone out; a zero return leaves the UI unchanged.
		if(sendRequest(new GetUserPwdQuestionListRequest(phonenum)) !=0)
			showLoadingDialog(R.string.get_password_protected_question, null, false);
	}
	
	/**
	 * 设置或者修改密保问题
	 * @param soainfo
	 */
	public void setPwdProtectQuestions(ArrayList<SetSecretRequest.SOAInfo> soainfo){
		if(sendRequest(new SetSecretRequest(soainfo)) !=0)
			showLoadingDialog(R.string.set_password_protected_question, null, true);
	}
	
	/**
	 * Only the first question of the returned list is stored, under "questionObject". Nothing is
	 * added for a failed ret or an empty or null list, so receivers must handle a missing extra.
	 */
	private void putPwdQuestionExtra(WiMessage message, Intent resultIntent, boolean result) {
		if(message == null){
			return ;
		}
		if(resultIntent == null){
			return ;
		}
		if(!result){
			return;
		}
		GetUserPwdQuestionListResult questionResult = (GetUserPwdQuestionListResult)message;
		Log.e("heheda", "result:--"+questionResult.toString());
		if(questionResult != null){
			ArrayList<PwProtectQuestion> rlist = questionResult.getsRustList();
			if(rlist !=null && rlist.size()>0)
				resultIntent.putExtra("questionObject", rlist.get(0));
		}
	}
	
	/**
	 * On success, the user's database is opened with the key from DatabaseMigrator, with the user
	 * id passed as a string, so it is ready before later code needs it. On failure nothing is
	 * initialised and only the broadcast is sent.
	 */
	private void processDownloadPrivateKeyResult(boolean result, String ret, WiMessage message) {
		com.melmetec.tchat.log.Logger.debug("DownloadPrivate", "result = " + result);
		if(result){ // 使用用户下载下来的key，初始化用户的数据库
			logInfo("[processDownloadPrivateKeyResult] -- download private key successed ... ");
			String userKey = DatabaseMigrator.getInstance().getDbKey();
			WiDbHelperMgr.getInstance().initDb(UserSession.getUserId()+"",userKey);// 提前初始化数据库
		}else{
			logInfo("[processDownloadPrivateKeyResult] -- download private key failed ... ");
		}
		// 广播返回结果
		sendLocalBroadcast(createResultIntent(message));
	}

	public void onIdle() {
		
	}	
	
	/**
	 * After this call the object no longer receives bus messages; callers must get a new
	 * controller from getInstance instead of keeping the old reference.
	 */
	public void release() {
		MessageBus.getDefault().unRegister(this);
		instance = null;
	}

	private void doDownloadCompanyList() {
		com.melmetec.tchat.log.Logger.debug("DownloadPrivate", "doDownloadCompanyListRequest ");
		CompanyManager.getInstance().downloadCompanyList(true);
	}

	/**
	 * 注册公司
	 * @param companyName
	 * @param managerPhone
	 * @param verifyCode
	 * @param password
	 * @return
	 */
	public boolean registerCompany(String companyName,String managerPhone,String verifyCode,String password){
		CompanyRegisterRequest request = new CompanyRegisterRequest();
		request.setCpyName(companyName);
		request.setMgrPhone(managerPhone);
		request.setVerifyCode(verifyCode);
		// If MD5 is unavailable the exception is only printed and realPwd stays null, so the
		// request is built with a null manager password.
		String realPwd = null;
		try {
			realPwd = CryptDecryptManagement.getInstance().md5(password);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		request.setMgrPwd(realPwd);
		boolean cond;
		// Returns true only when sendRequest reports a send, and only then starts the timed
		// loading indicator; a zero return means nothing went out and no loading is shown.
		if(sendRequest(request) == 0){
			cond = false;
		}else{
			startTimedLoading(R.string.processing_company_register, true);
			cond = true;
		}
		return cond;
	}

	/**
	 * 校验用户密码
	 * @param pwd
	 */
	public void verifyPassword(String pwd){
		// Empty input returns silently with no toast. realPwd is checked again because a failed
		// MD5 leaves it null, and then nothing is sent.
		if(TextUtils.isEmpty(pwd)){
			return;
		}
		String realPwd = null;
		try {
			realPwd = CryptDecryptManagement.getInstance().md5(pwd);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(realPwd) && sendRequest(new VerifyUserPwdRequest(realPwd)) != 0){
			showLoadingTip(R.string.processing_verify_password);
		}
	}
	
	//////////////////=========工具方法
	/**
	 * 创建一个登录消息
	 * 
	 * @param args
	 * @return
	 */
	public LoginRequest buildLoginRequest(LoginArguments args) {
		// Null arguments give a null request instead of throwing.
		if (args == null) {
			return null;
		} else {
			LoginRequest lq = new LoginRequest(args.getAccount(), args
					.getPassWd(), args.getVerfyCode());

			// Auto-login replaces any verify code with the empty string, so a code typed earlier
			// is not sent.
			if (args.isAutoLogin()) {
				lq.setVerifyCode("");
			}
			return lq;
		}
	}
	
	/**
	 * Same as buildLoginRequest, but it uses the two-argument LoginRequest constructor, so no
	 * verify code is taken from the arguments.
	 */
	public LoginRequest buildSsLoginRequest(SsLoginArguments args) {
		if (args == null) {
			return null;
		} else {
			LoginRequest lq = new LoginRequest(args.getAccount(),
					args.getPassWd());

			if (args.isAutoLogin()) {
				lq.setVerifyCode("");
			}
			return lq;
		}
	}
	
	/**
	 * 登录操作
	 * @param lr
	 * @param isHandle  true 时调用 handleLogin，否则调用 sendLogin
	 * @return
	 */
	public boolean sendLogin(LoginRequest lr,boolean isHandle) {
		
		// A rapid repeated tap returns false before the loader is touched, so no second login is
		// queued.
		if(TimeUtils.isFastClick()){
			return false;
		}
		if(isHandle){
			AppLoaderManager.getInstance().handleLogin(lr);
		}else{
			AppLoaderManager.getInstance().sendLogin(lr);
		}
		
		// The request was queued on the loader in either branch; the caller gets whatever
		// startLoader reports.
		return AppLoaderManager.getInstance().startLoader();
	}
	
	/**** 下载公司功能 ***/
	public int downloadCompanyFun(){
		int userId = UserStateManager.getInstance().getCurrentUserId();
		// Without a positive current user id nothing is sent and 0 is returned, the same value
		// sendRequest gives for a failed send.
		if(userId <= 0) return 0;
		String authInfo = buildAuthInfo();
		DownloadCompanyFunRequest request = new  DownloadCompanyFunRequest(userId,authInfo);
		return sendRequest(request);
	}
	
	/**
	 * Builds the certificate string sent with company requests. It reads a set of stored auth
	 * hashes, looks up UserSession.getCertificate for each one and joins the non-empty
	 * certificates with underscores.
	 */
	public String buildAuthInfo() {
		long uid = UserSession.getUserId();
		int companyId = UserStateManager.getInstance().getCurrentUserId();
		
		// Either id at zero or below returns "", while finding no certificate later returns null,
		// so callers can receive both.
		if(uid <=0 || companyId <= 0){ // 无效的数值，直接跳过
			return "";
		}
		// 先从缓存中获取，如果没有再从配置中读取
		String key = uid + "_"+companyId+"_AuthInfor";
		// This is an unchecked cast: the cache entry under this key must hold a Set<String>. An
		// empty or missing entry falls back to AppPreferences.getAuthInfo.
		Set<String> haashSet = (Set<String>) MemoryCache.getInstance().getValue(key);
		if(haashSet == null || haashSet.size()==0){
			haashSet = com.melmetec.tchat.util.AppPreferences.getAuthInfo();
		}
		String cretificate = "";
		if(haashSet !=null && haashSet.size()>0){
			// The set is written back to the cache, so the next call with the same ids skips
			// preferences.
			MemoryCache.getInstance().putValue(key, haashSet);
			int i =0;
			for (String str : haashSet) {
				String cret = UserSession.getCertificate(str);
				if(TextUtils.isEmpty(cret))
					continue;
				// Example: hashes h1 and h2 with certificates C1 and C2 give "C1_C2". The
				// underscore is added while the count of appended certificates is below the set
				// size.
				cretificate += cret;
				i++;
				if(i!=haashSet.size()){
					cretificate+="_";
				}
			}
		}
		// An empty result becomes null, unlike the "" returned for invalid ids.
		if(TextUtils.isEmpty(cretificate))
			cretificate = null;
		return cretificate;
	}

	/**
	 * 计算字符串的 MD5 值，返回大写的十六进制串
	 * @param pwd
	 * @return
	 */
	public  String md5Hex(String pwd) {
		// Hashes the bytes of pwd in the platform default charset and writes each of the 16 digest
		// bytes as two hex digits.
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("md5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		md5.update(pwd.getBytes());
		
		byte[] bytes = md5.digest();// 计算摘要
		
		String md5Str = "";
		for (int i = 0; i < bytes.length; i++) {
			// Masking turns a negative byte into 0–255; for example, byte -1 becomes 255, which
			// prints as "ff".
			int tem = bytes[i] & 0xFF;
			String tempstr = Integer.toHexString(tem);
			// Single-digit values are left-padded, so byte 10 gives "0a" and the result is always
			// 32 characters.
			if (tempstr.length()==1) {
				md5Str = md5Str + "0" + tempstr;
			} else {
				md5Str = md5Str + tempstr;
			}
		}
		
		// The result is upper-cased, so "0a" becomes "0A"; a server comparing digests depends on
		// this case.
		return md5Str.toUpperCase();
	}
	
	
	/****************************************** 注册和忘记密码模块 ********************************************/
	/**
	 * <实现微格式做客户端验证功能>
	 * @param telephone
	 * @return
	 */
	public boolean checkTelephone(String telephone){
		// Maps InputValidator codes to toasts: empty gets the not-empty message, invalid or
		// illegal gets the wrong-format message, and any other code passes.
		boolean check = false;
		int rulet = InputValidator.validateTelephone(telephone);
		int msg = R.string.register_telephone_wrong;
		if (rulet == InputValidator.TELEPHONE_EMPTY) {
			msg = R.string.register_telephone_nonull;
		}else if(rulet == InputValidator.TELEPHONE_INVALID || 
				rulet == InputValidator.TELEPHONE_ILLEGAL){
			msg = R.string.register_telephone_wrong;
		}else{
			check = true;
			msg = 0;
		}
		if(!check){
			showToastRes(msg);
		}
		return check;
	}
	
	
	/**
	 * <实现微格式 找回密码 客户端验证功能，以下【请输入手机号】更好的用户体验>
	 * @param telephone
	 * @return
	 */
	public boolean checkTelephoneWithDialog(String telephone,View view,Activity a){
		// Adds a stricter pattern on top of InputValidator: exactly 11 digits starting with 13,
		// 15, 17 or 18. For example, 15012345678 passes, while 14012345678 can fail only at the
		// pattern step. Failures open a cancelable dialog, so the Activity must be a BaseActivity.
		boolean isValid = true;
		int msg = 0;
		Pattern p = Pattern.compile("^(13|15|18|17)\\d{9}$");
		int rulet = InputValidator.validateTelephone(telephone);
		Matcher m = p.matcher(telephone);
		if (rulet == InputValidator.TELEPHONE_EMPTY) {
			isValid = false;
			msg = R.string.register_telephone_nonull;
		} else if(rulet == InputValidator.TELEPHONE_INVALID){
			isValid = false;
			msg = R.string.register_telephone_wrong;
		}else if(rulet == InputValidator.TELEPHONE_ILLEGAL){
			isValid = false;
			msg = R.string.register_telephone_wrong;
		}else if (!m.matches()) {
			isValid = false;
			msg = R.string.register_telephone_wrong;
		}
		if(!isValid){
			((BaseActivity)a).showCanceableLoadingDlg(a.getResources().getString(msg));
		}
		return isValid;
	}
	
	/**
	 * <实现微格式客户端验证功能>
	 * @param tel
	 * @return
	 */
	public boolean checkTel(String tel){
		// Uses validateTel; unlike checkTelephone there is no illegal-code branch, so every code
		// other than empty or invalid passes.
		boolean check = false;
		int rulet = InputValidator.validateTel(tel);
		int msg;
		if (rulet == InputValidator.TEL_EMPTY) {
			msg = R.string.register_tel_nonull;
		}else if(rulet == InputValidator.TEL_INVALID){
			msg = R.string.register_tel_wrong;
		}else{
			check = true;
			msg = 0;
		}
		if(!check){
			showToastRes(msg);
		}
		return check;
	}
	
	/**
	 * 获取验证码
	 * @param phone
	 * @param userState
	 * @return 
	 */
	public boolean requestVerifyCode(String phone,int userState) {
		// userState 1 and 2 hand the request to AppLoaderManager (send versus handle) and return
		// startLoader's result. Any other state posts straight to the MessageBus, where a 0 return
		// means the request was not sent and the network-settings toast is shown.
		boolean cond = true;
		GetVerifyCodeRequest gv = new GetVerifyCodeRequest(userState);
		gv.setUserPhone(phone);
		
		if(userState == 1){
			AppLoaderManager.getInstance().sendVerifyCode(gv);
			return AppLoaderManager.getInstance().startLoader();
		}else if(userState == 2){
			AppLoaderManager.getInstance().handleVerifyCode(gv);
			return AppLoaderManager.getInstance().startLoader();
		}
		
		if(MessageBus.getDefault().postMsgToControllerSendModel(gv) == 0){
			showToastRes(R.string.check_net_setting);
			cond = false;
		}
		return cond;
	}
	
	/**
	 * <实现微格式客户端验证功能>
	 * @param verifyCode
	 * @return
	 */
	public boolean checkVerifyCode(String verifyCode){
		// Three failure codes (empty, invalid, wrong length) each get their own toast; any other
		// code passes.
		boolean check = false;
		int rulet = InputValidator.validateVerifyCode(verifyCode);
		int msg = R.string.register_verifycode_wrong;
		if (rulet == InputValidator.VERIFYCODE_EMPTY) {
			msg = R.string.register_verifycode_nonull;
		}else if(rulet == InputValidator.VERIFYCODE_INVALID){
			msg = R.string.register_verifycode_wrong;
		}else if(rulet == InputValidator.VERIFYCODE_LENGTH_ERROR){
			msg = R.string.verifycode_length;
		}else{
			check = true;
			msg = 0;
		}
		if(!check){
			showToastRes(msg);
		}
		return check;
	}
	
	/**
	 * <实现微格式客户端验证功能，以下【验证码为空、输入有误、长度不对】更好的用户体验>
	 * @param verifyCode
	 * @return
	 */
	public boolean checkVerifyCodeWithDialog(String verifyCode,View view,Activity a){
		// Same mapping as checkVerifyCode, but failures appear in the activation popup anchored to
		// view instead of a toast.
		boolean check = false;
		int rulet = InputValidator.validateVerifyCode(verifyCode);
		int msg = R.string.register_verifycode_wrong;
		if (rulet == InputValidator.VERIFYCODE_EMPTY) {
			msg = R.string.register_verifycode_nonull;
		}else if(rulet == InputValidator.VERIFYCODE_LENGTH_ERROR){
			msg = R.string.verifycode_length;
		}else if(rulet == InputValidator.VERIFYCODE_INVALID){
			msg = R.string.register_verifycode_wrong;
		}else{
			check = true;
			msg = 0;
		}
		if(!check){
			PopupDialogManager.getInstance().showActivateAccountPopup(a,view,a.getResources().getString(msg));
		}
		return check;
	}

	/**
	 * <公司名称不为空的校验>
	 * @param companyName
	 * @return
	 */
	public boolean checkCompanyName(String companyName){
		
		if(TextUtils.isEmpty(companyName)){
			showToastRes(R.string.company_name_is_null);
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * 向服务器校验公司注册参数
	 * @param companyName
	 * @param managerPhone
	 * @param verifyCode
	 * @return
	 */
	public boolean checkCompanyRegisterArgs(String companyName,String managerPhone,String verifyCode){
		// Returns whether the request was posted, not whether the arguments are valid; the
		// server's check state reaches listeners through the broadcast built in processMessage.
		boolean cond = true;
		CompanyRegisterArgCheckRequest request = new CompanyRegisterArgCheckRequest();
		request.setCpyName(companyName);
		request.setMgrPhone(managerPhone);
		request.setVerifyCode(verifyCode);
		if(MessageBus.getDefault().postMsgToControllerSendModel(request) == 0){
			showToastRes(R.string.check_net_setting);
			cond = false;
		}else{
			startTimedLoading(R.string.processing_check_company_state, true);
		}
		return cond;
	}

	
	/**
	 * <实现微格式客户端验证功能>
	 * @param password
	 * @return
	 */
	public boolean checkPassword(String password){
		// Failure codes are checked in the order empty, too long, too short, invalid, illegal
		// character; each has its own login_ps toast, and any other code passes.
		boolean check = false;
		int rulet = InputValidator.validatePassword(password);
		int msg = R.string.login_ps_nonull;
		if (rulet == InputValidator.PASSWORD_EMPTY) {
			msg = R.string.login_ps_nonull;
		}else if(rulet == InputValidator.PASSWORD_TOO_LONG){
			msg = R.string.login_ps_long;
		}else if(rulet == InputValidator.PASSWORD_TOO_SHORT){
			msg = R.string.login_ps_short;
		}else if(rulet == InputValidator.PASSWORD_INVALID){
			msg = R.string.login_ps_wrong;
		}else if(rulet == InputValidator.PASSWORD_ILLEGAL_CHAR){
			msg = R.string.login_ps_erreng;
		}else{
			check = true;
			msg = 0;
		}
		if(!check){
			showToastRes(msg);
		}
		return check;
	}
	
	/**
	 * <输入密码不为空的校验>
	 * @param password
	 * @return
	 */
	public boolean checkPasswordNotEmpty(String password){
		
		if(TextUtils.isEmpty(password)){
			showToastRes(R.string.login_ps_nonull);
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * <实现微格式客户端验证功能>
	 * @param password
	 * @return
	 */
	public boolean checkPasswordWithDialog(String password,View view,Activity a){
		boolean check = false;
		int rulet = InputValidator.validatePassword(password);
		int msg = R.string.login_ps_nonull;
		if (rulet == InputValidator.PASSWORD_EMPTY) {
			msg = R.string.login_ps_nonull;
		}else if(rulet == InputValidator.PASSWORD_TOO_LONG){
			msg = R.string.login_ps_long;
		}else if(rulet == InputValidator.PASSWORD_TOO_SHORT){
			msg = R.string.login_ps_short;
		}else if(rulet == InputValidator.PASSWORD_INVALID){
			msg = R.string.login_ps_wrong;
		}else if(rulet == InputValidator.PASSWORD_ILLEGAL_CHAR){
			msg = R.string.login_ps_erreng;
		}else{
			check = true;
			msg = 0;
		}
		if(!check){
			PopupDialogManager.getInstance().showActivateAccountPopup(a,view,a.getResources().getString(msg));
		}
		return check;
	}
	
	
	/**
	 * <实现微格式客户端验证功能>
	 * @param password
	 * @return
	 */
	public boolean checkMakePassword(String password){
		// Same validation as checkPassword, but with the login_makeps message set.
		boolean check = false;
		int rulet = InputValidator.validatePassword(password);
		int msg = R.string.login_makeps_nonull;
		if (rulet == InputValidator.PASSWORD_EMPTY) {
			msg = R.string.login_makeps_nonull;
		}else if(rulet == InputValidator.PASSWORD_TOO_LONG){
			msg = R.string.login_makeps_long;
		}else if(rulet == InputValidator.PASSWORD_TOO_SHORT){
			msg = R.string.login_makeps_short;
		}else if(rulet == InputValidator.PASSWORD_INVALID){
			msg = R.string.login_makeps_wrong;
		}else if(rulet == InputValidator.PASSWORD_ILLEGAL_CHAR){
			msg = R.string.login_makeps_erreng;
		}else{
			check = true;
			msg = 0;
		}
		if(!check){
			showToastRes(msg);
		}
		return check;
	}
	
	/**
	 * <实现微格式客户端验证功能>
	 * @param password
	 * @return
	 */
	public boolean checkMakePasswordWithDialog(String password,View view,Activity a){
		// Unlike checkMakePassword, only the empty case uses a makeps message; the other failures
		// reuse the login_ps texts and are shown in the popup.
		boolean check = false;
		int rulet = InputValidator.validatePassword(password);
		int msg = R.string.login_makeps_nonull;
		if (rulet == InputValidator.PASSWORD_EMPTY) {
			msg = R.string.login_makeps_nonull;
		}else if(rulet == InputValidator.PASSWORD_TOO_LONG){
			msg = R.string.login_ps_long;
		}else if(rulet == InputValidator.PASSWORD_TOO_SHORT){
			msg = R.string.login_ps_short;
		}else if(rulet == InputValidator.PASSWORD_INVALID){
			msg = R.string.login_ps_wrong;
		}else if(rulet == InputValidator.PASSWORD_ILLEGAL_CHAR){
			msg = R.string.login_ps_erreng;
		}else{
			check = true;
			msg = 0;
		}
		if(!check){
			PopupDialogManager.getInstance().showActivateAccountPopup(a,view,a.getResources().getString(msg));
		}
		return check;
	}
	
	/**
	 * <实现微格式客户端验证功能>
	 * @param password1
	 * @param password2
	 * @return
	 */
	public boolean checkPasswordMatch(String password1,String password2){
		// Only password2 is validated, with its own toast. A valid password2 must then equal
		// password1 exactly (case-sensitive), or the mismatch toast is shown.
		boolean check = false;
		if(checkMakePassword(password2)){
			if(password1.equals(password2)){
				check = true;
			}else{
				showToastRes(R.string.register_pw_different);
				check = false;
			}
		}
		return check;
	}
	
	/**
	 * 校验新密码：
	 * @param newPsw
	 * @param oldPsw
	 * @return
	 */
	public boolean checkNewPassword(String oldPsw,String newPsw){
		boolean check = false;
		// Rejects a new password identical to the old one and shows the toast; oldPsw must be
		// non-null.
		if(oldPsw.equals(newPsw)){
			showToastRes(R.string.register_pw_old_new);
		}else{
			check = true;
		}
		return check;
	}
	
	/**
	 * 修改密码成功时清除登录信息
	 */
	public void onPasswordModified()
	{
		// The saved login result and the stored password for the current user id are cleared, so
		// neither survives the change.
		showToastRes(R.string.passwordModifySuccess);

		AppPreferences.clearLoginResult();
		
		AppPreferences.clearUserPassword(UserSession.getUserId());
	}
	
	/**
	 * <修改密码>
	 * @param oldpWd
	 * @param newPwd
	 * @return
	 */
	public boolean modifyPassword(String oldpWd,String newPwd){
		boolean cond = false;
		// Both passwords go through md5Hex, so the server receives uppercase hex digests. Empty
		// input returns false without any toast.
		if(!TextUtils.isEmpty(oldpWd) && !TextUtils.isEmpty(newPwd)){
			String realOldPwd = md5Hex(oldpWd);
			String realNewPwd = md5Hex(newPwd);
			ModifyUserPwdRequest modifyRequest = new ModifyUserPwdRequest(realOldPwd,realNewPwd);
			if(MessageBus.getDefault().postMsgToControllerSendModel(modifyRequest) == 0){
				cond = false;
				showToastRes(R.string.check_net_setting);
			}else{
				cond = true;
				startTimedLoading(R.string.modifyPassword, true);
			}
		}
		return cond;
	}
	
	/**
	 * 重置密码
	 * @param request
	 * @return
	 */
	public boolean resetPassword(ResetUserPwdRequest request){
		boolean cond = false;
		// A null request returns false without a toast or loading indicator.
		if(request != null){
			if(MessageBus.getDefault().postMsgToControllerSendModel(request) == 0){
				cond = false;
				showToastRes(R.string.check_net_setting);
			}else{
				cond = true;
				startTimedLoading(R.string.resetPassword, true);
			}
		}
		return cond;
	}
	
	/*********************************注册**************************************/	
	
	/**
	 * 构建注册的报文
	 */
	public RegistRequest buildRegistRequest(String phone,String verifyCode,String pwd){
		// Returns null when MD5 is unavailable, so regist can tell a failed hash from a built
		// request.
		String realPwd = null;
		try {
			realPwd = CryptDecryptManagement.getInstance().md5(pwd);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace(); 
			return null;
		}

		return new RegistRequest(phone,verifyCode,realPwd);
	}
	
	/**
	 * 无验证码注册
	 * @param phone
	 * @param pwd
	 * @return
	 */
	public RegistRequest buildRegistRequestNoCode(String phone,String pwd){
		// Same as buildRegistRequest, but it uses the two-argument RegistRequest constructor, so
		// no verify code is included.
		String realPwd = null;
		try {
			realPwd = CryptDecryptManagement.getInstance().md5(pwd);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace(); 
			return null;
		}

		return new RegistRequest(phone,realPwd);
	}

	/**
	 * Queues the request on AppLoaderManager and returns startLoader's result. Returns false
	 * without sending when building failed or the hashed password is null.
	 */
	public boolean regist(String phone,String verifyCode,String pass){
		
		boolean recond = false;
		
		RegistRequest rr = buildRegistRequest(phone,verifyCode,pass);
		
		if(rr==null ||  rr.getUserPwd() == null)
		{
			return false;
		}
		else
		{
			AppLoaderManager.getInstance().sendRegist(rr);
			recond = AppLoaderManager.getInstance().startLoader();
			return recond;
		}
	}

	/**
	 * Matches a reply to its request by comparing seq values; false if either object is null.
	 */
	public boolean isSameSeq(WiMessage lifect,RegistRequest request){
		boolean same = false;
		
		if(lifect != null && request != null && request.getSeq().equals(lifect.getSeq())){
			same = true;
		}
		
		return same;
	}
	
	/**
	 * Both conditions are required: ret "0" and a positive UAId. For example, ret "0" with UAId 0
	 * still counts as failure.
	 */
	public boolean isRegistSuccess(final WiMessage message){
		
		boolean success = false;
		
		if(message != null && message.getRet().equals("0")){
			RegistResult lifect = (RegistResult)message;
			if(lifect != null && lifect.getUAId()>0){
				success =true;
			}
		}
		
		return success ;
	}
	

	/**
	 * Same as checkCompanyRegisterArgs, including the toast or loading it shows.
	 */
	public boolean checkCompanyState(String companyName, String managerPhone, String verifyCode) {
		return checkCompanyRegisterArgs(companyName, managerPhone, verifyCode);
	}
}
