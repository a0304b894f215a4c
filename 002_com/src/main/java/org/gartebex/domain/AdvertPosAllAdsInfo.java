/*
 * One ad content entry inside an ad position: resource id, media type, material url, click action
 * type and its parameter, all strings. It is serialized as part of AdvertConfgInfo, reached
 * through AdvertPostionInfo.ads, so its fields end up in the "ad_url" preferences.
 */
package org.gartebex.domain;

import java.io.Serializable;

/**
 * 广告内容信息
 * 
 */
public class AdvertPosAllAdsInfo implements Serializable {

	public AdvertPosAllAdsInfo() {

	}

	/**
	 * Takes the five fields in the parameter order shown; no value is checked, so any of them may
	 * be null.
	 */
	public AdvertPosAllAdsInfo(String ad_id, String media_type, String url,
			String action_type, String action) {
		super();
		this.ad_id = ad_id;
		this.media_type = media_type;
		this.url = url;
		this.action_type = action_type;
		this.action = action;
	}

	/**
	 * 资源id
	 */
	private String ad_id;
	/**
	 * 媒体类型
	 */
	private String media_type;
	/**
	 * 素材url
	 */
	private String url;
	/**
	 * 点击动作类型
	 */
	private String action_type;
	/**
	 * 点击动作参数
	 */
	private String action;

	/**
	 * 获取点击动作
	 */
	public String getAction() {
		return action;
	}

	/**
	 * 获取点击动作类型
	 */
	public String getAction_type() {
		return action_type;
	}

	/**
	 * 获取资源id
	 */
	public String getAd_id() {
		return ad_id;
	}

	/**
	 * 获取媒体文件类型
	 */
	public String getMedia_type() {
		return media_type;
	}

	/**
	 * 获取资源url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 设置点击动作
	 * 
	 * @param action
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * 设置点击动作类型
	 * 
	 * @param action_type
	 */
	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}

	/**
	 * 设置资源id
	 * 
	 * @param ad_id
	 */
	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	/**
	 * 设置 媒体文件类型
	 * 
	 * @param media_type
	 */
	public void setMedia_type(String media_type) {
		this.media_type = media_type;
	}

	/**
	 * 设置资源url
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Lists all five fields; AdvertPostionInfo.toString uses this through its ads list.
	 */
	@Override
	public String toString() {
		return "AdvertPosAllAdsInfo [ad_id=" + ad_id + ", media_type="
				+ media_type + ", url=" + url + ", action_type=" + action_type
				+ ", action=" + action + "]";
	}

}
