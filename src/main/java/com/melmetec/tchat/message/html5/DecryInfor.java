/*
 * Carries one decrypted-data string through a getter and setter; toString prints it in brackets.
 */
package com.melmetec.tchat.message.html5;

public class DecryInfor {
    private String decryptData;
    @Override
    public String toString() {
        return "DecryInfor [decryptData=" + decryptData + "]";
    }
    public String getDecryptData() {
        return decryptData;
    }
    public void setDecryptData(String decryptData) {
        this.decryptData = decryptData;
    }

}
