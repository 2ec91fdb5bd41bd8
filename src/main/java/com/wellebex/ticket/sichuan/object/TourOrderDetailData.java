/*
 * Holds a ticket order's details for resuming payment: the product, date, quantity, contact and
 * payment state.
 */
package com.wellebex.ticket.sichuan.object;

/**
 * 景点门票订单详情，/tourOrder/orderDetail.htm 返回，用于继续支付
 */
public class TourOrderDetailData {

	private String tourOrderNo;// 订单号
	private String productId;// 产品编号
	private String productName;// 产品名称
	private String price;// 单价
	private String tourDate;// 游玩日期
	private int quantity;// 数量
	private String createTime;// 下单时间
	/**
	 * payRemainTime is a count in milliseconds, while createTime is a string, so the two cannot be
	 * compared directly.
	 */
	private long payRemainTime;// 支付剩余时间（毫秒）
	private String statusValue;// 订单状态
	private String canPay;// 1为可支付
	private String amount;// 订单金额
	private String contactName;// 联系人
	private String contactPhone;// 联系电话

	public String getTourOrderNo() {
		return tourOrderNo;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	public String getTourDate() {
		return tourDate;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getCreateTime() {
		return createTime;
	}

	public long getPayRemainTime() {
		return payRemainTime;
	}

	public String getStatusValue() {
		return statusValue;
	}

	/**
	 * Turns the string flag into a boolean: only exactly "1" gives true, so null, "0" or " 1" all
	 * give false.
	 */
	public boolean getCanPay() {
		return "1".equals(canPay);
	}

	public String getAmount() {
		return amount;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}
}
