/*
 * Serializable ad configuration: a user group id plus a list of ad position settings, each of
 * which holds its own list of ads. AdInfoStore.saveAdvertConfig writes the whole object graph in
 * one piece and getAdvertConfig reads it back.
 */
package org.gartebex.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 广告引擎运行的时候广告位属性信息
 * 
 */
public class AdvertConfgInfo implements Serializable {

	/**
	 * Fixed at 1 so stored configs match this class; changing it makes getAdvertConfig return null
	 * for data saved earlier.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 *用户标识 id
	 */
	private String user_group_id;
	/**
	 * 广告可控性配置
	 */
	private List<AdvertPostionInfo> ad_positions;

	public AdvertConfgInfo() {

	}

	/**
	 * Stores the given list reference itself, so later changes the caller makes to that list show
	 * up here.
	 */
	public AdvertConfgInfo(String user_group_id,
			List<AdvertPostionInfo> ad_positions) {
		this.user_group_id = user_group_id;
		this.ad_positions = ad_positions;
	}

	/**
	 * 获取广告位配置属性
	 */
	public List<AdvertPostionInfo> getAd_positions() {
		return ad_positions;
	}

	/**
	 * 获取用户标识id
	 */
	public String getUser_group_id() {
		return user_group_id;
	}

	/**
	 * 设置广告位属性配置
	 * 
	 * @param ad_positions
	 */
	public void setAd_positions(List<AdvertPostionInfo> ad_positions) {
		this.ad_positions = ad_positions;
	}

	/**
	 * 设置用户标识id
	 * 
	 * @param user_group_id
	 */
	public void setUser_group_id(String user_group_id) {
		this.user_group_id = user_group_id;
	}

	@Override
	public String toString() {
		return "AdvertConfgInfo [user_group_id=" + user_group_id
				+ ", ad_positions=" + ad_positions + "]";
	}

}
