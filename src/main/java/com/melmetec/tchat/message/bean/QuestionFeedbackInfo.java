/*
 * Immutable pair of a feedback title and its content, both set once through the constructor.
 */
package com.melmetec.tchat.message.bean;

/**
 * 问题反馈: title and content sent with UploadQuestionRequest.
 */
public class QuestionFeedbackInfo {
	private String title;
	private String content;

	public QuestionFeedbackInfo(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
