/*
 * Identical to CryptModel apart from its type; cparam goes to the parent constructor.
 */
package com.melmetec.tchat.management.crypto;

public class SM9CryptModel extends CryptModel {

	public SM9CryptModel(String cparam) {
		super(cparam);
	}

}
