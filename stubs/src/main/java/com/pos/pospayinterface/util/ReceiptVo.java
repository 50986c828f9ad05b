/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface.util;

/** Receipt fields of one transaction; amounts are digit strings in minor units. */
public class ReceiptVo {
    private final String preAuthId;
    private final String transDateTime;
    private final String tipAmount;
    private final String totAmount;
    private final String cardNoScreened;
    private final String cardIssName;
    private final String merchantId;
    private final String termId;
    private final String currencyStr;
    private final String posRef;

    public ReceiptVo(String preAuthId, String transDateTime, String tipAmount, String totAmount, String cardNoScreened,
            String cardIssName, String merchantId, String termId, String currencyStr, String posRef) {
        this.preAuthId = preAuthId;
        this.transDateTime = transDateTime;
        this.tipAmount = tipAmount;
        this.totAmount = totAmount;
        this.cardNoScreened = cardNoScreened;
        this.cardIssName = cardIssName;
        this.merchantId = merchantId;
        this.termId = termId;
        this.currencyStr = currencyStr;
        this.posRef = posRef;
    }

    public String getPreAuthId() { return preAuthId; }
    public String getTransDateTime() { return transDateTime; }
    public String getTipAmount() { return tipAmount; }
    public String getTotAmount() { return totAmount; }
    public String getCardNoScreened() { return cardNoScreened; }
    public String getCardIssName() { return cardIssName; }
    public String getMerchantId() { return merchantId; }
    public String getTermId() { return termId; }
    public String getCurrencyStr() { return currencyStr; }
    public String getPosRef() { return posRef; }
}
