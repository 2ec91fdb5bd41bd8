/*
 * Holds a rental-car price quote as strings and formats each fee for display through
 * StringUtils.decimalKillZeroFormat. The total shown to the user is derived by adding the deposit
 * to orderAmount. That sum is offered both as formatted text and as a double.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.utilsplus.StringUtils;

public class RentCarPriceData {
    private String orderAmount; // 订单金额

    private String rentServiceFee; // 租车费用

    private String unexpectedInsuranceFee; // 不计免赔保险费

    private String factorageFee; // 手续费

    private String remoteReturnFee; // 异地费用

    private String depositReceiptAmount; // 保证金

    /**
     * Both fields must hold parseable numbers, since Double.parseDouble throws
     * NullPointerException on null and NumberFormatException on other text; for example "300" and
     * "500" sum to 800.0, which becomes "800.0" before formatting.
     */
    public String getOrderAmount() {
        double mOrderMoney = Double.parseDouble(orderAmount);
        double mRentDeposit = Double.parseDouble(depositReceiptAmount);
        return StringUtils.decimalKillZeroFormat(mOrderMoney + mRentDeposit + "");
    }

    /**
     * Computes the same sum without string conversion for callers that need arithmetic; the two
     * getters agree only while both add the same two fields.
     */
    public double getOrderAmount_Double() {
        double mOrderMoney = Double.parseDouble(orderAmount);
        double mRentDeposit = Double.parseDouble(depositReceiptAmount);
        return  mOrderMoney + mRentDeposit;
    }


    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getRentServiceFee() {
        return StringUtils.decimalKillZeroFormat(rentServiceFee);
    }

    public void setRentServiceFee(String rentServiceFee) {
        this.rentServiceFee = rentServiceFee;
    }

    public String getUnexpectedInsuranceFee() {
        return StringUtils.decimalKillZeroFormat(unexpectedInsuranceFee);
    }

    public void setUnexpectedInsuranceFee(String unexpectedInsuranceFee) {
        this.unexpectedInsuranceFee = unexpectedInsuranceFee;
    }

    public String getFactorageFee() {
        return StringUtils.decimalKillZeroFormat(factorageFee);
    }

    public void setFactorageFee(String factorageFee) {
        this.factorageFee = factorageFee;
    }

    /**
     * The remote-return fee is formatted for display but does not enter the total built from
     * orderAmount and the deposit.
     */
    public String getRemoteReturnFee() {
        return StringUtils.decimalKillZeroFormat(remoteReturnFee);
    }

    public void setRemoteReturnFee(String remoteReturnFee) {
        this.remoteReturnFee = remoteReturnFee;
    }

    public String getDepositReceiptAmount() {
        return StringUtils.decimalKillZeroFormat(depositReceiptAmount);
    }

    public void setDepositReceiptAmount(String depositReceiptAmount) {
        this.depositReceiptAmount = depositReceiptAmount;
    }
}
