/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface.util;

public class ResponseVo {
    private final int retVal;
    private final String response;
    private final String responseDataPr1;
    private final String responseDataPr2;
    private final ReceiptVo receiptVo;

    public ResponseVo(int retVal, String response, String responseDataPr1, String responseDataPr2, ReceiptVo receiptVo) {
        this.retVal = retVal;
        this.response = response;
        this.responseDataPr1 = responseDataPr1;
        this.responseDataPr2 = responseDataPr2;
        this.receiptVo = receiptVo;
    }

    /** 0 means OK. */
    public int getRetVal() { return retVal; }
    public String getResponse() { return response; }
    /** Customer receipt. */
    public String getResponseDataPr1() { return responseDataPr1; }
    /** Merchant receipt. */
    public String getResponseDataPr2() { return responseDataPr2; }
    public ReceiptVo getReceiptVo() { return receiptVo; }
}
