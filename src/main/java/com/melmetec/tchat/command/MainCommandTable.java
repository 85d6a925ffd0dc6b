/*
 * Holds the program's table of request commands. Each entry is a ControllerMessage that pairs a
 * numeric code and an upper-case name string with a request class, plus a leading 1 and two
 * trailing settings. The table is one static array, built once when the class is initialised. Its
 * only method hands that array back through the CommandTableBase contract. The inline headings
 * group the entries by feature area, from version check and login through groups, company
 * administration, red envelopes and meetings, then chat and file transfer.
 */
package com.melmetec.tchat.command;

import com.melmetec.tchat.c.message.ControllerMessage;
import com.melmetec.tchat.message.chat.SendHasReadMsgRequest;
import com.melmetec.tchat.message.chat.SendRevokeMsgRequest;
import com.melmetec.tchat.message.company.AddCompanyOrgRequest;
import com.melmetec.tchat.message.company.AddCompanyPostRequest;
import com.melmetec.tchat.message.company.AddCompanyUserRequest;
import com.melmetec.tchat.message.company.CompanyRegisterArgCheckRequest;
import com.melmetec.tchat.message.company.CompanyRegisterRequest;
import com.melmetec.tchat.message.company.DelCompanyOrgRequest;
import com.melmetec.tchat.message.company.DelCompanyUserRequest;
import com.melmetec.tchat.message.company.DownloadCompanyPostListRequest;
import com.melmetec.tchat.message.company.DownloadMgrCpyOrgListRequest;
import com.melmetec.tchat.message.company.DownloadWBListRequest;
import com.melmetec.tchat.message.company.ModifyCompanyOrgRequest;
import com.melmetec.tchat.message.company.ModifyCompanyUserRequest;
import com.melmetec.tchat.message.company.ResetCompanyUserPwdRequest;
import com.melmetec.tchat.message.company.UnlockCompanyUserRequest;
import com.melmetec.tchat.message.file.FileDownloadRequest;
import com.melmetec.tchat.message.file.FileUploadRequest;
import com.melmetec.tchat.message.group.AddGroupMemberRequest;
import com.melmetec.tchat.message.group.AddGroupMgrRequest;
import com.melmetec.tchat.message.group.CreateGroupRequest;
import com.melmetec.tchat.message.group.DelGroupMgrRequest;
import com.melmetec.tchat.message.group.DeleteGroupMemberRequest;
import com.melmetec.tchat.message.group.DismissGroupRequest;
import com.melmetec.tchat.message.group.GroupInviteResultRequest;
import com.melmetec.tchat.message.group.ModifyGroupRequest;
import com.melmetec.tchat.message.group.ModifyGroupUNameRequest;
import com.melmetec.tchat.message.group.QueryGroupRequest;
import com.melmetec.tchat.message.group.QuitGroupRequest;
import com.melmetec.tchat.message.group.SetGroupAncmentRequest;
import com.melmetec.tchat.message.group.SetGroupUSilenceRequest;
import com.melmetec.tchat.message.group.SetMsgReceiveTypeRequest;
import com.melmetec.tchat.message.group.TransferGroupRequest;
import com.melmetec.tchat.message.group.UpdateGroupLevelRequest;
import com.melmetec.tchat.message.metting.MeettingInviteResultRequest;
import com.melmetec.tchat.message.metting.MeettingRemindRequest;
import com.melmetec.tchat.message.metting.MeettingRemindResultRequest;
import com.melmetec.tchat.message.redenvelope.GrabRedEnvelopeRequest;
import com.melmetec.tchat.message.redenvelope.QueryRecvRedEnvelopeListRequest;
import com.melmetec.tchat.message.redenvelope.QueryRedEnvelopeDetailRequest;
import com.melmetec.tchat.message.redenvelope.QuerySendRedEnvelopeListRequest;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeRequest;
import com.melmetec.tchat.message.user.ActivateCompanyRequest;
import com.melmetec.tchat.message.user.ApprovalAnnounceRequest;
import com.melmetec.tchat.message.user.CheckPhoneNumberRequest;
import com.melmetec.tchat.message.user.CheckVersionRequest;
import com.melmetec.tchat.message.user.CollectFileRequest;
import com.melmetec.tchat.message.user.DelCollectFileRequest;
import com.melmetec.tchat.message.user.DelTerminalRequest;
import com.melmetec.tchat.message.user.DelUserIconRequest;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.message.user.DownloadAnnContentRequest;
import com.melmetec.tchat.message.user.DownloadAnnRangeListRequest;
import com.melmetec.tchat.message.user.DownloadCollectFileListRequest;
import com.melmetec.tchat.message.user.DownloadCompanyFunRequest;
import com.melmetec.tchat.message.user.DownloadCompanyGroupListRequest;
import com.melmetec.tchat.message.user.DownloadCompanyListRequest;
import com.melmetec.tchat.message.user.DownloadCompanyOrganizationRequest;
import com.melmetec.tchat.message.user.DownloadOrgAddressRequest;
import com.melmetec.tchat.message.user.DownloadPrivateKeyRequest;
import com.melmetec.tchat.message.user.DownloadSilentUserListRequest;
import com.melmetec.tchat.message.user.DownloadTerminalListRequest;
import com.melmetec.tchat.message.user.DownloadUserInfoRequest;
import com.melmetec.tchat.message.user.ExtendTokenRequest;
import com.melmetec.tchat.message.user.GetAdminPWDRequest;
import com.melmetec.tchat.message.user.GetUserPwdQuestionListRequest;
import com.melmetec.tchat.message.user.GetVerifyCodeRequest;
import com.melmetec.tchat.message.user.LoginOtherRequest;
import com.melmetec.tchat.message.user.LoginOutRequest;
import com.melmetec.tchat.message.user.LoginRequest;
import com.melmetec.tchat.message.user.ModifyUserInforRequest;
import com.melmetec.tchat.message.user.ModifyUserPhoneRequest;
import com.melmetec.tchat.message.user.ModifyUserPwdRequest;
import com.melmetec.tchat.message.user.RegistRequest;
import com.melmetec.tchat.message.user.ResetUserPwdRequest;
import com.melmetec.tchat.message.user.SendAnnouncementRequest;
import com.melmetec.tchat.message.user.SetPwdEmailRequest;
import com.melmetec.tchat.message.user.SetSecretRequest;
import com.melmetec.tchat.message.user.SetSilentUserListRequest;
import com.melmetec.tchat.message.user.UnlockUserRequest;
import com.melmetec.tchat.message.user.UpdateContactBookListRequest;
import com.melmetec.tchat.message.user.UploadErrorLogRequest;
import com.melmetec.tchat.message.user.UploadOsInforRequest;
import com.melmetec.tchat.message.user.UploadQuestionRequest;
import com.melmetec.tchat.message.user.UploadUserIconRequest;
import com.melmetec.tchat.message.user.VerifyUserPwdRequest;

/**
 * A concrete command table that adds no state of its own. It only supplies the array below through
 * the inherited getCommands contract, so adding or removing a command means editing that array.
 */
public class MainCommandTable extends CommandTableBase {

	/**
	 * Shared by every instance because it is static. Its contents are fixed by this initialiser
	 * when the class loads. Every entry passes 1 as its first argument. All entries except the
	 * last four pass true and 30 as the final two arguments; those four pass false with 11, 12, 3
	 * and 4 instead. Checked entry by entry, each code, each name string and each request class
	 * appears only once in the table. A new entry should keep all three unique so no two rows
	 * share a key. The codes are not kept in ascending order: 130 to 133 come after 2819. Anything
	 * that walks the array sees the rows in the order written here, not sorted by code.
	 */
	private static ControllerMessage[] commands = {
			//通信
			new ControllerMessage( 1,513,"MSG_CMD_CHECK_VERSION",CheckVersionRequest.class,true,30),
			new ControllerMessage( 1,1025,"MSG_CMD_CHECK_PHONENUMBER",CheckPhoneNumberRequest.class,true,30),
			new ControllerMessage( 1,1026,"MSG_CMD_GET_VERIFYCODE",GetVerifyCodeRequest.class,true,30),
			new ControllerMessage( 1,1027,"MSG_CMD_REGIST",RegistRequest.class,true,30),
			new ControllerMessage( 1,1028,"MSG_CMD_LOGIN",LoginRequest.class,true,30),
			new ControllerMessage( 1,1029,"MSG_CMD_LOGINOTHER",LoginOtherRequest.class,true,30),
			new ControllerMessage( 1,1030,"MSG_CMD_LOGINOUT",LoginOutRequest.class,true,30),
			new ControllerMessage( 1,1031,"MSG_CMD_DOWNLOAD_COMPANYLIST",DownloadCompanyListRequest.class,true,30),
			new ControllerMessage( 1,1032,"MSG_CMD_DOWNLOAD_PRIVATEKEY",DownloadPrivateKeyRequest.class,true,30),
			new ControllerMessage( 1,1033,"MSG_CMD_DOWNLOAD_COMPANYORGANIZATION",DownloadCompanyOrganizationRequest.class,true,30),
			new ControllerMessage( 1,1040,"MSG_CMD_UPDATE_CONTACTBOOK",UpdateContactBookListRequest.class,true,30),
			new ControllerMessage( 1,1041,"MSG_CMD_DOWNLOAD_ORGADDRESS",DownloadOrgAddressRequest.class,true,30),
			new ControllerMessage( 1,1042,"MSG_CMD_DOWNLOAD_COMPANYFUN",DownloadCompanyFunRequest.class,true,30),
			new ControllerMessage( 1,1043,"MSG_CMD_DOWNLOAD_USERINFO",DownloadUserInfoRequest.class,true,30),
			new ControllerMessage( 1,1044,"MSG_CMD_DOWNLOAD_COMPANYGROUPLIST",DownloadCompanyGroupListRequest.class,true,30),
			
			new ControllerMessage( 1,1045,"MSG_CMD_DOWNLOAD_ANNRANGELIST",DownloadAnnRangeListRequest.class,true,30),
			new ControllerMessage( 1,1046,"MSG_CMD_UPLOAD_OSINFOR",UploadOsInforRequest.class,true,30),
			new ControllerMessage( 1,1047,"MSG_CMD_EXTEND_TOKEN",ExtendTokenRequest.class,true,30),
			new ControllerMessage( 1,1048,"MSG_CMD_ACTIVATE_COMPANY",ActivateCompanyRequest.class,true,30),
			new ControllerMessage( 1,1049,"MSG_CMD_MODIFY_USERPHONE",ModifyUserPhoneRequest.class,true,30),
			new ControllerMessage( 1,1056,"MSG_CMD_MODIFY_USERINFOR",ModifyUserInforRequest.class,true,30),
			new ControllerMessage( 1,1057,"MSG_CMD_SEND_ANNOUNCEMENT",SendAnnouncementRequest.class,true,30),
			new ControllerMessage( 1,1058,"MSG_CMD_APPROVAL_ANNOUNCEMENT",ApprovalAnnounceRequest.class,true,30),
			new ControllerMessage( 1,1059,"MSG_CMD_MODIFY_USERPWD",ModifyUserPwdRequest.class,true,30),
			new ControllerMessage( 1,1060,"MSG_CMD_GET_USERPWDQUESTIONLIST",GetUserPwdQuestionListRequest.class,true,30),
			new ControllerMessage( 1,1061,"MSG_CMD_RESET_USERPWD",ResetUserPwdRequest.class,true,30),
			new ControllerMessage( 1,1062,"MSG_CMD_SET_SECRET",SetSecretRequest.class,true,30),
			new ControllerMessage( 1,1063,"MSG_CMD_UNLOCK_USER",UnlockUserRequest.class,true,30),
			new ControllerMessage( 1,1064,"MSG_CMD_GET_ADMINPWD",GetAdminPWDRequest.class,true,30),
			new ControllerMessage( 1,1065,"MSG_CMD_DOWNLOAD_TERMINALLIST",DownloadTerminalListRequest.class,true,30),
			
			new ControllerMessage( 1,1072,"MSG_CMD_DEL_TERMINAL",DelTerminalRequest.class,true,30),
			new ControllerMessage( 1,1073,"MSG_CMD_SET_SILENTUSERLIST",SetSilentUserListRequest.class,true,30),
			new ControllerMessage( 1,1074,"MSG_CMD_DOWNLOAD_SILENTUSERLIST",DownloadSilentUserListRequest.class,true,30),
			new ControllerMessage( 1,1075,"MSG_CMD_DOWNLOAD_ANNCONTENT",DownloadAnnContentRequest.class,true,30),
			
			new ControllerMessage( 1,1076,"MSG_CMD_COLLECTFILE",CollectFileRequest.class,true,30),
			new ControllerMessage( 1,1077,"MSG_CMD_DOWNLOAD_COLLECTFILELIST",DownloadCollectFileListRequest.class,true,30),
			new ControllerMessage( 1,1078,"MSG_CMD_SET_PWDEMAIL",SetPwdEmailRequest.class,true,30),
			new ControllerMessage( 1,1079,"MSG_CMD_VERIFY_USERPWD",VerifyUserPwdRequest.class,true,30),
			new ControllerMessage( 1,1080,"MSG_CMD_UPLOAD_ERRORLOG",UploadErrorLogRequest.class,true,30),
			new ControllerMessage( 1,1081,"MSG_CMD_UPLOAD_QUESTION",UploadQuestionRequest.class,true,30),
			
			
			new ControllerMessage( 1,1088,"MSG_CMD_DEL_COLLECTFILE",DelCollectFileRequest.class,true,30),
			
			
			
			
			//用户头像更新
			new ControllerMessage( 1,1281,"MSG_CMD_UPLOAD_USERICON",UploadUserIconRequest.class,true,30),
			new ControllerMessage( 1,1282,"MSG_CMD_DOWNLOAD_USERICON",DownLoadUserIconRequest.class,true,30),
			new ControllerMessage( 1,1283,"MSG_CMD_DEL_USERICON",DelUserIconRequest.class,true,30),
			 
			
			//群组相关
			new ControllerMessage( 1,1793,"MSG_CMD_CREATE_GROUP",CreateGroupRequest.class,true,30),
			new ControllerMessage( 1,1794,"MSG_CMD_ADD_GROUP_MEMBER",AddGroupMemberRequest.class,true,30),
			new ControllerMessage( 1,1795,"MSG_CMD_DELETE_GROUP_MEMBER",DeleteGroupMemberRequest.class,true,30),
			new ControllerMessage( 1,1796,"MSG_CMD_QUIT_GROUP",QuitGroupRequest.class,true,30),
			new ControllerMessage( 1,1797,"MSG_CMD_MODIFY_GROUP",ModifyGroupRequest.class,true,30),
			new ControllerMessage( 1,1798,"MSG_CMD_SET_GROUPANCEMENT",SetGroupAncmentRequest.class,true,30),
			new ControllerMessage( 1,1799,"MSG_CMD_QUERY_GROUP",QueryGroupRequest.class,true,30),
			new ControllerMessage( 1,1800,"MSG_CMD_MODIFY_GROUPUNAME",ModifyGroupUNameRequest.class,true,30),
			new ControllerMessage( 1,1801,"MSG_CMD_SET_MSGRECEIVE",SetMsgReceiveTypeRequest.class,true,30),
			new ControllerMessage( 1,1808,"MSG_CMD_UPDATE_GROUPLEVEL",UpdateGroupLevelRequest.class,true,30),
			new ControllerMessage( 1,1809,"MSG_CMD_ADD_GROUPMGR",AddGroupMgrRequest.class,true,30),
			new ControllerMessage( 1,1810,"MSG_CMD_DEL_GROUPMGR",DelGroupMgrRequest.class,true,30),
			new ControllerMessage( 1,1811,"MSG_CMD_TRANSFER_GROUP",TransferGroupRequest.class,true,30),
			new ControllerMessage( 1,1812,"MSG_CMD_GROUP_INVITERESULT",GroupInviteResultRequest.class,true,30),
			new ControllerMessage( 1,1813,"MSG_CMD_SET_GROUPUSILENCE",SetGroupUSilenceRequest.class,true,30),
			new ControllerMessage( 1,1814,"MSG_CMD_DISMISS_GROUP",DismissGroupRequest.class,true,30),
			
			
		//企业管理后台
			new ControllerMessage( 1,2305,"MSG_CMD_COMPANY_REGISTER_ARG_CHECK",CompanyRegisterArgCheckRequest.class,true,30),
			new ControllerMessage( 1,2306,"MSG_CMD_COMPANY_REGISTER",CompanyRegisterRequest.class,true,30),
			new ControllerMessage( 1,2310,"MSG_CMD_DOWNLOAD_MGRCPYORGLIST",DownloadMgrCpyOrgListRequest.class,true,30),
			new ControllerMessage( 1,2321,"MSG_CMD_ADD_COMPANYUSER",AddCompanyUserRequest.class,true,30),
			new ControllerMessage( 1,2322,"MSG_CMD_MODIFY_COMPANYUSER",ModifyCompanyUserRequest.class,true,30),
			new ControllerMessage( 1,2323,"MSG_CMD_DEL_COMPANYUSER",DelCompanyUserRequest.class,true,30),
			new ControllerMessage( 1,2326,"MSG_CMD_ADD_COMPANYORG",AddCompanyOrgRequest.class,true,30),
			new ControllerMessage( 1,2327,"MSG_CMD_MODIFY_COMPANYORG",ModifyCompanyOrgRequest.class,true,30),
			new ControllerMessage( 1,2328,"MSG_CMD_DEL_COMPANYORG",DelCompanyOrgRequest.class,true,30),
			new ControllerMessage( 1,2329,"MSG_CMD_ADD_POST",AddCompanyPostRequest.class,true,30),
			new ControllerMessage( 1,2338,"MSG_CMD_DOWNLOAD_COMPANYPOSTLIST",DownloadCompanyPostListRequest.class,true,30),
			new ControllerMessage( 1,2355,"MSG_CMD_DOWNLOAD_WBTLIST",DownloadWBListRequest.class,true,30),
			new ControllerMessage( 1,2356,"MSG_CMD_RESET_COMPANYUSERPWD",ResetCompanyUserPwdRequest.class,true,30),
			new ControllerMessage( 1,2357,"MSG_CMD_UNLOCK_COMPANYUSER",UnlockCompanyUserRequest.class,true,30),
			
			
			
			
			//互动指令
			new ControllerMessage( 1,2561,"MSG_CMD_SEND_REDENVELOPE",SendRedEnvelopeRequest.class,true,30),
			new ControllerMessage( 1,2563,"MSG_CMD_GRAB_REDENVELOPE",GrabRedEnvelopeRequest.class,true,30),
			new ControllerMessage( 1,2564,"MSG_CMD_QUERY_SEND_REDENVELOPELIST",QuerySendRedEnvelopeListRequest.class,true,30),
			new ControllerMessage( 1,2565,"MSG_CMD_QUERY_RECV_REDENVELOPELIST",QueryRecvRedEnvelopeListRequest.class,true,30),
			new ControllerMessage( 1,2566,"MSG_CMD_QUERY_REDENVELOPEDETAIL",QueryRedEnvelopeDetailRequest.class,true,30),
			
			
			
			//会议指令
			new ControllerMessage( 1,2817,"MSG_CMD_METTING_INVITERESULT",MeettingInviteResultRequest.class,true,30),
			new ControllerMessage( 1,2818,"MSG_CMD_METTING_REMIND",MeettingRemindRequest.class,true,30),
			new ControllerMessage( 1,2819,"MSG_CMD_METTING_REMINDRESULT",MeettingRemindResultRequest.class,true,30),
			
			//聊天相关
			new ControllerMessage( 1,130,"MSG_CMD_SEND_HASREAD_MSG", SendHasReadMsgRequest.class, false, 11),
			new ControllerMessage( 1,131,"MSG_CMD_SEND_REVOKE_MSG", SendRevokeMsgRequest.class, false, 12),
			// 文件相关的指令
			new ControllerMessage( 1,132,"MSG_CMD_ATTACHMENT_DOWNLOAD", FileDownloadRequest.class, false, 3),
			new ControllerMessage( 1,133,"MSG_CMD_ATTACHMENT_UPLOAD_REQUEST", FileUploadRequest.class, false, 4),

	};
	
	@Override
	public ControllerMessage[] getCommands() {
		// Returns the static array itself rather than a copy, so every call and every instance
		// gets the same object. If a caller replaces an element, later callers see that change
		// until the class is loaded again.
		return commands;
	}

}
