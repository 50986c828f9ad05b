/*
 * Chooses and creates the printer handler that matches a given printer configuration.
 */
package com.obvoza.pospay.client.pcpos.printer.provider;

import com.obvoza.pospay.client.pcpos.printer.configuration.IPrinterConfiguration;
import com.obvoza.pospay.client.pcpos.printer.handler.IPrinterHandler;

public interface IPrinterProvider {
	public IPrinterHandler providePrinter(IPrinterConfiguration printerConfiguration);
}
