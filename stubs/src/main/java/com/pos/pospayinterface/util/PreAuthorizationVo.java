/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface.util;

import java.io.Serializable;

/** A pre-authorization as the terminal keeps it; state 0 open, 1 closed, 2 pending reversal, 10 cancelled, 11 failed. */
public class PreAuthorizationVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int preAuthId;
    private final long time;
    private final String cardNo;
    private final String acquirerName;
    private final int merchantId;
    private final int terminalId;
    private final String currency;
    private final String authCode;
    private final boolean online;
    private final String posRef;
    private long totalAmount;
    private long tipAmount;
    private int state;

    public PreAuthorizationVo(int preAuthId, long time, long totalAmount, String cardNo, String acquirerName,
            int merchantId, int terminalId, String currency, String authCode, boolean online, String posRef) {
        this.preAuthId = preAuthId;
        this.time = time;
        this.totalAmount = totalAmount;
        this.cardNo = cardNo;
        this.acquirerName = acquirerName;
        this.merchantId = merchantId;
        this.terminalId = terminalId;
        this.currency = currency;
        this.authCode = authCode;
        this.online = online;
        this.posRef = posRef;
    }

    public int getPreAuthId() { return preAuthId; }
    public long getTime() { return time; }
    public long getTipAmount() { return tipAmount; }
    public long getTotalAmount() { return totalAmount; }
    public String getCardNo() { return cardNo; }
    public String getAcquirerName() { return acquirerName; }
    public int getMerchantId() { return merchantId; }
    public int getTerminalId() { return terminalId; }
    public String getCurrency() { return currency; }
    public String getAuthCode() { return authCode; }
    public boolean isOnline() { return online; }
    public int getState() { return state; }
    public String getPosRef() { return posRef; }

    public void setTotalAmount(long totalAmount) { this.totalAmount = totalAmount; }
    public void setTipAmount(long tipAmount) { this.tipAmount = tipAmount; }
    public void setState(int state) { this.state = state; }
}
