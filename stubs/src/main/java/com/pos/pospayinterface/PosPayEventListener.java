/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface;

public interface PosPayEventListener extends IPosPayEventListener {
    void responseNotify(IPosPayEvent event);
}
