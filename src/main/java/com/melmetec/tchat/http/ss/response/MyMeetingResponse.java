/*
 * Returns the user's meetings. The list arrives as a raw JSON string, and getData converts it into
 * MeetingResponseData items on each call. Each meeting holds its id, time, creator, status and a
 * nested list of MemberInfo participants. Both nested types implement Serializable, so a meeting
 * and its members can be serialized as one object graph.
 */
package com.melmetec.tchat.http.ss.response;

import com.melmetec.tchat.util.WiJsonTools;

import java.io.Serializable;
import java.util.List;

/**
 *我的会议列表信息返回
 */
public class MyMeetingResponse extends BaseResponse {
	private String data;

	public List<MeetingResponseData> getData() {
		return WiJsonTools.jsonToList(this.data, MeetingResponseData.class);
	}

	public static class MeetingResponseData implements Serializable {
		private String confid;
		private String conftime;
		private String creatorName;
		private int creatorid;
		/**
		 * MemberInfo must stay Serializable, or Java serialization of a MeetingResponseData
		 * holding members fails.
		 */
		private List<MemberInfo> memList;
		private String status;

		@Override
		public String toString() {
			// Only conftime is printed, so two meetings at the same time look identical in logs.
			return "MeetingResponseData [conftime=" + conftime + "]";
		}

		public String getConfid() {
			return confid;
		}

		public void setConfid(String confid) {
			this.confid = confid;
		}

		public String getConftime() {
			return conftime;
		}

		public void setConftime(String conftime) {
			this.conftime = conftime;
		}

		public String getCreatorName() {
			return creatorName;
		}

		public void setCreatorName(String creatorName) {
			this.creatorName = creatorName;
		}

		public int getCreatorid() {
			return creatorid;
		}

		public void setCreatorid(int creatorid) {
			this.creatorid = creatorid;
		}

		public List<MemberInfo> getMemList() {
			return memList;
		}

		public void setMemList(List<MemberInfo> memList) {
			this.memList = memList;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}

	/**
	 * One participant. Its fields are public with no accessors, so they are read and written
	 * directly.
	 */
	public static class MemberInfo implements Serializable {
		public String name;
		public int memberid;
		public String phone;
	}
}
