/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface.util;

public class ReversalRequest {
    private final int amount;
    private final PosPayRequest request;
    private final String orderId;

    public ReversalRequest(int amount, PosPayRequest request, String orderId) {
        this.amount = amount;
        this.request = request;
        this.orderId = orderId;
    }

    public int getAmount() { return amount; }
    public PosPayRequest getRequest() { return request; }
}
