package com.obvoza.pospay.client.pcpos.printer.configuration.impl;

import com.obvoza.pospay.client.pcpos.printer.configuration.IPrinterConfiguration;
import com.obvoza.pospay.client.pcpos.printer.configuration.PrinterCommunicationType;
import com.obvoza.pospay.client.pcpos.printer.configuration.exceptions.PrinterConfigurationException;
import com.obvoza.pospay.client.pcpos.receipt.formatter.ITextFormatter;
import com.obvoza.pospay.client.pcpos.receipt.formatter.impl.DefaultTextFormatter;
import com.obvoza.pospay.client.pcpos.receipt.formatter.impl.EpsonTextFormatter;
import com.obvoza.pospay.client.pcpos.receipt.formatter.impl.MicrosTextFormatter;
import com.obvoza.pospay.client.pcpos.receipt.formatter.impl.NullTextFormatter;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;

/**
 * A printer configurations implementation
 *
 */
public class PrinterConfiguration implements IPrinterConfiguration
{
	private PrinterCommunicationType printerCommunicationType;
	private String printerName;
	private String encoding;
	private boolean printingEnabled;
	private ITextFormatter textFormatter;


	/**
	 * Retrieve the printer communication type
	 * 
	 * @return PrinterCommunicationType
	 */
	public PrinterCommunicationType getPrinterType() {
		return this.printerCommunicationType;
	}


	/**
	 * Get the encoding for printer as set in configuration
	 * 
	 * @return a string of the encoding
	 */
	public String getEncoding() {
		return this.encoding;
	}


	/**
	 * Boolean for is printing enabled or not
	 * 
	 * @return true if printing is enabled and false if not
	 */
	public boolean getPrintingEnabled() {
		return this.printingEnabled;
	}

	
	/**
	 * The ITextFormatter interface represents a text formatter that can format texts for the receipt printer.
	 * 
	 * @return ITextFormatter
	 */
	public ITextFormatter getTextFormatter() {
		return this.textFormatter;
	}


	/**
	 * Retrieve the printer name 
	 * 
	 * @return printerName
	 */
	public String getPrinterName() {
		return this.printerName;
	}

	
	/**
	 * Constructor for PrinterConfiguration 
	 * 
	 * @throws PrinterConfigurationException
	 */
	public PrinterConfiguration() throws PrinterConfigurationException {
		//Obtain all potential printer configuration
		String encoding = AppsUtilities
				.getStringProperty("pospayapp.printer.encoding");

		boolean printingEnabled = AppsUtilities
				.getBooleanProperty("pospayapp.printer.enabled");

		String printerOrdinalTypeName = AppsUtilities
				.getStringProperty("pospayapp.printer.type");
		
		String printerName = AppsUtilities
				.getStringProperty("pospayapp.printer.name");

		// The type property is looked up by constant name, such as JAVA_EPSON, and not by display
		// string.
		PrinterCommunicationType printerType = PrinterCommunicationType.getEnumByOrdinalName(printerOrdinalTypeName);

		//Configure the printer 
		configure(printerType, printerName, encoding, printingEnabled);
	}


	/**
	 * Alternate constructor for PrinterConfiguration 
	 * 
	 * @param printerCommunicationType
	 * @param printerName
	 * @param encoding
	 * @param printingEnabled
	 * @throws PrinterConfigurationException
	 */
	public PrinterConfiguration(PrinterCommunicationType printerCommunicationType, String printerName, String encoding, boolean printingEnabled) throws PrinterConfigurationException{
		// A null printerCommunicationType fails with a NullPointerException in configure when
		// equals is called on it.
		configure(printerCommunicationType, printerName, encoding, printingEnabled);
	}

	
	/**
	 * Set configuration for the printer
	 * 
	 * @param printerCommunicationType
	 * @param printerName
	 * @param encoding
	 * @param printingEnabled
	 * @throws PrinterConfigurationException
	 */
	private void configure(PrinterCommunicationType printerCommunicationType, String printerName,
			String encoding, boolean printingEnabled) throws PrinterConfigurationException {

		this.encoding = encoding;
		this.printingEnabled = printingEnabled;
		this.printerCommunicationType = printerCommunicationType;
		this.printerName = printerName;
		
		//Set textFormater onto the configuration based on the print type
		if (printerCommunicationType.equals(PrinterCommunicationType.JAVA)) {
			this.textFormatter = new DefaultTextFormatter();
		} else if (printerCommunicationType.equals(PrinterCommunicationType.JAVA_EPSON)) {
			this.textFormatter = new EpsonTextFormatter();
		} else if (printerCommunicationType.equals(PrinterCommunicationType.DLL)) {
			this.textFormatter = new MicrosTextFormatter();
		} else if (printerCommunicationType.equals(PrinterCommunicationType.NONE)) {
			this.textFormatter = new NullTextFormatter();
		} else {
			// This is reached only by a constant that has no branch above, so any new enum value
			// needs a branch added here.
			throw new PrinterConfigurationException("No suitable printer communication type found");
		}
	}
	
}
