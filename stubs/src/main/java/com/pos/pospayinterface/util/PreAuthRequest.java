/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface.util;

public class PreAuthRequest {
    private int merchantId;
    private int terminalId;
    private Amount amount;
    private Amount tipAmount;
    private String posRef;
    private String operId;
    private String preAuthId;
    private ManualCardData manualCardData;

    public void setMerchantId(int merchantId) { this.merchantId = merchantId; }
    public void setTerminalId(int terminalId) { this.terminalId = terminalId; }
    public void setAmount(Amount amount) { this.amount = amount; }
    public void setTipAmount(Amount tipAmount) { this.tipAmount = tipAmount; }
    public void setPosRef(String posRef) { this.posRef = posRef; }
    public void setOperId(String operId) { this.operId = operId; }
    public void setPreAuthId(String preAuthId) { this.preAuthId = preAuthId; }
    public void setManualCardData(ManualCardData manualCardData) { this.manualCardData = manualCardData; }

    public Amount getAmount() { return amount; }
    public Amount getTipAmount() { return tipAmount; }
    public String getPosRef() { return posRef; }
    public String getPreAuthId() { return preAuthId; }
}
