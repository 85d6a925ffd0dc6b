/*
 * Checks the CryptDecryptManagement singleton step by step: a session encrypt and decrypt round
 * trip, the md5 hex digest, loading a one-key private key list, encrypting to a user identity and
 * decrypting with key id 1, and finally destroying the keys. The export needs the key that
 * initPrivateKeyList loads, so the steps must run in this order.
 */
package com.melmetec.tchat.management.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melmetec.tchat.message.bean.KeyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Session encryption, and data sent to a user that only the user's private key opens. */
@RunWith(RobolectricTestRunner.class)
public class CryptTest {

	@Test
	public void sessionAndIdentityEncryption() throws Exception {
		CryptDecryptManagement crypt = CryptDecryptManagement.getInstance();
		byte[] text = "hello".getBytes();
		byte[] enc = crypt.cryptEncrypt("session-1", text);
		assertArrayEquals(text, crypt.cryptDecrypt("session-1", enc));
		assertEquals("5d41402abc4b2a76b9719d911017c592", crypt.md5("hello"));

		KeyInfo key = new KeyInfo();
		key.setKeyId(1);
		key.setAccessKey("pw");
		key.setPrivateKey("IBCKEY\n13900001111\n1\nsn1\n0\n4102444800");
		ArrayList<KeyInfo> keys = new ArrayList<KeyInfo>();
		keys.add(key);
		assertTrue(crypt.initPrivateKeyList(keys));
		// The recipient identity is the basic id of the loaded key 1, so the data is addressed to
		// the key this test holds.
		byte[] toUser = crypt.cryptSM9ExportData(new String(crypt.getPrivateBasicID(1)), text);
		assertArrayEquals(text, crypt.cryptSM9ImportData(1, toUser));
		crypt.destroyPrivateKey();
		// After destroyPrivateKey, isKeyReady reports false.
		assertTrue(!crypt.isKeyReady());
	}
}
