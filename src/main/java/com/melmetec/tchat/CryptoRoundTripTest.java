/*
 * Exercises the crypto path without assertions: it brings up the communication, init and
 * message-bus singletons, then zips a sample string, encrypts it with the AppConfig.HEX_DIGITS_ALT
 * key and Base64-encodes it. The resulting text goes to verifyDecrypt, which runs zip, encrypt and
 * encode once more on that text and then reverses only that second pass: Base64 decode, decrypt
 * with the same key, unzip. Outcomes appear only in the log, and every exception is printed and
 * swallowed.
 */
package com.melmetec.tchat;

import android.test.InstrumentationTestCase;

import com.lorlero.LORLEROException;
import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.crypto.AppConfig;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.management.init.WiInitManagement;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.util.Base64Codec;
import com.melmetec.tchat.util.WiZipUtil;
import com.melmetec.tchats.App;

public class CryptoRoundTripTest extends InstrumentationTestCase{

	private String phoneNumber = "13900000000";
	/**手机验证码*/
	private String secretCode = "520";
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	/**
	 * Obtains each singleton only for the side effects of creating or initialising it; the
	 * returned instances are discarded.
	 */
	public void initServices(){
		Logger.log("tester", "ini Resources");
		CommunicationManager.getInstance();
		// WiInitManagement receives the application-wide context held in App.appContext, not the
		// instrumentation context.
		WiInitManagement.getInstance(App.appContext);

		 MessageBus.getDefault().init();
	}
	
	public void runRoundTrip(){
		initServices();
		try {
			
			// The sample mixes ASCII, Chinese characters and full-width punctuation, so the zip
			// and crypto steps see multi-byte UTF text.
			byte[] pPlain = WiZipUtil.zipString("hell张三~！@#￥%……&*（）——+world");
			pPlain = CryptDecryptManagement.getInstance().cryptEncrypt(AppConfig.HEX_DIGITS_ALT, pPlain);
			
			String zipCry = Base64Codec.encode(pPlain);

			// The null check stops verifyDecrypt from receiving a missing encoding.
			if (zipCry != null){
				Logger.log("tester", "zipCry===" + zipCry);
				verifyDecrypt(zipCry);
			}

		} catch (LORLEROException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void verifyDecrypt(String zipCry) {
		try {
			// The Base64 text from the first pass is itself zipped and encrypted again, so the
			// decrypted text is that Base64 text, not the original sample.
			byte[] pPlain = WiZipUtil.zipString(zipCry);
			pPlain = CryptDecryptManagement.getInstance().cryptEncrypt(AppConfig.HEX_DIGITS_ALT,
					pPlain);
			
			String zipCryAgain = Base64Codec.encode(pPlain);
			
			if (zipCryAgain != null){
				// Decoding undoes the encode just above, so unOrZipCry holds the encrypted bytes
				// of the second pass.
				byte[] unOrZipCry = Base64Codec.decode(zipCryAgain);
				
				String decrypted = null;
				// A null decrypted is treated as a failed symmetric decrypt and stops before
				// logging.
				decrypted = WiZipUtil.unzipToString(CryptDecryptManagement.getInstance().cryptDecrypt(AppConfig.HEX_DIGITS_ALT, unOrZipCry));
				if (decrypted == null) {
					Logger.log("tester", "对称解密失败 ");
					return;
				} 
			
				Logger.log("tester", "result8===" + decrypted);
			}
		} catch (LORLEROException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The exception from super.tearDown is caught here because this override declares no checked
	 * exceptions.
	 */
	@Override
	protected void tearDown() {
		try {
			super.tearDown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
