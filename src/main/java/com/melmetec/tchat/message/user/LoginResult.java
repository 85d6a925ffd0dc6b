/*
 * Login reply that acts only when ret is "0". It pushes its values into MemoryCache, saves itself
 * through UserStateManager, records the last UAId and company id, sets login state 2, stores any
 * cached password as the key string, and opens the user's database. RegistResult reuses this path
 * by wrapping its own fields in a LoginResult. cacheInfor runs before the other steps, so each
 * later step runs with the new values already in MemoryCache.
 */
package com.melmetec.tchat.message.user;

import android.text.TextUtils;

import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.bean.Token;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LastOSInfo;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.message.bean.SimpleKeyInfo;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.DatabaseMigrator;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserStateManager;

import java.util.ArrayList;

/**
 * 登录结果
 *
 */
public class LoginResult extends WiMessage {

	private long UAId;// 用户身份AppId
	private Token token;// Token 信息
	private ArrayList<SimpleKeyInfo> keyList;
	private LoginParam lgParam;// 登录参数结构体
	private LastOSInfo lastOSInfo;// 上次登录的手机系统信息

	public LoginResult() {
		super(5124);
	}

	/**
	 * Copies ret, seq, UAId, token and lgParam from a registration reply and keeps the message
	 * code 5123 instead of 5124. keyList and lastOSInfo stay null, so cacheInfor skips them.
	 */
	public LoginResult(RegistResult registResult) {
		super(5123);
		this.setRet(registResult.getRet());
		this.setSeq(registResult.getSeq());
		this.setUAId(registResult.getUAId());
		this.setToken(registResult.getToken());
		this.setLgParam(registResult.getLgParam());
	}

	public long getUAId() {
		return UAId;
	}

	public void setUAId(long uAId) {
		UAId = uAId;
	}

	public Token getToken() {
		return token;
	}

	public void setToken(Token token) {
		this.token = token;
	}

	public ArrayList<SimpleKeyInfo> getKeyList() {
		return keyList;
	}

	public void setKeyList(ArrayList<SimpleKeyInfo> keyList) {
		this.keyList = keyList;
	}

	public LoginParam getLgParam() {
		return lgParam;
	}

	public void setLgParam(LoginParam lgParam) {
		this.lgParam = lgParam;
	}

	public LastOSInfo getLastOSInfo() {
		return lastOSInfo;
	}

	public void setLastOSInfo(LastOSInfo lastOSInfo) {
		this.lastOSInfo = lastOSInfo;
	}

	@Override
	public String toString() {
		return "LoginResult [UAId=" + UAId + ", token=" + token + ", keyList="
				+ keyList + ", lgParam=" + lgParam + ", lastOSInfo="
				+ lastOSInfo + "]";
	}

	/**
	 * Each value goes into the cache only when present. A UAId of 0 or a null field is skipped,
	 * which leaves whatever an earlier login stored under that key.
	 */
	public void cacheInfor() {
		if (UAId != 0) {
			MemoryCache.getInstance().putValue("UAID", UAId);
		}
		if (token != null) {
			MemoryCache.getInstance().putValue("token", token);
		}
		if (lgParam != null) {
			MemoryCache.getInstance().putValue("session", lgParam.getSession());
			MemoryCache.getInstance().putValue("seq", lgParam.getSeq());
			// the command API encrypts with this session from now on
			CryptoController.setInstance(null);
		}
		if (keyList != null) {
			MemoryCache.getInstance().putValue("keyList", keyList);
		}
		if (lastOSInfo != null) {
			MemoryCache.getInstance().putValue("lastOSInfo", lastOSInfo);
		}
	}

	@Override
	public void handleMessage() {
		Logger.debug("controller_tag", this.toString());
		// 登录成功
		if (getRet().equals("0")) {
			// 将当前返回结果中的UAId,token,session,seq,keyList,lastOSInfo放入到内存中
			cacheInfor();
			// 保存登录结果
			UserStateManager.getInstance().saveLoginResult(this);
			// 保存上一次登录过的UAId
			AppPreferences.setLastUaid(this.UAId);
			//取多公司ID
			UserStateManager.getInstance().setCompanyId( AppPreferences.getCompanyId(UserSession.getUAId()));
			UserStateManager.getInstance().setLoginState(2);
			// 取出内存中缓存的用户密码
			String pwd = (String) MemoryCache.getInstance().getValue("userPassword");
			// An empty or missing cached password leaves the saved key string untouched.
			if (!TextUtils.isEmpty(pwd)) {
				// 设置用户密码
				UserStateManager.getInstance().saveKeyString(pwd);
			}
			// Passes false; initDB then repeats the ret check, which is already known to be "0" at
			// this point.
			initDB(false);
		}
	}

	/**
	 * Opens the database named after the UAId, keyed with the cypher from DatabaseMigrator; for
	 * example, UAId 1234 gives the name "1234". A non-positive UAId or an empty key only logs an
	 * error. App.isAlive is set to true whenever ret is "0", even when the database is not opened.
	 */
	public void initDB(boolean isNeedSyn) {
		if (getRet().equals("0")) {
			App.isAlive = true;
			long uaid = getUAId();
			String cypher = DatabaseMigrator.getInstance().getDbKey();
			if (uaid > 0 && !TextUtils.isEmpty(cypher)) {
				WiDbHelperMgr.getInstance().initDb(uaid + "", cypher);
			} else {
				// 不在日志中输出数据库密钥
				Logger.error("Login", "LoginResult exception -- UAID **** ret = "
						+ uaid + "key = " + (TextUtils.isEmpty(cypher) ? cypher : "***"));
			}
		} else {
			Logger.error("Login",
					"LoginResult -- login failed **** ret = " + getRet());
		}
	}
}
