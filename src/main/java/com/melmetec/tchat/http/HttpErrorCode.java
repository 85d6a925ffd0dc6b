package com.melmetec.tchat.http;

/**
 * 服务器返回的错误码
 */
public class HttpErrorCode {

    /**************************************************/
    /******* Http Server Error Code ****/
    /**************************************************/
    //the account is not exist!!
    public static final int USER_NO_EXIST=10001;

    //the company is not exist!!
    public static final int COMPANY_NO_EXIST=20001;

    //inner server error
    public static final int SERVER_INTERNAL_ERROR=9999;




}
