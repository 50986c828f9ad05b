/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface.util;

public class MerchantVo {
    private final int merchantId;
    private final int terminalId;
    private final String orgName;
    private final String orgAddress;
    private final int orgNo;
    private final int currency;

    public MerchantVo(int merchantId, int terminalId, String orgName, String orgAddress, int orgNo, int currency) {
        this.merchantId = merchantId;
        this.terminalId = terminalId;
        this.orgName = orgName;
        this.orgAddress = orgAddress;
        this.orgNo = orgNo;
        this.currency = currency;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public int getTerminalId() {
        return terminalId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public int getOrgNo() {
        return orgNo;
    }

    public int getCurrency() {
        return currency;
    }
}
