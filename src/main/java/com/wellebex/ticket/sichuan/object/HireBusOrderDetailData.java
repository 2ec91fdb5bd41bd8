/*
 * Serializable charter-bus order detail that extends the shared order fields with trip places and
 * times, passengers, contacts, invoice, refund data, coupon lists, booked vehicle types and
 * dispatched vehicles. Dispatch data nests three levels: each OrderVehicle holds one Vehicle and a
 * list of OrderDriver, and each OrderDriver wraps one Driver with a name and phone. Codes stay
 * strings, except canReturnTicket, which a getter turns into a boolean. No setters exist, so the
 * object is read-only once filled.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;
import java.util.List;

/**
 * 包车订单详情，/charterCarOrder/getOrderDetail.htm 返回。Times are "yyyy-MM-dd HH:mm:ss".
 */
public class HireBusOrderDetailData extends BaseOrderDetailData implements Serializable {

	private static final long serialVersionUID = 2045881362571097830L;

	private String remindMsg;// 提醒信息
	private String startPlace;// 出发地点
	private String endPlace;// 目的地点
	private String startTime;// 出发时间
	private String endTime;// 返回时间
	/**
	 * Kept as the raw code string; callers compare it with "1" or "2" themselves.
	 */
	private String orderType;// 1单程 2往返
	private String peopleNumber;// 乘车人数
	private String contactMan;// 联系人
	private String contactPhone;// 联系电话
	private String invoiceName;// 发票抬头
	private String otherDesc;// 其他需求
	private String canReturnTicket;// 1为可申请退款
	private String refundMessage;// 退款说明
	/**
	 * Refund fee and refunded amount are doubles, unlike the string amounts in
	 * OrderRefundInfoData.
	 */
	private double refundFee;// 退款手续费
	private double refundAmount;// 实退金额
	private List<CouponData> hasUsedCouponList;// 已使用的红包
	private List<CouponData> canUseCouponList;// 可使用的红包
	private List<OrderModel> orderModelList;// 预订的车型，每辆车一项
	private List<OrderVehicle> orderVehicleList;// 派出的车辆，未派车时为空

	public String getRemindMsg() {
		return remindMsg;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public String getEndPlace() {
		return endPlace;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getPeopleNumber() {
		return peopleNumber;
	}

	public String getContactMan() {
		return contactMan;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getInvoiceName() {
		return invoiceName;
	}

	public String getOtherDesc() {
		return otherDesc;
	}

	/**
	 * True only for exactly "1"; null means no refund can be requested.
	 */
	public boolean getCanReturnTicket() {
		return "1".equals(canReturnTicket);
	}

	public String getRefundMessage() {
		return refundMessage;
	}

	public double getRefundFee() {
		return refundFee;
	}

	public double getRefundAmount() {
		return refundAmount;
	}

	public List<CouponData> getHasUsedCouponList() {
		return hasUsedCouponList;
	}

	public List<CouponData> getCanUseCouponList() {
		return canUseCouponList;
	}

	public List<OrderModel> getOrderModelList() {
		return orderModelList;
	}

	/**
	 * Returned without copying, so callers that change it change this order.
	 */
	public List<OrderVehicle> getOrderVehicleList() {
		return orderVehicleList;
	}

	/**
	 * 预订的车型
	 */
	public static class OrderModel implements Serializable {

		private static final long serialVersionUID = 6158243906372054215L;

		private String vehicleTypeValue;// 车辆类型，如"豪华型"
		private String seatTypeValue;// 座位，如"35座"

		public String getVehicleTypeValue() {
			return vehicleTypeValue;
		}

		public String getSeatTypeValue() {
			return seatTypeValue;
		}
	}

	/**
	 * 派出的车辆及其司机
	 */
	public static class OrderVehicle implements Serializable {

		private static final long serialVersionUID = -3709645241181520463L;

		/**
		 * One vehicle per entry; its drivers are in orderDriverList.
		 */
		private Vehicle vehicle;
		private List<OrderDriver> orderDriverList;// 未派司机时为空

		public Vehicle getVehicle() {
			return vehicle;
		}

		public List<OrderDriver> getOrderDriverList() {
			return orderDriverList;
		}

		public static class Vehicle implements Serializable {

			private static final long serialVersionUID = 1427309526473309521L;

			private String plateNo;// 车牌号
			private String brandValue;// 品牌
			/**
			 * Seat count is a string, not a number.
			 */
			private String seat;// 座位数

			public String getPlateNo() {
				return plateNo;
			}

			public String getBrandValue() {
				return brandValue;
			}

			public String getSeat() {
				return seat;
			}
		}

		public static class OrderDriver implements Serializable {

			private static final long serialVersionUID = -4885730927541960153L;

			/**
			 * Driver details sit one level down in Driver, so reading a name takes
			 * getDriver().getDriverName(), and a null driver must be checked first.
			 */
			private Driver driver;

			public Driver getDriver() {
				return driver;
			}

			public static class Driver implements Serializable {

				private static final long serialVersionUID = 8150224361925346730L;

				private String driverName;// 司机姓名
				private String contactPhone;// 司机电话

				public String getDriverName() {
					return driverName;
				}

				public String getContactPhone() {
					return contactPhone;
				}
			}
		}
	}
}
