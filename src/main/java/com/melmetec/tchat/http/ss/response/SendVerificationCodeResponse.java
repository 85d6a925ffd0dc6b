/*
 * Reply model whose data holds a single code string, read and written through getVerificationCode
 * and setVerificationCode.
 */
package com.melmetec.tchat.http.ss.response;

public class SendVerificationCodeResponse extends BaseResponse {
    private SendVerificationCodeData     data;
    
    public SendVerificationCodeData getData(){
        return data;
    }
    
    public void setData(SendVerificationCodeData data) {
        this.data = data;
    }
    
    public static class SendVerificationCodeData {
        private String code;
        public void setVerificationCode(String code) {
            this.code = code;
        }
        public String getVerificationCode() {
            return code;
        }
    }
}
