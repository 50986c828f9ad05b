package com.obvoza.pospay.client.pcpos.printer.configuration.exceptions;

import com.obvoza.pospay.client.pcpos.printer.exceptions.PrinterException;

/**
 * Printer configuration exception class
 *
 */
public class PrinterConfigurationException extends PrinterException {

	/**
	 * Constructor for printer configuration exceptions 
	 * 
	 * @param msg - a description of the error
	 */
	public PrinterConfigurationException(String msg) {
		// Being a subclass of PrinterException, this is caught by handlers for PrinterException.
		super(msg);
	}

}
