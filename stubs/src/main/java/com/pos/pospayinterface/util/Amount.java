/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface.util;

/** An amount in minor units with its type: 0 main/preauth, 1 cashback, 2 tip, 3 VAT, 6 cash, 7 gambling. */
public class Amount {
    private final int amount;
    private final int type;

    public Amount(int amount, int type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }
}
