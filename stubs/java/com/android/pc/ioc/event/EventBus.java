// Stand-in for the annotation IOC framework com.android.pc (event bus): hands on to de.greenrobot EventBus 2.4.
package com.android.pc.ioc.event;

/**
 * The app's event bus; subscribers declare onEvent...(Event) methods, e.g. onEventMainThread.
 */
public class EventBus {

	private static final EventBus defaultBus = new EventBus();

	public static EventBus getDefault() {
		return defaultBus;
	}

	public void register(Object subscriber) {
		de.greenrobot.event.EventBus.getDefault().register(subscriber);
	}

	public void unregister(Object subscriber) {
		de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
	}

	public void post(Object event) {
		de.greenrobot.event.EventBus.getDefault().post(event);
	}
}
