/*
 * Per-ad behaviour counters: ad id, show count, click count, stay time and the number of times the
 * user swiped out of the client. All values are kept as strings and start null, since only the
 * default constructor exists. Entries are held in AdverBrowseStateInfo.ads and serialized with it.
 */
package org.gartebex.domain;

import java.io.Serializable;

/**
 * 用户对广告行为描述
 * 
 */
public class AdvertposEventInfo implements Serializable {
	/**
	 * Fixed at 1; changing it makes saved browse state holding these entries unreadable, so
	 * getBrowseState returns null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 广告id
	 */
	private String ad_id;
	/**
	 * 呈现次数
	 */
	private String show_times;
	/**
	 * 点击次数
	 */
	private String action_times;
	/**
	 * 停留时间
	 */
	private String stay_time;
	/**
	 * 滑出客户端次数
	 */
	private String out_times;

	/**
	 * 获取点击次数
	 */
	public String getAction_times() {
		return action_times;
	}

	/**
	 * 获取广告id
	 */
	public String getAd_id() {
		return ad_id;
	}

	/**
	 * 获取滑出次数
	 */
	public String getOut_times() {
		return out_times;
	}

	/**
	 * 获取展示次数
	 */
	public String getShow_times() {
		return show_times;
	}

	/**
	 * 获取停留时间
	 */
	public String getStay_time() {
		return stay_time;
	}

	/**
	 * 设置点击次数
	 * 
	 * @param action_times
	 */
	public void setAction_times(String action_times) {
		this.action_times = action_times;
	}

	/**
	 * 设置广告id
	 * 
	 * @param ad_id
	 */
	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	/**
	 * 设置滑出次数
	 * 
	 * @param out_times
	 */
	public void setOut_times(String out_times) {
		this.out_times = out_times;
	}

	/**
	 * 设置广告展示次数
	 * 
	 * @param show_times
	 */
	public void setShow_times(String show_times) {
		this.show_times = show_times;
	}

	/**
	 * 设置广告停留时间
	 * 
	 * @param stay_time
	 */
	public void setStay_time(String stay_time) {
		this.stay_time = stay_time;
	}

}
