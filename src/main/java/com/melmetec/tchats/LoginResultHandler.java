/*
 * Handles login result messages. Code 1 carries the server JSON under the bundle key respJson; 2
 * toasts a wrong-credentials message and 3 a network error. For 1, it saves the account and
 * password to preferences and loads the user id, kxID, lgParam and a Token into MemoryCache. It
 * then sets login state 2 and opens SsMainActivity.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melmetec.tchat.http.bean.Token;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.util.AppPreferences;

import org.json.JSONObject;

class LoginResultHandler extends Handler {
	final WiLoginActivity owner;
	LoginResultHandler(WiLoginActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		JSONObject respObj;
		 
		switch (msg.what) {
		case 1:
		
			// A missing key or bad JSON throws at that step and is only printed. Earlier writes
			// stay done and no navigation happens. Example: a missing token object leaves
			// preferences and the first cache entries written but keeps the login screen.
			try {
				Bundle bundle = msg.getData();
				String respString = bundle.getString("respJson");
				respObj = new JSONObject(respString);
				JSONObject respData = respObj.getJSONObject("data");
				Logger.info("Test","wiloginActivity --> respObj");

				// 保留上次登录的用户名,密码
				AppPreferences.setLastAccount(owner.phoneNumberEdit.getText().toString());
				// Stored under this response's userId.
				AppPreferences.saveEncryptedPassword(respData.getInt("userId"), owner.passwordEdit.getText().toString());
				AppPreferences.setLastLogin(true);

				// 初始化缓存数据
				MemoryCache.getInstance().putValue("userPassword", owner.passwordEdit.getText().toString());
				// userId is read as an int both for the encrypted password key and for the cache.
				MemoryCache.getInstance().putValue("userId", respData.getInt("userId"));
				// mid肯信登录ID
				MemoryCache.getInstance().putValue("kxID", respData.getString("kxID"));
				// LoginParam data
				MemoryCache.getInstance().putValue("lgParam", respData.getJSONObject("lgParam"));
				
				
				JSONObject respTokenData = respData.getJSONObject("token");
				
				
				Token token = new Token();
				token.setAppId(respTokenData.getString("appId"));
				// creationTime arrives as a string and is parsed to a long; a non-numeric value
				// throws NumberFormatException, which the catch below absorbs.
				token.setCreationTime(Long.parseLong(respTokenData.getString("creationTime")));
				token.setSignature(respTokenData.getString("signature"));
				token.setMstpID(respTokenData.getString("mstpId"));
				token.setExptime(respTokenData.getString("exptime"));
				MemoryCache.getInstance().putValue("token", token);

			 	//初始化登陆状态
				UserStateManager.getInstance().setLoginState(2);

				Intent intent = new Intent();
				intent.setClass(owner, SsMainActivity.class);
				owner.startActivity(intent);
				owner.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			Toast.makeText(owner, "用户名或密码错误", Toast.LENGTH_SHORT).show();

			break;
		case 3:
			Toast.makeText(owner, "网络连接错误", Toast.LENGTH_SHORT).show();

			break;
		// Any other message code is ignored.
		default:
			break;

		}

	}
	
}
