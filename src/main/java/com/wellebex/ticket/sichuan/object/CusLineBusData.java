/*
 * Serializable custom-line route tree: a line holds its shift buses, and each shift bus holds its
 * boarding points (Stowage) and drop-off points (Berth), with prices carried on the Berth. Stowage
 * and Berth extend SelectedBaseData, unlike the outer types. The yes/no value arrives as a string
 * and is converted by its getter, while prices and times stay as strings.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;
import java.util.List;

/**
 * 定制专线线路及其班次、上车点、下车点
 */
public class CusLineBusData implements Serializable {

	private static final long serialVersionUID = -7467030582170954528L;

	private String lineId;// 线路编号
	private String orgId;// 运营单位编号
	private String depotId;// 车站编号
	private String beginCityName;// 出发城市
	private String endCityName;// 到达城市
	private String allowHalfTicket;// 1为可售半票
	private List<ShiftBus> shiftBusDtos;// 班次

	public String getLineId() {
		return lineId;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getDepotId() {
		return depotId;
	}

	public String getBeginCityName() {
		return beginCityName;
	}

	public String getEndCityName() {
		return endCityName;
	}

	/**
	 * True only for exactly "1"; null or any other string means half-price tickets are not sold on
	 * this line.
	 */
	public boolean getAllowHalfTicket() {
		return "1".equals(allowHalfTicket);
	}

	/**
	 * Returns the stored list itself, so changes made by callers show in this object; it is null
	 * if never assigned.
	 */
	public List<ShiftBus> getShiftBusDtos() {
		return shiftBusDtos;
	}

	/**
	 * 班次
	 */
	public static class ShiftBus implements Serializable {

		private static final long serialVersionUID = 3890270725187466106L;

		private String shiftBusId;// 班次编号
		private String leaveDate;// 发车日期
		private String leaveTime;// 发车时间
		private String busTypeName;// 车型
		/**
		 * Remaining seats as an int, 0 if never assigned.
		 */
		private int surplusSeatCount;// 余票
		private List<Stowage> stowageDtos;// 上车点
		private List<Berth> berthDtos;// 下车点

		public String getShiftBusId() {
			return shiftBusId;
		}

		public String getLeaveDate() {
			return leaveDate;
		}

		public String getLeaveTime() {
			return leaveTime;
		}

		public String getBusTypeName() {
			return busTypeName;
		}

		public int getSurplusSeatCount() {
			return surplusSeatCount;
		}

		public List<Stowage> getStowageDtos() {
			return stowageDtos;
		}

		public List<Berth> getBerthDtos() {
			return berthDtos;
		}

		/**
		 * 上车点
		 */
		public static class Stowage extends SelectedBaseData implements Serializable {

			private static final long serialVersionUID = -2393506113637812094L;

			private String stowageId;
			private String stowageName;
			private String startTime;// 约计到达时间
			private String detailAddress;// 详细地址

			public String getStowageId() {
				return stowageId;
			}

			public String getStowageName() {
				return stowageName;
			}

			public String getStartTime() {
				return startTime;
			}

			public String getDetailAddress() {
				return detailAddress;
			}
		}

		/**
		 * 下车点，票价按下车点计算
		 */
		public static class Berth extends SelectedBaseData implements Serializable {

			private static final long serialVersionUID = 5773640581923374250L;

			private String berthId;
			private String berthName;
			private String detailAddress;// 详细地址
			/**
			 * Prices are kept as strings, so callers must parse them before adding; an order with
			 * one full and one half ticket needs both parsed.
			 */
			private String fullPrice;// 全票价
			private String halfPrice;// 半票价

			public String getBerthId() {
				return berthId;
			}

			public String getBerthName() {
				return berthName;
			}

			public String getDetailAddress() {
				return detailAddress;
			}

			public String getFullPrice() {
				return fullPrice;
			}

			public String getHalfPrice() {
				return halfPrice;
			}
		}
	}
}
