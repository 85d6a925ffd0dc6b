/*
 * Gson bean for the friend-search reply: one found user with id, nickname, kxID and head image.
 * The data field is null when the reply has none.
 */
package com.melmetec.tchat.http.ss.response;

/**
 * The user found by a search (searchFriend).
 */
public class SearchFriendResponse extends BaseResponse {

	private SearchFriend data;

	public SearchFriend getData() {
		return data;
	}

	public static class SearchFriend {
		/**
		 * Held as a long here, while GetUserInfoResponse holds userId as an int.
		 */
		private long userId;
		private String nickName;
		private String kxID;
		private String headImg;

		public long getUserId() {
			return userId;
		}

		public String getNickName() {
			return nickName;
		}

		public String getKxID() {
			return kxID;
		}

		public String getHeadImg() {
			return headImg;
		}
	}
}
