package com.obvoza.pospay.client.pcpos.printer.configuration;

import com.obvoza.pospay.client.pcpos.receipt.formatter.ITextFormatter;

/**
 * Configuration for a printer
 *
 */
public interface IPrinterConfiguration {
	
	/**
	 * Returns the printer's name
	 * 
	 * @return printer name as a string
	 */
	public String getPrinterName();
	
	/**
	 * Returns the communication type for a printer
	 * 
	 * @return a printer type
	 */
	public PrinterCommunicationType getPrinterType();
	
	/**
	 * Returns the encoding for a printer
	 * 
	 * @return a string of the printer encoding
	 */
	public String getEncoding();
	
	/**
	 * Get boolean for whether printing is enabled
	 * 
	 * @return true when printing is enabled and false when not
	 */
	public boolean getPrintingEnabled();
	
	/**
	 * A text formatter for a printer
	 * 
	 * @return the text formatter used for the printer
	 */
	public ITextFormatter getTextFormatter();
	
}
