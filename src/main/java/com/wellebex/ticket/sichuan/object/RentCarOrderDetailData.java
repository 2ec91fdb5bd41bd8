/*
 * Holds the detail of one rental-car order: rental status, pick-up and return points, contact,
 * fee, refund and payment fields, plus nested shop and car-series objects. It extends
 * BaseOrderDetailData and overrides its remain-time, create-time, pay-order-number and can-pay
 * accessors with fields declared here. Amounts kept as strings are stored raw and passed through
 * StringUtils.decimalKillZeroFormat on every read. Amounts kept as doubles are returned unchanged.
 * Flags stored as codes become booleans by comparison with "1" or 1. The class and its nested
 * types are Serializable, so a whole order can travel as one object graph.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.utilsplus.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared on this class, so the JVM derives one from its structure;
 * adding, removing or retyping members changes that value and earlier serialized forms stop
 * matching.
 */
public class RentCarOrderDetailData extends BaseOrderDetailData implements Serializable {
    /**
     * Stored and returned as the raw code string; nothing here interprets the code, so any mapping
     * to behaviour lives with the callers, and rentStatusMsg carries the text meant for display.
     */
    private String rentStatus;// '状态，0全部 1待付款 2待提车 3用车中 4待发放退款保证金 5已完成 6超时未付款已取消，12退款退处理中 13已退车 14退款退且完成 15超时机器自动完成 16驳回退款订单结束17强制结束',

    private String rentStatusMsg;// '状态描述',

    private String rentCarAddress;// '提车地点',

    private String returnCarAddress;// '退车地点',

    /**
     * Start and end times stay plain strings; unlike the list row, this class never parses or
     * reformats them.
     */
    private String rentStartTime;

    private String rentEndTime;

    private String contacts;// '联系人',

    private String contactTel;// '联系人电话',

    private String contactIdCard;// '联系人身份证',

    /** 是否有车辆违章情况：0无违章；1有车辆违章情况未处置；2有车辆违章情况已处置 */
    private String isPeccancy;

    private String isDisposePeccancy;

    /**
     * factorage, unexpectedInsurance and depositReceipt keep the text given to their setters; only
     * their getters apply the formatting, so the stored value is never altered.
     */
    private String factorage;// '手续费',

    private String unexpectedInsurance;// '不计免赔保险',

    private String invoiceCompany;// '发票抬头',

    private String payOrderNo;// '支付的订单号',

    /**
     * Kept as a double and returned unformatted, unlike the string amounts; it reads 0.0 when
     * never set.
     */
    private double refundFree;// '退款金额：',

    private String refundMessage;// '退款失败原因',

    private String depositReceipt;

    /**
     * Stored as an int code; canReturnTicket() treats only 1 as true, so the default 0 and any
     * other code mean false.
     */
    private int canReturnTicket;

    /**
     * Backs the overridden remain-time accessors of BaseOrderDetailData; it is 0 until set.
     */
    private long remainTime;

    private String remindMsg;

    /**
     * Like refundFree, a plain double returned without formatting.
     */
    private double rentServiceAmount;

    public String getRemindMsg() {
        return remindMsg;
    }

    public void setRemindMsg(String remindMsg) {
        this.remindMsg = remindMsg;
    }

    @Override
    public long getRemainTime() {
        return remainTime;
    }

    @Override
    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    /**
     * Returned unchanged by the overridden getCreateTime.
     */
    private String createTime;

    /**
     * Each nested object stays null until its setter runs, so readers of the shop and series data
     * must allow for null.
     */
    private RentShopVo rentShopVo;

    private RentCarSeriesVo rentCarSeriesVo;

    private ReturnShopVo returnShopVo;

    /**
     * Read only through getCanPay, which reduces the code to a boolean.
     */
    private String canPay; // 0.不可支付 1.可支付

    @Override
    public String getCreateTime() {
        return createTime;
    }

    /**
     * The constant is compared first, so a null canPay gives false instead of throwing; only the
     * exact string "1" gives true, while "0", " 1" or null give false.
     */
    @Override
    public boolean getCanPay() {
        return "1".equals(canPay);
    }

    public String getRentStatus() {
        return rentStatus;
    }

    public void setRentStatus(String rentStatus) {
        this.rentStatus = rentStatus;
    }

    public String getRentStatusMsg() {
        return rentStatusMsg;
    }

    public void setRentStatusMsg(String rentStatusMsg) {
        this.rentStatusMsg = rentStatusMsg;
    }

    public String getRentCarAddress() {
        return rentCarAddress;
    }

    public void setRentCarAddress(String rentCarAddress) {
        this.rentCarAddress = rentCarAddress;
    }

    public String getReturnCarAddress() {
        return returnCarAddress;
    }

    public void setReturnCarAddress(String returnCarAddress) {
        this.returnCarAddress = returnCarAddress;
    }

    public String getRentStartTime() {
        return rentStartTime;
    }

    public void setRentStartTime(String rentStartTime) {
        this.rentStartTime = rentStartTime;
    }

    public String getRentEndTime() {
        return rentEndTime;
    }

    public void setRentEndTime(String rentEndTime) {
        this.rentEndTime = rentEndTime;
    }

    /**
     * For example, a code of 1 returns true, while 0 or 2 return false.
     */
    public boolean canReturnTicket() {
        return canReturnTicket == 1;
    }

    public void setCanReturnTicket(int canReturnTicket) {
        this.canReturnTicket = canReturnTicket;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getContactIdCard() {
        return contactIdCard;
    }

    public void setContactIdCard(String contactIdCard) {
        this.contactIdCard = contactIdCard;
    }

    public String getInvoiceCompany() {
        return invoiceCompany;
    }

    public void setInvoiceCompany(String invoiceCompany) {
        this.invoiceCompany = invoiceCompany;
    }

    /**
     * Formats the raw deposit text on each call; setDepositReceipt stores the unformatted string,
     * so repeated reads always start from the same raw value.
     */
    public String getDepositReceipt() {
        return StringUtils.decimalKillZeroFormat(depositReceipt);
    }

    public void setDepositReceipt(String depositReceipt) {
        this.depositReceipt = depositReceipt;
    }

    @Override
    public String getPayOrderNo() {
        return payOrderNo;
    }

    @Override
    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    /**
     * Same read-time formatting as getDepositReceipt, applied to the fee string.
     */
    public String getFactorage() {
        return StringUtils.decimalKillZeroFormat(factorage);
    }

    public void setFactorage(String factorage) {
        this.factorage = factorage;
    }

    /**
     * Same read-time formatting, applied to the insurance amount.
     */
    public String getUnexpectedInsurance() {
        return StringUtils.decimalKillZeroFormat(unexpectedInsurance);
    }

    public void setUnexpectedInsurance(String unexpectedInsurance) {
        this.unexpectedInsurance = unexpectedInsurance;
    }

    public String getIsDisposePeccancy() {
        return isDisposePeccancy;
    }

    public void setIsDisposePeccancy(String isDisposePeccancy) {
        this.isDisposePeccancy = isDisposePeccancy;
    }

    public String getIsPeccancy() {
        return isPeccancy;
    }

    public void setIsPeccancy(String isPeccancy) {
        this.isPeccancy = isPeccancy;
    }

    public String getRefundMessage() {
        return refundMessage;
    }

    public void setRefundMessage(String refundMessage) {
        this.refundMessage = refundMessage;
    }

    public RentShopVo getRentShopVo() {
        return rentShopVo;
    }

    public void setRentShopVo(RentShopVo rentShopVo) {
        this.rentShopVo = rentShopVo;
    }

    public RentCarSeriesVo getRentCarSeriesVo() {
        return rentCarSeriesVo;
    }

    /**
     * Returns the double exactly as stored, with no formatting step.
     */
    public double getRefundFree() {
        return refundFree;
    }

    public void setRefundFree(double refundFree) {
        this.refundFree = refundFree;
    }

    public void setRentCarSeriesVo(RentCarSeriesVo rentCarSeriesVo) {
        this.rentCarSeriesVo = rentCarSeriesVo;
    }

    public ReturnShopVo getReturnShopVo() {
        return returnShopVo;
    }

    public void setReturnShopVo(ReturnShopVo returnShopVo) {
        this.returnShopVo = returnShopVo;
    }

    public double getRentServiceAmount() {
        return rentServiceAmount;
    }

    public void setRentServiceAmount(double rentServiceAmount) {
        this.rentServiceAmount = rentServiceAmount;
    }

    /**
     * Same fields as ReturnShopVo but a separate type, so a change to one is not carried over to
     * the other.
     */
    public static class RentShopVo implements Serializable {
        /**
         * The explicit value keeps earlier serialized instances readable after compatible member
         * changes; changing the number makes them fail to load.
         */
        private static final long serialVersionUID = 3154429044711327702L;
        private String id;

        private String shopStatus;

        private String address;

        private String shopName;

        private String shopTel;

        private String startWorkTime;

        private String endWorkTime;

        /**
         * Coordinates are doubles and read 0.0 when absent.
         */
        private double latitude;

        private double longitude;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShopStatus() {
            return shopStatus;
        }

        public void setShopStatus(String shopStatus) {
            this.shopStatus = shopStatus;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopTel() {
            return shopTel;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public String getStartWorkTime() {
            return startWorkTime;
        }

        public void setStartWorkTime(String startWorkTime) {
            this.startWorkTime = startWorkTime;
        }

        public String getEndWorkTime() {
            return endWorkTime;
        }

        public void setEndWorkTime(String endWorkTime) {
            this.endWorkTime = endWorkTime;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * Mirrors RentShopVo field by field with its own serialVersionUID; an instance is held in
     * returnShopVo.
     */
    public static class ReturnShopVo implements Serializable {
        private static final long serialVersionUID = 773704466193373261L;
        private String id;

        private String shopStatus;

        private String address;

        private String shopName;

        private String shopTel;

        private String startWorkTime;

        private String endWorkTime;

        private double latitude;

        private double longitude;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShopStatus() {
            return shopStatus;
        }

        public void setShopStatus(String shopStatus) {
            this.shopStatus = shopStatus;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopTel() {
            return shopTel;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public String getStartWorkTime() {
            return startWorkTime;
        }

        public void setStartWorkTime(String startWorkTime) {
            this.startWorkTime = startWorkTime;
        }

        public String getEndWorkTime() {
            return endWorkTime;
        }

        public void setEndWorkTime(String endWorkTime) {
            this.endWorkTime = endWorkTime;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * Groups the car series, model, amount type and seating details together with the image list;
     * the counts stay strings and are never parsed here.
     */
    public static class RentCarSeriesVo implements Serializable {
        private static final long serialVersionUID = -8490421062179708123L;
        private String seriesName;

        private String vehiclemodelName;

        private String amtType;

        private String amtTypeMsg;

        private String seatingQty;

        private String carriageQty;

        private String sweptVolume;//排量

        private String fuelLabel;//"类型：汽柴油

        private String brandName;//品牌

        /**
         * An int defaulting to 0 when unset, which is none of the codes listed; getFuleType
         * returns it as is.
         */
        private int fuleType;// 燃料类型1-汽油、2-柴油、3-油电混合、4-气电混合、5-电

        /**
         * setFiles keeps the given list itself and getFiles hands back that same list, so every
         * holder shares and can modify one list; it is null until set.
         */
        private List<CarImgFile> files;

        public String getVehiclemodelName() {
            return vehiclemodelName;
        }

        public void setVehiclemodelName(String vehiclemodelName) {
            this.vehiclemodelName = vehiclemodelName;
        }

        public String getSweptVolume() {
            return sweptVolume;
        }

        public void setSweptVolume(String sweptVolume) {
            this.sweptVolume = sweptVolume;
        }

        public String getFuelLabel() {
            return fuelLabel;
        }

        public void setFuelLabel(String fuelLabel) {
            this.fuelLabel = fuelLabel;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public int getFuleType() {
            return fuleType;
        }

        public void setFuleType(int fuleType) {
            this.fuleType = fuleType;
        }

        public String getAmtType() {
            return amtType;
        }

        public void setAmtType(String amtType) {
            this.amtType = amtType;
        }

        public String getAmtTypeMsg() {
            return amtTypeMsg;
        }

        public void setAmtTypeMsg(String amtTypeMsg) {
            this.amtTypeMsg = amtTypeMsg;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public String getSeatingQty() {
            return seatingQty;
        }

        public void setSeatingQty(String seatingQty) {
            this.seatingQty = seatingQty;
        }

        public String getCarriageQty() {
            return carriageQty;
        }

        public void setCarriageQty(String carriageQty) {
            this.carriageQty = carriageQty;
        }

        public List<CarImgFile> getFiles() {
            return files;
        }

        public void setFiles(List<CarImgFile> files) {
            this.files = files;
        }

        /**
         * Holds one image's small-resource URL; it declares no serialVersionUID, so its serialized
         * identity follows its structure.
         */
        public static class CarImgFile implements Serializable {
            private String resSmallUrl;

            public String getResSmallUrl() {
                return resSmallUrl;
            }

            public void setResSmallUrl(String resSmallUrl) {
                this.resSmallUrl = resSmallUrl;
            }
        }
    }
}
