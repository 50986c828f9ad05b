/*
 * Contract for printer back ends that print formatted receipt bytes and list printer names.
 */
package com.obvoza.pospay.client.pcpos.printer.handler;

import com.obvoza.pospay.client.pcpos.printer.handler.exceptions.UnableToPrintException;

public interface IPrinterHandler {	
	public void print(byte[] formattedReceipt) throws UnableToPrintException;
	public String[] getAvailablePrinters();
}
