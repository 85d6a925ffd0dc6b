package com.melmetec.tchat.http.ss.response;

/**
 * Answer to inviting members into a group.
 */
public class InviteGroupMemberResponse extends BaseResponse {
}
