/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface.util;

public class ManualCardData {
    private final String pan;
    private final String expDate;
    private final int cvc;

    public ManualCardData(String pan, String expDateYymm, int cvc) {
        this.pan = pan;
        this.expDate = expDateYymm;
        this.cvc = cvc;
    }

    public String getPan() {
        return pan;
    }

    /** yymm */
    public String getExpDate() {
        return expDate;
    }
}
