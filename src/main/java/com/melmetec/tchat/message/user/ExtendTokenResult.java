/*
 * Handles the server's reply to a token extension. When ret is "0" and a token is present, it puts
 * the token into MemoryCache and rewrites the stored login result with that token. Only after that
 * does it ask MessageCacheManager to resend queued messages. The stored login result is read from
 * AppPreferences as Base64 text, decrypted with the session key name, parsed into a LoginResult
 * and saved back through UserStateManager.
 */
package com.melmetec.tchat.message.user;

import android.text.TextUtils;

import com.melmetec.tchat.http.bean.Token;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.cache.MessageCacheManager;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.Base64Codec;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.UserStateManager;

public class ExtendTokenResult extends WiMessage {

	public ExtendTokenResult() {
		super(5143);
	}

	private Token token;

	public Token getToken() {
		return token;
	}

	public void setToken(Token token) {
		this.token = token;
	}

	@Override
	public String toString() {
		return "ExtendSessionResult [token=" + token + "]";
	}

	/**
	 * If the stored string is empty, or decoding or decryption throws, the method returns without
	 * saving. The persisted login result then keeps its old token while memory holds the new one.
	 */
	private void saveTokenToFile() {
		String loginString = AppPreferences.getLoginResult();
		if(TextUtils.isEmpty(loginString)){
			return;
		}
		String keyName = UserSession.getKeyName();
		String jsonStr;
		try {
			byte[] enc_login = Base64Codec.decode(loginString);
			byte[] raw_login = CryptDecryptManagement.getInstance()
					.cryptDecrypt(keyName, enc_login);
			String plain_login = new String(raw_login);
			jsonStr = plain_login;
		} catch (Exception e) {
			return;
		}
		LoginResult loginResult = (LoginResult) WiJsonTools.json2BeanObject(
				jsonStr, LoginResult.class);
		loginResult.setToken(token);
		//存储loginResult
		UserStateManager.getInstance().saveLoginResult(loginResult);
	}

	@Override
	public void handleMessage() {
		if (getRet().equals("0")) {
			if (token != null) {
				// 每次延长会话到最新的Result到内存中
				MemoryCache.getInstance().putValue("token", token);
				// 将token从内存写入文件中
				saveTokenToFile();
				MessageCacheManager.getInstance().resendCachedMessages();
			}
		}
	}

}
