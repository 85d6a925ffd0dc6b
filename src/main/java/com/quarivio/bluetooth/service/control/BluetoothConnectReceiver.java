/*
 * Answers Bluetooth pairing requests by starting a bond and supplying a PIN itself for some
 * pairing variants. The receiver reads the variant from the intent and, for the PIN, passkey,
 * display and unknown variants, calls createBond and then setPin with bytes from toPinBytes. The
 * confirmation and consent variants are only logged and left to the system. Variants 0, 1 and
 * unknown ones use the shared static BluetoothSettings.pairingPin.
 */
package com.quarivio.bluetooth.service.control;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quarivio.bluetooth.common.BluetoothSettings;

import java.io.UnsupportedEncodingException;

public class BluetoothConnectReceiver extends BroadcastReceiver {
	
	/**
	 * Encodes the PIN as UTF-8 bytes, so "1234" becomes 4 bytes; returns null for null input or
	 * for any length outside 1 to 16 bytes.
	 */
	private static byte[] toPinBytes(String p) {
		if (p == null) return null;
    	byte[] pinBytes;
        try {
				pinBytes = p.getBytes("UTF-8");
			} 
        catch (UnsupportedEncodingException e) {return null;}
        // A Bluetooth PIN holds 1 to 16 bytes, so an empty or longer string is refused here rather
        // than passed on.
        if ((pinBytes.length <= 0) || (pinBytes.length > 16)) return null;
        return pinBytes;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
        	String pinStr=BluetoothSettings.pairingPin;
        	BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        	// A missing variant extra yields BluetoothDevice.ERROR, which matches no case and
        	// falls through to the default branch.
        	int mPairingVariant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
        	Log.e("BluetoothConnectReceiver", "---------------BluetoothDevice.EXTRA_PAIRING_VARIANT:"+mPairingVariant);
        	// Pairing variants: 0 PIN, 1 PASSKEY, 2 PASSKEY_CONFIRMATION, 3 CONSENT,
        	// 4 DISPLAY_PASSKEY, 5 DISPLAY_PIN, 6 OOB_CONSENT
        	switch (mPairingVariant) {
            case 0:
            case 1:
                device.createBond();
                // The PIN comes from the shared settings value rather than the intent, so it must
                // already be set before the request arrives.
                device.setPin(toPinBytes(pinStr));
                Log.e("BluetoothConnectReceiver","-------0-1--------PAIRING_VARIANT_PASSKEY_CONFIRMATION Passkey:"+pinStr);
                break;
            case 2:
                int variantPasskey =intent.getIntExtra(
                        BluetoothDevice.EXTRA_PAIRING_KEY, BluetoothDevice.ERROR);
                if (variantPasskey == BluetoothDevice.ERROR) {
                	Log.e("BluetoothConnectReceiver", "---------Invalid Confirmation Bask received, not showing any dialog");
                    return;
                }
                // Zero-pads the passkey to six digits, so 1234 becomes "001234".
                String pin = String.format("%06d", variantPasskey);
                // Not confirmed here: the system's pairing dialog lets the user compare and confirm.
                Log.e("BluetoothConnectReceiver","---------2------PAIRING_VARIANT_PASSKEY_CONFIRMATION Passkey:"+pin);
                break;
            case 3:    
            case 6:
            	Log.e("BluetoothConnectReceiver", "------3----6-----PAIRING_VARIANT_OOB_CONSENT===PAIRING_VARIANT_CONSENT:");
            	// Not consented here: the system's pairing dialog asks the user.
                     break;
                     
            case 4:
            case 5:
                variantPasskey =
                intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY,
                		 BluetoothDevice.ERROR);
                if (variantPasskey == BluetoothDevice.ERROR) {
                	Log.e("BluetoothConnectReceiver", "-----Invalid Confirmation Bask or PIN received, not showing any dialog");
                    return;
                }
                // A passkey is padded to six digits and a PIN to four, so 42 becomes "000042" for
                // variant 4 and "0042" for variant 5.
                if (mPairingVariant == 4) {
                    pin = String.format("%06d",variantPasskey);
                } else {
                    pin = String.format("%04d", variantPasskey);
                }

                device.createBond();
                device.setPin(toPinBytes(pin));
                Log.e("BluetoothConnectReceiver","------4---5------PAIRING_VARIANT_DISPLAY_PIN PAIRING_VARIANT_DISPLAY_PASSKEY  Passkey:"+pin);
                break;
            // Covers the ERROR value and any unlisted variant, answering with the stored settings
            // PIN as variants 0 and 1 do.
            default:
                device.createBond();
                device.setPin(toPinBytes(pinStr));
                Log.e("BluetoothConnectReceiver","-------def--------Incorrect pairing type received, not showing any dialog");
                break;
        	}
        }
    }
}
