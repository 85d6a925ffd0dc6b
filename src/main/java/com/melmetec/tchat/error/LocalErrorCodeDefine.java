/*
 * Defines two-digit string codes for local failures: six error types and, within each type,
 * numbered error codes. Callers pass a type and a code from the same group to
 * LocalErrorCodeManager. The manager appends the pair after the operation prefix to form the
 * standard code and the dictionary key, so a code is unique only together with its type. For
 * example, NetWork "05" with TimeOut "02" gives the tail "0502".
 */
package com.melmetec.tchat.error;

/**
 * 本地错误代码定义
 * 
 */
public class LocalErrorCodeDefine {

	/**
	 * Types and codes are joined with no separator, so each keeps two characters; a one-character
	 * value such as "2" shortens the result and shifts the digits that follow.
	 */
	public static final String ErrorType_Communication       = "01";
	public static final String ErrorType_CryptDecrypt        = "02";
	public static final String ErrorType_ZipUnZip            = "03";
	public static final String ErrorType_AuthorizeDevice     = "04";
	public static final String ErrorType_NetWork             = "05";
	/**
	 * Database failures use "06"; the codes below are grouped by kind of operation (connection,
	 * insert, update, list, single entity) rather than by table.
	 */
	public static final String ErrorType_DataBase            = "06";
	
	/*******************************************Communication--01*********************************************/
	public static final String ErrorCode_Communication_Init                     = "01";
	/**
	 * Communication codes run 01 to 18 without gaps; with message type 1028 and type "01",
	 * SendGroupMessage gives the standard code "0x01010102".
	 */
	public static final String ErrorCode_Communication_SendGroupMessage         = "02";
	public static final String ErrorCode_Communication_ResendMessage             = "03";
	public static final String ErrorCode_Communication_BindAccount              = "04";
	public static final String ErrorCode_Communication_QueryBindAccount         = "05";
	public static final String ErrorCode_Communication_GetPhoneNumberByUComID   = "06";
	public static final String ErrorCode_Communication_SetKeyValue              = "07";
	public static final String ErrorCode_Communication_GetKeyValue              = "08";
	public static final String ErrorCode_Communication_GetErrorCode             = "09";
	public static final String ErrorCode_Communication_UploadFile               = "10";
	public static final String ErrorCode_Communication_DownloadFile             = "11";
	public static final String ErrorCode_Communication_DelFile                  = "12";
	public static final String ErrorCode_Communication_ClearInfor              = "13";
	public static final String ErrorCode_Communication_DownloadAttachment      = "14";
	public static final String ErrorCode_Communication_GetMyUComID             = "15";
	public static final String ErrorCode_Communication_GetReceiverUComID      = "16";
	public static final String ErrorCode_Communication_BindTempAccount        = "17";
	/**
	 * Last Communication code; with type "01" it gives the tail "0118".
	 */
	public static final String ErrorCode_Communication_BindRealAccount        = "18";
	
	/**************************************************CryptDecrypt--02******************************************/
	public static final String ErrorCode_CryptDecrypt_Random_Number             = "01";
	/**
	 * No CryptDecrypt constant uses "02"; this group runs 01, then 03 to 12.
	 */
	public static final String ErrorCode_CryptDecrypt_Asymmetric_Encryption     = "03";
	public static final String ErrorCode_CryptDecrypt_Asymmetric_Decryption     = "04";
	public static final String ErrorCode_CryptDecrypt_Symmetric_Encryption      = "05";
	public static final String ErrorCode_CryptDecrypt_Symmetric_Decryption      = "06";
	public static final String ErrorCode_CryptDecrypt_Signature                 = "07";
	public static final String ErrorCode_CryptDecrypt_Verify_Signatures         = "08";
	public static final String ErrorCode_CryptDecrypt_Take_Public               = "09";
	public static final String ErrorCode_CryptDecrypt_Take_Private              = "10";
	public static final String ErrorCode_CryptDecrypt_Base64_Encode             = "11";
	/**
	 * CryptDecrypt ends at 12; with type "02" this forms the tail "0212".
	 */
	public static final String ErrorCode_CryptDecrypt_Base64_Decode             = "12";
	
	/**************************************************ZipUnZip--03*********************************************/
	public static final String ErrorCode_ZipUnZip_Compression                  = "01";
	/**
	 * Both ZipUnZip codes pair with type "03", giving the tails "0301" for compression and "0302"
	 * for decompression.
	 */
	public static final String ErrorCode_ZipUnZip_Decompressed                 = "02";
	
	/***************************************************AuthorizeDevice--04**********************************************/
	public static final String ErrorCode_AuthorizeDevice_Inserted_Authorized   = "01";
	/**
	 * Despite its prefix, this is the AuthorizeDevice group's "02" and pairs with type "04"; the
	 * group continues without gaps to 14.
	 */
	public static final String ErrorCode_Authorization_Connection_Fails        = "02";
	public static final String ErrorCode_AuthorizeDevice_Get_Transaction_Failure= "03";
	public static final String ErrorCode_AuthorizeDevice_Pay_Failure            = "04";
	public static final String ErrorCode_AuthorizeDevice_Pay_Signature_Failure = "05";
	public static final String ErrorCode_AuthorizeDevice_Verification_Signature_Failed = "06";
	public static final String ErrorCode_AuthorizeDevice_Get_Password_Failed        = "07";
	public static final String ErrorCode_AuthorizeDevice_Not_Exist_Account_Information = "08";
	public static final String ErrorCode_AuthorizeDevice_Stick_No_Bill_Pay_Authorized_Account = "09";
	public static final String ErrorCode_AuthorizeDevice_No_Information_Approve = "10";
	public static final String ErrorCode_AuthorizeDevice_Authorization_Not_Approver_Information = "11";
	public static final String ErrorCode_AuthorizeDevice_Get_Business_Failure  =  "12";
	public static final String ErrorCode_AuthorizeDevice_Get_Equipment_Number_Failed    = "13";
	/**
	 * Last AuthorizeDevice code; with type "04" it forms the tail "0414".
	 */
	public static final String ErrorCode_AuthorizeDevice_Problems_Of_Payment_Data      = "14";
	
	
	/******************************************************NetWork --05***********************************************/
	public static final String ErrorCode_NetWork_No_Network                    = "01";
	/**
	 * With type "05" the two NetWork codes form the tails "0501" (no network) and "0502"
	 * (timeout).
	 */
	public static final String ErrorCode_NetWork_TimeOut                        = "02";
	
	
	
	/********************************************DataBase--06**************************************************/
	
	public static final  String ErrorCode_DataBase_SysDb_Connection_Failed = "02";
	/**
	 * UserDb is "01" and SysDb, declared just above, is "02"; the codes from 03 to 18 below cover
	 * inserts.
	 */
	public static final  String ErrorCode_DataBase_UserDb_Connection_Failed   = "01";
	/**
	 * Key_List_Insert ("03") and KEY_LIST_Insert ("18") are separate constants whose names differ
	 * only in letter case, so picking one by name alone gives a different code.
	 */
	public static final  String ErrorCode_DataBase_Key_List_Insert_Failed     = "03";
	/**
	 * Insert codes for the fourteen tables run from LOCK_PWDS at 04 to VERSION_LIST at 17, in a
	 * table order that each later block repeats.
	 */
	public static final  String ErrorCode_DataBase_LOCK_PWDS_Insert_Failed    = "04";
	public static final  String ErrorCode_DataBase_USER_INFO_Insert_Failed       = "05";
	public static final  String ErrorCode_DataBase_ACCESSORYS_Insert_Failed     = "06";
	public static final  String ErrorCode_DataBase_BANK_CARD_Insert_Failed      = "07";
	public static final  String ErrorCode_DataBase_CHATMESSAGES_Insert_Failed = "08";
	public static final  String ErrorCode_DataBase_CONTACTS_Insert_Failed         = "09";
	public static final  String ErrorCode_DataBase_CONVERSATIONS_Insert_Failed = "10";
	public static final  String ErrorCode_DataBase_GROUP_MEMBERS_Insert_Failed = "11";
	public static final  String ErrorCode_DataBase_GROUPS_Insert_Failed  = "12";
	public static final  String ErrorCode_DataBase_OAApplyApproval_Insert_Failed = "13";
	public static final  String ErrorCode_DataBase_ORGLIST_Insert_Failed         = "14";
	public static final  String ErrorCode_DataBase_PRIVATE_KEYS_Insert_Failed  = "15";
	public static final  String ErrorCode_DataBase_USER_UCOMMID_Insert_Failed = "16";
	public static final  String ErrorCode_DataBase_VERSION_LIST_Insert_Failed  = "17";
    /**
     * KEY_LIST insert at 18 starts a stride of 15 that its GetList (33) and GetEntity (48) codes
     * follow.
     */
    public static final  String ErrorCode_DataBase_KEY_LIST_Insert_Failed     = "18";
    
    /**
     * Update codes 19 to 32 keep the insert order, each 15 above that table's insert code:
     * LOCK_PWDS goes from 04 to 19 and VERSION_LIST from 17 to 32; KEY_LIST has no update entry.
     */
    public static final  String ErrorCode_DataBase_LOCK_PWDS_Update_Failed    = "19";
    public static final  String ErrorCode_DataBase_USER_INFO_Update_Failed       = "20";
    public static final  String ErrorCode_DataBase_ACCESSORYS_Update_Failed     = "21";
    public static final  String ErrorCode_DataBase_BANK_CARD_Update_Failed      = "22";
    public static final  String ErrorCode_DataBase_CHATMESSAGES_Update_Failed   = "23";
    public static final  String ErrorCode_DataBase_CONTACTS_Update_Failed        = "24";
    public static final  String ErrorCode_DataBase_CONVERSATIONS_Update_Failed  = "25";
    public static final  String ErrorCode_DataBase_GROUP_MEMBERS_Update_Failed   = "26";
    public static final  String ErrorCode_DataBase_GROUPS_Update_Failed  ="27";
    public static final  String ErrorCode_DataBase_OAApplyApproval_Update_Failed = "28";
    public static final  String ErrorCode_DataBase_ORGLIST_Update_Failed       = "29";
    public static final  String ErrorCode_DataBase_PRIVATE_KEYS_Update_Failed    = "30";
    public static final  String ErrorCode_DataBase_USER_UCOMMID_Update_Failed  = "31";
    public static final  String ErrorCode_DataBase_VERSION_LIST_Update_Failed = "32";
    
    
    /**
     * GetList codes 34 to 47 keep the same order and stride, so CONTACTS goes 09 insert, 24
     * update, 39 list; KEY_LIST's list code 33 is declared at the end of the block.
     */
    public static final  String ErrorCode_DataBase_LOCK_PWDS_GetList_Failed    = "34";
    public static final  String ErrorCode_DataBase_USER_INFO_GetList_Failed       = "35";
    public static final  String ErrorCode_DataBase_ACCESSORYS_GetList_Failed     = "36";
    public static final  String ErrorCode_DataBase_BANK_CARD_GetList_Failed      = "37";
    public static final  String ErrorCode_DataBase_CHATMESSAGES_GetList_Failed   = "38";
    public static final  String ErrorCode_DataBase_CONTACTS_GetList_Failed       = "39";
    public static final  String ErrorCode_DataBase_CONVERSATIONS_GetList_Failed  = "40";
    public static final  String ErrorCode_DataBase_GROUP_MEMBERS_GetList_Failed  = "41";
    public static final  String ErrorCode_DataBase_GROUPS_GetList_Failed  ="42";
    public static final  String ErrorCode_DataBase_OAApplyApproval_GetList_Failed = "43";
    public static final  String ErrorCode_DataBase_ORGLIST_GetList_Failed       = "44";
    public static final  String ErrorCode_DataBase_PRIVATE_KEYS_GetList_Failed = "45";
    public static final  String ErrorCode_DataBase_USER_UCOMMID_GetList_Failed = "46";
    public static final  String ErrorCode_DataBase_VERSION_LIST_GetList_Failed  = "47";
    /**
     * Declared last but numbered lowest in its block, 33 sits just below LOCK_PWDS at 34.
     */
    public static final  String ErrorCode_DataBase_KEY_LIST_GetList_Failed     = "33";
    
    /**
     * GetEntity codes 49 to 62 add another 15, giving CONTACTS 54 and VERSION_LIST 62.
     */
    public static final  String ErrorCode_DataBase_LOCK_PWDS_GetEntity_Failed    = "49";
    public static final  String ErrorCode_DataBase_USER_INFO_GetEntity_Failed       = "50";
    public static final  String ErrorCode_DataBase_ACCESSORYS_GetEntity_Failed     = "51";
    public static final  String ErrorCode_DataBase_BANK_CARD_GetEntity_Failed      = "52";
    public static final  String ErrorCode_DataBase_CHATMESSAGES_GetEntity_Failed   = "53";
    public static final  String ErrorCode_DataBase_CONTACTS_GetEntity_Failed      = "54";
    public static final  String ErrorCode_DataBase_CONVERSATIONS_GetEntity_Failed  = "55";
    public static final  String ErrorCode_DataBase_GROUP_MEMBERS_GetEntity_Failed  = "56";
    public static final  String ErrorCode_DataBase_GROUPS_GetEntity_Failed  ="57";
    public static final  String ErrorCode_DataBase_OAApplyApproval_GetEntity_Failed = "58";
    public static final  String ErrorCode_DataBase_ORGLIST_GetEntity_Failed       = "59";
    public static final  String ErrorCode_DataBase_PRIVATE_KEYS_GetEntity_Failed= "60";
    public static final  String ErrorCode_DataBase_USER_UCOMMID_GetEntity_Failed = "61";
    public static final  String ErrorCode_DataBase_VERSION_LIST_GetEntity_Failed = "62";
    /**
     * 48 completes the KEY_LIST stride 18, 33, 48; with database type "06" it forms the tail
     * "0648".
     */
    public static final  String ErrorCode_DataBase_KEY_LIST_GetEntity_Failed     = "48";
	

}
