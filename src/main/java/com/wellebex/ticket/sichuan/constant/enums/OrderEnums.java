/*
 * Holds one order type constant, TICKET.
 */
package com.wellebex.ticket.sichuan.constant.enums;

/**
 * 订单类型，作为Intent参数传递
 */
public enum OrderEnums {
	TICKET // 汽车票
}
