/*
 * Routes company directory and administration traffic between UI callers and the server. Public
 * methods build typed requests and send them through sendRequest, often raising a loading tip when
 * the send returns 1. processMessage later dispatches each reply by its type code to a matching
 * result method. Those methods look up the original request with getPendingMessage to recover the
 * company id and payload, write the outcome to the contact database through WiDbHelperMgr, refresh
 * ContactsCacheManager, show toasts or error tips, and usually send a local broadcast built from
 * the reply. Organization, contact book and post downloads also report their outcome to the
 * company's state machine held by CompanyManager.
 */
package com.melmetec.tchat.controller2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.database.ContactsCacheManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.server.CpyBaseErrorCodeEnum;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.AddUserFailedInfor;
import com.melmetec.tchat.message.bean.AddUserSuccessInfor;
import com.melmetec.tchat.message.bean.CompanyOrgInfor;
import com.melmetec.tchat.message.bean.CompanyUserInforForAdd;
import com.melmetec.tchat.message.bean.OrgInfor;
import com.melmetec.tchat.message.bean.OrgnizationNode;
import com.melmetec.tchat.message.company.AddCompanyOrgRequest;
import com.melmetec.tchat.message.company.AddCompanyOrgResult;
import com.melmetec.tchat.message.company.AddCompanyPostRequest;
import com.melmetec.tchat.message.company.AddCompanyPostResult;
import com.melmetec.tchat.message.company.AddCompanyUserRequest;
import com.melmetec.tchat.message.company.AddCompanyUserResult;
import com.melmetec.tchat.message.company.DelCompanyOrgRequest;
import com.melmetec.tchat.message.company.DelCompanyUserRequest;
import com.melmetec.tchat.message.company.DownloadCompanyPostListRequest;
import com.melmetec.tchat.message.company.DownloadCompanyPostListResult;
import com.melmetec.tchat.message.company.DownloadMgrCpyOrgListRequest;
import com.melmetec.tchat.message.company.DownloadMgrCpyOrgListResult;
import com.melmetec.tchat.message.company.DownloadWBListRequest;
import com.melmetec.tchat.message.company.ModifyCompanyOrgRequest;
import com.melmetec.tchat.message.company.ModifyCompanyUserRequest;
import com.melmetec.tchat.message.company.ResetCompanyUserPwdRequest;
import com.melmetec.tchat.message.company.UnlockCompanyUserRequest;
import com.melmetec.tchat.message.user.DownloadCompanyOrganizationRequest;
import com.melmetec.tchat.message.user.DownloadCompanyOrganizationResult;
import com.melmetec.tchat.message.user.DownloadOrgAddressRequest;
import com.melmetec.tchat.message.user.DownloadOrgAddressResult;
import com.melmetec.tchat.message.user.DownloadUserInfoRequest;
import com.melmetec.tchat.message.user.DownloadUserInfoResult;
import com.melmetec.tchat.message.user.ModifyUserInforRequest;
import com.melmetec.tchat.message.user.UpdateContactBookListRequest;
import com.melmetec.tchat.message.user.UpdateContactBookListResult;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.util.BitmapTools;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

public class CompanyMessageHandler extends BaseMessageController
{

	/**
	 * Created lazily by getInstance; the first call constructs it and registers it on the message
	 * bus, and later calls return the same object.
	 */
	private static CompanyMessageHandler sInstance = null;
	
	/**
	 * Intent action strings for contact deletion and addition; receivers must compare against
	 * these exact values, not against the constant names.
	 */
	public static final String ACTION_BROADCAST_DELETE_USER = "action_broadtcast_delete_user";//删联系人
	public static final String ACTION_BROADCAST_ADD_USER = "action_broadtcast_add_user";//添加联系人
	public static final String DEL_USERS = "del_users";
	public static final String ADD_USERS = "add_users";
	public static final String UA_ID = "uaId";
	public static final String KX_ID = "kxId";
	public static final String USER_NAME = "userName";
	public static final String SEX = "sex";
	public static final String ORG_ID = "orgId";
	public static final String CPY_ID = "cpyId";
	public static final String STATUS = "status";
	
	/**
	 * Extra key under which onDownloadUserInfoResult puts the queried contact id, or -1 when no id
	 * is known.
	 */
	public static final String CONTACT_UA_ID = "contact_uaid";

	/**
	 * Int constants 1, 2 and 3 under one name; getOrgNodes tests the same values 2 and 3 to choose
	 * its node layout.
	 */
	public static class ForwardType
	{
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;

	}

	/**
	 * Private, so getInstance is the only way to obtain the object; registering here means the bus
	 * can deliver replies to it from the moment it exists.
	 */
	private CompanyMessageHandler()
	{
		MessageBus.getDefault().register(this);
	}

	public static CompanyMessageHandler getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new CompanyMessageHandler();
		}
		return sInstance;
	}

	/**
	 * Ignored; the model type is fixed, as getModelType shows.
	 */
	@Override
	public void setModelType(int modelType)
	{

	}

	/**
	 * Fixed model type for this controller, whatever setModelType was given.
	 */
	@Override
	public int getModelType()
	{

		return 8196;
	}

	@Override
	public void processMessage(WiMessage msg)
	{
		if (msg == null)
		{
			logError("[handleMessage] -- params error : msg == null *** ");
			return;
		}

		int msgType = msg.getType();
		String retCode = msg.getRet();
		// Server replies use the string "0" for success; any other code, a null one included,
		// counts as failure and is passed on to the handler as retCode.
		boolean isSuccessed = "0".equals(retCode);
		logInfo("[handleMessage] -- msgType : " + msgType + ", retCode : " + retCode + ", isSuccessed : " + isSuccessed);
		// Dismissing before dispatch means a reply of any type, even one the switch does not
		// handle, clears the loading tip that was raised when its request went out.
		dismissLoading();
		switch (msgType)
		{
		// 下载企业组织结构
		case 5129:
			onDownloadCompanyOrganizationResult(isSuccessed, retCode, msg);
			break;
		// 获取通讯录信息
		case 5136:
			onUpdateContactBookListResult(isSuccessed, retCode, msg);
			break;
		// 下载企业联系人信息
		case 5137:
			onDownloadOrgAddressResult(isSuccessed, retCode, msg);
			break;
		// 修改个人信息
		case 5152:
			onModifyUserInfoResult(isSuccessed, retCode, msg);
			break;
		// 添加企业联系人
		case 6417:
			onAddCompanyUserResult(isSuccessed, retCode, msg);
			break;
		// 修改企业联系人
		case 6418:
			onModifyCompanyUserResult(isSuccessed, retCode, msg);
			break;
		// 删除联系人
		case 6419:
			onDelCompanyUserResult(isSuccessed, retCode, msg);
			break;
		// 添加联系人组
		case 6422:
			onAddCompanyOrgResult(isSuccessed, retCode, msg);
			break;
		// 修改联系人组
		case 6423:
			onModifyCompanyOrgResult(isSuccessed, retCode, msg);
			break;
		// 删除联系人组
		case 6424:
			onDelCompanyOrgResult(isSuccessed, retCode, msg);
			break;
		// 添加职位
		case 6425:
			onAddCompanyPostResult(isSuccessed, retCode, msg);
			break;
		// 下载职位列表
		case 6434:
			onDownloadCompanyPostListResult(isSuccessed, retCode, msg);
			break;
		// 下载部门组信息 用来更新企业管理的组织结构
		case 6406:
			onDownloadMgrCpyOrgListResult(isSuccessed, retCode, msg);
			break;
		// 下载联系人详细信息
		case 5139:
			onDownloadUserInfoResult(isSuccessed, retCode, msg);
			break;
		// 重置密码（企业管理员重置用户密码）
		case 6452:
			showResultTip(isSuccessed, retCode, msg, R.string.reset_suceess, R.string.resetfail);
			break;
		// 解锁用户
		case 6453:
			showResultTip(isSuccessed, retCode, msg, R.string.unlock_suceess, R.string.unlockfail);
			break;
		default:
			logError("[handleMessage] -- error : not proccess in this operation msgType " + msgType);
			break;
		}
		// Runs after the handler so that getPendingMessage inside it can still find the request;
		// moving this above the switch would leave every handler with a null request.
		removePendingMessage(msg);
	}

	/**
	 * 下载部门组列表，用户自己管理的组织结构
	 */
	public int downloadMgrCpyOrgList(int cpyId)
	{
		// Returns sendRequest's code unchanged; no loading tip is raised for this download.
		return sendRequest(new DownloadMgrCpyOrgListRequest(cpyId));
	}

	/**
	 * 接受服务器返回的部门列表信息，用来构建组织结构
	 */
	private void onDownloadMgrCpyOrgListResult(boolean isSuccessed, String retCode, WiMessage msg)
	{
		// The matching request supplies the company and user id the result is stored under; a
		// reply with no pending request is dropped without a save, broadcast or state change.
		final DownloadMgrCpyOrgListRequest request = (DownloadMgrCpyOrgListRequest) getPendingMessage(msg);
		// 根据服务器返回的部门列表信息 来更新组织结构
		if (request != null)
		{
			if (isSuccessed)
			{
				DownloadMgrCpyOrgListResult result = (DownloadMgrCpyOrgListResult) msg;
				// The managed organization ids are stored before the broadcast, so receivers
				// reading the database see the new ids.
				WiDbHelperMgr.getInstance().getMessageIdDao()
						.saveMgrOrgIds(request.getCpyId(), request.getUAId(), result.getOrgIdList());
				sendLocalBroadcast(createResultIntent(msg));
			}
			if (request != null)
			{
				// Reached on both success and failure, so the company's state machine learns that
				// this download ended either way.
				notifyOrgDownloadFinished(request.getCpyId(), isSuccessed, retCode);
			}
		}
	}

	/**
	 * 下载企业组织结构
	 */
	public int downloadCompanyOrganization(int cpyId)
	{
		// The locally stored version for this company under key 0x01 is sent with the request as
		// seq; updateContactBookList reads key 0x00 instead, so the two downloads keep separate
		// versions.
		int seq = WiDbHelperMgr.getInstance().getMiscDao().getVersion(cpyId, 0x01);
		return sendRequest(new DownloadCompanyOrganizationRequest(cpyId, seq));
	}
	
	
	/**
	 * 下载黑白名单
	 */
	public int downloadWBList(final int cpyId){
		return sendRequest(new DownloadWBListRequest(cpyId));
	}

	/**
	 * Forwards the outcome of a download to the company's state machine; retCode and a tag string
	 * are passed only on failure, and every download that calls this passes the same tag.
	 */
	private void notifyOrgDownloadFinished(int cpyId, boolean isSuccessed, String retCode)
	{
		if (isSuccessed)
		{
			CompanyManager.getInstance().getStateMachine(cpyId).onDownloadSucceeded();
		}
		else
		{
			CompanyManager.getInstance().getStateMachine(cpyId)
					.onDownloadFailed(retCode, "proccessDownloadCompanyOrganizationResult");
		}
	}

	private int onDownloadCompanyOrganizationResult(boolean isSuccessed, String retCode, WiMessage msg)
	{
		logInfo("[proccessDownloadCompanyOrganizationResult] -- isSuccessed : " + isSuccessed + ", retCode : " + retCode);
		// Here the state machine is told before the org list is saved, and the broadcast below
		// goes out even when no pending request matched.
		DownloadCompanyOrganizationRequest request = (DownloadCompanyOrganizationRequest) getPendingMessage(msg);
		if (request != null)
		{
			final int cpyId = request.getCpyID();
			notifyOrgDownloadFinished(cpyId, isSuccessed, retCode);
			if (isSuccessed)
			{
				DownloadCompanyOrganizationResult result = (DownloadCompanyOrganizationResult) msg;
				if (result != null)
				{
					// Saved only on success with a known request; the company id comes from the
					// request, not from the reply.
					WiDbHelperMgr.getInstance().getContactDao().saveOrgList(cpyId, result.getOrgInfo());
				}
			}
		}

		sendLocalBroadcast(createResultIntent(msg));

		return 0;
	}

	/**
	 * 通讯录首页---获取通讯录信息
	 */
	public int updateContactBookList(int cpyId)
	{
		// Key 0x00 selects the contact book version, kept apart from the organization version read
		// by downloadCompanyOrganization.
		int seq = WiDbHelperMgr.getInstance().getMiscDao().getVersion(cpyId, 0x00);
		return sendRequest(new UpdateContactBookListRequest(cpyId, seq));
	}


	/**
	 * Follows the same order as the organization download: state machine notified first, then the
	 * contact data merged through updateContact, and the broadcast goes out whatever the outcome.
	 */
	private int onUpdateContactBookListResult(boolean isSuccessed, String retCode, WiMessage msg)
	{
		logInfo("[proccessUpdateContactBookListResult] -- isSuccessed : " + isSuccessed + ", retCode : " + retCode);

		UpdateContactBookListRequest request = (UpdateContactBookListRequest) getPendingMessage(msg);
		if (request != null)
		{
			int cpyId = request.getCpyId();
			notifyOrgDownloadFinished(cpyId, isSuccessed, retCode);
			if (isSuccessed)
			{
				UpdateContactBookListResult result = (UpdateContactBookListResult) msg;
				if (result != null)
				{
					WiDbHelperMgr.getInstance().getContactDao().updateContact(cpyId, result.getAddrInfo());
					logInfo("[proccessUpdateContactBookListResult] request's seq "
							+ request.getSeq() + " request cpyId "
							+ request.getCpyId() + "server info "+request.getLgParam()
							+ "result.getSeq " + result.getSeq());
				}
			}
		}

		sendLocalBroadcast(createResultIntent(msg));

		return 0;
	}

	/**
	 * 下载组织结构下面的所有人员信息
	 */
	public int downloadOrgAddress(int orgId)
	{
		// The value from getCurrentUserId is used as the company id here, as it is throughout this
		// class.
		int cpyId = UserManager.getInstance().getCurrentUserId();
		int ret = sendRequest(new DownloadOrgAddressRequest(cpyId, orgId));
		// A return of 1 from sendRequest is treated as sent; only then is a loading tip shown,
		// which processMessage clears when any reply arrives.
		if (ret == 1)
		{
			showLoadingTip(R.string.tips_add_org_proceessing);
		}
		return ret;
	}

	/**
	 * 下载组织结构下面的所有人员信息---结果通知，保存数据库
	 */
	private int onDownloadOrgAddressResult(boolean isSuccessed, String retCode, WiMessage msg)
	{
		// No broadcast and no tip follow this save, so callers learn of the new address book only
		// through the database.
		if (msg != null && 5137 == msg.getType())
		{
			DownloadOrgAddressRequest request = (DownloadOrgAddressRequest) getPendingMessage(msg);
			if (request != null)
			{
				if (isSuccessed)
				{
					DownloadOrgAddressResult result = (DownloadOrgAddressResult) msg;

					WiDbHelperMgr.getInstance().getContactDao()
							.saveOrgAddressBook(request.getCpyId(), request.getOrgId(), result);
				}
			}
		}
		return 0;
	}

	/**
	 * 添加联系人
	 */
	public int addCompanyUsers(ArrayList<CompanyUserInforForAdd> userList)
	{
		logInfo("[doAddCompanyUserRequest] -- add user *** userList : " + userList);
		// A null or empty list returns -1 without sending, so no loading tip is raised.
		if (userList == null || userList.size() == 0)
		{
			logError("[doAddCompanyUserRequest] -- params error : userList is empty *** ");
			return -1;
		}

		final int cpyId = UserManager.getInstance().getCurrentUserId();
		AddCompanyUserRequest request = new AddCompanyUserRequest();
		request.setUserList(userList);
		request.setCpyId(cpyId);

		int ret = sendRequest(request);
		if (ret == 1)
		{
			showLoadingTip(R.string.addcontactpeople);
		}
		return ret;
	}

	/**
	 * 添加联系人---结果通知
	 */
	private int onAddCompanyUserResult(boolean isSuccessed, String retCode, WiMessage msg)
	{
		// The failure branch also receives a success code whose message is not an
		// AddCompanyUserResult, and then shows the add-failed tip for that code.
		if (isSuccessed && msg != null && msg instanceof AddCompanyUserResult)
		{
			AddCompanyUserResult result = (AddCompanyUserResult) msg;
			AddCompanyUserRequest request = (AddCompanyUserRequest) getPendingMessage(msg);
			if (request != null)
			{
				final int cpyId = request.getCpyId();
				// The submitted user list and the server result are handed to the DAO together,
				// before any toast is shown.
				WiDbHelperMgr.getInstance().getContactDao().saveCompanyUsers(cpyId, request.getUserList(), result);

				// 添加失败的联系人
				ArrayList<AddUserFailedInfor> failList = result.getFailList();
				// 添加成功的联系人
				ArrayList<AddUserSuccessInfor> succList = result.getSuccList();
				// 全部都添加成功
				if (failList == null || failList.isEmpty())
				{
					// A null or empty fail list counts as full success; otherwise one general
					// failure toast is followed by one toast per failed user's description, so two
					// failures give three toasts.
					showToastRes(R.string.tips_add_contact_successed);
				}
				// 若有失败的
				else
				{
					showToastRes(R.string.tips_add_contact_failed);
					if (result.getFailList().size() > 0)
					{
						for (int i = 0; i < result.getFailList().size(); i++)
						{
							showToast(result.getFailList().get(i).getDesc());
						}
					}
				}

				// 更新通讯录缓存
				if (succList != null && !succList.isEmpty() && UserManager.getInstance().getCurrentUserId() == cpyId)
				{
					// The cache is refreshed only if at least one user was added and the request's
					// company is still the current one, so a reply arriving after a company switch
					// leaves the cache alone.
					ContactsCacheManager.getInstance().refreshIfCached(cpyId);
				}

				// On success the broadcast goes out only when the request is found; on failure no
				// broadcast is sent at all.
				sendLocalBroadcast(createResultIntent(msg));
			}

		}
		else
		{
			handleErrorCode(retCode, getString(R.string.tips_add_contact_failed));
		}
		return 0;
	}

	/**
	 * 删除联系人
	 */
	public int delCompanyUser(long delUaid)
	{

		logInfo("[doDelCompanyUserRequest] -- delUaid : " + delUaid);

		int cpyId = UserManager.getInstance().getCurrentUserId();
		DelCompanyUserRequest request = new DelCompanyUserRequest();
		request.setUAId(UserManager.getInstance().getCurrentUid());
		request.setCpyId(cpyId);

		// The request carries a list, but this method puts exactly one id in it;
		// onDelCompanyUserResult reads element 0 of that list.
		ArrayList<Long> list = new ArrayList<Long>();
		list.add(delUaid);
		request.setDelUAIdList(list);
		int ret = sendRequest(request);

		if (ret == 1)
		{
			showLoadingTip(R.string.delete_contact);
		}
		return ret;
	}

	private int onDelCompanyUserResult(boolean isSuccessed, String retCode, WiMessage msg)
	{
		if (isSuccessed)
		{

			DelCompanyUserRequest request = (DelCompanyUserRequest) getPendingMessage(msg);
			if (request != null)
			{

				WiDbHelperMgr.getInstance().getContactDao()
						.removeContact(request.getCpyId(), request.getDelUAIdList().get(0));

				// Unlike the add path, the cache is refreshed without checking that the company is
				// still the current one.
				ContactsCacheManager.getInstance().refreshIfCached(request.getCpyId());

				showToast("删除联系人成功!");
				sendLocalBroadcast(createResultIntent(msg));
			}
		}
		else
		{
			handleErrorCode(retCode, getString(R.string.tips_delete_contact_failed));
		}
		return 0;
	}

	/**
	 * 修改联系人
	 */
	public int modifyCompanyUser(long updateUaid, String workPhone, String workEmail, int sex, String userName,
			ArrayList<CompanyOrgInfor> orgList)
	{
		ModifyCompanyUserRequest request = new ModifyCompanyUserRequest();
		// Company and acting user come from UserManager, while updateUaid names the contact being
		// edited.
		request.setCpyId(UserManager.getInstance().getCurrentUserId());
		request.setUAId(UserManager.getInstance().getCurrentUid());

		ModifyCompanyUserRequest.CompanyUserInforForMdy companyUserInfor = new ModifyCompanyUserRequest.CompanyUserInforForMdy();
		companyUserInfor.setUAId(updateUaid);
		companyUserInfor.setOrgList(orgList);
		companyUserInfor.setwPhone(workPhone);
		companyUserInfor.setwEmail(workEmail);
		companyUserInfor.setuName(userName);
		companyUserInfor.setSex(sex);
		companyUserInfor.setUAId(updateUaid);
		// The work number is sent as an empty string.
		companyUserInfor.setwNO("");

		request.setUserInfo(companyUserInfor);
		int ret = sendRequest(request);

		if (ret == 1)
		{
			showLoadingTip(R.string.proccessupdategroupname);
		}
		return 1;
	}

	/**
	 * Shows a toast or error tip and broadcasts on both outcomes; the local contact database is
	 * not touched here, unlike in onModifyUserInfoResult.
	 */
	private int onModifyCompanyUserResult(boolean isSuccessed, String retCode, WiMessage msg)
	{
		if (isSuccessed)
		{
			showToast(getString(R.string.update_suceess));
		}
		else
		{
			handleErrorCode(retCode, getString(R.string.updatefail));
		}

		sendLocalBroadcast(createResultIntent(msg));

		return 1;
	}

	/**
	 * 修改个人信息
	 */
	public int modifyUserInfo(long updateUaid, String workPhone, String workEmail, int sex, String userName)
	{
		ModifyUserInforRequest request = new ModifyUserInforRequest();

		int cpyId = UserManager.getInstance().getCurrentUserId();
		// updateUaid is both the request's UA id and, on success, the contact whose stored detail
		// is rewritten; the user-defined and extension fields go out empty.
		request.setUAId(updateUaid);
		request.setCpyId(cpyId);
		request.setWorkPhone(workPhone);
		request.setWorkEmail(workEmail);
		request.setUserName(userName);
		request.setSex(sex);
		request.setUAId(updateUaid);
		request.setuDefined("");
		request.setWorkExtension("");

		int ret = sendRequest(request);
		if (ret == 1)
		{
			showLoadingTip(R.string.proccessupdategroupname);
		}
		return ret;
	}

	/**
	 * The toast comes before the database write, and the broadcast goes out on both outcomes, even
	 * when no pending request matched.
	 */
	private int onModifyUserInfoResult(boolean isSuccessed, String retCode, WiMessage msg)
	{
		if (isSuccessed)
		{
			showToast(getString(R.string.update_suceess));
			// The database is updated only when a matching pending request is found.
			ModifyUserInforRequest request = (ModifyUserInforRequest) getPendingMessage(msg);
			if (request != null)
			{
				WiDbHelperMgr.getInstance()
						.getContactDao()
						.updateContactDetail(request.getCpyId(), request.getUAId(), request.getWorkPhone(), request.getWorkEmail(),
								request.getSex(), request.getUserName());
			}
		}
		else
		{
			handleErrorCode(retCode, getString(R.string.updatefail));
		}
		sendLocalBroadcast(createResultIntent(msg));
		return 1;
	}

	/**
	 * Shared by the reset-password and unlock replies, which differ only in their tip strings;
	 * neither changes the database.
	 */
	private int showResultTip(boolean isSuccessed, String retCode, WiMessage msg, int successTipId, int failTipId)
	{
		if (isSuccessed)
		{
			showToast(getString(successTipId));
		}
		else
		{
			handleErrorCode(retCode, getString(failTipId));
		}
		sendLocalBroadcast(createResultIntent(msg));
		return 1;
	}

	/**
	 * 添加部门
	 */
	public int addCompanyOrg(final int pOrgId, final String orgName)
	{
		logInfo("[doAddCompanyOrgRequest] --  pOrgId : " + pOrgId + ", orgName : " + orgName);
		// An empty name returns -1 and the reserved ungrouped name returns 0 after a toast;
		// neither case sends a request or raises a loading tip.
		if (TextUtils.isEmpty(orgName))
		{
			logError("[doAddCompanyOrgRequest] -- params error : orgName is empty *** ");
			return -1;
		}
		if (orgName.equals("未分组"))
		{
			showToast("不能添加\"未分组\"部门!");
			return 0;
		}
		final int cpyId = UserManager.getInstance().getCurrentUserId();
		AddCompanyOrgRequest request = new AddCompanyOrgRequest();
		request.setUAId(UserManager.getInstance().getCurrentUid());
		request.setCpyId(cpyId);
		// Parent id and name travel with the request so that the result handler can rebuild the
		// new organization from them.
		request.setOrgInfo(new AddCompanyOrgRequest.OrgInfor(pOrgId, orgName));

		int ret = sendRequest(request);
		if (ret == 1)
		{
			showLoadingTip(R.string.tips_add_org_proceessing);
		}
		return ret;
	}

	/**
	 * 添加部门---结果通知
	 */
	public int onAddCompanyOrgResult(boolean isSuccessed, String retCode, WiMessage msg)
	{
		if (isSuccessed)
		{
			AddCompanyOrgResult result = (AddCompanyOrgResult) msg;
			int orgId = result.getOrgId();// 添加成功新添加组织结构的ID
			logInfo("[proccessAddCompanyOrgResult] -- add org successed, orgId : " + orgId);
			showToast(getString(R.string.tips_add_org_successed));
			AddCompanyOrgRequest request = (AddCompanyOrgRequest) getPendingMessage(msg);
			if (request != null)
			{
				// The server returns only the new id; parent id and name come from the stored
				// request, so id 57 from the reply with parent 3 and name Sales from the request
				// give a saved row of 57, 3, Sales.
				OrgInfor orgInfor = new OrgInfor();
				orgInfor.setOrgId(orgId);
				orgInfor.setpOrgId(request.getOrgInfo().getpOrgId());
				orgInfor.setOrgName(request.getOrgInfo().getOrgName());
				WiDbHelperMgr.getInstance().getContactDao().saveOrganization(request.getCpyId(), orgInfor);
				// Recording the new id as managed keeps the cache's managed set in step with the
				// saved row without another download.
				ContactsCacheManager.getInstance().addManagedOrg(request.getCpyId(), result.getOrgId());
			}
		}
		else
		{
			handleErrorCode(retCode, getString(R.string.tips_add_org_failed));
		}
		sendLocalBroadcast(createResultIntent(msg));
		return 0;
	}

	/**
	 * 修改部门
	 */
	public int modifyCompanyOrg(final OrgInfor orgInfor)
	{
		// A null organization returns -1 without sending.
		if (orgInfor == null)
		{
			return -1;
		}

		final int cpyId = UserManager.getInstance().getCurrentUserId();

		int ret = sendRequest(new ModifyCompanyOrgRequest(cpyId, orgInfor));
		if (ret == 1)
		{
			showLoadingTip(R.string.tips_modify_org_proceessing);
		}
		return ret;
	}

	/**
	 * 修改部门---结果通知
	 */
	private int onModifyCompanyOrgResult(boolean isSuccessed, String retCode, WiMessage msg)
	{
		if (isSuccessed)
		{
			logInfo("[proccessModifyCompanyOrgResult] -- delete org successed *** ");
			ModifyCompanyOrgRequest request = (ModifyCompanyOrgRequest) getPendingMessage(msg);
			if (request != null)
			{
				// Only the name is written locally, keyed by the org id inside the request's
				// OrgInfor; other fields of that object are not stored.
				WiDbHelperMgr
						.getInstance()
						.getContactDao()
						.updateOrgName(request.getCpyId(), request.getOrgInfo().getOrgId(), request.getOrgInfo().getOrgName());
			}
			// The toast goes through PopupDialogManager with the application context rather than
			// through showToast.
			PopupDialogManager.getInstance().showToast(App.appContext, getString(R.string.tips_modify_org_successed));
		}
		else
		{
			handleErrorCode(retCode, getString(R.string.tips_modify_org_failed));
		}
		sendLocalBroadcast(createResultIntent(msg));
		return 0;
	}

	/**
	 * 删除部门
	 */
	public int delCompanyOrg(int delOrgId)
	{
		logInfo("[doDelCompanyOrgRequest] --  delOrgId : " + delOrgId);
		int cpyId = UserManager.getInstance().getCurrentUserId();
		DelCompanyOrgRequest request = new DelCompanyOrgRequest();
		request.setUAId(UserManager.getInstance().getCurrentUid());
		request.setCpyId(cpyId);
		request.setDelOrgId(delOrgId);

		int ret = sendRequest(request);
		if (ret == 1)
		{
			showLoadingTip(R.string.tips_del_org_proceessing);
		}
		return ret;
	}

	/**
	 * 删除部门---结果通知
	 */
	private int onDelCompanyOrgResult(boolean isSuccessed, String retCode, WiMessage msg)
	{
		if (isSuccessed)
		{
			logInfo("[proccessDelCompanyOrgResult] -- delete org successed *** ");
			PopupDialogManager.getInstance().showToast(App.appContext, getString(R.string.tips_del_org_successed));

			// The row is deleted and the broadcast sent only when the request is found; the
			// success toast above is shown either way.
			DelCompanyOrgRequest request = (DelCompanyOrgRequest) getPendingMessage(msg);
			if (request != null)
			{
				WiDbHelperMgr.getInstance().getContactDao().deleteOrg(request.getCpyId(), request.getDelOrgId());
				sendLocalBroadcast(createResultIntent(msg));
			}
		}
		else
		{
			handleErrorCode(retCode, getString(R.string.tips_del_org_failed));
		}
		return 0;
	}

	/**
	 * 添加职位
	 */
	public int addCompanyPost(String postName, String desc)
	{
		// An empty post name returns -1 without sending.
		if (TextUtils.isEmpty(postName))
		{
			logError("[doAddCompanyPostRequest] -- params error : postName is empty *** ");
			return -1;
		}
		logInfo("[doAddCompanyPostRequest] --  postName : " + postName + ", postDesc : " + desc);
		AddCompanyPostRequest request = new AddCompanyPostRequest();
		int cpyId = UserManager.getInstance().getCurrentUserId();
		request.setUAId(UserManager.getInstance().getCurrentUid());
		request.setCpyId(cpyId);
		AddCompanyPostRequest.AddPostInfo postInfo = new AddCompanyPostRequest.AddPostInfo(postName, desc);
		request.setPostInfo(postInfo);
		int ret = sendRequest(request);
		if (ret == 1)
		{
			showLoadingTip(R.string.tips_add_post_proceessing);
		}
		return ret;
	}

	/**
	 * 添加职位---结果通知
	 */
	private int onAddCompanyPostResult(boolean isSuccessed, String retCode, WiMessage msg)
	{
		if (isSuccessed)
		{
			logInfo("[proccessAddCompanyPostResult] -- add post successed *** ");
			AddCompanyPostResult result = (AddCompanyPostResult) msg;
			if (result != null)
			{
				AddCompanyPostRequest request = (AddCompanyPostRequest) getPendingMessage(msg);
				// The post is saved only when a matching pending request is found.
				if (request != null)
				{
					int cpyId = request.getCpyId();
					AddCompanyPostRequest.AddPostInfo postInfo = request.getPostInfo();
					// The server supplies only the post id; name and description come from the
					// request and are combined into the same PostInfo shape that the post list
					// download stores.
					DownloadCompanyPostListResult.PostInfo info = new DownloadCompanyPostListResult.PostInfo(result
							.getPostId(), postInfo.getPostName(), postInfo.getPostDesc());
					WiDbHelperMgr.getInstance().getContactDao().savePost(cpyId, info);
				}
			}
			// The broadcast and toast go out on success even when no request matched and nothing
			// was saved.
			sendLocalBroadcast(createResultIntent(msg));
			showToast(getString(R.string.tips_add_post_successed));
		}
		else
		{
			handleErrorCode(retCode, getString(R.string.tips_add_post_failed));
		}
		return 0;
	}

	/**
	 * 下载职位列表
	 */
	public int downloadCompanyPostList(int companyId)
	{
		logInfo("[doDelCompanyOrgRequest] --  companyId : " + companyId);

		return sendRequest(new DownloadCompanyPostListRequest(companyId));
	}

	private int onDownloadCompanyPostListResult(boolean isSuccessed, String retCode, WiMessage msg)
	{
		// Read before branching because both the save and the state machine notice below need the
		// request's company id.
		DownloadCompanyPostListRequest request = (DownloadCompanyPostListRequest) getPendingMessage(msg);

		if (isSuccessed)
		{
			logInfo("[proccessDownloadCompanyPostListResult] -- download post list successed *** ");
			DownloadCompanyPostListResult result = (DownloadCompanyPostListResult) msg;
			if (result != null && result.getPostList() != null && request != null)
			{
				WiDbHelperMgr.getInstance().getContactDao().savePosts(request.getCpyId(), result.getPostList());
			}
		}
		else
		{
			// A failure whose code equals ERR_CPY_IS_NOT_MANAGER gets no error tip, while any
			// other failure code does; the state machine is told of the failure either way.
			if (!retCode.equals(CpyBaseErrorCodeEnum.ERR_CPY_IS_NOT_MANAGER.getCode() + ""))
			{
				handleErrorCode(retCode, getString(R.string.tips_download_post_list_failed));
			}
		}

		// The state machine is told only when a matching pending request is found.
		if (request != null)
		{
			notifyOrgDownloadFinished(request.getCpyId(), isSuccessed, retCode);
		}

		return 0;
	}


	/**
	 * 下载联系人详细信息，联系人已删除时不再查询
	 */
	public int downloadUserInfo(long UAId)
	{
		logInfo("[doDownloadUserInfoRequest] -- uaId : " + UAId);
		// The contact is looked up in the local database first; if it is no longer stored, the
		// method returns 0 and sends nothing.
		Object memberInfor = WiDbHelperMgr.getInstance().getContactDao()
				.getContact(UserManager.getInstance().getCurrentUserId(), UAId);
		if (memberInfor == null)
		{
			logInfo("[doDownloadUserInfoRequest] -->person has del,can not query infor,-- uaId : " + UAId);
			return 0;
		}

		int cpyId = UserManager.getInstance().getCurrentUserId();

		return sendRequest(new DownloadUserInfoRequest(cpyId, UAId));
	}

	private int onDownloadUserInfoResult(boolean isSuccessed, String retCode, WiMessage msg)
	{
		// Stays -1 on failure or when no request matched, so receivers reading CONTACT_UA_ID can
		// tell a real contact id from none.
		long contactUid = -1;
		if (isSuccessed)
		{
			DownloadUserInfoResult result = (DownloadUserInfoResult) msg;
			logInfo("[proccessDownloadUserInfoResult] -- query contact detail successed *** ");
			DownloadUserInfoRequest request = (DownloadUserInfoRequest) getPendingMessage(msg);
			if (request != null)
			{
				WiDbHelperMgr.getInstance().getContactDao()
						.saveContactExtension(request.getCpyId(), request.getDlUAId(), result.getUserInfo());
				contactUid = request.getDlUAId();
			}
		}
		else
		{
			logInfo("[proccessDownloadUserInfoResult] -- query contact detail failed *** ");
			handleErrorCode(retCode, getString(R.string.tips_query_contact_detail_failed));
		}

		Intent intent = createResultIntent(msg);
		intent.putExtra(CONTACT_UA_ID, contactUid);
		sendLocalBroadcast(intent);

		return 1;
	}

	/**
	 * 重置密码（企业管理员重置用户密码）
	 */
	public int resetCompanyUserPwd(final long uaId)
	{
		final int cpyId = UserManager.getInstance().getCurrentUserId();
		int ret = sendRequest(new ResetCompanyUserPwdRequest(cpyId, uaId));
		if (ret == 1)
		{
			// A loading dialog is used here instead of the loading tip that the other requests
			// raise.
			showLoadingDialog(R.string.reset_pw, null, true);
		}
		return ret;
	}

	/**
	 * 解锁用户
	 */
	public int unlockCompanyUser(final long targetId)
	{
		final int cpyId = UserManager.getInstance().getCurrentUserId();
		// The argument order is target then company, the reverse of ResetCompanyUserPwdRequest.
		int ret = sendRequest(new UnlockCompanyUserRequest(targetId, cpyId));
		if (ret == 1)
		{
			showLoadingDialog(R.string.unlock_user, null, true);
		}
		return ret;
	}

	/**
	 * Returns null for a null or empty list; otherwise calls buildOrgNodes with its first flag
	 * set, the only difference from toOrgNodeList.
	 */
	private List<OrgnizationNode> toOrgNodeTree(ArrayList<OrgInfor> orgList)
	{
		if (orgList == null || orgList.isEmpty())
		{
			return null;
		}
		return ContactsCacheManager.getInstance().buildOrgNodes(orgList, true, false);
	}

	private List<OrgnizationNode> toOrgNodeList(ArrayList<OrgInfor> orgList)
	{
		if (orgList == null || orgList.isEmpty())
		{
			return null;
		}
		return ContactsCacheManager.getInstance().buildOrgNodes(orgList, false, false);
	}

	/**
	 * Reads the current company's organizations and shapes them by type: 2 goes through
	 * toOrgNodeTree and 3 through toOrgNodeList, while any other value or a missing stored list
	 * returns null.
	 */
	public List<OrgnizationNode> getOrgNodes(int type)
	{
		List<OrgnizationNode> nodeList = null;

		ArrayList<OrgInfor> orgList = WiDbHelperMgr.getInstance().getContactDao()
				.getOrganizations(UserManager.getInstance().getCurrentUserId());

		if (orgList != null)
		{
			if (2 == type)
			{
				nodeList = toOrgNodeTree(orgList);
			}
			else if (3 == type)
			{
				nodeList = toOrgNodeList(orgList);
			}
		}
		return nodeList;
	}

	/**
	 * 显示转发确认弹窗，contentType 为 0 文本、1 图片、4 文件
	 */
	public void showForwardDialog(final long target, final boolean isGroup, Handler handler, int contentType,
			String content, View currView)
	{
		try
		{

			// Checks run in order: negative target, unsupported content type, then empty content
			// for text and images, since file forwards skip the content check; each failure logs
			// and returns without showing anything.
			if (target < 0)
			{
				logError("[suerForwardTo] -- params error : conversId < 0");
				return;
			}
			if (contentType != 0 && contentType != 1 
					&& contentType != 4)
			{
				logError("[suerForwardTo] -- params error : contentType not IMAGE & TEXT, : " + contentType);
				return;
			}
			if (contentType != 4 && TextUtils.isEmpty(content))
			{
				logError("[suerForwardTo] -- params error : content is empty *** ");
				return;
			}

			String tittle = null;
			int cpyId = UserManager.getInstance().getCurrentUserId();
			if (isGroup)
			{
				// Group targets are narrowed to int for the group lookup; contacts keep the full
				// long id.
				tittle = WiDbHelperMgr.getInstance().getGroupDao().getGroupName(cpyId, (int) target);
			}
			else
			{
				tittle = WiDbHelperMgr.getInstance().getContactDao().getContactName(cpyId, target);
			}

			LayoutInflater inflater = (LayoutInflater) App.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialog = inflater.inflate(R.layout.lyt_forward_msg_dialog, null, false);
			// The popup is sized to the device width and height cached in MemoryCache; if either
			// key is absent, the unboxing throws, the catch below swallows it, and no dialog
			// appears.
			int width = (Integer) MemoryCache.getInstance().getValue("deviceWidth");
			int height = (Integer) MemoryCache.getInstance().getValue("deviceHeight");
			PopupWindow pw = new PopupWindow(dialog, width, height, true);
			pw.setAnimationStyle(R.style.AnimationPreview);
			pw.showAtLocation(currView, Gravity.CENTER, 0, 0);
			TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
			tvTitle.setText("转发给:" + tittle);
			TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
			ImageView imageView = (ImageView) dialog.findViewById(R.id.img_contect);
			
			// 图片数量
			TextView imgCount = (TextView) dialog.findViewById(R.id.imgCount);
			
			
			if (contentType == 0)
			{
				// Text previews are cut to 90 characters by StringUtils.limitLength before
				// display.
				content = StringUtils.limitLength(content, 90);// 控制显示长度
				tvContent.setText(content);
				imageView.setVisibility(View.GONE);
			}
			else if(4 == contentType){
				tvContent.setText("确定发送此文件?");
				imageView.setVisibility(View.GONE);
			}
			else if (contentType == 1)
			{
				tvContent.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				int imageSize = (int) App.appContext.getResources().getDimension(R.dimen.w_h_forward_dlg_image);
				// For images, content is a file path, decoded at the forward dialog's image
				// dimension in both width and height.
				Bitmap bmp = BitmapTools.decodeImageFile(content, imageSize, imageSize);
				imageView.setBackgroundDrawable(new BitmapDrawable(bmp));

				// The count line shows only when more than one message is pending in AppState, so
				// three pending messages give a label starting with 3.
				if (AppState.getInstance().pendingMessages != null && AppState.getInstance().pendingMessages.size() > 1)
				{
					imgCount.setVisibility(View.VISIBLE);
					Logger.logInfo("xiaoyu", "条数:"+ AppState.getInstance().getSelectedCount() +"-->"+AppState.getInstance().pendingMessages.size());
					imgCount.setText(AppState.getInstance().pendingMessages.size() + "张图片");
				}
			}
			RelativeLayout rlCancel = (RelativeLayout) dialog.findViewById(R.id.rCalcel);
			// Cancel, OK and the key listener are each given the same popup, handler, content type
			// and image view.
			rlCancel.setOnClickListener(new PopupConfirmClickListener(this, pw, handler, contentType, imageView));
			RelativeLayout rlOk = (RelativeLayout) dialog.findViewById(R.id.rOk);

			rlOk.setOnClickListener(new PopupRetryClickListener(this, pw, handler, contentType, imageView));

			// Made focusable in touch mode so that the key listener set on this layout can receive
			// key events.
			LinearLayout ll_popup_a = (LinearLayout) dialog.findViewById(R.id.cj_popup);
			ll_popup_a.setFocusable(true);
			ll_popup_a.setFocusableInTouchMode(true);
			ll_popup_a.setOnKeyListener(new PopupKeyListener(this, pw, handler, contentType, imageView));
		}
		catch (Exception e)
		{
			// Any failure while building the dialog is printed and otherwise ignored, so the
			// caller gets no signal that nothing was shown.
			e.printStackTrace();
		}

	}


	/** Back closes the loading tip first; true when there was one. */
	public boolean handleBack() {
		return dismissLoading();
	}

	/** The contact book was brought up to date after uaId's change: the loading tip goes. */
	public void onContactBookUpdated(long uaId) {
		logInfo("contact book updated for " + uaId);
		dismissLoading();
	}
}
