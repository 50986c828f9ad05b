/*
 * No-op handler: print discards the receipt and getAvailablePrinters returns an empty array, never
 * null.
 */
package com.obvoza.pospay.client.pcpos.printer.handler.impl;

import com.obvoza.pospay.client.pcpos.printer.handler.IPrinterHandler;

public class NullPrinterHandler implements IPrinterHandler {

	@Override
	public void print(byte[] formattedReceipt) {
		// Do nothing
	}

	@Override
	public String[] getAvailablePrinters() {
		return new String[0];
	}
	
}
