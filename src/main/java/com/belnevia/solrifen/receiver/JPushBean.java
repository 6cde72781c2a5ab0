/*
 * Serializable holder for the JSON extras of a JPush notification. openNotification fills it with
 * fastjson, which maps keys such as noticeType, freshId and linkUrl onto these fields through the
 * setters.
 */
package com.belnevia.solrifen.receiver;

import java.io.Serializable;

@SuppressWarnings("serial")
public class JPushBean implements Serializable {

	/**
	 * Compared by openNotification against CONSULT, FRESH and LINK; any other value, including
	 * null, is handled like LINK.
	 */
	private String noticeType;
	private String linkUrl;
	private String freshId;
	private String newFeed;
	private String custom;
	private String pushId;

	public String getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getFreshId() {
		return freshId;
	}

	public void setFreshId(String freshId) {
		this.freshId = freshId;
	}

	public String getNewFeed() {
		return newFeed;
	}

	public void setNewFeed(String newFeed) {
		this.newFeed = newFeed;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

}
