package com.obvoza.pospay.client.pcpos.printer.handler.impl;

import com.obvoza.pospay.client.pcpos.printer.handler.IPrinterHandler;

/**
 * Printer handler for printing through a native dll file.
 * Printing is not implemented; print jobs are ignored.
 */
public class DLLPrinterHandler implements IPrinterHandler{
	
	/**
	 * Accepts any input, including null, and never throws.
	 */
	@Override
	public void print(byte[] formattedReceipt) {
	}

	/**
	 * Unlike the other handlers this returns null rather than an empty array, so callers must
	 * check for null.
	 */
	@Override
	public String[] getAvailablePrinters() {
		return null;
	}	
	
	
}
