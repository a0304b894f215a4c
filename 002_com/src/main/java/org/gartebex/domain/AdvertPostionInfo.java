/*
 * Settings for one ad position: a type number, a maximum play count, a play mode, an update time
 * and the ads shown there. Every value, including the count, is kept as a string. Instances are
 * serialized inside AdvertConfgInfo.ad_positions.
 */
package org.gartebex.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 广告位属性信息
 * 
 */
public class AdvertPostionInfo implements Serializable {

	public AdvertPostionInfo() {

	}

	public AdvertPostionInfo(String ad_type, String max, String mode,
			String update_time, List<AdvertPosAllAdsInfo> ads) {
		this.ad_type = ad_type;
		// Both branches of the conditional yield max, so max is stored as given whether or not
		// ad_type is null.
		this.max = ad_type == null ? max : max;
		this.mode = mode;
		this.update_time = update_time;
		// Keeps the caller's list reference; a null list is accepted.
		this.ads = ads;
	}

	/**
	 * 广告位类型编号
	 */
	private String ad_type;
	/**
	 * 最大播放数
	 */
	private String max;
	/**
	 * 播放模式
	 */
	private String mode;
	/**
	 * 更新时间
	 */
	private String update_time;
	/**
	 * 广告素材内容列表
	 */
	private List<AdvertPosAllAdsInfo> ads;

	/**
	 * 获取广告位类型
	 */
	public String getAd_type() {
		return ad_type;
	}

	/**
	 * 获取广告资源列表
	 */
	public List<AdvertPosAllAdsInfo> getAds() {
		return ads;
	}

	/**
	 * 获取最大播放次数
	 */
	public String getMax() {
		return max;
	}

	/**
	 * 获取播放模式
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * 获取更新时间
	 */
	public String getUpdate_time() {
		return update_time;
	}

	/**
	 * 设置广告位类型
	 * 
	 * @param ad_type
	 */
	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}

	/**
	 * 设置广告资源列表
	 * 
	 * @param ads
	 */
	public void setAds(List<AdvertPosAllAdsInfo> ads) {
		this.ads = ads;
	}

	/**
	 * 设置最大播放次数
	 * 
	 * @param max
	 */
	public void setMax(String max) {
		this.max = max;
	}

	/**
	 * 设置广告位播放模式
	 * 
	 * @param mode
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * 设置广告位更新时间
	 * 
	 * @param update_time
	 */
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	/**
	 * Prints ads through the list's own toString, which for standard lists calls
	 * AdvertPosAllAdsInfo.toString on each entry.
	 */
	@Override
	public String toString() {
		return "AdvertPostionInfo [ad_type=" + ad_type + ", max=" + max
				+ ", mode=" + mode + ", update_time=" + update_time + ", ads="
				+ ads + "]";
	}

}
