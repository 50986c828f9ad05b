/*
 * Turns a printer configuration into a new handler on every call. Disabled printing, or a type not
 * matched, gives the no-op handler. Both Java types give the Java Print Service handler, and DLL
 * gives the DLL handler.
 */
package com.obvoza.pospay.client.pcpos.printer.provider.impl;

import com.obvoza.pospay.client.pcpos.printer.configuration.IPrinterConfiguration;
import com.obvoza.pospay.client.pcpos.printer.configuration.PrinterCommunicationType;
import com.obvoza.pospay.client.pcpos.printer.handler.IPrinterHandler;
import com.obvoza.pospay.client.pcpos.printer.handler.impl.DLLPrinterHandler;
import com.obvoza.pospay.client.pcpos.printer.handler.impl.JavaPrinterHandler;
import com.obvoza.pospay.client.pcpos.printer.handler.impl.NullPrinterHandler;
import com.obvoza.pospay.client.pcpos.printer.provider.IPrinterProvider;

public class PrinterProvider implements IPrinterProvider {
	
	public PrinterProvider() {
	
	}
	
	@Override
	public IPrinterHandler providePrinter(IPrinterConfiguration printerConfiguration) {
		boolean printingEnabled = printerConfiguration.getPrintingEnabled();
		PrinterCommunicationType printerType = printerConfiguration.getPrinterType();
		
		// The enabled flag is checked first, so a disabled configuration gets the no-op handler
		// whatever its type.
		if(!printingEnabled){
			return new NullPrinterHandler();
		}else if(printerType == PrinterCommunicationType.JAVA || printerType == PrinterCommunicationType.JAVA_EPSON){
			// JAVA and JAVA_EPSON both get the same handler class here.
			return new JavaPrinterHandler(printerConfiguration);			
		}else if(printerType == PrinterCommunicationType.DLL){
			// This handler ignores print jobs and returns null from getAvailablePrinters.
			return new DLLPrinterHandler();			
		}else if(printerType == PrinterCommunicationType.NONE){
			return new NullPrinterHandler();			
		}else{
			// Reached for a null type or any type not tested above.
			return new NullPrinterHandler();
		}
	}

}
