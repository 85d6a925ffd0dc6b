/*
 * Defines two-digit codes for six operation types, one per app module, and numbered operation
 * codes within each type. OperationCodeRegister pairs a type and a code with a message type, and
 * LocalErrorCodeManager places the pair right after "0x" in the standard error code. A code
 * therefore has meaning only together with its type: "01" is login under type "01" but group
 * creation under type "02".
 */
package com.melmetec.tchat.error;

public class OperationCodeDefine {

  /** 登录、注册模块操作类型编号 */
  public static final String OperationType_LoginRegister         = "01";
  /**聊天操作类型编号*/
  public static final String OperationType_Chat                             = "02";
  /**个人信息操作类型编号*/
  public static final String OperationType_PersonalInfor            = "03";
  /**通讯录操作类型编号*/
  public static final String OperationType_Contacts                    	   = "04";
  /**申请审批操作类型编号*/
  public static final String OperationType_ApplyApprove              		= "05";
  /**支付相关操作类型编号*/
  public static final String OperationType_Pay       			          	   = "06";
	
  /*******************************操作编号定义************************************/
  public static final String OperationCode_LoginRegister_Login                                               = "01";
  /**
   * LoginRegister codes are 01, 02, 04 and 05, with no "03"; OperationCodeRegister registers them
   * against message types 1028, 1025, 1027 and 1026, in declaration order.
   */
  public static final String OperationCode_LoginRegister_CheckPhoneNumber                            = "02";
  public static final String OperationCode_LoginRegister_Register                                            = "04";
  /**
   * For message type 1026 this pair makes the standard code begin "0x0105", followed by the error
   * type and code.
   */
  public static final String OperationCode_LoginRegister_GetAuthCode                                     = "05";
  
  /**
   * Chat (type "02") is numbered 01 to 15 without gaps; no Chat code is paired with a message type
   * in arrayOperationTypeCode, so getLoaclErrorCode returns null for any message type not paired
   * there.
   */
  public static final String OperationCode_Chat_CreateGroup                                                      = "01";
  public static final String OperationCode_Chat_Join_Conversation_Group_Member                   = "02";
  public static final String OperationCode_Chat_Del_Conversation_Group_Member                       = "03";
  public static final String OperationCode_Chat_exit_Conversation                                                = "04";
  public static final String OperationCode_Chat_Update_Conversation_Information                     = "05";
  public static final String OperationCode_Chat_Get_Group_Information                                      = "06";
  public static final String OperationCode_Chat_GetConverstaion_Keys                                       = "07";
  public static final String OperationCode_Chat_Single_Chat_Request                                        = "08";
  public static final String OperationCode_Chat_Group_Chat_Request                                        = "09";
  public static final String OperationCode_Chat_Push_Conversation_Information_Update           = "10";
  public static final String OperationCode_Chat_Push_Converstaion_Keys                                   = "11";
  public static final String OperationCode_Chat_Push_Conversation_Personnel_Changes            = "12";
  public static final String OperationCode_Chat_Upload_File                                         = "13";
  public static final String OperationCode_Chat_DownLoad_File                                         = "14";
  public static final String OperationCode_Chat_Message_Push                                         = "15";
  
  
  /**
   * PersonalInfor (type "03") runs 01 to 07.
   */
  public static final String OperationCode_PersonalInfor_UploadPersonalImage        = "01";
  public static final String OperationCode_PersonalInfor_DownloadPersonalImage     = "02";
  public static final String OperationCode_PersonalInfor_Push_UserImg_Changes = "03";
  public static final String OperationCode_PersonalInfor_PassWord_Update_Request = "04";
  public static final String OperationCode_PersonalInfor_Activation_Enterprise_Request = "05";
  public static final String OperationCode_PersonalInfor_ResetPassword = "06";
  public static final String OperationCode_PersonalInfor_ModifyPassword = "07";
  
  /**
   * Pay is type "06"; its codes run 01 to 05.
   */
  public static final String OperationCode_Pay_GetPaySeq                                                     = "01";
  public static final String OperationCode_Pay_Subimt_Pay                                                     = "02";
  public static final String OperationCode_Pay_Personnel_Rights_Profile                             = "03";
  public static final String OperationCode_Pay_Personnel_Control_Table                                = "04";
  public static final String OperationCode_Pay_Authorization_Stick                                         = "05";
 
  
  /**
   * ApplyApprove is type "05", although it is declared after Pay; its codes run 01 to 09.
   */
  public static final String OperationCode_ApplyApprove_SendApplyForm                = "01";
  public static final String OperationCode_ApplyApprove_Approval_Form_Please   = "02";
  public static final String OperationCode_ApplyApprove_DownLoad_Form_List       = "03";
  public static final String OperationCode_ApplyApprove_Search_Form_Detail       = "04";
  public static final String OperationCode_ApplyApprove_RMark_Form                      = "05";
  public static final String OperationCode_ApplyApprove_Unread_Form_Number  = "06";
  public static final String OperationCode_ApplyApprove_Form_Push                        = "07";
  /**
   * Accessory upload and download close the ApplyApprove group at 08 and 09.
   */
  public static final String OperationCode_ApplyApprove_Form_Accessories_Upload = "08";
  public static final String OperationCode_ApplyApprove_Form_Accessories_Download= "09";
  
  /**
   * Contacts is type "04", with codes 01 to 05.
   */
  public static final String OperationCode_Contacts_ErrorCode1                                          = "01";
  public static final String OperationCode_Contacts_Push_Enterprise_Invitation_Message = "02";
  public static final String OperationCode_Contacts_Push_Enterprise_Version_Information= "03";
  public static final String OperationCode_Contacts_Push_Enterprise_Delete_Information = "04";
  public static final String OperationCode_Contacts_Accessories_Downloads = "05";
	
}
