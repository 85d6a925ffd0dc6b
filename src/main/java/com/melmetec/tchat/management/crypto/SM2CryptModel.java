/*
 * Adds nothing to CryptModel; cparam passes straight to its constructor.
 */
package com.melmetec.tchat.management.crypto;

public class SM2CryptModel extends CryptModel {

	public SM2CryptModel(String cparam) {
		super(cparam);
	}

}
