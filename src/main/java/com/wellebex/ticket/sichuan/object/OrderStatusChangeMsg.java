/*
 * EventBus message carrying nine independent flags. Bus, hire bus and rental each have both a
 * pay-success and a status-changed flag, while tour, tour bus and custom line have only a
 * status-changed flag. Receivers can read each is- getter, and several flags may be true in one
 * message.
 */
package com.wellebex.ticket.sichuan.object;

/**
 * 订单状态变化的EventBus消息。Each setter returns this so a message can be built and posted in
 * one expression; flags not set stay false.
 */
public class OrderStatusChangeMsg {

	private boolean busTicketPaySuccess;// 汽车票支付成功
	/**
	 * Status change for bus tickets, separate from busTicketPaySuccess; setting one does not set
	 * the other.
	 */
	private boolean busTicketStatusChanged;
	/**
	 * Tour categories have no pay-success flag.
	 */
	private boolean tourTicketStatusChanged;// 门票
	private boolean tourBusTicketStatusChanged;// 旅游公交
	private boolean cusLineTicketStatusChanged;// 定制专线
	private boolean hireBusTicketPaySuccess;// 包车
	private boolean hireBusTicketStatusChanged;
	private boolean rentCarTicketPaySuccess;// 租车
	private boolean rentCarTicketStatusChanged;

	public boolean isBusTicketPaySuccess() {
		return busTicketPaySuccess;
	}

	/**
	 * Example: new
	 * OrderStatusChangeMsg().setBusTicketPaySuccess(true).setBusTicketStatusChanged(true) yields a
	 * message where both bus flags are true and the other seven are false.
	 */
	public OrderStatusChangeMsg setBusTicketPaySuccess(boolean busTicketPaySuccess) {
		this.busTicketPaySuccess = busTicketPaySuccess;
		return this;
	}

	public boolean isBusTicketStatusChanged() {
		return busTicketStatusChanged;
	}

	public OrderStatusChangeMsg setBusTicketStatusChanged(boolean busTicketStatusChanged) {
		this.busTicketStatusChanged = busTicketStatusChanged;
		return this;
	}

	public boolean isTourTicketStatusChanged() {
		return tourTicketStatusChanged;
	}

	public OrderStatusChangeMsg setTourTicketStatusChanged(boolean tourTicketStatusChanged) {
		this.tourTicketStatusChanged = tourTicketStatusChanged;
		return this;
	}

	public boolean isTourBusTicketStatusChanged() {
		return tourBusTicketStatusChanged;
	}

	public OrderStatusChangeMsg setTourBusTicketStatusChanged(boolean tourBusTicketStatusChanged) {
		this.tourBusTicketStatusChanged = tourBusTicketStatusChanged;
		return this;
	}

	public boolean isCusLineTicketStatusChanged() {
		return cusLineTicketStatusChanged;
	}

	public OrderStatusChangeMsg setCusLineTicketStatusChanged(boolean cusLineTicketStatusChanged) {
		this.cusLineTicketStatusChanged = cusLineTicketStatusChanged;
		return this;
	}

	public boolean isHireBusTicketPaySuccess() {
		return hireBusTicketPaySuccess;
	}

	public OrderStatusChangeMsg setHireBusTicketPaySuccess(boolean hireBusTicketPaySuccess) {
		this.hireBusTicketPaySuccess = hireBusTicketPaySuccess;
		return this;
	}

	public boolean isHireBusTicketStatusChanged() {
		return hireBusTicketStatusChanged;
	}

	/**
	 * Passing false clears the flag on the same object, so a reused message can be reset field by
	 * field.
	 */
	public OrderStatusChangeMsg setHireBusTicketStatusChanged(boolean hireBusTicketStatusChanged) {
		this.hireBusTicketStatusChanged = hireBusTicketStatusChanged;
		return this;
	}

	public boolean isRentCarTicketPaySuccess() {
		return rentCarTicketPaySuccess;
	}

	/**
	 * Rental pay success is its own flag; it does not imply rentCarTicketStatusChanged.
	 */
	public OrderStatusChangeMsg setRentCarTicketPaySuccess(boolean rentCarTicketPaySuccess) {
		this.rentCarTicketPaySuccess = rentCarTicketPaySuccess;
		return this;
	}

	public boolean isRentCarTicketStatusChanged() {
		return rentCarTicketStatusChanged;
	}

	public OrderStatusChangeMsg setRentCarTicketStatusChanged(boolean rentCarTicketStatusChanged) {
		this.rentCarTicketStatusChanged = rentCarTicketStatusChanged;
		return this;
	}
}
