/*
 * Holds one ad event for upload to the service: a user group id, an ad type and id, a date, an
 * action and a dwell time, all kept as strings. The three constants name the action values listed
 * in the comment on the action field. Nothing in the class checks that action holds one of them.
 * Unlike the other domain classes here, it does not implement Serializable.
 */
package org.gartebex.domain;

/**
 * 广告事件上报，就是要上传给服务的时候
 * 
 */
public class AdReportEvent {
	// 浏览
	public static final String SHOW_EVENT = "show_event";
	// 点击动作
	public static final String CLICK_EVENT = "click_event";
	// 播放视频
	public static final String PLAY_EVENT = "play_event";

	public AdReportEvent() {
	}

	/**
	 * Sets four of the six fields; date and action stay null until setDate and setAction are
	 * called, so toString prints "null" for them until then.
	 */
	public AdReportEvent(String user_group_id, String ad_type, String ad_id,
			String during_time) {
		this.user_group_id = user_group_id;
		this.ad_type = ad_type;
		this.ad_id = ad_id;
		this.during_time = during_time;

	}

	// 用户属性ab应该每台手机有自己的标识
	private String user_group_id;
	private String ad_type;
	private String ad_id;
	// 点击时间
	private String date;
	// 行为 一共有三种：显示、点击、播放
	private String action;
	// 广告停留时间
	private String during_time;

	public String getAction() {
		return action;
	}

	public String getAd_id() {
		return ad_id;
	}

	public String getAd_type() {
		return ad_type;
	}

	public String getDate() {
		return date;
	}

	public String getDuring_time() {
		return during_time;
	}

	public String getUser_group_id() {
		return user_group_id;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDuring_time(String during_time) {
		this.during_time = during_time;
	}

	public void setUser_group_id(String user_group_id) {
		this.user_group_id = user_group_id;
	}

	@Override
	public String toString() {
		return "AdReportEvent [user_group_id=" + user_group_id + ", ad_type="
				+ ad_type + ", ad_id=" + ad_id + ", date=" + date + ", action="
				+ action + ", during_time=" + during_time + "]";
	}

}
