/*
 * Stand-in for the maker's push library (com.wellebex.lib.push.object): the library's view of one
 * pushed message, what a message list row shows (title, time, text, read or not). The app's own
 * message class extends it.
 */
package com.wellebex.lib.push.object;

import java.io.Serializable;

public class PushData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String showTime;
	private String content;
	private boolean read;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
