/*
 * Serializable record of a user's ad browsing: a user group id, a date and a list of per-ad event
 * entries. AdInfoStore.saveBrowseState and getBrowseState write and read it whole through Java
 * serialization. The list held in ads must itself be serializable when saved, or the save fails
 * and is only printed.
 */
package org.gartebex.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 用户的浏览行为数据，需要被序列化到存储设备中，广告引擎需要从sharedpreferences当中读取上一次的广告播放状态信息
 * 
 * 
 */
public class AdverBrowseStateInfo implements Serializable {
	/**
	 * Fixed at 1 so stored copies match this class; changing it makes earlier saved data fail to
	 * read, and getBrowseState then returns null.
	 */
	private static final long serialVersionUID = 1L;
	// 用户标识
	private String user_group_id;
	// 事件发生的日期
	private String date;
	// 广告事件列表
	private List<AdvertposEventInfo> ads;

	/**
	 * 获取广告事件列表
	 */
	public List<AdvertposEventInfo> getAds() {
		return ads;
	}

	/**
	 * 获取时间信息
	 */
	public String getDate() {
		return date;
	}

	/**
	 * 获取用户组标志
	 */
	public String getUser_group_id() {
		return user_group_id;
	}

	/**
	 * 设置广告位事件列表
	 * 
	 * @param ads
	 */
	public void setAds(List<AdvertposEventInfo> ads) {
		this.ads = ads;
	}

	/**
	 * 设置事件日期
	 * 
	 * @param date
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * 设置用户组id
	 * 
	 * @param user_group_id
	 */
	public void setUser_group_id(String user_group_id) {
		this.user_group_id = user_group_id;
	}

}
