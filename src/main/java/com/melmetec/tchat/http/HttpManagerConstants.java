package com.melmetec.tchat.http;

import android.text.TextUtils;
import android.util.SparseArray;

import com.melmetec.tchat.communication.constants.WiParam;
import com.melmetec.tchat.constants.StateConstants;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchats.App;

/**
 * @description: http 请求参数配置类
 */
public class HttpManagerConstants implements StateConstants {
	/**
	 * Null until getRootURL first builds it or setRootURL assigns it.
	 */
	public static String rootURL;
	/**
	 * Used until HttpManager.initPara overwrites both fields with MemoryCache values, which may be
	 * null.
	 */
	public static String ROOT_HOST_NAME = "203.0.113.10";
	public static String HTTP_PORT = "8081";

	public static String getHTTP_PORT() {
		return HTTP_PORT;
	}

	/**
	 * Does not reset rootURL, so a URL already cached keeps the old host.
	 */
	public static void setROOT_HOST_NAME(String domain) {
		ROOT_HOST_NAME = domain;
	}

	public static void setHTTP_PORT(String http_port) {
		HTTP_PORT = http_port;
	}

	private static final String PRE_SUB = "/HttpService";

	public static String getCheckUrl(int cmd) {
		if (TextUtils.isEmpty(ROOT_HOST_NAME)
				|| TextUtils.isEmpty(HTTP_PORT)) {
			// 主机或端口为空时重新加载配置
			WiParam.bHasLoadConfig=false;
			// Clearing bHasLoadConfig lets loadConfig read the configuration again. initPara then
			// copies the reloaded values into ROOT_HOST_NAME and HTTP_PORT.
			WiParam.loadConfig(App.getAppContext());
			HttpManager.getInstance().initPara();
		}
		String url = "";
		String fragUrl = urlMap.get(cmd);
		// Unknown command codes return the empty string without logging.
		if (TextUtils.isEmpty(fragUrl)) {
			return url;
		}
		url = getRootURL() + fragUrl;
		logd("getCheckUrl = " + url);
		return url;
	}

	public static String getRootURL() {
		// Rebuilt only when null or empty. Calling setRootURL(null) forces the next call to use
		// the current host and port.
		if (TextUtils.isEmpty(rootURL)) {
			rootURL = "http://" + ROOT_HOST_NAME + ":" + HTTP_PORT;
		}
		return rootURL;
	}

	public static void setRootURL(String rootURL) {
		HttpManagerConstants.rootURL = rootURL;
	}

	public static String getROOT_HOST_NAME() {
		return ROOT_HOST_NAME;
	}

	/**
	 * Form field name under which HttpManager sends each request's payload.
	 */
	public static final String bDataParmName = "bdata";

	/**
	 * Keys are the command codes written in hex, so 0x0410 follows 0x0409. The high byte separates
	 * the sections marked below, for example 0x04 and 0x05 for user and 0x07 for group.
	 */
	private static final SparseArray<String> urlMap = new SparseArray<String>();
	static {
		// ----------------------APP相关请求-------------------------
		urlMap.put(0x0201, "/app.checkVersion");// APP升级检测
		// -------------------------------------公共请求信息--------------------------------------------

		urlMap.put(0x0401, "/user.checkUserPhone");// 帐号检查
		urlMap.put(0x0402, "/user.getVerifyCode");// 获取验证码
		urlMap.put(0x0403, "/user.register");// 用户注册
		urlMap.put(0x0404, "/user.login");// 登录
		urlMap.put(0x0405, "/user.loginOther");// 在其他终端登录
		urlMap.put(0x0406, "/user.loginOut");// 注销
		urlMap.put(0x0407, "/user.downloadCompanyList");// 下载公司列表
		urlMap.put(0x0408, "/user.downloadPrivateKey");// 下载用户私钥
		urlMap.put(0x0409, "/user.downloadCpyOrganization");// 下载组织列表
		urlMap.put(0x0410, "/user.updateCpyAddress");// 更新地址信息
		urlMap.put(0x0411, "/user.downloadOrgAddress");// 下载组织地址信息
		urlMap.put(0x0412, "/user.downloadCpyFun");// 下载商业版功能权限列表
		urlMap.put(0x0413, "/user.downloadCpyUserInfo");// 下载用户信息
		urlMap.put(0x0414, "/user.downloadCpyGroupList");// 下载群组列表
		urlMap.put(0x0415, "/user.downloadAnnRangeList");// 下载权限组列表
		urlMap.put(0x0416, "/user.uploadoSInfo");// 上传操作系统信息
		urlMap.put(0x0417, "/user.extendSession");// 延长会话
		urlMap.put(0x0418, "/user.activeCompany");// 激活商业版
		urlMap.put(0x0419, "/user.mdyUserPhone");// 修改手机号
		urlMap.put(0x0420, "/user.mdyUserInfo");// 更新用户信息
		urlMap.put(0x0421, "/user.announce");// 发送公告
		urlMap.put(0x0422, "/user.approvalAnnounce");// 审核公告
		urlMap.put(0x0423, "/user.mdyUserPWD");// 修改用户密码
		urlMap.put(0x0424, "/user.getUserPwdQuestionList");// 获取密保问题列表
		urlMap.put(0x0425, "/user.resetUserPWD");// 重置用户密码
		urlMap.put(0x0426, "/user.setSecret");// 用户设置密保信息
		urlMap.put(0x0427, "/user.unLockUser");// 解锁用户帐号
		urlMap.put(0x0428, "/user.getAdminPWD");// 获取管理员密码
		urlMap.put(0x0429, "/user.downloadTerminalList");// 下载用户绑定终端列表
		urlMap.put(0x0430, "/user.delTerminal");// 删除绑定终端
		// Insertion order does not matter, because SparseArray lookups go by key alone.
		urlMap.put(0x0503, "/user.delUserIcon");// 删除用户头像图标

		// ---------------------------免打扰功能--------------------------------

		urlMap.put(0x0431, "/user.setSilentUserList");// 设置免打扰
		urlMap.put(0x0432, "/user.downloadSilentUserList");// 下载免打扰列表

		// -------------------------------公告功能--------------------------------
		urlMap.put(0x0433, "/user.downloadAnnContent");// 下载公告内容

		// -------------------------------收藏功能--------------------------------
		urlMap.put(0x0434, "/user.collectFile");// 云端收藏增加文件
		urlMap.put(0x0435, "/user.downloadCollectFileList");// 云端收藏下载文件列表
		urlMap.put(0x0440, "/user.delCollectFile");// 云端收藏删除文件

		// -------------------------------用户模块--------------------------------
		urlMap.put(0x0436, "/user.setPwdEmail");// 设置邮箱
		urlMap.put(0x0437, "/user.verifyUserPwd");// 校验用户密码
		urlMap.put(0x0438, "/user.uploadErrorLog");// 上传错误日志
		urlMap.put(0x0439, "/user.uploadQuestion");// 上传问题

		// ---------------------------用户信息相关--------------------------------
		urlMap.put(0x0501, "/user.uploadUserIcon");// 上传用户头像图标
		urlMap.put(0x0502, "/user.downLoadUserIcon");// 下载用户头像图标
		// ----------------------群组相关请求-------------------------
		urlMap.put(0x0701, "/group.createGroup");// 创建群组
		urlMap.put(0x0707,"/group.getGroupInfo");//获取群组信息
		urlMap.put(0x0704, "/group.quitGroup");// 退出群组
		urlMap.put(0x0702, "/group.addUser");
		urlMap.put(0x0703, "/group.delUser");
		urlMap.put(0x0705, "/group.mdyGroupInfo");
		urlMap.put(0x0706, "/group.setGroupAncment"); // 设置群公告
		urlMap.put(0x0708, "/group.mdyGroupUName"); // 修改群名片
		urlMap.put(0x0709, "/group.setMsgReceiveType"); // 设置消息接收方式
		urlMap.put(0x0710, "/group.UpdateGroupLevel"); // 设置群等级
		urlMap.put(0x0711, "/group.addGroupMgr"); // 增加群管理员
		urlMap.put(0x0712, "/group.delGroupMgr"); // 删除群管理员
		urlMap.put(0x0713, "/group.transferGroup"); // 群转让
		urlMap.put(0x0714, "/group.inviteResult"); // 邀请加入群应答
		urlMap.put(0x0715, "/group.setGroupUSilence"); // 群用户发言状态设置
		urlMap.put(0x0716, "/group.dismissGroup"); // 解散群

		// ----------------------组织相关请求-------------------------
		urlMap.put(0x0901, "/company.checkCpyRegisterParam");
		urlMap.put(0x0902, "/company.register");
		urlMap.put(0x0906, "/company.downloadMgrCpyOrgList");
		urlMap.put(0x0911, "/company.addUser");//添加企业用户
		urlMap.put(0x0912, "/company.mdyUser");
		urlMap.put(0x0913, "/company.delUser");//删除用户
		urlMap.put(0x0916, "/company.addOrganization");//添加组织
		urlMap.put(0x0917, "/company.mdyOrganization");
		urlMap.put(0x0918, "/company.delOrganization");
		urlMap.put(0x0919, "/company.addPost");//增加岗位
		urlMap.put(0x0922, "/company.downloadPostList");//下载岗位列表

		urlMap.put(0x0933, "/company.downloadUserWBList");//下载用户白名单列表
		urlMap.put(0x0934, "/company.resetUserPwd");//重置用户密码
		urlMap.put(0x0935, "/company.unLockUser");//解锁用户

		// ----------------------红包相关请求-------------------------

		urlMap.put(0x0A01, "/redPacket.sendRP");//发起红包请求
		urlMap.put(0x0A03, "/redPacket.receiveRP");//领取红包请求
		urlMap.put(0x0A04, "/redPacket.getSendRPList");//获取发送的红包列表
		urlMap.put(0x0A05, "/redPacket.getReceiveRPList");//获取领取的红包列表
		urlMap.put(0x0A06, "/redPacket.getRPDetail");//获取红包详情

		// ----------------------会议相关请求-------------------------
		urlMap.put(0x0B01, "/meeting.inviteResult");
		urlMap.put(0x0B02, "/meeting.remind");
		urlMap.put(0x0B03, "/meeting.remindResult");

	}

	/**
	 * Tags with HttpManager.TAG, so these lines appear alongside the manager's own logs.
	 */
	public static void logd(String msg) {
		Logger.d(HttpManager.TAG, "[HttpManagerConstants] " + msg);
	}

	public static String Test_DOWNLOAD_TAG = "TEST_DOWNLOAD";

	/**
	 * Logs the given text with the current time in milliseconds under the TEST_DOWNLOAD tag.
	 */
	public static void testDown(String content) {
		String msgBuff = content + " *** current time  "
				+ System.currentTimeMillis();
		Logger.d(Test_DOWNLOAD_TAG, msgBuff);
	}
}
