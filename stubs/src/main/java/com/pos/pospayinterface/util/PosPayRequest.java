/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface.util;

public class PosPayRequest {
    private final String posRef;
    private final String operId;
    private final int merchantId;
    private final int terminalId;
    private final String extra;
    private final String orderId;
    private int shiftNum;

    public PosPayRequest(String posRef, String operId, Object unused3, Object unused4, int merchantId, int terminalId,
            String extra, Object unused8, Object unused9, String orderId) {
        this.posRef = posRef;
        this.operId = operId;
        this.merchantId = merchantId;
        this.terminalId = terminalId;
        this.extra = extra;
        this.orderId = orderId;
    }

    public void setShiftNum(int shiftNum) { this.shiftNum = shiftNum; }

    public String getPosRef() { return posRef; }
}
