/*
 * Holds the fixed table of push commands and hands it out through getCommands. Each
 * ControllerMessage entry ties a numeric code and a string key to the Receive class built for that
 * push. Every entry passes the same first argument, 4, and the same trailing true and 30. So only
 * the code, the key and the class set one entry apart from another.
 */
package com.melmetec.tchat.command;

import com.melmetec.tchat.c.message.ControllerMessage;
import com.melmetec.tchat.message.push.ReceiveAddrUpdate;
import com.melmetec.tchat.message.push.ReceiveAnnApply;
import com.melmetec.tchat.message.push.ReceiveAnnInfo;
import com.melmetec.tchat.message.push.ReceiveAnnRangeUpdate;
import com.melmetec.tchat.message.push.ReceiveAppUpdate;
import com.melmetec.tchat.message.push.ReceiveAuthUpdate;
import com.melmetec.tchat.message.push.ReceiveCompanyDel;
import com.melmetec.tchat.message.push.ReceiveCompanyInvite;
import com.melmetec.tchat.message.push.ReceiveCompanyMgrPwdReset;
import com.melmetec.tchat.message.push.ReceiveDownloadProgress;
import com.melmetec.tchat.message.push.ReceiveGroupDel;
import com.melmetec.tchat.message.push.ReceiveGroupDismiss;
import com.melmetec.tchat.message.push.ReceiveGroupInforUpdate;
import com.melmetec.tchat.message.push.ReceiveGroupInvite;
import com.melmetec.tchat.message.push.ReceiveGroupUserUpdate;
import com.melmetec.tchat.message.push.ReceiveIconUpdate;
import com.melmetec.tchat.message.push.ReceiveMeetCancel;
import com.melmetec.tchat.message.push.ReceiveMeetFinish;
import com.melmetec.tchat.message.push.ReceiveMeetRemind;
import com.melmetec.tchat.message.push.ReceiveMettingInviteResult;
import com.melmetec.tchat.message.push.ReceiveMettingRemind;
import com.melmetec.tchat.message.push.ReceiveMettingRemindResult;
import com.melmetec.tchat.message.push.ReceiveMsgStatusChange;
import com.melmetec.tchat.message.push.ReceiveOAForm;
import com.melmetec.tchat.message.push.ReceiveOrgUpdate;
import com.melmetec.tchat.message.push.ReceiveRedEnvelope;
import com.melmetec.tchat.message.push.ReceiveUploadProgress;

/**
 * 推送命令集
 */
@SuppressWarnings("rawtypes")
public class PushCommandTable extends CommandTableBase {

	/**
	 * Entries are grouped by the prefix of their key: flow_, app_, user_, group_, redPacket_ and
	 * meeting_. Codes rise inside each group; for example, user_ runs from 9729 to 9737 and then
	 * jumps to 9744. The three MSG_CMD_ entries, 8321 to 8323, come last although their codes are
	 * the lowest, so array order does not follow code order. A new push type needs its own code,
	 * key and class added here. Nothing in this class checks codes or keys for duplicates.
	 */
	private static ControllerMessage[] commands = {
			new ControllerMessage(4, 8705, "flow_pushNotice", ReceiveOAForm.class, true, 30),
			new ControllerMessage(4, 8961, "app_pushAppUpdate", ReceiveAppUpdate.class, true, 30),
			new ControllerMessage(4, 9729, "user_pushOrgUpdate", ReceiveOrgUpdate.class, true,
					30),
			new ControllerMessage(4, 9730, "user_pushAddrUpdate", ReceiveAddrUpdate.class,
					true, 30),
			new ControllerMessage(4, 9731, "user_pushAuthUpdate", ReceiveAuthUpdate.class,
					true, 30),
			new ControllerMessage(4, 9732, "user_pushIconUpdate", ReceiveIconUpdate.class,
					true, 30),
			new ControllerMessage(4, 9733, "user_pushAnnRangeUpdate",
					ReceiveAnnRangeUpdate.class, true, 30),
			new ControllerMessage(4, 9734, "user_pushAnnApply", ReceiveAnnApply.class,
					true, 30),
			new ControllerMessage(4, 9735, "user_pushAnnInfo", ReceiveAnnInfo.class, true,
					30),
			new ControllerMessage(4, 9736, "user_pushCpyInvite", ReceiveCompanyInvite.class, true,
					30),
			new ControllerMessage(4, 9737, "user_pushCpyDel", ReceiveCompanyDel.class, true, 30),
			new ControllerMessage(4, 9744, "user_pushCpyMgrPwdReset", ReceiveCompanyMgrPwdReset.class,
					true, 30),
			new ControllerMessage(4, 10241, "group_pushGroupInvite", ReceiveGroupInvite.class, true,
					30),
			new ControllerMessage(4, 10242, "group_pushGroupDel", ReceiveGroupDel.class, true, 30),
			new ControllerMessage(4, 10243, "group_pushGroupDismiss", ReceiveGroupDismiss.class, true,
					30),
			new ControllerMessage(4, 10244, "group_pushGUserUpdate", ReceiveGroupUserUpdate.class, true,
					30),
			new ControllerMessage(4, 10245, "group_pushGInfoUpdate", ReceiveGroupInforUpdate.class, true,
					30),
			new ControllerMessage(4, 10246, "group_pushMeetRemind", ReceiveMeetRemind.class, true,
					30),
			new ControllerMessage(4, 10247, "group_pushMeetCancel", ReceiveMeetCancel.class, true,
					30),
			new ControllerMessage(4, 10248, "group_pushMeetFinish", ReceiveMeetFinish.class, true,
					30),
			new ControllerMessage(4, 10754, "redPacket_pushRedPacket", ReceiveRedEnvelope.class,
					true, 30),
			new ControllerMessage(4, 11265, "meeting_pushInviteResult", ReceiveMettingInviteResult.class,
					true, 30),
			new ControllerMessage(4, 11266, "meeting_pushRemind", ReceiveMettingRemind.class,
					true, 30),
			new ControllerMessage(4, 11267, "meeting_pushRemindResult", ReceiveMettingRemindResult.class,
					true, 30),

			new ControllerMessage(4, 8321, "MSG_CMD_RECEIVE_MSGSTATUSCHANGE",
					ReceiveMsgStatusChange.class, true, 30),
			new ControllerMessage(4, 8322, "MSG_CMD_DOWNLOAD_ATTACHMENT_PROCESS_MSG", ReceiveDownloadProgress.class, true, 30),
			new ControllerMessage(4, 8323, "MSG_CMD_UPLOAD_ATTACHMENT_PROCESS_MSG", ReceiveUploadProgress.class, true, 30)
	};

	/**
	 * Supplies this class's push table wherever a CommandTableBase of this type is asked for its
	 * commands.
	 */
	@Override
	public ControllerMessage[] getCommands() {
		// Hands back the shared static array itself rather than a copy. A caller that replaces or
		// nulls an element changes the table for every PushCommandTable instance and for all later
		// calls.
		return commands;
	}

}
