/*
 * Holds a message text and an integer event type, both set once by the constructor and only read
 * back through the getters.
 */
package com.wellebex.ticket.sichuan.event;

/**
 * EventBus消息，eventType取EventConstant中的值
 */
public class MsgEvent {

	private String msg;
	private int eventType;

	public MsgEvent(String msg, int eventType) {
		this.msg = msg;
		this.eventType = eventType;
	}

	public String getMsg() {
		return msg;
	}

	public int getEventType() {
		return eventType;
	}
}
