/*
 * Serializable custom-line order list item adding no fields beyond OrderListData.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 定制专线订单列表项，字段即OrderListData的字段
 */
public class CusLineListData extends OrderListData implements Serializable {

	private static final long serialVersionUID = -1046553792615031484L;
}
