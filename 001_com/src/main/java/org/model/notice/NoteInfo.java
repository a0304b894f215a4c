package org.model.notice;

import java.util.List;

/**
 * The notice answer for one app: the system notice (shown when status is "1") and the
 * channel-specific notices in inner.
 */
public class NoteInfo {

	private String status;
	private String type;
	private String info;

	// 单位s
	private long duration;

	private List<NoteInner> inner;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * In seconds, how long the text stays shown.
	 */
	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public List<NoteInner> getInner() {
		return inner;
	}

	@Override
	public String toString() {
		return "NoteInfo{status=" + status + ", type=" + type + ", info=" + info + ", duration=" + duration + "}";
	}
}
