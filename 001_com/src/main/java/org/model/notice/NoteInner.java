/*
 * Holds one channel-specific notice: the channel names it targets, its text, and a duration in
 * seconds that NoticeManager turns into a delayed hide.
 */
package org.model.notice;

import java.util.List;

public class NoteInner {

	private List<String> channels;
	private String info;

	// 单位s
	private long duration;

	public List<String> getChannels() {
		return channels;
	}

	public long getDuration() {
		return duration;
	}

	public String getInfo() {
		return info;
	}

	public void setChannels(List<String> channels) {
		this.channels = channels;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
