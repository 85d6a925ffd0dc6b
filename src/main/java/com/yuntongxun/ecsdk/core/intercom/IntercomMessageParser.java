/*
 * Turns intercom meeting notifications, given as a type code and a JSON string, into typed message
 * objects. Each handled type builds its message object and fills the shared fields through
 * fillCommonFields. Most types then read one account field and reduce it to an id. Exit and over
 * messages also raise a meeting event through notifyMeetingEvent before they are returned. An
 * unknown type, empty content or malformed JSON yields null.
 */
package com.yuntongxun.ecsdk.core.intercom;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.AccountParser;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.AudioController;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneControlMicMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneExitMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneInviteMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneJoinMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneOverMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneReleaseMicMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class IntercomMessageParser extends MeetingMessageParser {
    private static final String logTag = Logger.createTag(IntercomMessageParser.class);

    protected IntercomMessageParser(MeetingEventsHub eventsHub) {
        super(eventsHub);
    }

    /**
     * Returns null for empty content; malformed JSON throws a JSONException that parseMessage
     * catches. Unlike the other branches, the "who" value is split by hand rather than through
     * AccountParser.parse.
     */
    private static ECInterPhoneExitMsg parseExitMsg(String content) throws JSONException {
        if (isEmpty(content)) {
            return null;
        }

        ECInterPhoneExitMsg exitMessage = new ECInterPhoneExitMsg();
        JSONObject jsonObject = new JSONObject(content);
        fillCommonFields(exitMessage, jsonObject);

        if (jsonObject.has("who")) {
            final String who = jsonObject.getString("who");
            // If neither branch below matches, the id stays as the Account constructor set it from
            // the raw value.
            AccountParser.Account account = new AccountParser.Account(who);
            // "prefix$account": the account follows the '$', the prefix precedes it
            if (!StringUtils.isNullOrEmpty(who) && who.contains("$")) {
                // For "abc$123" the id becomes "123", and "abc" is the prefix handed on below.
                account.id = who.substring(who.indexOf("$") + 1);
                account.isDefault = false;
                // The prefix is forwarded only while AudioController reports itself disabled.
                if (!AudioController.isEnabled()) {
                    AccountPrefixHandler.onPrefix(who.substring(0, who.indexOf("$")));
                }
            } else if (StringUtils.matchesPlainAccount(who)) {
                account.id = who;
                account.isDefault = false;
            }

            exitMessage.setWho(account.id);
        }
        return exitMessage;
    }

    /**
     * The type is matched against the MeetingEventsHub.MessageType codes; a type not listed leaves
     * the result null. Empty content also yields null for every listed type.
     */
    public final ECInterPhoneMeetingMsg parseMessage(int type, String content) {
        ECInterPhoneMeetingMsg message = null;
        try {
            if (type == MeetingEventsHub.MessageType.INVITE) {
                if (!isEmpty(content)) {
                    ECInterPhoneInviteMsg invite = new ECInterPhoneInviteMsg();
                    JSONObject jsonObject = new JSONObject(content);
                    fillCommonFields(invite, jsonObject);

                    if (jsonObject.has("from")) {
                        // Only the id part of the parsed account is kept as the sender.
                        invite.setFrom(AccountParser.parse(jsonObject.getString("from")).id);
                    }

                    if (jsonObject.has("datecreated")) {
                        // The "datecreated" string is converted by StringUtils.parseDateTime
                        // before it is stored as the invite time.
                        invite.setTime(StringUtils.parseDateTime(jsonObject.getString("datecreated")));
                    }
                    message = invite;
                }
            } else if (type == MeetingEventsHub.MessageType.JOIN) {
                if (!isEmpty(content)) {
                    ECInterPhoneJoinMsg join = new ECInterPhoneJoinMsg();
                    JSONObject jsonObject = new JSONObject(content);
                    fillCommonFields(join, jsonObject);

                    if (jsonObject.has("who")) {
                        join.setWho(AccountParser.parse(jsonObject.getString("who")).id);
                    }
                    message = join;
                }
            } else if (type == MeetingEventsHub.MessageType.EXIT) {
                // The exit event is sent only when parsing produced a message, carrying the
                // leaving account and the meeting number.
                ECInterPhoneExitMsg exit = parseExitMsg(content);
                if (exit != null) {
                    notifyMeetingEvent("meeting_exit", exit.getWho(), exit.getMeetingNo(),
                            ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
                }
                // The returned exit message comes from a second parse of the same content, not the
                // object used for the event above.
                message = parseExitMsg(content);
            } else if (type == MeetingEventsHub.MessageType.OVER) {
                // Stays null for empty content, so no over event is raised in that case.
                ECInterPhoneOverMsg over = null;
                if (!isEmpty(content)) {
                    over = new ECInterPhoneOverMsg();
                    JSONObject jsonObject = new JSONObject(content);
                    fillCommonFields(over, jsonObject);
                }

                if (over != null) {
                    // An over message has no participant, so the event passes null where the exit
                    // event passes the account.
                    notifyMeetingEvent("meeting_over", null, over.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
                }
                message = over;
            } else if (type == MeetingEventsHub.MessageType.CONTROL_MIC) {
                if (!isEmpty(content)) {
                    ECInterPhoneControlMicMsg control = new ECInterPhoneControlMicMsg();
                    JSONObject jsonObject = new JSONObject(content);
                    fillCommonFields(control, jsonObject);

                    if (jsonObject.has("who")) {
                        control.setWho(AccountParser.parse(jsonObject.getString("who")).id);
                    }

                    message = control;
                }
            } else if (type == MeetingEventsHub.MessageType.RELEASE_MIC) {
                if (!isEmpty(content)) {
                    ECInterPhoneReleaseMicMsg releaseMic = new ECInterPhoneReleaseMicMsg();
                    JSONObject jsonObject = new JSONObject(content);
                    fillCommonFields(releaseMic, jsonObject);

                    if (jsonObject.has("who")) {
                        releaseMic.setWho(AccountParser.parse(jsonObject.getString("who")).id);
                    }
                    message = releaseMic;
                }
            }
        } catch (JSONException e) {
            // Each branch assigns the message only after all its JSON reads, so a parse error
            // leaves the result null.
            Logger.logException(logTag, e, "get JSONException");
        }
        return message;
    }
}
