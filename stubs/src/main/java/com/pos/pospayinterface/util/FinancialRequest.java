/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface.util;

public class FinancialRequest {
    private int merchantId;
    private int terminalId;
    private String voiceAuthCode;
    private String currency;
    private String posRef;
    private String operId;
    private String upc;
    private String arn;
    private String orderId;
    private String cardId;
    private String loyaltyPan;
    private Amount amount;
    private Amount cashBackAmount;
    private Amount vatAmount;
    private Amount tipAmount;
    private Amount cashAmount;
    private ManualCardData manualCardData;
    private boolean forceOffline;
    private boolean forceSignature;
    private boolean recurring;
    private boolean splitPaymentFlag;
    private int purchaseInstrument;
    private int shiftNum;
    private int pinPadProfile;

    public void setMerchantId(int merchantId) { this.merchantId = merchantId; }
    public void setTerminalId(int terminalId) { this.terminalId = terminalId; }
    public void setVoiceAuthCode(String voiceAuthCode) { this.voiceAuthCode = voiceAuthCode; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setPosRef(String posRef) { this.posRef = posRef; }
    public void setOperId(String operId) { this.operId = operId; }
    public void setUpc(String upc) { this.upc = upc; }
    public void setArn(String arn) { this.arn = arn; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setCardId(String cardId) { this.cardId = cardId; }
    public void setLoyaltyPan(String loyaltyPan) { this.loyaltyPan = loyaltyPan; }
    public void setAmount(Amount amount) { this.amount = amount; }
    public void setCashBackAmount(Amount cashBackAmount) { this.cashBackAmount = cashBackAmount; }
    public void setVatAmount(Amount vatAmount) { this.vatAmount = vatAmount; }
    public void setTipAmount(Amount tipAmount) { this.tipAmount = tipAmount; }
    public void setCashAmount(Amount cashAmount) { this.cashAmount = cashAmount; }
    public void setManualCardData(ManualCardData manualCardData) { this.manualCardData = manualCardData; }
    public void setForceOffline(boolean forceOffline) { this.forceOffline = forceOffline; }
    public void setForceSignature(boolean forceSignature) { this.forceSignature = forceSignature; }
    public void setRecurring(boolean recurring) { this.recurring = recurring; }
    public void setSplitPaymentFlag(boolean splitPaymentFlag) { this.splitPaymentFlag = splitPaymentFlag; }
    public void setPurchaseInstrument(int purchaseInstrument) { this.purchaseInstrument = purchaseInstrument; }
    public void setShiftNum(int shiftNum) { this.shiftNum = shiftNum; }
    public void setPinPadProfile(int pinPadProfile) { this.pinPadProfile = pinPadProfile; }

    public String getPosRef() { return posRef; }
    public String getOrderId() { return orderId; }
    public Amount getAmount() { return amount; }
    public Amount getCashBackAmount() { return cashBackAmount; }
    public Amount getVatAmount() { return vatAmount; }
    public Amount getTipAmount() { return tipAmount; }
    public ManualCardData getManualCardData() { return manualCardData; }
    public boolean isForceOffline() { return forceOffline; }
    public boolean isForceSignature() { return forceSignature; }
    public int getShiftNum() { return shiftNum; }
}
