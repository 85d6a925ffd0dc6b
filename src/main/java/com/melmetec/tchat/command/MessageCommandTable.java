/*
 * Maps each numeric command code to a constant name and to the message class used for that
 * command's result, held in one static array that is built once when the class is loaded and
 * returned through getCommands. Commands with no dedicated result type use WiMessage as their
 * class. Every entry passes 3 as its first argument. All entries with true as the fifth argument
 * pass 30 as the sixth. The final four entries pass false and each has its own small value. The
 * array is not in ascending code order, because those last four codes are lower than the rest.
 */
package com.melmetec.tchat.command;

import com.melmetec.tchat.c.message.ControllerMessage;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.chat.SendHasReadMsgResult;
import com.melmetec.tchat.message.chat.SendRevokeMsgResult;
import com.melmetec.tchat.message.company.AddCompanyOrgResult;
import com.melmetec.tchat.message.company.AddCompanyPostResult;
import com.melmetec.tchat.message.company.AddCompanyUserResult;
import com.melmetec.tchat.message.company.CompanyRegisterArgCheckResult;
import com.melmetec.tchat.message.company.CompanyRegisterResult;
import com.melmetec.tchat.message.company.DownloadCompanyPostListResult;
import com.melmetec.tchat.message.company.DownloadMgrCpyOrgListResult;
import com.melmetec.tchat.message.company.DownloadWBListResult;
import com.melmetec.tchat.message.file.FileDownloadResult;
import com.melmetec.tchat.message.file.FileUploadResult;
import com.melmetec.tchat.message.group.CreateGroupResult;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.message.metting.MeettingRemindResult;
import com.melmetec.tchat.message.redenvelope.GrabRedEnvelopeResult;
import com.melmetec.tchat.message.redenvelope.QueryRecvRedEnvelopeListResult;
import com.melmetec.tchat.message.redenvelope.QueryRedEnvelopeDetailResult;
import com.melmetec.tchat.message.redenvelope.QuerySendRedEnvelopeListResult;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeResult;
import com.melmetec.tchat.message.user.CheckPhoneNumberResult;
import com.melmetec.tchat.message.user.CheckVersionResult;
import com.melmetec.tchat.message.user.CollectFileResult;
import com.melmetec.tchat.message.user.DelUserIconResult;
import com.melmetec.tchat.message.user.DownLoadUserIconResult;
import com.melmetec.tchat.message.user.DownloadAnnContentResult;
import com.melmetec.tchat.message.user.DownloadAnnRangeListResult;
import com.melmetec.tchat.message.user.DownloadCollectFileListResult;
import com.melmetec.tchat.message.user.DownloadCompanyFunResult;
import com.melmetec.tchat.message.user.DownloadCompanyGroupListResult;
import com.melmetec.tchat.message.user.DownloadCompanyListResult;
import com.melmetec.tchat.message.user.DownloadCompanyOrganizationResult;
import com.melmetec.tchat.message.user.DownloadOrgAddressResult;
import com.melmetec.tchat.message.user.DownloadPrivateKeyResult;
import com.melmetec.tchat.message.user.DownloadSilentUserListResult;
import com.melmetec.tchat.message.user.DownloadTerminalListResult;
import com.melmetec.tchat.message.user.DownloadUserInfoResult;
import com.melmetec.tchat.message.user.ExtendTokenResult;
import com.melmetec.tchat.message.user.GetUserPwdQuestionListResult;
import com.melmetec.tchat.message.user.GetVerifyCodeResult;
import com.melmetec.tchat.message.user.LoginOtherResult;
import com.melmetec.tchat.message.user.LoginResult;
import com.melmetec.tchat.message.user.RegistResult;
import com.melmetec.tchat.message.user.SendAnnouncementResult;
import com.melmetec.tchat.message.user.UpdateContactBookListResult;
import com.melmetec.tchat.message.user.UploadUserIconResult;

/**
 * 指令消息表
 *
 */
public class MessageCommandTable extends CommandTableBase {

	/**
	 * 指令和消息转换表
	 */
	private static ControllerMessage [] commands = {
	         new ControllerMessage( 3, 4609, "MSG_CMD_CHECK_VERSION", CheckVersionResult.class, true, 30 ),
	         new ControllerMessage( 3,  5121, "MSG_CMD_CHECK_PHONENUMBER", CheckPhoneNumberResult.class, true, 30 ),
	         new ControllerMessage( 3,  5122, "MSG_CMD_GET_VERIFYCODE", GetVerifyCodeResult.class, true, 30 ),
	         new ControllerMessage( 3,  5123, "MSG_CMD_REGIST", RegistResult.class, true, 30 ),
	         new ControllerMessage( 3, 5124, "MSG_CMD_LOGIN", LoginResult.class, true, 30 ),
	         new ControllerMessage( 3, 5125, "MSG_CMD_LOGINOTHER", LoginOtherResult.class, true, 30 ),
	         new ControllerMessage( 3,  5126, "MSG_CMD_LOGINOUT", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5127, "MSG_CMD_DOWNLOAD_COMPANYLIST", DownloadCompanyListResult.class, true, 30 ),
	         new ControllerMessage( 3,  5128, "MSG_CMD_DOWNLOAD_PRIVATEKEY", DownloadPrivateKeyResult.class, true, 30 ),
	         new ControllerMessage( 3, 5129, "MSG_CMD_DOWNLOAD_COMPANYORGANIZATION", DownloadCompanyOrganizationResult.class, true, 30 ),
	         new ControllerMessage( 3, 5136, "MSG_CMD_UPDATE_CONTACTBOOK", UpdateContactBookListResult.class, true, 30 ),
	         new ControllerMessage( 3, 5137, "MSG_CMD_DOWNLOAD_ORGADDRESS", DownloadOrgAddressResult.class, true, 30 ),
	         new ControllerMessage( 3, 5138, "MSG_CMD_DOWNLOAD_COMPANYFUN", DownloadCompanyFunResult.class, true, 30 ),
	         new ControllerMessage( 3, 5139, "MSG_CMD_DOWNLOAD_USERINFO", DownloadUserInfoResult.class, true, 30 ),
	         new ControllerMessage( 3, 5140, "MSG_CMD_DOWNLOAD_COMPANYGROUPLIST", DownloadCompanyGroupListResult.class, true, 30 ),
	         new ControllerMessage( 3, 5141, "MSG_CMD_DOWNLOAD_ANNRANGELIST", DownloadAnnRangeListResult.class, true, 30 ),	
	         new ControllerMessage( 3, 5142, "MSG_CMD_UPLOAD_OSINFOR", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5143, "MSG_CMD_EXTEND_TOKEN", ExtendTokenResult.class, true, 30 ),
	         new ControllerMessage( 3, 5144, "MSG_CMD_ACTIVATE_COMPANY", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5145, "MSG_CMD_MODIFY_USERPHONE", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5152, "MSG_CMD_MODIFY_USERINFOR", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5153, "MSG_CMD_SEND_ANNOUNCEMENT", SendAnnouncementResult.class, true, 30 ),
	         new ControllerMessage( 3, 5154, "MSG_CMD_APPROVAL_ANNOUNCEMENT", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5155, "MSG_CMD_MODIFY_USERPWD", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5156, "MSG_CMD_GET_USERPWDQUESTIONLIST", GetUserPwdQuestionListResult.class, true, 30 ),
	         new ControllerMessage( 3, 5157, "MSG_CMD_RESET_USERPWD", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5158, "MSG_CMD_SET_SECRET", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5159, "MSG_CMD_UNLOCK_USER", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5160, "MSG_CMD_GET_ADMINPWD", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5161, "MSG_CMD_DOWNLOAD_TERMINALLIST", DownloadTerminalListResult.class, true, 30 ),
	         new ControllerMessage( 3, 5168, "MSG_CMD_DEL_TERMINAL", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5169, "MSG_CMD_SET_SILENTUSERLIST", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5170, "MSG_CMD_DOWNLOAD_SILENTUSERLIST", DownloadSilentUserListResult.class, true, 30 ),
	         new ControllerMessage( 3, 5171, "MSG_CMD_DOWNLOAD_ANNCONTENT", DownloadAnnContentResult.class, true, 30 ),
	         new ControllerMessage( 3, 5172, "MSG_CMD_COLLECTFILE", CollectFileResult.class, true, 30 ),
	         new ControllerMessage( 3, 5173, "MSG_CMD_DOWNLOAD_COLLECTFILELIST", DownloadCollectFileListResult.class, true, 30 ),
	         new ControllerMessage( 3, 5174, "MSG_CMD_SET_PWDEMAIL", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5175, "MSG_CMD_VERIFY_USERPWD", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5176, "MSG_CMD_UPLOAD_ERRORLOG", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5177, "MSG_CMD_UPLOAD_QUESTION", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5184, "MSG_CMD_DEL_COLLECTFILE", WiMessage.class, true, 30 ),	//5184： 删除收藏文件
	         new ControllerMessage( 3, 5377, "MSG_CMD_UPLOAD_USERICON", UploadUserIconResult.class, true, 30 ),
	         new ControllerMessage( 3, 5378, "MSG_CMD_DOWNLOAD_USERICON", DownLoadUserIconResult.class, true, 30 ),	
	         new ControllerMessage( 3, 5379, "MSG_CMD_DEL_USERICON", DelUserIconResult.class, true, 30 ), //5379： 删除用户头像
	         new ControllerMessage( 3, 5889, "MSG_CMD_CREATE_GROUP", CreateGroupResult.class, true, 30 ),
	         new ControllerMessage( 3, 5890, "MSG_CMD_ADD_GROUP_MEMBER", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5891, "MSG_CMD_DELETE_GROUP_MEMBER", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5892, "MSG_CMD_QUIT_GROUP", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5893, "MSG_CMD_MODIFY_GROUP", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5894, "MSG_CMD_SET_GROUPANCEMENT", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5895, "MSG_CMD_QUERY_GROUP", QueryGroupResult.class, true, 30 ),
	         new ControllerMessage( 3, 5896, "MSG_CMD_MODIFY_GROUPUNAME", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5897, "MSG_CMD_SET_MSGRECEIVE", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5904, "MSG_CMD_UPDATE_GROUPLEVEL", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5905, "MSG_CMD_ADD_GROUPMGR", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5906, "MSG_CMD_DEL_GROUPMGR", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5907, "MSG_CMD_TRANSFER_GROUP", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5908, "MSG_CMD_GROUP_INVITERESULT", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5909, "MSG_CMD_SET_GROUPUSILENCE", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 5910, "MSG_CMD_DISMISS_GROUP", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 6401, "MSG_CMD_COMPANY_REGISTER_ARG_CHECK", CompanyRegisterArgCheckResult.class, true, 30 ),
	         new ControllerMessage( 3, 6402, "MSG_CMD_COMPANY_REGISTER", CompanyRegisterResult.class, true, 30 ),
	         new ControllerMessage( 3, 6406, "MSG_CMD_DOWNLOAD_MGRCPYORGLIST", DownloadMgrCpyOrgListResult.class, true, 30 ),
	         new ControllerMessage( 3, 6417, "MSG_CMD_ADD_COMPANYUSER", AddCompanyUserResult.class, true, 30 ),
	         new ControllerMessage( 3, 6418, "MSG_CMD_MODIFY_COMPANYUSER", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 6419, "MSG_CMD_DEL_COMPANYUSER", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 6422, "MSG_CMD_ADD_COMPANYORG", AddCompanyOrgResult.class, true, 30 ),
	         new ControllerMessage( 3, 6423, "MSG_CMD_MODIFY_COMPANYORG", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 6424, "MSG_CMD_DEL_COMPANYORG", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 6425, "MSG_CMD_ADD_POST", AddCompanyPostResult.class, true, 30 ),
	         new ControllerMessage( 3, 6434, "MSG_CMD_DOWNLOAD_COMPANYPOSTLIST", DownloadCompanyPostListResult.class, true, 30 ),
	         new ControllerMessage( 3, 6451, "MSG_CMD_DOWNLOAD_WBTLIST", DownloadWBListResult.class, true, 30 ),
	         new ControllerMessage( 3, 6452, "MSG_CMD_RESET_COMPANYUSERPWD", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 6453, "MSG_CMD_UNLOCK_COMPANYUSER", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 6657, "MSG_CMD_SEND_REDENVELOPE", SendRedEnvelopeResult.class, true, 30 ),
	         new ControllerMessage( 3, 6659, "MSG_CMD_GRAB_REDENVELOPE", GrabRedEnvelopeResult.class, true, 30 ),
	         new ControllerMessage( 3, 6660, "MSG_CMD_QUERY_SEND_REDENVELOPELIST", QuerySendRedEnvelopeListResult.class, true, 30 ),
	         new ControllerMessage( 3, 6661, "MSG_CMD_QUERY_RECV_REDENVELOPELIST", QueryRecvRedEnvelopeListResult.class, true, 30 ),
	         new ControllerMessage( 3, 6662, "MSG_CMD_QUERY_REDENVELOPEDETAIL", QueryRedEnvelopeDetailResult.class, true, 30 ),
	         new ControllerMessage( 3, 6913, "MSG_CMD_METTING_INVITERESULT", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 6914, "MSG_CMD_METTING_REMIND", MeettingRemindResult.class, true, 30 ),
	         new ControllerMessage( 3, 6915, "MSG_CMD_METTING_REMINDRESULT", WiMessage.class, true, 30 ),
	         new ControllerMessage( 3, 4226, "MSG_CMD_SEND_HASREAD_MSG", SendHasReadMsgResult.class, false, 11),
	         new ControllerMessage( 3, 4227, "MSG_CMD_SEND_REVOKE_MSG", SendRevokeMsgResult.class, false, 12),
	         new ControllerMessage( 3, 4228, "MSG_CMD_ATTACHMENT_DOWNLOAD", FileDownloadResult.class, false, 3),
	         new ControllerMessage( 3, 4229, "MSG_CMD_ATTACHMENT_UPLOAD_RESULT", FileUploadResult.class, false, 4),
	};
	/**
	 * 取得指令数组
	 */
	@Override
	public ControllerMessage[] getCommands(){
		// Returns the static array itself rather than a copy, so every MessageCommandTable
		// instance hands out the same object. A caller that writes into an element changes the
		// table for all other users. The field is not final, but it is private, and the only
		// assignment shown is its initializer, so the array reference does not change after class
		// loading.
		return MessageCommandTable.commands;
	}
}
