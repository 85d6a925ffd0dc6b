package com.melmetec.tchat.controller;

import android.text.TextUtils;

import com.lorlero.LORLEROException;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.message.bean.KeyInfo;
import com.melmetec.tchat.util.UserSession;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wraps CryptDecryptManagement as a lazily created singleton; every crypto call catches its
 * exception, prints it and returns null, so callers must treat null as failure.
 */
public class CryptoController 
{
	public static final int TYPE_MSTP = 1;
	public static final int TYPE_HTTP = 2;

	// Socket通道
	public static final int CHANNEL_MSTP = 1;
	// HTTP通道
	public static final int CHANNEL_HTTP = 2;

	private static CryptoController instance = null;

	// 服务器的Session ID
	private String sessionId;

	private String mstpServerPublicKey = null;
	private String httpServerPublicKey = null;

	private HashMap<Long, String> idNameMap = new HashMap<Long, String>();

	/**
	 * The server public keys and session id are read once here; values put into MemoryCache later
	 * are not seen until release() drops this instance and getInstance() builds a new one.
	 */
	private CryptoController()
	{
		// get server's public key from local cache
		loadMstpPublicKey();
		loadHttpPublicKey();
		setSessionId(UserSession.getSessionId());
		if (TextUtils.isEmpty(sessionId))
		{
			// no login kept: a random session key of our own, sent to the server in the "key" field
			setSessionId(String.format("%016x", new SecureRandom().nextLong()));
		}
	}

	/**
	 * Not synchronized; two threads calling this at first use can each construct an instance.
	 */
	public static CryptoController getInstance()
	{
		if (instance == null)
		{
			instance = new CryptoController();
		}
		return instance;
	}

	/**
	 * 加载证书
	 * @param keyInfors 证书数据，如果为 null 或空，则表示不加载
	 */
	public void loadKeys(ArrayList<KeyInfo> keyInfors)
	{
		if (keyInfors != null && !keyInfors.isEmpty())
		{
			CryptDecryptManagement.getInstance().saveKeyFiles(keyInfors);
		}
	}

	/**
	 * 判断所依赖组件是否准备就绪
	 * @return true-准备就绪，false-otherwise
	 */
	public boolean isReady()
	{
		return CryptDecryptManagement.getInstance().isKeyReady();
	}
	private void loadMstpPublicKey()
	{
		mstpServerPublicKey = (String) MemoryCache.getInstance().getValue("MstpServerPublicKey");
	}

	private void loadHttpPublicKey()
	{
		httpServerPublicKey = (String) MemoryCache.getInstance().getValue("HttpServerPublicKey");
	}

	/**
	 * 加密发给服务器的数据
	 * 
	 * @param channel
	 * @param serverSign
	 * @param data
	 * @return
	 */
	public byte[] encryptPayload(int channel, String serverSign, byte[] data)
	{
		byte[] result = null;
		// Only CHANNEL_MSTP and CHANNEL_HTTP encrypt; any other channel value returns null.
		switch (channel)
		{
		case CHANNEL_MSTP:
			try
			{
				// The MSTP channel uses the cached MSTP server key and ignores serverSign.
				result = CryptDecryptManagement.getInstance().cryptSM9ExportData(mstpServerPublicKey, data);
			}
			catch (LORLEROException e)
			{
				e.printStackTrace();
			}
			break;
		case CHANNEL_HTTP:
			try
			{
				// The HTTP channel encrypts with serverSign as the key, not the cached HTTP server
				// key.
				result = CryptDecryptManagement.getInstance().cryptSM9ExportData(serverSign, data);
			}
			catch (LORLEROException e)
			{
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 用HTTP服务器公钥加密发给服务器的数据
	 * 
	 * @param serverSign
	 * @param data
	 * @return
	 */
	public byte[] encryptHttpPayload(String serverSign, byte[] data)
	{
		byte[] result = null;
		try
		{
			// serverSign is not used here; the key is always the HTTP server key cached at
			// construction.
			result = CryptDecryptManagement.getInstance().httpCryptSM9ExportData(httpServerPublicKey, data);
		}
		catch (LORLEROException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 加密本地数据库数据
	 * 
	 * @param dbId
	 * @param data
	 * @return
	 */
	public byte[] encryptData(int dbId, byte[] data)
	{
		byte[] result = null;
		try
		{
			result = CryptDecryptManagement.getInstance().cryptSM9ImportData(dbId, data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解密本地数据库数据
	 * 
	 * @param dbId
	 * @param data
	 * @return
	 */
	public byte[] decryptData(int dbId, byte[] data)
	{
		byte[] result = null;
		try
		{
			result = CryptDecryptManagement.getInstance().decryptSM9ImportData(dbId, data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * @param key Peer uri
	 * @param data Data
	 * @return 加密后的数据
	 */
	public byte[] encryptForPeer(String key, byte[] data)
	{
		byte[] result = null;
		try
		{
			result = CryptDecryptManagement.getInstance().cryptEncrypt(key, data);
		}
		catch (LORLEROException e)
		{
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 利用对端的uri加密数据
	 * @param key Peer uri
	 * @param data Data
	 * @return 加密后的数据
	 */
	public byte[] encryptForUser(String key, byte[] data)
	{
		byte[] result = null;
		try
		{
			result = CryptDecryptManagement.getInstance().httpCryptEncrypt(key, data);
		}
		catch(LORLEROException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解密数据
	 * @param key Peer uri
	 * @param data Data
	 * @return 解密后的数据
	 */
	public byte[] decryptForUser(String key, byte[] data)
	{
		byte[] result = null;
		try
		{
			result = CryptDecryptManagement.getInstance().cryptDecrypt(key, data);
		}
		catch(LORLEROException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * @param key Peer uri
	 * @param data Data
	 * @return 解密数据
	 */
	public byte[] decryptForPeer(String key, byte[] data)
	{
		byte[] result = null;
		try
		{
			result = CryptDecryptManagement.getInstance().doCryptDecrypt(key, data);
		}
		catch (LORLEROException e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 将id转为字符串
	 * 
	 * @param id
	 * @return
	 */
	public String formatId(long id)
	{
		return id + "";
	}

	/**
	 * 根据id缓存的看看有没有名称
	 * 
	 * @param id
	 * @return 名称
	 */
	public String getNameById(Long id)
	{
		String name = null;
		if (idNameMap.containsKey(id))
		{
			name = idNameMap.get(id);
		}
		return name;
	}

	/**
	 * 缓存id和name的关系
	 * 
	 * @param id
	 * @param name
	 */
	public void cacheName(Long id, String name)
	{
		// Writes only when the id is new or the name differs. A null cached name makes
		// oldName.equals throw here.
		if (idNameMap.containsKey(id))
		{
			String oldName = idNameMap.get(id);
			if (!oldName.equals(name))
			{
				idNameMap.put(id, name);
			}
		}
		else
		{
			idNameMap.put(id, name);
		}
	}

	/**
	 * 移除缓存名称数据
	 * @param groupId
	 */
	public void removeCachedName(long groupId)
	{
		idNameMap.remove(groupId);
	}

	public String getSessionId()
	{
		return sessionId;
	}

	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	/**
	 * Clears only the static reference; callers holding this object keep using the old keys.
	 */
	public void release()
	{
		setInstance(null);
	}

	public static void setInstance(CryptoController instance)
	{
		com.melmetec.tchat.controller.CryptoController.instance = instance;
	}
}
