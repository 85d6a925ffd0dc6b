package com.melmetec.tchat.message.push;

import com.melmetec.tchat.message.WiMessage;

/**
 * Carries cpyId and an AnnInfo with no handleMessage override, so only WiMessage's handling runs.
 */
public class ReceiveAnnApply extends WiMessage {
	private int cpyId;
	private AnnInfo annInfo;
	
	public ReceiveAnnApply() {
		super(9734);
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	public AnnInfo getAnnInfo() {
		return annInfo;
	}

	public void setAnnInfo(AnnInfo annInfo) {
		this.annInfo = annInfo;
	}
	
	

	@Override
	public String toString() {
		return "ReceiveAnnApply [cpyId=" + cpyId + ", annInfo=" + annInfo + "]";
	}

	/**
	 * This AnnInfo is separate from ReceiveAnnInfo.AnnInfo. It has annRId but no cType, time or
	 * readStatus, so the two cannot be swapped.
	 */
	public static class AnnInfo {
		private int annId; // 公告Id
		private int annRId; // 公告审核人Id
		private long annUAId; // 公告发布者Id
		/**
		 * The field is spelled Title with a capital T, so toString prints "Title=" while the
		 * accessors are getTitle and setTitle.
		 */
		private String Title; // 公告主题
		private String content; // 公告内容
		
		public int getAnnId() {
			return annId;
		}
		public void setAnnId(int annId) {
			this.annId = annId;
		}
		public int getAnnRId() {
			return annRId;
		}
		public void setAnnRId(int annRId) {
			this.annRId = annRId;
		}
		public long getAnnUAId() {
			return annUAId;
		}
		public void setAnnUAId(long annUAId) {
			this.annUAId = annUAId;
		}
		
		public String getTitle() {
			return Title;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		
		
		@Override
		public String toString() {
			return "AnnInfo [annId=" + annId + ", annRId=" + annRId
					+ ", annUAId=" + annUAId + ", Title=" + Title
					+ ", content=" + content + "]";
		}
		
	}
}
