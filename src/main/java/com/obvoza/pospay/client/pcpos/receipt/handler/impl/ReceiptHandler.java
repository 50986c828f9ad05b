/*
 * Formats customer and merchant receipt data into printer-ready bytes and sends each the requested
 * number of times to one printer. Either constructor gets a printer handler from the provider for
 * the printer configuration and pairs it with a receipt builder, so formatting and output share
 * that configuration. The locale is fixed at construction and used for every receipt. printReceipt
 * builds both receipts first, then prints all customer copies before any merchant copies.
 */
package com.obvoza.pospay.client.pcpos.receipt.handler.impl;

import com.obvoza.pospay.client.pcpos.printer.configuration.IPrinterConfiguration;
import com.obvoza.pospay.client.pcpos.printer.configuration.impl.PrinterConfiguration;
import com.obvoza.pospay.client.pcpos.printer.exceptions.PrinterException;
import com.obvoza.pospay.client.pcpos.printer.handler.IPrinterHandler;
import com.obvoza.pospay.client.pcpos.printer.handler.exceptions.UnableToPrintException;
import com.obvoza.pospay.client.pcpos.printer.provider.IPrinterProvider;
import com.obvoza.pospay.client.pcpos.printer.provider.impl.PrinterProvider;
import com.obvoza.pospay.client.pcpos.receipt.builder.IReceiptBuilder;
import com.obvoza.pospay.client.pcpos.receipt.builder.impl.ReceiptBuilder;
import com.obvoza.pospay.client.pcpos.receipt.data.ReceiptData;
import com.obvoza.pospay.client.pcpos.receipt.handler.IReceiptHandler;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *         <p>
 *         {@link ReceiptHandler} is a concrete implementation of
 *         {@link IReceiptHandler} that uses a {@link IPrinterHandler} to print
 *         {@link ReceiptData}
 *         </p>
 * 
 * 
 */
public class ReceiptHandler implements IReceiptHandler {

	private static final Logger cat = LoggerFactory.getLogger(ReceiptHandler.class.getName());

	private IPrinterProvider printerProvider;
	private IPrinterConfiguration printerConfiguration;
	private IPrinterHandler printerHandler;
	private IReceiptBuilder receiptBuilder;
	private Locale locale;

	/**
	 * Default constructor that uses the default printer configuration
	 * 
	 * @param locale
	 * @throws PrinterException
	 */
	public ReceiptHandler(Locale locale) throws PrinterException {
		this.locale = locale;
		printerProvider = new PrinterProvider();
		printerConfiguration = new PrinterConfiguration();
		// The handler is resolved once here and reused by every later printReceipt call.
		printerHandler = printerProvider.providePrinter(printerConfiguration);
		// The builder gets the same configuration object as the printer handler, so the receipts
		// it formats follow that printer's settings.
		receiptBuilder = new ReceiptBuilder(printerConfiguration);
		
		cat.info("Created receiptHandler with printer set to type: "+ printerConfiguration.getPrinterType() + " encoding: " + printerConfiguration.getEncoding());
	}

	/**
	 * Constructor that takes properties and dependencies as arguments
	 * 
	 * @param locale
	 * @param printerConfiguration
	 * @param printerProvider
	 * @param receiptBuilder
	 */
	ReceiptHandler(Locale locale, IPrinterConfiguration printerConfiguration, IPrinterProvider printerProvider,
			IReceiptBuilder receiptBuilder) {
		this.locale = locale;
		this.printerConfiguration = printerConfiguration;
		this.printerProvider = printerProvider;
		printerHandler = printerProvider.providePrinter(printerConfiguration);
		// A null builder falls back to one made from the given configuration. The configuration
		// and provider have no fallback and must be non-null, since both are dereferenced before
		// this line.
		this.receiptBuilder = receiptBuilder != null ? receiptBuilder : new ReceiptBuilder(printerConfiguration);
		
		cat.info("Created receiptHandler with printer set to type: "+ printerConfiguration.getPrinterType() + " encoding: " + printerConfiguration.getEncoding());
	}

	@Override
	public void printReceipt(ReceiptData customerReceiptData, ReceiptData merchantReceiptData, int numberOfCustomerCopies, int numberOfMerchantCopies)
			throws UnableToPrintException {
		cat.info("Printing to: "+printerConfiguration.getPrinterName());
		byte[] customerReceipt;
		byte[] merchantReceipt;
		// Both receipts are built before any printing, so an encoding failure in either one aborts
		// the call before a single copy is printed.
		try {
			// Both data objects must be non-null. A receipt is built even when its body is null;
			// the body checks below decide whether it is printed.
			customerReceipt = receiptBuilder.buildReceipt(customerReceiptData.getPosHeader(), customerReceiptData.getBody(), customerReceiptData.getPosFooter(),
					locale, customerReceiptData.isReprint());
			merchantReceipt = receiptBuilder.buildReceipt(merchantReceiptData.getPosHeader(), merchantReceiptData.getBody(), merchantReceiptData.getPosFooter(),
					locale, merchantReceiptData.isReprint());
		} catch (UnsupportedEncodingException e) {
			throw new UnableToPrintException("Unable to create and format receipt.", e);
		}

		// A null body skips this receipt whatever the count, and a count of zero or less prints
		// nothing. For example, counts of 2 and 1 print customer, customer, merchant.
		if (customerReceiptData.getBody() != null) {
			for (int i = 0; i < numberOfCustomerCopies; i++) {
				printerHandler.print(customerReceipt);
			}
		}

		if (merchantReceiptData.getBody() != null) {
			for (int i = 0; i < numberOfMerchantCopies; i++) {
				printerHandler.print(merchantReceipt);
			}
		}
	}
}
