package com.melmetec.tchat.http.ss.response;

/**
 * Answer to removing a member from, or renaming, a group.
 */
public class RemoveGroupMemberResponse extends BaseResponse {
}
