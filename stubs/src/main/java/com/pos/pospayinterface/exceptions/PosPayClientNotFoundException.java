/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface.exceptions;

public class PosPayClientNotFoundException extends Exception {
    public PosPayClientNotFoundException() {
        super("No PosPay client is registered for that merchant and terminal");
    }
}
