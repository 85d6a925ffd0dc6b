package com.melmetec.tchat.constants;

/**
 * The description info of the state field.
 * 
 */
public interface StateConstants {

	/**
	 * Decimal constant with no hex form noted, unlike most state codes below; 1059 would be
	 * 0x0423.
	 */
	public final static int STATE_1059 = 1059;// 用户号码不存在
	/* Response body tags */
	/**
	 * 没有数据 null
	 */
	public final static int STATE_128 = 128;
	/**
	 * 0x0083 Query this person status failed.
	 *********************/
	public final static int STATE_131 = 131;
	/**
	 * 1061/0x0425 你已不是该群成员，无法操作
	 */
	public final static int STATE_1061 = 1061;
	/**
	 * 0x0085 The query of service settings failed.
	 */
	public final static int STATE_133 = 133;
	/**
	 * 0x0086 Failed to query PIN when specified public key.
	 */
	public final static int STATE_134 = 134;
	/**
	 * 1027/0x0403 x联系人达到各自上限
	 */
	public final static int STATE_1027 = 1027;

	/**
	 * 0x0088 The time is limited in PIN to make an exception The bonus list .（一次比赛的）奖励列表
	 */
	public final static int STATE_136 = 136;
	/**
	 * 1064/0x0428 Invite friends by SDK information
	 */
	public final static int STATE_1064 = 1064;
	/**
	 * 1065/0x0429 该号码已经开户，不需要重复此操作
	 */
	public final static int STATE_1065 = 1065;
	/**
	 * 1072/0x0430 该号码已有组织机构帐号了！
	 */
	public final static int STATE_1072 = 1072;
	/**
	 * 用户登陆时，该账号已经在别的地方登陆
	 */
	public final static int STATE_1073 = 1073;
	/**
	 * 1074/0x0432 该群一个群组的普通群成员数已经达到上限
	 */
	public final static int STATE_1074 = 1074;
	/**
	 * 1075/0x0433
	 */
	public final static int STATE_1075 = 1075;
	/**
	 * 1076/0x0434 手机号码已经被占用
	 */
	public final static int STATE_1076 = 1076;

	/**
	 * 1077/0x0435 此邮箱账号已经存在
	 */
	public final static int STATE_1077 = 1077;
	/**
	 * 1078/0x0436
	 */
	public final static int STATE_1078 = 1078;
	/**
	 * 1079/0x0437 此号码已经存在！
	 */
	public final static int STATE_1079 = 1079;
	/**
	 * 1080/0x0438 该群为普通群且用户已加入5000个将无法加入
	 */
	public final static int STATE_1080 = 1080;
	/**
	 * 1081/0x0439 该群为兴趣群且用户已加入500个将无法加入
	 */
	public final static int STATE_1081 = 1081;
	/**
	 * 1088/0x0440 此群为公告群
	 */
	public final static int STATE_1088 = 1088;
	/**
	 * 1281/0x0501 在查询双向好友关系时 发现非双向的关系直接赶出来了
	 */
	public final static int STATE_1281 = 1281;
	/**
	 * 1282/0x0502 查询过程中有操作 如发送消息
	 */
	public final static int STATE_1282 = 1282;
	/**
	 * 1283/0x0503 查询已经完毕
	 */
	public final static int STATE_1283 = 1283;
	/**
	 * 1793/0x0701 新消息已达上限
	 */
	public final static int STATE_1793 = 1793;
	/**
	 * 1794/0x0702 新消息接收设置失败
	 */
	public final static int STATE_1794 = 1794;
	/**
	 * 1795/0x0703 二维码过期
	 */
	public final static int STATE_1795 = 1795;
	/**
	 * 1796/0x0704 存在相同设备信息的记录。对应服务器状态码：1796：
	 */
	public final static int STATE_1796 = 1796;
	/**
	 * 1797/0x0705 与本地的不一致
	 */
	public final static int STATE_1797 = 1797;
	/**
	 * 2563/0x0A03 EntIm名称重复
	 */
	public final static int STATE_2563 = 2563;
	/**
	 * 2564/0x0A04 此关系已经存在
	 */
	public final static int STATE_2564 = 2564;
	/**
	 * 2565/0x0A05 EntIm不存在
	 */
	public final static int STATE_2565 = 2565;
	/**
	 * 2566/0x0A06 邀请的成员已经在一个不活跃的Im中
	 */
	public final static int STATE_2566 = 2566;
	/**
	 * 2817/0x0B01 此ImId不存在
	 */
	public final static int STATE_2817 = 2817;
	/**
	 * 2818/0x0B02 此ImId已经过期
	 */
	public final static int STATE_2818 = 2818;
	/**
	 * 2819/0x0B03 评论过于频繁
	 */
	public final static int STATE_2819 = 2819;

	/**
	 * 等待建立语音连接
	 */
	public final static int STATE_129 = 129;

	/**
	 * 建立语音连接
	 */
	public final static int STATE_130 = 130;

	/**
	 * 拨号中，等待回复
	 */
	public final static int STATE_132 = 132;

	/**
	 * 播放拨号提示音 拨号后的铃声
	 */
	public final static int STATE_135 = 135;

	/**
	 * 播放被对方拒绝提示音
	 */
	public final static int STATE_1798 = 1798;

	/**
	 * 等待对方响应，显示视频窗口
	 */
	public final static int STATE_1799 = 1799;

	/**
	 * 等待本地判断
	 */
	public final static int STATE_1800 = 1800;

	/**
	 * 呼叫结束
	 */
	public final static int STATE_1801 = 1801;

	/**
	 * 视频通话失败
	 */
	public final static int STATE_1808 = 1808;

	/**
	 * Lies between the video failure and video connected states; the number alone gives no other
	 * meaning.
	 */
	public final static int STATE_1809 = 1809;

	/**
	 * 视频连接成功进入视频状态
	 */
	public final static int STATE_1810 = 1810;

	/**
	 * 播放结束提示音
	 */
	public final static int STATE_1811 = 1811;

	/**
	 * 结束语音聊天
	 */
	public final static int STATE_1812 = 1812;

	/**
	 * 播放被叫 铃声
	 */
	public final static int STATE_1813 = 1813;

	/**
	 * 收到被叫
	 */
	public final static int STATE_1814 = 1814;

	/**
	 * 2305/0x0901
	 */
	public final static int STATE_2305 = 2305;

	/**
	 * 2306/0x0902 无权取消
	 */
	public final static int STATE_2306 = 2306;

	/**
	 * 2310/0x0906
	 */
	public final static int STATE_2310 = 2310;

	/**
	 * 2321/0x0911 手机号码格式错误
	 */
	public final static int STATE_2321 = 2321;

	/**
	 * 2322/0x0912 此手机已经注册账户
	 */
	public final static int STATE_2322 = 2322;

	/**
	 * 2323/0x0913 此手机未注册错误
	 */
	public final static int STATE_2323 = 2323;

	/**
	 * 2326/0x0916 账户不存在
	 */
	public final static int STATE_2326 = 2326;

	/**
	 * 2327/0x0917 用户已经注册
	 */
	public final static int STATE_2327 = 2327;

	/**
	 * 2328/0x0918 无权查看
	 */
	public final static int STATE_2328 = 2328;

	/**
	 * 2329/0x0919 通话用户不存在
	 */
	public final static int STATE_2329 = 2329;

	/**
	 * 2338/0x0922 此验证码不存在
	 */
	public final static int STATE_2338 = 2338;

	/**
	 * 2355/0x0933 帐号不存在
	 */
	public final static int STATE_2355 = 2355;

	/**
	 * 2356/0x0934 密码输入错误
	 */
	public final static int STATE_2356 = 2356;

	/**
	 * 2357/0x0935 没有登陆权限
	 */
	public final static int STATE_2357 = 2357;

	/**
	 * 2561/0xA01
	 */
	public final static int STATE_2561 = 2561;

	/**
	 * 登陆成功
	 */
	public final static int STATE_513 = 513;
	/**
	 * 服务器操作失败
	 */
	public final static int STATE_515 = 515;

	/**
	 * 1025/0x0401 对方实名未认证，不能加入通讯录
	 */
	public final static int STATE_1025 = 1025;
	/**
	 * 1026/0x0402 x手机不能将y设为好友
	 */
	public final static int STATE_1026 = 1026;
	/**
	 * 1028/0x0404 设置好友关系不成功
	 */
	public final static int STATE_1028 = 1028;
	/**
	 * 1029/0x0405 不是双向好友关系
	 */
	public final static int STATE_1029 = 1029;
	/**
	 * 1030/0x0406 不是单向好友关系
	 */
	public final static int STATE_1030 = 1030;
	/**
	 * 1031/0x0407 双方没有好友关系
	 */
	public final static int STATE_1031 = 1031;
	/**
	 * 1032/0x0408 操作过于频繁
	 */
	public final static int STATE_1032 = 1032;
	/**
	 * 1033/0x0409 本日已达个人提醒上限
	 */
	public final static int STATE_1033 = 1033;
	/**
	 * 1041/0x0411 号码已使用完毕
	 */
	public final static int STATE_1041 = 1041;
	/**
	 * 1042/0x0412
	 */
	public final static int STATE_1042 = 1042;
	/**
	 * 1043/0x0413
	 */
	public final static int STATE_1043 = 1043;
	/**
	 * 1044/0x0414 需要强制提交更改
	 */
	public final static int STATE_1044 = 1044;
	/**
	 * 1045/0x0415 ，该账号并没有注册EntityPush 产品
	 */
	public final static int STATE_1045 = 1045;
	/**
	 * 514/0x0202
	 */
	public final static int STATE_514 = 514;
	/**
	 * 1047/0x0417 两个好友操作太过于频繁，请稍后再操作
	 */
	public final static int STATE_1047 = 1047;
	/**
	 * 1040/0x0410 发送添加好友请求过于频繁
	 */
	public final static int STATE_1040 = 1040;
	/**
	 * 1048/0x0418 验证码操作太过于频繁
	 */
	public final static int STATE_1048 = 1048;
	/**
	 * 1046/0x0416 本地控制好友添加申请频率错误
	 */
	public final static int STATE_1046 = 1046;
	/**
	 * 1049/0x0419 请等待另一个Key提交成功后再提交
	 */
	public final static int STATE_1049 = 1049;
	/**
	 * 1057/0x0421 该好友已处于两方的好友状态，不能再次将其添加为好友
	 */
	public final static int STATE_1057 = 1057;
	/**
	 * 1056/0x0420 添加好友时在服务器的发送次数超上限
	 */
	public final static int STATE_1056 = 1056;
	/**
	 * 1060/0x0424 登录用户号码无效
	 */
	public final static int STATE_1060 = 1060;
	/**
	 * 1062/0x0426 该群是公告群,普通群成员将无法发言
	 */
	public final static int STATE_1062 = 1062;
	/**
	 * 1058/0x0422 黑名单已达上限
	 */
	public final static int STATE_1058 = 1058;
	/**
	 * 1063/0x0427 该群是公告群,群成员将无法向普通群发言
	 */
	public final static int STATE_1063 = 1063;

}
