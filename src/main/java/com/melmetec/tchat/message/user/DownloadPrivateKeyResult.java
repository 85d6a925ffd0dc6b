/*
 * Server response that delivers keys. When getRet() is "0", handleMessage calls cacheInfor.
 * cacheInfor loads a non-null key list into CryptoController. It then saves the whole list through
 * the key DAO, but only if its scan finds an entry that passes the private-key test.
 */
package com.melmetec.tchat.message.user;

import android.text.TextUtils;

import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.KeyInfo;
import com.melmetec.tchats.App;

import java.util.ArrayList;

/**
 * 
 * @ClassName: DownloadPrivateKeyResult 
 * @Description: 服务器向客户端下发私钥
 *
 */
public class DownloadPrivateKeyResult extends WiMessage {
	private ArrayList<KeyInfo> keyList;

	public DownloadPrivateKeyResult() {
		super(5128);
	}

	public ArrayList<KeyInfo> getKeyList() {
		return keyList;
	}

	public void setKeyList(ArrayList<KeyInfo> keyList) {
		this.keyList = keyList;
	}

	@Override
	public String toString() {
		return "DownloadPrivateKeyResult [keyList=" + keyList + "]";
	}

	/**
	 * 
	 * @Title: cacheInfor 
	 * @Description: 将从服务器中下载的密钥保存到内存以及数据库
	 * @return void
	 */
	private void cacheInfor(){
		// getRet() is checked again here, so cacheInfor stays guarded even if it is called from
		// elsewhere in the class.
		if (keyList!=null&&getRet().equals("0")) {
			//将密钥保存到内存
			CryptoController.getInstance().loadKeys(keyList);
			//私钥是否存在，如果存在则保存到数据库否则舍弃
			boolean isHasPriKey = false;
			// The loop stops at the first match, and one match is enough to persist every key in
			// the list, including keys without a private key.
			for(int i=0;i<keyList.size();i++){
				if (keyList.get(i).getKeyId()==App.NET_STATE_WIFI
						&&!TextUtils.isEmpty(keyList.get(i).getPrivateKey())) {
					isHasPriKey = true;
					break;
				}
			}
			if (isHasPriKey){
				//服务器同步的密钥中有私钥存在，将密钥保存到数据库
				svaePrinvateKeyInfoToDb(keyList);
			}
		}
	}
	
	//将私钥存到数据库
	private void svaePrinvateKeyInfoToDb(ArrayList<KeyInfo> keyList){
		// Saves the list passed in; when called from cacheInfor, that is the keyList field itself.
		WiDbHelperMgr.getInstance().getKeyInfoDao().saveKeys(keyList);
	}
	
	@Override
	public void handleMessage() {
		if (getRet().equals("0")) {
			cacheInfor();
		}
	}
}
