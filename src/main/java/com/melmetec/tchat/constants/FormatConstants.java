package com.melmetec.tchat.constants;

/**
 * The format value of the dateFormat field.
 * 
 */
public interface FormatConstants {

	/**
	 * Format for binary data
	 */
	public final static int FORMAT_4609 = 0x1201;
	/**
	 * Format for encrypted binary data
	 */
	public final static int FORMAT_4610 = 0x1202;
	/**
	 * Format for text
	 */
	public final static int FORMAT_4611 = 0x1203;
	/**
	 * 检测是否有版本更新
	 */
	public final static int FORMAT_5121 = 0x1401;
	/**
	 * 更新版本
	 */
	public final static int FORMAT_5122 = 0x1402;
	/**
	 * 快速登陆
	 */
	public final static int FORMAT_5123 = 0x1403;
	/**
	 * 普通登陆
	 */
	public final static int FORMAT_5124 = 0x1404;
	/**
	 * 快速注册
	 */
	public final static int FORMAT_5125 = 0x1405;
	/**
	 * 邮箱验证
	 */
	public final static int FORMAT_5126 = 0x1406;
	/**
	 * 邮箱注册
	 */
	public final static int FORMAT_5127 = 0x1407;
	/**
	 * 验证号码
	 */
	public final static int FORMAT_5128 = 0x1408;
	/**
	 * 注册
	 */
	public final static int FORMAT_5129 = 0x1409;
	/**
	 * 电话验证（推送）
	 */
	public final static int FORMAT_5136 = 0x1410;
	/**
	 * 用户更新推送信息
	 */
	public final static int FORMAT_5137 = 0x1411;
	/**
	 * 用户校验推送信息
	 */
	public final static int FORMAT_5138 = 0x1412;
	/**
	 * 账户申请三方密钥
	 */
	public final static int FORMAT_5139 = 0x1413;
	/**
	 * 获取名片
	 */
	public final static int FORMAT_5140 = 0x1414;
	/**
	 * 添加好友检查
	 */
	public final static int FORMAT_5141 = 0x1415;
	/**
	 * 获取好友镜像
	 */
	public final static int FORMAT_5142 = 0x1416;
	/**
	 * 大档案替换
	 */
	public final static int FORMAT_5143 = 0x1417;
	/**
	 * 获取聊天状态
	 */
	public final static int FORMAT_5144 = 0x1418;
	/**
	 * 创建临时组
	 */
	public final static int FORMAT_5890 = 0x1702;
	/**
	 * 添加临时成员
	 */
	public final static int FORMAT_5891 = 0x1703;
	/**
	 * 移除临时成员
	 */
	public final static int FORMAT_5892 = 0x1704;
	/**
	 * 销毁组
	 */
	public final static int FORMAT_5893 = 0x1705;
	/**
	 * 发送消息
	 */
	public final static int FORMAT_5894 = 0x1706;
	/**
	 * 修改昵称
	 */
	public final static int FORMAT_5895 = 0x1707;
	/**
	 * 群命令()
	 */
	public final static int FORMAT_5896 = 0x1708;
	/**
	 * 查询用户隐私设置(获取信息)
	 */
	public final static int FORMAT_4225 = 0x1081;
	/**
	 * 发送钥匙
	 */
	public final static int FORMAT_5897 = 0x1709;
	/**
	 * 多方通话拨打
	 */
	public final static int FORMAT_5904 = 0x1710;
	/**
	 * 多方通话接听
	 */
	public final static int FORMAT_5905 = 0x1711;
	/**
	 * 多方通话取消（组）
	 */
	public final static int FORMAT_4228 = 0x1084;
	/**
	 * 听筒模式设置(通知他人接电话)
	 */
	public final static int FORMAT_5906 = 0x1712;
	/**
	 * (通知对方打开视频)
	 */
	public final static int FORMAT_5907 = 0x1713;
	/**
	 * 听筒模式修改
	 */
	public final static int FORMAT_4230 = 0x1086;
	/**
	 * (通知对方准备好视频流)
	 */
	public final static int FORMAT_5908 = 0x1714;
	/**
	 * 摄像头设置
	 */
	public final static int FORMAT_4231 = 0x1087;
	/**
	 * (通知对方开始推流)
	 */
	public final static int FORMAT_5909 = 0x1715;
	/**
	 * (多人语音，在所有用户有的时候，主动去注册一下,登录后聊天之前执行)
	 */
	public final static int FORMAT_5910 = 0x1716;
	/**
	 * 设置安全电话(自动弹出激活)
	 */
	public final static int FORMAT_4233 = 0x1089;
	/**
	 * 查询我的群组
	 */
	public final static int FORMAT_6401 = 0x1901;
	/**
	 * 获取群组推送内容
	 */
	public final static int FORMAT_4240 = 0x1090;
	/**
	 * 查询群成员
	 */
	public final static int FORMAT_6402 = 0x1902;
	/**
	 * 群设置(创建)
	 */
	public final static int FORMAT_4241 = 0x1091;
	/**
	 * 群命令(拉人)
	 */
	public final static int FORMAT_6406 = 0x1906;
	/**
	 * 群成员变化推送
	 */
	public final static int FORMAT_4242 = 0x1092;
	/**
	 * 评论
	 */
	public final static int FORMAT_6417 = 0x1911;
	/**
	 * 从属于关联的群和成员双向确认
	 */
	public final static int FORMAT_4243 = 0x1093;
	/**
	 * 多人语音
	 */
	public final static int FORMAT_6418 = 0x1912;
	/**
	 * 完全退出临时组(多人聊天中)
	 */
	public final static int FORMAT_4244 = 0x1094;
	/**
	 * 语音连接
	 */
	public final static int FORMAT_6419 = 0x1913;
	/**
	 * 信息公告群
	 */
	public final static int FORMAT_6422 = 0x1916;
	/**
	 * 分页获取公告内容
	 */
	public final static int FORMAT_6423 = 0x1917;
	/**
	 * 公告
	 */
	public final static int FORMAT_6424 = 0x1918;
	/**
	 * 获取一段时间内的新消息条数
	 */
	public final static int FORMAT_6425 = 0x1919;
	/**
	 * 查询安全电话是否重复设置
	 */
	public final static int FORMAT_6434 = 0x1922;
	/**
	 * 修改描述
	 */
	public final static int FORMAT_5145 = 0x1419;
	/**
	 * 云呼叫
	 */
	public final static int FORMAT_5152 = 0x1420;
	/**
	 * 视频
	 */
	public final static int FORMAT_5153 = 0x1421;
	/**
	 * 白名单
	 */
	public final static int FORMAT_5154 = 0x1422;
	/**
	 * 通话时长
	 */
	public final static int FORMAT_5155 = 0x1423;
	/**
	 * apns消息
	 */
	public final static int FORMAT_5156 = 0x1424;
	/**
	 * 在线状态变化
	 */
	public final static int FORMAT_5157 = 0x1425;
	/**
	 * 升级账户
	 */
	public final static int FORMAT_5158 = 0x1426;
	/**
	 * 消息置顶
	 */
	public final static int FORMAT_5159 = 0x1427;
	/**
	 * 离线状态
	 */
	public final static int FORMAT_5160 = 0x1428;
	/**
	 * 好友离线消息
	 */
	public final static int FORMAT_5161 = 0x1429;
	/**
	 * 绑定手机号
	 */
	public final static int FORMAT_5168 = 0x1430;
	/**
	 * 加密ftp
	 */
	public final static int FORMAT_5169 = 0x1431;
	/**
	 * 摇摇乐（现加红包状态）
	 */
	public final static int FORMAT_5170 = 0x1432;
	/**
	 * 多媒体接口
	 */
	public final static int FORMAT_5171 = 0x1433;
	/**
	 * 云呼叫
	 */
	public final static int FORMAT_5172 = 0x1434;
	/**
	 * 视频
	 */
	public final static int FORMAT_5173 = 0x1435;
	/**
	 * 通话
	 */
	public final static int FORMAT_5174 = 0x1436;
	/**
	 * 高新科技
	 */
	public final static int FORMAT_5175 = 0x1437;
	/**
	 * 修改密码
	 */
	public final static int FORMAT_5176 = 0x1438;
	/**
	 * 指纹登录
	 */
	public final static int FORMAT_5177 = 0x1439;
	/**
	 * 文件接口
	 */
	public final static int FORMAT_5184 = 0x1440;
	/**
	 * 云呼叫
	 */
	public final static int FORMAT_5377 = 0x1501;
	/**
	 * 视频
	 */
	public final static int FORMAT_5378 = 0x1502;
	/**
	 * 已阅读标志
	 */
	public final static int FORMAT_5379 = 0x1503;
	/**
	 * 群设置(创建)
	 */
	public final static int FORMAT_5889 = 0x1701;
	/**
	 * 注册UC
	 */
	public final static int FORMAT_6451 = 0x1933;
	/**
	 * 注销UC
	 */
	public final static int FORMAT_6452 = 0x1934;
	/**
	 * 推送UC
	 */
	public final static int FORMAT_6453 = 0x1935;
	/**
	 * 向第三方请求APNs信息
	 */
	public final static int FORMAT_6657 = 0x1A01;
	/**
	 * 接收第三方APNs信息
	 */
	public final static int FORMAT_6659 = 0x1A03;
	/**
	 * 解析APNs ID
	 */
	public final static int FORMAT_6660 = 0x1A04;
	/**
	 * APNs消息推送
	 */
	public final static int FORMAT_6661 = 0x1A05;
	/**
	 * 远程控制消息发送
	 */
	public final static int FORMAT_6662 = 0x1A06;
	/**
	 * 发送钥匙（多人会议）
	 */
	public final static int FORMAT_6913 = 0x1B01;
	/**
	 * 转发钥匙
	 */
	public final static int FORMAT_6914 = 0x1B02;
	/**
	 * 临时会议信息
	 */
	public final static int FORMAT_6915 = 0x1B03;
	/**
	 * TCHAT私有档案属性信息查询
	 */
	public final static int FORMAT_4226 = 0x1082;
	/**
	 * TCHAT私有档案属性信息修改
	 */
	public final static int FORMAT_4227 = 0x1083;
	/**
	 * Phone 第三方离线消息推送
	 */
	public final static int FORMAT_4229 = 0x1085;
	/**
	 * 检查组织账号的更新
	 */
	public final static int FORMAT_4232 = 0x1088;
}
