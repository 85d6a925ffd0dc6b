/*
 * Defines the SQLite schema of the chat store as string constants, with one nested class per
 * table. Each class gives the table name, one constant per column name, and a CREATE TABLE IF NOT
 * EXISTS statement built from those same constants, so a column constant feeds both the DDL and
 * any query that uses it. The createSqls array gathers the statements for database setup, and
 * tableNames lists table names for code that works across tables. Nothing here runs SQL; the class
 * only supplies text. The one link between tables is a delete trigger that ties group message
 * status rows to the messages table, so the order of createSqls matters.
 */
package com.melmetec.tchat.database;

/**
 * Holds only static constants and nested classes, with no methods, so callers write references
 * such as ChatTableSchema.MessagesTable.msgIdColumn without any instance.
 */
public class ChatTableSchema {

	/**
	 * 
	 * 消息表--与其它表一同建立
	 */
	public static class MessagesTable {
		/**
		 * The only key is the autoincrement rowId, so the schema does not stop two rows from
		 * sharing a msgId; any removal of duplicates must happen in the code that inserts.
		 */
		public static final String tableName = "table_messages";
		/**
		 * AUTOINCREMENT stops SQLite from reusing an id, even after the highest row is deleted, so
		 * ascending rowId follows insertion order.
		 */
		public static final String rowIdColumn = "rowId"; // 自增主键
		public static final String msgIdColumn = "msgId"; // 消息ID
		public static final String msgStatusColumn = "msgStatus"; // 消息状态
		public static final String msgTypeColumn = "msgType"; // 消息内容类型
		public static final String msgContentColumn = "msgContent"; // 消息明文内容--用于显示
		public static final String senderIdColumn = "senderId"; // 发送者的UAID
		public static final String senderNameColumn = "senderName"; // 发送者的名字
		/**
		 * createSql declares this column as TEXT, not INTEGER, so ordering by it compares strings:
		 * "999" sorts after "1000". Values order correctly only when they have the same number of
		 * digits.
		 */
		public static final String msgTimeColumn = "msgTime"; // 消息发送时间,精确到毫秒
		public static final String receiverIdColumn = "receiverId"; // 接收者的UAID（群id，联系人或者企信平台）
		public static final String receiverNameColumn = "receiverName"; // 接收者名字
		/**
		 * NOT NULL DEFAULT(0) in createSql, so an insert that leaves it out stores 0. The
		 * conversations table uses the same column name as part of its primary key.
		 */
		public static final String msgCategoryColumn = "msgCategory"; // 消息类别，用于区分群，单聊，通知消息
		public static final String encryptMethodColumn = "encryptMethod"; // 加密方式
		public static final String msgEncryptContentColumn = "msgEncryptContent"; // 加密内容--
		public static final String companyIdColumn = "companyId"; // 公司ID
		public static final String companyNameColumn = "companyName"; // 公司名称
		public static final String validReceiversColumn = "validReceivers"; // 有效的人员(阅后即焚)
		/**
		 * The stored name here is is_fired, while the conversations table stores its fire flag as
		 * isFired. SQL that spans both tables must use each class's own constant.
		 */
		public static final String isFiredColumn = "is_fired"; // 是否是阅后即焚消息
		public static final String fireReadTimeColumn = "fire_read_time"; // 阅后即焚消息的销毁时间
		public static final String isForwardMsgColumn = "is_forward_msg"; // 是否是转发消息
		public static final String authorIdColumn = "author_id"; // 转发消息的原创作者ID
		public static final String authorNameColumn = "author_name"; // 原创作者的名字
		public static final String forwardTimeColumn = "forward_time"; // 消息转发到时间
		public static final String isReplyColumn = "isReply"; // 消息是否定向回复
		public static final String isReplyedColumn = "isReplyed"; // 消息发来的定向消息是否已经回复过
		public static final String readersColumn = "readers"; // 阅读人
		public static final String isAudioPlayedColumn = "is_audio_played"; // 语音是否已播放过
		public static final String isSendColumn = "isSend"; // 消息是否发送
		public static final String fileUrlColumn = "fileUrl"; // 文件路径
		public static final String isImgDelColumn = "isImgDel"; // 是否删除图片
		public static final String isFiredAckColumn = "isFiredAck"; // 是否发送阅后即焚反馈
		public static final String messageAtTypeColumn = "messageAtType"; // @消息类型
		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		/**
		 * The column order in the statement differs from the declarations above: msgTime follows
		 * msgId, and msgEncryptContent follows msgContent. This matters only to code that reads
		 * columns by position. Every flag column is INTEGER NOT NULL DEFAULT(0), so an insert
		 * without them stores 0, never null. Because of IF NOT EXISTS, an existing table keeps its
		 * old columns, and a column added here never reaches an already created database through
		 * this statement.
		 */
		public static final String createSql = "CREATE TABLE IF NOT EXISTS "

				+ tableName
				+ "(" + rowIdColumn
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + msgIdColumn
				+ " TEXT," + msgTimeColumn
				+ " TEXT," + msgStatusColumn
				+ " INTEGER NOT NULL DEFAULT(0)," + msgTypeColumn
				+ " INTEGER NOT NULL DEFAULT(0)," + msgContentColumn
				+ " TEXT," + msgEncryptContentColumn
				+ " TEXT," + senderIdColumn
				+ " INTEGER," + receiverIdColumn
				+ " INTEGER," + senderNameColumn
				+ " TEXT," + receiverNameColumn
				+ " TEXT," + msgCategoryColumn
				+ " INTEGER NOT NULL DEFAULT(0)," + encryptMethodColumn
				+ " INTEGER NOT NULL DEFAULT(0)," + companyIdColumn
				+ " INTEGER," + companyNameColumn
				+ " TEXT," + validReceiversColumn
				+ " TEXT,"

				+ isFiredColumn
				+ " INTEGER NOT NULL DEFAULT(0)," + fireReadTimeColumn
				+ " INTEGER," + isForwardMsgColumn

				+ " INTEGER NOT NULL DEFAULT(0)," + authorIdColumn
				+ " INTEGER," + authorNameColumn
				+ " TEXT," + forwardTimeColumn
				+ " TEXT,"

				+ isReplyColumn
				+ " INTEGER NOT NULL DEFAULT(0)," + isReplyedColumn
				+ " INTEGER NOT NULL DEFAULT(0)," + readersColumn
				+ " TEXT,"
				+ isAudioPlayedColumn + " INTEGER NOT NULL DEFAULT(0),"
				+ isSendColumn + " INTEGER NOT NULL DEFAULT(0),"
				+ fileUrlColumn + " TEXT,"
				+ isImgDelColumn + " INTEGER NOT NULL DEFAULT(0),"
				+ isFiredAckColumn + " INTEGER NOT NULL DEFAULT(0),"
				+ messageAtTypeColumn + " INTEGER NOT NULL DEFAULT(0),"
				+ ext0Column + " TEXT,"
				+ ext1Column + " TEXT," + ext2Column + " TEXT" + ")";

	}

	/**
	 * 会话表--与其它表一同建立
	 */
	public static class ConversationsTable {
		/**
		 * One row per conversation, keyed by the triple (conversId, msgCategory, companyId). The
		 * same conversId can appear once for each category and company. A plain insert of an
		 * existing triple fails under SQLite's default conflict rule, so callers that refresh a
		 * row need an update or a replace.
		 */
		public static final String tableName = "table_conversations";
		public static final String conversIdColumn = "conversId"; // 会话ID，用作主键
		public static final String converesNameColumn = "converesName"; // 会话名称
		/**
		 * Part of the primary key with a default of 0, so a row inserted without a category shares
		 * the key space of category 0 and can clash with it.
		 */
		public static final String msgCategoryColumn = "msgCategory"; // 消息类别，
																		// 0：单聊，1：群聊，2：公众号消息
		public static final String lastMsgIdColumn = "lastMsgId"; // 最后一条消息ID
		public static final String lastSenderColumn = "lastSender"; // 最后一条消息的发送者
		public static final String lastSenderNameColumn = "lastSenderName"; // 最后一条消息的发送者的名字
		public static final String lastContentColumn = "lastContent"; // 最后发送者的消息内容
		public static final String lastContentTypeColumn = "lastContentType"; // 最后一条消息的内容类型，如文本，语音，附件
		public static final String lastMsgTimeColumn = "lastMsgTime"; // 最后一条消息的发送时间
		/**
		 * Declared TEXT in createSql, like lastMsgTime, so sorting the list by it is a string
		 * comparison and depends on values having the same width.
		 */
		public static final String topTimeColumn = "topTime"; // 会话置顶时间，用于会话排序，如果有此值，则在会话列表中靠前显示
		public static final String encryptMethodColumn = "encryptMethod"; // 会话的加密方式
		public static final String encryptContentColumn = "encryptContent"; // 会话的加密内容--用于解密
		public static final String companyIdColumn = "companyId"; // 公司ID，会话中的公司ID
		public static final String draftContentColumn = "draft_content"; // 会话草稿
		public static final String encryptTypeColumn = "encrypt_type"; // 消息加密类别
		public static final String messageDndColumn = "messageDnd"; // 消息免打扰，0代表不打扰，1代表免打扰

		/**
		 * createSql gives this column DEFAULT(-1), while the messages column of the same name
		 * defaults to 0, so a new conversation row reads -1 until something writes it.
		 */
		public static final String messageAtTypeColumn = "messageAtType"; // @某人数据是否存在，0代表不存在，1代表存在

		public static final String validReceiversColumn = "validReceivers"; // 有效的人员(阅后即焚)
		public static final String isFiredColumn = "isFired"; // 阅后即焚消息控制

		public static final String msgStatusColumn = "msgStatus"; // 会话对应的消息的状态

		public static final String atTypeColumn = "atType"; // 标记消息状态为哪种@类型
		public static final String atValueColumn = "atValue"; // 在有@的消息，另外再标记有哪些人@到自己
		public static final String atMsgIdColumn = "atMsgId"; // @消息的ID
		/**
		 * The stored name is atISShow with a capital S. SQLite matches column names without regard
		 * to case, but using this constant avoids relying on that.
		 */
		public static final String atIsShowColumn = "atISShow"; // 标记是否已经显示过@状态

		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		/**
		 * Only msgStatus, atType and atISShow are NOT NULL. The other integer flags have defaults
		 * but still accept an explicit null. The PRIMARY KEY clause comes last, after the ext
		 * columns, because SQLite requires table constraints to follow all column definitions.
		 */
		public static final String createSql = "CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ "("
				+ conversIdColumn
				+ " TEXT,"
				+ converesNameColumn
				+ " TEXT,"
				+ msgCategoryColumn
				+ " INTEGER DEFAULT(0),"
				+ lastMsgIdColumn
				+ " TEXT,"
				+ lastSenderColumn
				+ " INTEGER,"
				+ lastSenderNameColumn
				+ " TEXT,"
				+ lastContentColumn
				+ " TEXT,"
				+ lastContentTypeColumn
				+ " INTEGER,"
				+ lastMsgTimeColumn
				+ " TEXT," + topTimeColumn
				+ " TEXT," + companyIdColumn
				+ " INTEGER,"
				+ draftContentColumn
				+ " TEXT,"
				+ encryptTypeColumn
				+ " INTEGER DEFAULT(0),"
				+ encryptMethodColumn
				+ " INTEGER,"
				+ encryptContentColumn
				+ " TEXT,"
				+ messageDndColumn
				+ " INTEGER DEFAULT(0),"
				+ messageAtTypeColumn
				+ " INTEGER DEFAULT(-1),"
				+ validReceiversColumn
				+ " TEXT,"
				+ isFiredColumn
				+ " INTEGER DEFAULT(0),"
				+ msgStatusColumn
				+ " INTEGER NOT NULL DEFAULT(0),"
				+ atTypeColumn
				+ " INTEGER NOT NULL DEFAULT(0),"
				+ atValueColumn
				+ " TEXT,"
				+ atMsgIdColumn
				+ " TEXT,"
				+ atIsShowColumn
				+ " INTEGER NOT NULL DEFAULT(0)," + ext0Column
				+ " TEXT,"
				+ ext1Column + " TEXT," + ext2Column + " TEXT,"

				+ "PRIMARY KEY(" + conversIdColumn + ","
				+ msgCategoryColumn + "," + companyIdColumn
				+ ")" + ")";
	}

	/**
	 * 企业表
	 * 
	 */
	public static class CompanyTable {
		/**
		 * companyId is INTEGER PRIMARY KEY, which in SQLite makes it the rowid. An insert without
		 * companyId gets an id assigned, and an insert that repeats an existing id fails under the
		 * default conflict rule.
		 */
		public static final String tableName = "table_company";
		public static final String companyIdColumn = "companyId"; // 企业ID，主键
		public static final String companyNameColumn = "companyName"; // 企业名称
		public static final String isActiveColumn = "isActive"; // 公司是否可用，0代表不可用，1代表可用
		/**
		 * The field name and the stored column name differ, the stored one being
		 * icreater_user_uaid, so queries must use this constant rather than a name copied from the
		 * field.
		 */
		public static final String createrUserUaidColumn = "icreater_user_uaid"; // 企业创建者UAID
		public static final String companyEmployeeNumColumn = "company_employee_num"; // 公司下面的人数
		public static final String createrUserNameColumn = "creater_user_name"; // 企业创建者名字
		public static final String isFullAddressColumn = "is_full_address"; // 是否获取了公司全地址，1代表获取了，0代表没有获取，主要用于新增联系人时调用
		public static final String isCompanyMgrColumn = "is_company_mgr"; // 是否具备公司管理员权限，1代表是，0代表不是

		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		/**
		 * companyName is the last column in the statement although it is declared second above.
		 * Every integer column here defaults to 0 except companyId, which is the key.
		 */
		public static final String createSql = "CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ "("
				+ companyIdColumn
				+ " INTEGER PRIMARY KEY,"
				+ isActiveColumn
				+ " INTEGER DEFAULT(0),"
				+ createrUserUaidColumn
				+ " INTEGER DEFAULT(0),"
				+ companyEmployeeNumColumn
				+ " INTEGER DEFAULT(0),"
				+ createrUserNameColumn
				+ " TEXT,"
				+ isFullAddressColumn
				+ " INTEGER DEFAULT(0),"
				+ isCompanyMgrColumn
				+ " INTEGER DEFAULT(0),"
				+ ext0Column
				+ " TEXT,"
				+ ext1Column + " TEXT," + ext2Column + " TEXT," + companyNameColumn + " TEXT" + ")";
	}
	
	/**
	 * 企业未读数表
	 */
	public static class CompanyUnreadTable {
		/**
		 * One row per company, holding a single unread flag that defaults to 0. The INTEGER
		 * PRIMARY KEY on companyId keeps it to one row per company.
		 */
		public static final String tableName = "table_company_unread";
		public static final String companyIdColumn = "companyId"; // 企业ID，主键
		public static final String hasUnreadMsgColumn = "has_unread_msg"; // 企业是否有未读消息

		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ "("
				+ companyIdColumn
				+ " INTEGER PRIMARY KEY,"
				+ ext0Column
				+ " TEXT,"
				+ ext1Column 
				+ " TEXT,"
				+ ext2Column 
				+ " TEXT,"
				+ hasUnreadMsgColumn 
				+ " INTEGER DEFAULT(0)"
				+ ")";
	}

	/**
	 * 部门表
	 */
	public static class OrgsTable {
		/**
		 * Keyed by (orgId, companyId), so the same orgId can exist in several companies without
		 * clashing.
		 */
		public static final String tableName = "table_orgs";
		public static final String orgIdColumn = "orgId"; // 部门ID，主键
		public static final String orgNameColumn = "orgName"; // 部门名称
		public static final String companyIdColumn = "companyId"; // 所属的企业ID,主键
		public static final String parentIdColumn = "parentId"; // 父部门ID
		/**
		 * Children are kept in one TEXT value rather than as child rows, so any lookup or split of
		 * children happens in code and not in SQL.
		 */
		public static final String childernsColumn = "childerns"; // 所有的子部门，包括嵌套的子部门+复用子部门

		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + orgIdColumn + " INTEGER,"
				+ orgNameColumn + " TEXT," + companyIdColumn + " INTEGER," + parentIdColumn + " INTEGER,"
				+ childernsColumn + " TEXT," + ext0Column + " TEXT," + ext1Column + " TEXT," + ext2Column + " TEXT,"

				+ "PRIMARY KEY(" + orgIdColumn + "," + companyIdColumn + ")" + ")";
	}

	/**
	 * 职位信息表
	 */
	public static class PostInfoTable {
		/**
		 * Keyed by (companyId, postId), so post ids need to be unique only within a company.
		 * postName is the only payload apart from the ext columns.
		 */
		public static final String tableName = "table_post_info";
		public static final String companyIdColumn = "companyId"; // 所属的企业ID,主键
		public static final String postIdColumn = "postId"; // 岗位ID,主键
		public static final String postNameColumn = "postName"; // 岗位名称

		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + companyIdColumn
				+ " INTEGER," + postIdColumn + " INTEGER," + postNameColumn + " TEXT," + ext0Column + " TEXT,"
				+ ext1Column + " TEXT," + ext2Column + " TEXT,"

				+ "PRIMARY KEY(" + companyIdColumn + "," + postIdColumn + ")" + ")";
	}

	/**
	 * 版本号存储表
	 */
	public static class VersionsTable {
		/**
		 * Keeps one version number for each company and type, keyed by (companyId, type). Storing
		 * a newer version for an existing pair needs an update or a replace, because a plain
		 * insert fails on the key.
		 */
		public static final String tableName = "table_versions";
		public static final String companyIdColumn = "companyId"; // 企业ID
		public static final String typeColumn = "type"; // 版本类型，主键,
														// 0代表联系人版本，1代表会话版本，2代表部门人员版本
		public static final String versionColumn = "version"; // 版本号

		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		/**
		 * These constants hold the type codes 0, 1 and 2 that are stored in the type column.
		 * Passing them instead of raw numbers keeps callers tied to this one definition.
		 */
		public static final int typeOne = 0;
		public static final int typeTwo = 1;
		public static final int typeThree = 2;

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + companyIdColumn
				+ " INTEGER," + typeColumn + " INTEGER," + versionColumn + " INTEGER," + ext0Column + " TEXT,"
				+ ext1Column + " TEXT," + ext2Column + " TEXT,"

				+ "PRIMARY KEY(" + companyIdColumn + "," + typeColumn + ")" + ")";
	}

	/**
	 * 联系人表--主键问题：1：以名片夹形式与本人是联系人形式存储，如果名片夹与本人是联系人存在时，以本人是联系人形式存储 ，如果只存在名片形式，则以名片形式存储
	 * 2：存在不同公司复用，或同一公司不同部门复用，故以（企业ID，部门ID，联系人UAID）为主键，上面两种形式都相互影响 3：如果一个人自己在同一个公司都复用多个部门，则多个部门都要存储，
	 * 企业前提是要一样的
	 */
	public static class ContactsTable {
		/**
		 * The key (companyId, orgId, uaid) stores one row per department a person belongs to in
		 * each company. For example, someone in two departments of one company has two rows, each
		 * with its own copy of the name, phone and other fields, so an edit has to touch every
		 * such row.
		 */
		public static final String tableName = "table_contacts";
		public static final String companyIdColumn = "companyId"; // 企业ID
		public static final String uaidColumn = "uaid"; // 联系人UAID,主键
		public static final String phoneNumColumn = "phone_num"; // 联系人手机号
		public static final String userNameColumn = "user_name"; // 联系人用户名
		public static final String orgIdColumn = "orgId"; // 联系人所属的部门，主键,
															// 如果是名片夹部门ID总是一致的

		public static final String groupLevelColumn = "group_level"; // 用分号分隔的所属层级
																		// ,1000:全员,名片夹:0,其它:顺序号+rankSeq
		public static final String iconIdColumn = "iconId"; // 联系人的头像ID号
		public static final String rankSeqColumn = "rankSeq"; // 角色，在群组联系人时有效，
																// 为O表示普通成员，1表示群主管，2表示管理员，面对单个联系人时无效，一直为3

		public static final String isActiveColumn = "isActive"; // 账号状态标志，1可用，0：不可用

		public static final String postIdColumn = "postId"; // 职位ID
		public static final String postNameColumn = "post_name"; // 职位名称
		/**
		 * createSql gives this column DEFAULT -1 (written without parentheses, same effect), so a
		 * contact inserted without a sex value reads -1, which is distinct from the code 0.
		 */
		public static final String sexColumn = "sex"; // 用户性别，0:未知;1：男，2：女,默认-1
		public static final String birthdayColumn = "birthday"; // 生日
		public static final String workTelColumn = "work_tel"; // 办公电话
		public static final String workEmailColumn = "work_email"; // 企业邮箱
		public static final String workNoColumn = "work_no"; // 员工号
		public static final String customInfoColumn = "custom_info"; // 自定义联系人信息
		public static final String isFriendColumn = "is_friend"; // 是否是好友标志，1代表是好友，默认0代表非好友
		public static final String wbStatusColumn = "wb_status"; // 联系人员微博状态，默认为0
		public static final String pinyinColumn = "pinyin"; // 联系人的汉字转成全拼
		public static final String pysxColumn = "pysx"; // 联系人的汉字的首字母
		public static final String userTypeColumn = "userType"; // 联系人类别，0:普通联系人，1：系统管理员，2：企业客户经理
		public static final String phoneColumn = "phone"; // 用户账号信息
		public static final String headImgColumn = "headImg";
		public static final String mstpIdColumn = "mstp_id";

		public static final String kxIdColumn = "kx_id"; // 唯一id

		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		/**
		 * sex is the only column with a default, so every other column is null when an insert
		 * leaves it out. The statement places kx_id, userType, phone, mstp_id and headImg after
		 * pysx, in a different order from their declarations.
		 */
		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + companyIdColumn
				+ " INTEGER," + uaidColumn + " INTEGER," + phoneNumColumn + " TEXT," + userNameColumn + " TEXT,"
				+ orgIdColumn + " INTEGER," + groupLevelColumn + " INTEGER," + iconIdColumn + " INTEGER,"
				+ rankSeqColumn + " INTEGER," + isActiveColumn + " INTEGER," + postIdColumn + " INTEGER,"
				+ postNameColumn + " TEXT," + sexColumn + " INTEGER DEFAULT -1," + birthdayColumn + " INTEGER,"
				+ workTelColumn + " TEXT," + workEmailColumn + " TEXT," + workNoColumn + " TEXT," + customInfoColumn
				+ " TEXT," + isFriendColumn + " INTEGER," + wbStatusColumn + " INTEGER," + pinyinColumn + " TEXT,"
				+ pysxColumn + " TEXT," + kxIdColumn + " TEXT," + userTypeColumn + " INTEGER," + phoneColumn + " TEXT,"
				+ mstpIdColumn + " TEXT," + headImgColumn + " TEXT," + ext0Column + " TEXT," + ext1Column + " TEXT,"
				+ ext2Column + " TEXT,"

				+ "PRIMARY KEY(" + companyIdColumn + "," + orgIdColumn + "," + uaidColumn + ")" + ")";
	}

	/**
	 * 附件表、头像、表情表
	 */
	public static class AccessorysTable {
		/**
		 * The key (companyId, resUrl, isThumbnail) allows two rows for one URL within a company,
		 * one with isThumbnail 0 and one with 1. A cached thumbnail and its full-size file can
		 * therefore share a URL without clashing.
		 */
		public static final String tableName = "table_accessorys";
		public static final String resUrlColumn = "resUrl"; // 文件URL，主键
		public static final String resNameColumn = "resName"; // 附件名称
		public static final String resPathColumn = "resPath"; // 附件在手机中保存的路径
		public static final String resTypeColumn = "resType"; // 附件类别，0代表未标记,1代表图片，2:语音，3:视频或其它文件
		public static final String isThumbnailColumn = "isThumbnail"; // 标志是否是缩略图，如果其它字段在缩略图时不启用，就不用为缩略图单独建一个表了,0:非缩略图，1：缩略图
		public static final String companyIdColumn = "companyId"; // 企业ID

		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		/**
		 * isThumbnail is part of the key and defaults to 0, so an insert that leaves it out counts
		 * as the full-size entry. It then clashes with any existing full-size row for the same
		 * company and URL.
		 */
		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + resUrlColumn + " TEXT," // 文件服务器上的文件URL,主键
				+ resNameColumn + " TEXT," // 文件的名称
				+ resPathColumn + " TEXT," // 文件在本地保存的默认路径，如sdcard/.sps,系统先在手机中找到默认路径中是否有文件，如果没有再通过URL从服务器端或资源服务器端下载
				+ resTypeColumn + " INTEGER DEFAULT(0)," // 是文件图片还是语音附件,0：未标记，1代表图片，2:语音，3:视频或其它文件

				+ isThumbnailColumn + " INTEGER DEFAULT(0)," // 是缩略图还是普通文件标志，0代表普通，1代表缩略图
				+ companyIdColumn + " INTEGER," // 企业ID,主键
				+ ext0Column + " TEXT," + ext1Column + " TEXT," + ext2Column + " TEXT,"

				+ "PRIMARY KEY(" + companyIdColumn + "," + resUrlColumn + "," + isThumbnailColumn + ")" + ")";

	}

	/**
	 * 联系人和mstpid关联表和联系人发生关联，只有正相关的数据
	 */
	public static class MstpAndUaidTable {
		/**
		 * The INTEGER PRIMARY KEY on uaid allows one mstpId for each uaid. Nothing constrains the
		 * reverse, so one mstpId value may appear in several uaid rows.
		 */
		public static final String tableName = "table_mstpAndUaid";
		public static final String uaidColumn = "uaid"; // uaid，主键
		public static final String mstpIdColumn = "mstpId"; // mstpId

		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + uaidColumn
				+ " INTEGER PRIMARY KEY," + ext0Column + " TEXT, " + ext1Column + " TEXT, " + ext2Column + " TEXT, "
				+ mstpIdColumn + " TEXT" + ")";

	}

	/**
	 * 关注部门表
	 * 
	 */
	public static final class AttentionOrgsTable {
		/**
		 * One row per company, with companyId as INTEGER PRIMARY KEY. The whole list of followed
		 * department ids lives in the single orgIds TEXT value, so adding or removing one
		 * department means rewriting that string.
		 */
		public static final String tableName = "table_attention_orgs";
		public static final String companyIdColumn = "companyId"; // 企业ID
		public static final String orgIdsColumn = "orgIds"; // 所有的部门ID，以逗号分隔，如果没有部门ID，只有一个逗号在里面防止数据为null
															// 登录成功后获取所有的部门ID，如果数据没更新，则以此为准取消息
															// orgIDs以,结尾这样可以防止用orgid字符串包含关系出现部分错误

		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + companyIdColumn
				+ " INTEGER PRIMARY KEY," + ext0Column + " TEXT," + ext1Column + " TEXT," + ext2Column + " TEXT,"
				+ orgIdsColumn + " TEXT" +

				")";

	}

	/**
	 * 分组表
	 * 
	 */
	public static class GroupsTable {
		/**
		 * Keyed by (companyId, gId). mstpGId is a plain TEXT column with no uniqueness, and
		 * extInfo is a named column separate from the generic ext0 to ext2.
		 */
		public static final String tableName = "table_groups";

		public static final String companyIdColumn = "companyId";
		public static final String gIdColumn = "gId";
		public static final String gTypeColumn = "gType";
		public static final String mstpGIdColumn = "mstpGId";
		public static final String gNameColumn = "gName"; // 群名
		public static final String gMsgTypeColumn = "gMsgType"; // 群消息接收类型
		public static final String gUserNumColumn = "gUserNum"; // 群人数
		public static final String extInfoColumn = "extInfo"; // 扩展信息

		public static final String ext0Column = "ext0";
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + companyIdColumn
				+ " INTEGER," + gIdColumn + " INTEGER," + gTypeColumn + " INTEGER," + mstpGIdColumn + " TEXT,"
				+ gNameColumn + " TEXT," + extInfoColumn + " TEXT," + gMsgTypeColumn + " INTEGER," + gUserNumColumn
				+ " INTEGER," + ext0Column + " TEXT," + ext1Column + " TEXT," + ext2Column + " TEXT,"

				+ "PRIMARY KEY(" + companyIdColumn + "," + gIdColumn + ")" + ")";
	}

	/**
	 * 群组详细信息
	 */
	public static class GroupDetailTable {
		/**
		 * Here gId alone is the INTEGER PRIMARY KEY, unlike the groups table, which keys on both
		 * company and gId. Detail is therefore one row per gId whatever the company. gCrtCpyId
		 * stores a company id but is not part of the key.
		 */
		public static final String tableName = "table_group_detail";

		public static final String gIdColumn = "gId";
		public static final String gCreateUaidColumn = "gCreateUAID";
		public static final String gCrtCpyIdColumn = "gCrtCpyId";
		public static final String gCrtDateColumn = "gCrtDate"; // 群创建日期
		public static final String gLevelColumn = "gLevel"; // 群级别
		public static final String gAncmentColumn = "gAncment"; // 群公告
		public static final String extInfoColumn = "extInfo"; // 扩展信息

		public static final String ext0Column = "ext0";
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + gIdColumn
				+ " INTEGER PRIMARY KEY," + gCrtCpyIdColumn + " INTEGER," + gCrtDateColumn + " INTEGER,"
				+ gCreateUaidColumn + " INTEGER," + gLevelColumn + " INTEGER," + gAncmentColumn
				+ " TEXT," + extInfoColumn + " TEXT," + ext0Column + " TEXT," + ext1Column + " TEXT,"
				+ ext2Column + " TEXT" + ")";
	}

	/**
	 * 群组成员表
	 * 
	 * 
	 */

	public static class GroupMembersTable {
		/**
		 * Keyed by (gId, uaid), so a user appears in a group at most once. The group-specific name
		 * and the isGMgr and isSilc flags have no defaults, so they read null when an insert
		 * leaves them out.
		 */
		public static final String tableName = "table_group_members";
		public static final String gIdColumn = "gId";
		public static final String uaidColumn = "uaid";
		public static final String gUNameColumn = "gUName"; // 群内名称
		public static final String isGMgrColumn = "isGMgr"; // 是否为群主
		public static final String isSilcColumn = "isSilc"; // 是否禁言

		public static final String ext0Column = "ext0";
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + gIdColumn
				+ " INTEGER," + uaidColumn + " INTEGER," + gUNameColumn + " TEXT," + isGMgrColumn
				+ " INTEGER," + isSilcColumn + " INTEGER, " + ext0Column + " TEXT, "
				+ ext1Column + " TEXT, " + ext2Column + " TEXT, "
				+ "PRIMARY KEY(" + gIdColumn + "," + uaidColumn + ")" + ")";
	}
	
	/**
	 * 群组是否显示昵称表
	 * 
	 * 
	 */

	public static final class GroupShowNicknameTable {
		/**
		 * Keyed by (groupId, companyId), so one groupId can hold a different isShow setting per
		 * company. isShow has no default and reads null when an insert leaves it out.
		 */
		public static final String tableName = "table_group_show_nickname";
		public static final String groupIdColumn = "groupId";
		public static final String companyIdColumn = "companyId"; // 所属公司id
		public static final String isShowColumn = "isShow"; // 是否显示昵称
		public static final String ext0Column = "ext0";
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "("
				+ groupIdColumn + " INTEGER," + companyIdColumn + " INTEGER," + isShowColumn + " INTEGER, "
				+ ext0Column + " TEXT, " + ext1Column + " TEXT, " + ext2Column + " TEXT, "
				+ "PRIMARY KEY(" + groupIdColumn + "," + companyIdColumn + ")" + ")";
	}

	/**
	 * 公告信息和公告范围
	 */

	public static final class AnnRangeTable {
		/**
		 * Keyed by (companyId, annRId). The department list is a single TEXT value in orgIdList,
		 * so the schema cannot join it against the orgs table.
		 */
		public static final String tableName = "table_ann_range";
		public static final String companyIdColumn = "companyId";
		public static final String annRIdColumn = "annRId";
		public static final String annRNameColumn = "annRName";
		public static final String annRAprlrIdColumn = "annRAprlrId";
		public static final String orgIdListColumn = "orgIdList"; // 部门ID列表

		public static final String ext0Column = "ext0";
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + companyIdColumn
				+ " INTEGER," + annRIdColumn + " INTEGER," + annRNameColumn + " TEXT," + annRAprlrIdColumn
				+ " INTEGER," + orgIdListColumn + " TEXT," + ext0Column + " TEXT, " + ext1Column + " TEXT, "
				+ ext2Column + " TEXT, " + "PRIMARY KEY(" + companyIdColumn + "," + annRIdColumn + ")" + ")";
	}

	/**
	 * Keyed by (companyId, annId). readstatus defaults to 0, so a newly inserted announcement
	 * counts as unread until it is set to 1.
	 */
	public static final class AnnInfoTable {
		public static final String tableName = "table_annInfo";
		public static final String companyIdColumn = "companyId";
		public static final String annIdColumn = "annId";
		public static final String annUaIdColumn = "annUAId";
		public static final String titleColumn = "title";
		public static final String cTypeColumn = "cType"; // 0和1两种类型,0，普通通知；1，正式群公告
		public static final String contentColumn = "content";
		public static final String timeColumn = "time"; // 发布时间

		public static final String readStatusColumn = "readstatus"; // 0和1两种状态，0代表未读，1代表已读

		public static final String ext0Column = "ext0";
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		/**
		 * These constants hold the two values, 0 and 1, that cType takes.
		 */
		public static final int typeZero = 0;
		public static final int typeOne = 1;

		/**
		 * Only readstatus has a default. time is INTEGER here, unlike the TEXT time columns of the
		 * messages and conversations tables.
		 */
		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + companyIdColumn
				+ " INTEGER," + annIdColumn + " INTEGER," + annUaIdColumn + " INTEGER," + cTypeColumn + " INTEGER,"
				+ titleColumn + " TEXT," + contentColumn + " TEXT," + timeColumn + " INTEGER," + readStatusColumn
				+ " INTEGER DEFAULT(0)," + ext0Column + " TEXT, " + ext1Column + " TEXT, " + ext2Column + " TEXT, "
				+ "PRIMARY KEY(" + companyIdColumn + "," + annIdColumn + ")" + ")";
	}

	/**
	 * 红包数据表
	 * 
	 */
	public static final class RedEnvelopeTable {
		/**
		 * Keyed by redId alone, so envelope ids must be unique across companies. The table name
		 * contains an upper-case E, which SQLite matches without regard to case in statements.
		 */
		public static final String tableName = "table_red_Envelope";
		public static final String redIdColumn = "redId";
		public static final String sendIdColumn = "sendId";
		public static final String revIdColumn = "revId";
		public static final String companyIdColumn = "companyId";

		public static final String rangTypeColumn = "rangType"; // 红包发送范围类别
		public static final String rangInfoColumn = "rangInfo"; // 发送范围信息（用 >隔开）

		public static final String rpTypeColumn = "rpType"; // 类别（0,个人红包，1：群红包）
		public static final String totalAmountColumn = "totalAmount"; // 红包总金额
		public static final String totalAcountColumn = "totalAcount"; // 红包总个数
		public static final String markColumn = "mark"; // 祝福语，红包类别
		public static final String myAmountColumn = "myAmount"; // 我的红包数（含未领取的）
		public static final String timeColumn = "time"; // 发送时间
		public static final String grabTimeColumn = "grabTime"; // 抢完时间
		public static final String leftAmountColumn = "leftAmount"; // 剩余总金额
		public static final String leftAcountColumn = "leftAcount"; // 剩余总个数
		public static final String grabListColumn = "grabList"; // 抢列表序列化的信息
		public static final String titleColumn = "title";

		public static final String msgIdColumn = "msgid";

		public static final String ext0Column = "ext0";
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		/**
		 * The amount and count columns are declared INT rather than INTEGER; SQLite gives both
		 * INTEGER affinity, so they behave alike. redId is declared INTEGER and is the only column
		 * in the PRIMARY KEY clause, which SQLite treats like INTEGER PRIMARY KEY, making redId
		 * the rowid.
		 */
		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + redIdColumn
				+ " INTEGER," + sendIdColumn + " INTEGER," + revIdColumn + " INTEGER," + companyIdColumn
				+ " INTEGER," + rangTypeColumn + " INTEGER," + rangInfoColumn + " TEXT," + rpTypeColumn
				+ " INT," + totalAmountColumn + " INT," + totalAcountColumn + " INT," + markColumn
				+ " TEXT," + myAmountColumn + " INT," + timeColumn + " INT," + grabTimeColumn + " INT,"
				+ leftAmountColumn + " INT," + leftAcountColumn + " INT," + grabListColumn + " TEXT,"
				+ titleColumn + " TEXT," + msgIdColumn + " TEXT," + ext0Column + " TEXT, "
				+ ext1Column + " TEXT, " + ext2Column + " TEXT, " + "PRIMARY KEY(" + redIdColumn + ")" + ")";

	}

	/**
	 * keyId is INTEGER PRIMARY KEY, so each row is looked up by its numeric id. accessKey and
	 * privateKey are plain TEXT columns with no constraints.
	 */
	public static final class AccessKeyTable {
		public static final String tableName = "table_accessKey";
		public static final String keyIdColumn = "keyId";
		public static final String accessKeyColumn = "accessKey";
		public static final String privateKeyColumn = "privateKey";

		public static final String ext0Column = "ext0";
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + keyIdColumn
				+ " INTEGER  PRIMARY KEY," + accessKeyColumn + " TEXT," + privateKeyColumn
				+ " TEXT," + ext0Column + " TEXT, " + ext1Column + " TEXT, " + ext2Column + " TEXT" + ")";
	}

	/**
	 * Keyed by fileID alone. companyId is an ordinary column outside the key, so one fileID maps
	 * to a single row across all companies.
	 */
	public static class CollectTable {
		public static final String tableName = "table_collect";
		public static final String companyIdColumn = "companyId"; // 企业ID

		public static final String resColumn = "res"; // 文件是否可用,
														// 0代表不可用，除了收藏过的圈子图片，一般为1
		public static final String isCollectedColumn = "isCollected"; // 文件是否被收藏过
		public static final String sizeColumn = "size"; // 文件大小
		public static final String urlColumn = "url"; // 文件url
		public static final String urlAuthColumn = "urlAuth"; // 文件验证，用于下载
		public static final String fFormColumn = "fForm"; // 文件格式
		public static final String fNameColumn = "fName"; // 文件名字
		public static final String fileIdColumn = "fileID"; // 文件服务器中的fileId，主键
		public static final String authorColumn = "author"; // 创建者的UAID
		public static final String authorNameColumn = "authorName"; // 文件创建者的名字
		public static final String resTypeColumn = "resType"; // 文件类别
		/**
		 * createSql gives this column no default, so an insert without status stores null rather
		 * than either of the documented values.
		 */
		public static final String statusColumn = "status"; // 标记是否删除，0删除，1没删除，默认为1

		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		/**
		 * fileID is the second column but the only key. author is TEXT here, while the sender and
		 * author id columns of the messages table are INTEGER.
		 */
		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + companyIdColumn
				+ " INTEGER," + fileIdColumn + " INTEGER," + resColumn + " INTEGER," + isCollectedColumn
				+ " INTEGER," + sizeColumn + " INTEGER," + urlColumn + " INTEGER," + urlAuthColumn + " TEXT,"
				+ fFormColumn + " TEXT," + fNameColumn + " TEXT," + authorColumn + " TEXT," + authorNameColumn
				+ " TEXT," + resTypeColumn + " INTEGER," + statusColumn + " INTEGER," + ext0Column + " TEXT, "
				+ ext1Column + " TEXT, " + ext2Column + " TEXT, " +

				"PRIMARY KEY(" + fileIdColumn + ")" + ")";
	}

	/**
	 * All three columns are in the key, so each (uaid, companyId, orgid) triple is stored at most
	 * once. The stored name orgid is lower-case, where other tables use orgId.
	 */
	public static class MgrTable {
		public static final String tableName = "table_mgr";
		
		public static final String companyIdColumn = "companyId";
		public static final String uaidColumn = "uaid";
		public static final String orgIdColumn = "orgid";

		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS "

				+ tableName
				+ "(" + uaidColumn
				+ " INTEGER," + companyIdColumn
				+ " INTEGER,"+ orgIdColumn
				+ " INTEGER,"
				+ ext0Column + " TEXT,"
				+ ext1Column + " TEXT," + ext2Column + " TEXT" + ","
				+ "PRIMARY KEY(" + uaidColumn + "," + companyIdColumn + ","+ orgIdColumn + ")" + ")";

	}
	
	/**
	 * 群消息接收状态
	 */
	public static final class GroupMsgStatusTable {
		/**
		 * One row per message id, with msgId TEXT PRIMARY KEY. The read and unread uaid lists are
		 * TEXT and their counts are separate INTEGER columns, so the counts match the lists only
		 * if the writer updates both together.
		 */
		public static final String tableName = "table_group_msgstatus";
		public static final String msgIdColumn = "msgId";
		public static final String groupIdColumn = "groupId";
		public static final String unreadUaidsColumn = "unread_uaids";
		public static final String hasreadUaidsColumn = "hasread_uaids";
		public static final String unreadCountColumn = "unread_count";
		public static final String hasreadCountColumn = "hasread_count";
		public static final String ext0Column = "ext0";
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		/**
		 * The trigger below fires before each delete on the messages table and removes the status
		 * row whose msgId equals the deleted message's msgId. SQLite needs the messages table to
		 * exist when the trigger is created, which is why it follows MessagesTable.createSql in
		 * createSqls. The trigger statement has no IF NOT EXISTS, so running it on a database that
		 * already has this trigger raises an error.
		 */
		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + msgIdColumn
				+ " TEXT  PRIMARY KEY," + groupIdColumn + " INTEGER," + unreadUaidsColumn + " TEXT,"
				+ hasreadUaidsColumn + " TEXT," + unreadCountColumn + " INTEGER," + hasreadCountColumn
				+ " INTEGER," + ext0Column + " TEXT, " + ext1Column + " TEXT, "
				+ ext2Column + " TEXT" + ")";
		// 删除消息时同时删除对应的群消息状态
		public static final String groupMsgStatusTriggerSql = "CREATE TRIGGER GroupMsgStatustrigger1 before delete on "
				+ MessagesTable.tableName + " begin delete from " + GroupMsgStatusTable.tableName + " where "
				+ GroupMsgStatusTable.msgIdColumn + " = old." + MessagesTable.msgIdColumn + "; end;";
		/**
		 * Drops a trigger named GroupMsgStatustrigger2, not the GroupMsgStatustrigger1 created
		 * above, so running it after the create leaves trigger1 in place. IF EXISTS makes it do
		 * nothing when no trigger of that name exists.
		 */
		public static final String dropGroupMsgStatusTriggerSql = "DROP TRIGGER IF EXISTS GroupMsgStatustrigger2;";
	}

	/**
	 * The table has no primary key, so nothing stops several rows for one companyId or exact
	 * duplicate rows. Replacing a company's addresses takes a delete followed by inserts.
	 */
	public static final class MettingAddressTable {
		public static final String tableName = "table_metting_address";

		public static final String companyIdColumn = "companyId";
		public static final String addressColumn = "address";
		
		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ "(" + companyIdColumn
				+ " INTEGER,"
				+ ext0Column + " TEXT, "
				+ ext1Column + " TEXT, " + ext2Column + " TEXT" + ", "
				+ addressColumn + " TEXT)";

	}
	
	/**
	 * 会议信息表--详细的会议信息
	 */
	public static class MeetingsTable {
		/**
		 * Keyed by (mId, meeting_day), so a meeting id has at most one row per day. A repeating
		 * meeting gets a separate row for each day, for example the same mId with two different
		 * meeting_day values.
		 */
		public static final String tableName = "table_meetings";
		public static final String companyIdColumn = "companyId"; // 企业ID
		public static final String mIdColumn = "mId"; // 会议的唯一标志，与创建者的mID相同,主键
		public static final String meetingDayColumn = "meeting_day"; // 会议开始日期，经格式化成yyyyMMdd，主键，每天都会触发一次夜间接收，所以一天一个会议，同一天不能创建多个会议
		
		public static final String startTimeColumn = "start_time"; // 会议开始时间
		public static final String durationColumn = "duration"; // 会议持续时间
		public static final String siteColumn = "site"; // 会议地点
		public static final String statusColumn = "status"; // 默认2，0代表会议删除，1代表会议完成，2代表会议进行中
		public static final String convenerIdColumn = "convenerId"; // 会议召集人ID
		public static final String convenerNameColumn = "convenerName"; // 会议召集人名字
		public static final String inviteStatusColumn = "inviteStatus"; // 标志会议邀请状态，默认未处理，为3,1代表邀请未处理，2代表邀请已接受，0代表会议拒绝
		public static final String repeatColumn = "repeat"; // 默认0,1代表每天，2代表每周,3代表每月,4代表每年
		public static final String repeatCountColumn = "repeatCount"; // 重复次数
		public static final String issueColumn = "issue"; // 议题
		public static final String summaryColumn = "summary"; // 摘要

		public static final String membersStatusColumn = "members_status"; // 所有人接收状态（包括会议召集人），格式：联系人ID，接收状态,联系人ID，接收状态...

		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String ext3Column = "ext3"; // 扩展字段
		public static final String ext4Column = "ext4";
		public static final String ext5Column = "ext5";

		/**
		 * ext3 to ext5 are INTEGER while ext0 to ext2 are TEXT. companyId is not in the key, so
		 * the same mId and day cannot be stored twice even under different companies.
		 */
		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + companyIdColumn
				+ " INTEGER," + mIdColumn + " INTEGER," + meetingDayColumn
				+ " INTEGER," + startTimeColumn + " INTEGER," + durationColumn
				+ " INTEGER," + siteColumn + " TEXT," + statusColumn
				+ " INTEGER DEFAULT(2)," + convenerIdColumn + " INTEGER,"
				+ convenerNameColumn + " TEXT," + inviteStatusColumn
				+ " INTEGER DEFAULT(3)," + repeatColumn + " INTEGER DEFAULT(0),"
				+ repeatCountColumn + " INTEGER," + issueColumn + " TEXT,"
				+ summaryColumn + " TEXT," + membersStatusColumn + " TEXT,"
				+ ext0Column + " TEXT," + ext1Column + " TEXT," + ext2Column
				+ " TEXT," + ext3Column + " INTEGER," + ext4Column
				+ " INTEGER," + ext5Column + " INTEGER,"
				+ "PRIMARY KEY(" + mIdColumn + "," + meetingDayColumn + ")" + ")";
	}
	
	/**
	 * 会议反馈表
	 * 
	 */
	public static class MeetingsFeedbackTable {
		/**
		 * The table has no primary key, so one uaid can have several feedback rows for the same
		 * meeting and day. Replacing a row is up to the code that writes it.
		 */
		public static final String tableName = "table_meetings_feedback";
		public static final String mIdColumn = "mId";
		public static final String meetingDayColumn = "meeting_day"; // 会议开始日期，经格式化成yyyyMMdd
		public static final String uaidColumn = "uaid";
		public static final String feedbackColumn = "feedback";
		
		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String ext3Column = "ext3"; // 扩展字段
		public static final String ext4Column = "ext4";
		public static final String ext5Column = "ext5";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + mIdColumn
				+ " INTEGER," + meetingDayColumn + " INTEGER,"
				+ uaidColumn + " INTEGER," + feedbackColumn + " TEXT,"
				+ ext0Column + " TEXT," + ext1Column + " TEXT,"
				+ ext2Column + " TEXT," + ext3Column + " INTEGER,"
				+ ext4Column + " INTEGER," + ext5Column + " INTEGER)";
	}

	/**
	 * 消息免打扰表
	 */
	public static class MessageDndTable {
		/**
		 * conversId is INTEGER PRIMARY KEY here, while the conversations table stores conversId as
		 * TEXT, and companyId is TEXT here. There is one row per conversId whatever the company,
		 * and dndStatus defaults to 0.
		 */
		public static final String tableName = "table_message_dnd";
		public static final String conversIdColumn = "conversId"; // 会话ID，主键
		public static final String companyIdColumn = "companyId"; // 企业ID
		public static final String dndStatusColumn = "dndStatus"; // 免打扰状态

		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + conversIdColumn
				+ " INTEGER PRIMARY KEY," + companyIdColumn + " TEXT, " + ext0Column + " TEXT," + ext1Column
				+ " TEXT," + ext2Column + " TEXT," + dndStatusColumn + " INTEGER DEFAULT(0)" + ")";
	}
	
	/**
	 * One row per msgId (TEXT PRIMARY KEY) holding a timestamp and the raw content. Inserting an
	 * msgId that already exists fails under the default conflict rule.
	 */
	public static final class MstpmsgTempTable {
		public static final String tableName = "table_mstpmsg_temp";
		public static final String msgIdColumn = "msgId";
		public static final String timeStampeColumn = "timeStampe"; // 发送时间
		public static final String msgContentColumn = "msgContent";

		public static final String ext0Column = "ext0";
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + msgIdColumn
				+ " TEXT  PRIMARY KEY," + timeStampeColumn + " INTEGER," + msgContentColumn + " TEXT," + ext0Column
				+ " TEXT, " + ext1Column + " TEXT, " + ext2Column + " TEXT" + ")";
	}
	
	/**
	 * 会议未读会话表
	 * 
	 * 
	 */

	public static final class UnreadMeetingConversTable {
		/**
		 * One unread count per company, with companyId as INTEGER PRIMARY KEY. unread has no
		 * default, so it is null until written.
		 */
		public static final String tableName = "table_unread_meeting_convers";
		public static final String companyIdColumn = "companyId";
		public static final String unreadColumn = "unread"; // 未读数

		public static final String ext0Column = "ext0";
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + companyIdColumn
				+ " INTEGER PRIMARY KEY," + unreadColumn + " INTEGER," + ext0Column + " TEXT, " + ext1Column
				+ " TEXT, " + ext2Column + " TEXT" + ")";
	}
	
	/**
	 * 会议未读消息表
	 * 
	 * 
	 */

	public static final class UnreadMeetingMsgTable {
		/**
		 * Unread counts per meeting, keyed by (companyId, meetingId), so the same meetingId is
		 * counted separately for each company.
		 */
		public static final String tableName = "table_unread_meeting_msg";
		public static final String companyIdColumn = "companyId";
		public static final String meetingIdColumn = "meetingId";
		public static final String unreadColumn = "unread"; // 未读数

		public static final String ext0Column = "ext0";
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + companyIdColumn
				+ " INTEGER," + meetingIdColumn + " INTEGER," + unreadColumn + " INTEGER," + ext0Column
				+ " TEXT, " + ext1Column + " TEXT, " + ext2Column + " TEXT, " + "PRIMARY KEY(" + companyIdColumn + ","
				+ meetingIdColumn + ")" + ")";
	}
	
	
	/**
	 * 未解析消息表
	 * 
	 * 
	 */

	public static final class UndecodeMsgTable {
		/**
		 * Same shape as the temporary message table plus an INTEGER state column with no default.
		 * msgId is the only key.
		 */
		public static final String tableName = "table_undecode_msg";
		public static final String msgIdColumn = "msgId";
		public static final String timeStampeColumn = "timeStampe"; // 发送时间
		public static final String msgContentColumn = "msgContent";
		public static final String stateColumn = "state"; // 1代表contact表有数据，2代表信鸽有数据

		public static final String ext0Column = "ext0";
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + msgIdColumn
				+ " TEXT  PRIMARY KEY," + timeStampeColumn + " INTEGER," + msgContentColumn + " TEXT," + stateColumn
				+ " INTEGER," + ext0Column + " TEXT, " + ext1Column + " TEXT, " + ext2Column + " TEXT" + ")";
	}
	/**
	 * 会议 ：收到会议消息后过滤打扰模式的会议提醒
	 * 
	 * 
	 */
	
	
	public static final class MeetingNoticationTable {
		/**
		 * Keyed by the msgID column. Stored names mix styles (msgID, meeting_id, cmpID,
		 * startTime), so hand-written SQL should use these constants. int0 to int3 are INTEGER
		 * extras, and ext0, ext1, ext2 and ext4 are TEXT extras.
		 */
		public static final String tableName = "table_meeting_notication";
		public static final String msgIdColumn = "msgID";
		public static final String meetingIdColumn = "meeting_id";
		public static final String meetingTypeColumn = "meeting_type"; // 1代表取消会议
		public static final String uaidColumn = "uaid";
		public static final String feedbackColumn = "feedback";
		public static final String timestampColumn = "timestamp"; // 接收时间
		public static final String stateColumn = "state";// 1代表未读，0代表已读
		public static final String cmpIdColumn = "cmpID";
		public static final String startTimeColumn = "startTime";
		
		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";
		public static final String ext4Column = "ext4";

		public static final String int0Column = "int0"; // 扩展字段
		public static final String int1Column = "int1";
		public static final String int2Column = "int2";
		public static final String int3Column = "int3";

	
		/**
		 * msgID carries the only constraint. state has no default, so a row inserted without it
		 * reads null rather than 1 or 0.
		 */
		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + msgIdColumn
				+ " TEXT  PRIMARY KEY," + meetingIdColumn + " INTEGER," + meetingTypeColumn + " INTEGER,"
				+ uaidColumn + " INTEGER," + feedbackColumn + " TEXT," + timestampColumn + " INTEGER," + stateColumn
				+ " INTEGER," + cmpIdColumn + " INTEGER," + startTimeColumn + " START_TIME," 
				+ int0Column + " INTEGER," + int1Column + " INTEGER," + int2Column + " INTEGER,"
				+ int3Column + " INTEGER,"
				+ ext0Column + " TEXT, " + ext1Column + " TEXT, " + ext2Column + " TEXT, "
				+ ext4Column + " TEXT" + ")";
	}
	
	/**
	 * 新朋友消息表
	 * 
	 * 
	 */
	
	
	public static final class NewFriendTable {
		/**
		 * As in the messages table, the autoincrement rowId is the only key, so repeated msgId
		 * values are allowed.
		 */
		public static final String tableName = "table_new_friend";
		public static final String rowIdColumn = "rowId"; 
		public static final String msgIdColumn = "msgId"; // 消息ID
		public static final String msgTimeColumn = "msgTime"; // 消息发送时间,精确到毫秒
		public static final String timeStampeColumn = "timeStampe"; // 消息的时间戳
		public static final String msgStatusColumn = "msgStatus"; // 消息状态
		public static final String msgTypeColumn = "msgType"; // 消息内容类型
		public static final String msgContentColumn = "msgContent"; // 消息明文内容--用于显示
		public static final String senderIdColumn = "senderId"; // 发送者的UAID
		public static final String senderKxIdColumn = "senderKXID"; //发送者的kxID
		public static final String senderMstpIdColumn = "sendermstpid";//发送者的mstpId
		public static final String senderNameColumn = "senderName"; // 发送者的名字
		public static final String senderBigIconColumn = "senderBigIcon";//发送者大头像
		
		public static final String messageTypeColumn = "messageType";//消息类型

		public static final String ext0Column = "ext0"; // 扩展字段
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";

		/**
		 * The timeStampe and messageType columns are written here as literal names that equal
		 * timeStampeColumn and messageTypeColumn. Renaming either constant without editing this
		 * statement would make queries miss the column. messageType is TEXT in this table.
		 */
		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "("+ rowIdColumn+ " INTEGER PRIMARY KEY AUTOINCREMENT,"+ msgIdColumn
				+ " TEXT," + msgTimeColumn + " TEXT,"
				+ msgStatusColumn + " INTEGER NOT NULL DEFAULT(0)," + msgTypeColumn
				+ " INTEGER NOT NULL DEFAULT(0)," + msgContentColumn + " TEXT," + senderIdColumn
				+ " INTEGER," + "timeStampe" + " INTEGER,"
				+ senderKxIdColumn + " TEXT," + senderMstpIdColumn
				+ " TEXT," + senderBigIconColumn + " TEXT," + senderNameColumn
				+ " TEXT," + "messageType"
				+ " TEXT," + ext0Column + " TEXT,"
				+ ext1Column + " TEXT," + ext2Column + " TEXT" + ")";
	}
	
	
	/**
	 * Keyed by kx_id (TEXT PRIMARY KEY). user_id is an ordinary TEXT column, so several rows may
	 * share it.
	 */
	public static final class LocalCommBookTable {
		public static final String tableName = "table_local_comm_book";
		public static final String userIdColumn = "user_id";//0-9
		public static final String nameColumn = "name"; // 联系人名字
		public static final String namePyColumn = "name_py"; // 拼音（全拼）
		public static final String namePyTopColumn = "name_py_top"; // 首字母
		public static final String remarkColumn = "remark"; // 备注
		public static final String phoneColumn = "phone"; // 电话
		public static final String statusColumn = "status"; // 状态（0:未添加 1:已添加3：未注册）
		public static final String messageTypeColumn = "messageType";
		public static final String kxIdColumn = "kx_id";// 16个0

		public static final String mstpIdColumn = "mstp_id";
		public static final String headImgColumn = "headImg";

		public static final String ext0Column = "ext0";
		public static final String ext1Column = "ext1";
		public static final String ext2Column = "ext2";
		public static final String ext4Column = "ext4";

		public static final String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + kxIdColumn
				+ " TEXT  PRIMARY KEY," + messageTypeColumn + " INTEGER," + userIdColumn + " TEXT," + nameColumn
				+ " TEXT," + namePyColumn + " TEXT," + namePyTopColumn + " TEXT," + remarkColumn + " TEXT," + statusColumn
				+ " INTEGER," + phoneColumn + " TEXT," + mstpIdColumn + " TEXT," + headImgColumn + " TEXT," + ext0Column
				+ " TEXT, " + ext1Column + " TEXT, " + ext2Column + " TEXT, " + ext4Column + " TEXT" + ")";
	}

	// 建库时依次执行的语句
	public static final String[] createSqls = { MessageDndTable.createSql,
			CompanyTable.createSql, CompanyUnreadTable.createSql, OrgsTable.createSql, PostInfoTable.createSql,
			VersionsTable.createSql, ConversationsTable.createSql, MessagesTable.createSql, ContactsTable.createSql,
			AccessorysTable.createSql, MstpAndUaidTable.createSql, AttentionOrgsTable.createSql, GroupsTable.createSql,
			GroupDetailTable.createSql, GroupMembersTable.createSql, GroupShowNicknameTable.createSql,
			AnnRangeTable.createSql, AnnInfoTable.createSql, RedEnvelopeTable.createSql, CollectTable.createSql,
			MgrTable.createSql, GroupMsgStatusTable.createSql, GroupMsgStatusTable.groupMsgStatusTriggerSql,
			GroupMsgStatusTable.dropGroupMsgStatusTriggerSql, MettingAddressTable.createSql,
			MstpmsgTempTable.createSql, UnreadMeetingConversTable.createSql, UnreadMeetingMsgTable.createSql,
			UndecodeMsgTable.createSql, AccessKeyTable.createSql, MeetingsTable.createSql,
			MeetingsFeedbackTable.createSql, MeetingNoticationTable.createSql, NewFriendTable.createSql,
			LocalCommBookTable.createSql };

	/**
	 * This array orders names differently from createSqls and leaves out AccessKeyTable,
	 * MeetingsTable and MeetingsFeedbackTable, so code looping over it does not touch those three
	 * tables. In createSqls, MessagesTable.createSql runs before the trigger that attaches to it;
	 * keep that order when adding entries.
	 */
	public static final String[] tableNames = { MessagesTable.tableName, MessageDndTable.tableName,
			CompanyTable.tableName, CompanyUnreadTable.tableName, OrgsTable.tableName, PostInfoTable.tableName,
			VersionsTable.tableName, ConversationsTable.tableName, ContactsTable.tableName, AccessorysTable.tableName,
			MstpAndUaidTable.tableName, AttentionOrgsTable.tableName, GroupsTable.tableName, GroupDetailTable.tableName,
			GroupMembersTable.tableName, GroupShowNicknameTable.tableName, AnnRangeTable.tableName, AnnInfoTable.tableName,
			RedEnvelopeTable.tableName, CollectTable.tableName, MgrTable.tableName, 
			GroupMsgStatusTable.tableName, MettingAddressTable.tableName, MstpmsgTempTable.tableName,
			UnreadMeetingConversTable.tableName, UnreadMeetingMsgTable.tableName, UndecodeMsgTable.tableName,
			MeetingNoticationTable.tableName, NewFriendTable.tableName, LocalCommBookTable.tableName };

	/**
	 * Running this and then CollectTable.createSql recreates the collect table, empty, with the
	 * current columns, whereas IF NOT EXISTS alone would keep an older layout. Every row in the
	 * table is lost.
	 */
	public static final String dropCollectSql = "" + " DROP TABLE IF EXISTS " + CollectTable.tableName;

	/**
	 * An empty array, so a loop over it runs no statements.
	 */
	public static final String[] noTables = {};

}
