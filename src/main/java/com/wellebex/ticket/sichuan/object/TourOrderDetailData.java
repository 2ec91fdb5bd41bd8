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
	private long payRemainTime;// 支付剩余时间（毫秒）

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
}
