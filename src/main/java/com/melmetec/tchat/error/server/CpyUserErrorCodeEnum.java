/*
 * Lists error codes for the company user and contact-directory service, each constant holding a
 * code from 336 to 340 and a message.
 */
package com.melmetec.tchat.error.server;

/** 
* @ClassName: CpyUserErrorCodeEnum 
* @Description: 用户服务错误代码 
*  
*/

public enum CpyUserErrorCodeEnum {

    ERR_CPY_ROLEID_NO_EXIST(336, "角色不存在"),

    ERR_CPY_CANNOTDEL_MANAGERSELF(337, "管理员无法将自己从通讯录中删除"),

    /**
     * Despite the constant's name, its message reports that the user's department is empty.
     */
    ERR_USER_NO_DUPLICATE(338, "用户所属部门为空"),
    
    ERR_CPY_CANNOTMDY_PHONENUM(339, "该手机号已存在，无法修改"),
    
    ERR_ORG_USER_NOT_EXIST(340, "用户不属于该部门");

    private String msg;

    private int code;

    private CpyUserErrorCodeEnum(int code, String msg) {
        this.msg = msg;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
