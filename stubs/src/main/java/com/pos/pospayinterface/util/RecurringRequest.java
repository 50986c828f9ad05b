/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface.util;

public class RecurringRequest {
    private final String posRef;
    private String operId;
    private int merchantId;
    private String orderId;
    private int shiftNum;

    public RecurringRequest(String posRef) {
        this.posRef = posRef;
    }

    public void setOperId(String operId) { this.operId = operId; }
    public void setMerchantId(int merchantId) { this.merchantId = merchantId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setShiftNum(int shiftNum) { this.shiftNum = shiftNum; }

    public String getPosRef() { return posRef; }
    public String getOrderId() { return orderId; }
    public int getShiftNum() { return shiftNum; }
}
