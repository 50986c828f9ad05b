package com.obvoza.pospay.client.pcpos.receipt.builder.impl;

import com.obvoza.pospay.client.pcpos.printer.configuration.IPrinterConfiguration;
import com.obvoza.pospay.client.pcpos.receipt.builder.IReceiptBuilder;
import com.obvoza.pospay.client.pcpos.receipt.formatter.ITextFormatter;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class ReceiptBuilder implements IReceiptBuilder {

	/**
	 * PrinterConfiguration can provide correct encoding.
	 */
	private IPrinterConfiguration printerConfiguration;
	
	// Header start and end spacing.
	private final int headerStartSpacing = 1;
	private final int headerEndSpacing = 0;
	
	// Body start and end spacing.
	private final int bodyStartSpacing = 0;
	private final int bodyEndSpacing = 0;
	
	// Footer start and end spacing.
	private final int footerStartSpacing = 0;
	/**
	 * Four trailing line breaks after the footer feed the paper past the cutter before the form
	 * feed.
	 */
	private final int footerEndSpacing = 4;
	
	/**
	 * This string is used between sections.
	 */
	private final String seperator = "\r\n";		

	/**
	 * Form feed appended at the end of the receipt.
	 */
	private final String endFeed = "\f";		
	
	/**
	 * Constructor.
	 * @param printerConfiguration The printerconfiguration.
	 */
	public ReceiptBuilder(IPrinterConfiguration printerConfiguration){
		this.printerConfiguration = printerConfiguration;
	}
	
	@Override
	public byte[] buildReceipt(String posHeader, String body, String posFooter, Locale locale, boolean rePrint) throws UnsupportedEncodingException {				
		// The formatter runs on the whole assembled text, so spacing, the copy marker and the form
		// feed all pass through it too.
		ITextFormatter textFormatter = printerConfiguration.getTextFormatter();
		StringBuilder rawReceipt = new StringBuilder();		
		
		// Sections are joined in the order header, body, footer with no separator between them
		// beyond their own spacing; header gets one leading line break. For example, header "H",
		// body "B" and footer "F" give "\r\nHBF\r\n\r\n\r\n\r\n\f".
		rawReceipt.append(buildField(posHeader, headerStartSpacing, headerEndSpacing)); 
		rawReceipt.append(buildField(body, bodyStartSpacing, bodyEndSpacing)); 
		rawReceipt.append(buildField(posFooter, footerStartSpacing, footerEndSpacing)); 
		rawReceipt.append(endFeed);
		
		// The copy marker is added before formatting so that it goes through the same character
		// conversion as the rest.
		String completeReceipt = addReprint(rawReceipt.toString(), locale, rePrint);	
		String formattedReceipt = textFormatter.formatForPrinting(completeReceipt);	
		// Throws UnsupportedEncodingException when the configured encoding name is not known to
		// the JVM.
		byte[] formattedReceiptBytes = formattedReceipt.getBytes(printerConfiguration.getEncoding());
		
		return formattedReceiptBytes;	
	}
	
	/**
	 * Builds a field of the receipt.
	 * @param field The string that is to be changed to a section of the receipt.
	 * @param startSpacing Number of lines at start.
	 * @param endSpacing Number of lines at end.
	 * @return A nice section of the receipt.
	 */
	private String buildField(String field, int startSpacing, int endSpacing){
		StringBuilder completeField = new StringBuilder();
		
		for(int i = 0; i < startSpacing; i++){
			completeField.append(seperator);
		}
		
		// A null section is printed as empty but still gets its spacing lines.
		if(field == null){
			completeField.append("");
		}else{
			completeField.append(field);
		}				
		
		for(int i = 0; i < endSpacing; i++){
			completeField.append(seperator);
		}							
		
		return completeField.toString();
	}
		
	/**
	 * Checks if "kopi" should be added to the beginning of the receipt.
	 * @param receipt The receipt.
	 * @param locale The locale.
	 * @param rePrint If this varible is true then the receipt is a copy of the original and "kopi" should be added.
	 * @return Receipt.
	 */
	private String addReprint(String receipt, Locale locale, boolean rePrint){
		// The marker is added only for Danish locales; a null locale throws NullPointerException
		// here when rePrint is true.
		if(rePrint && locale.getCountry().equalsIgnoreCase("DK") && receipt != null){
			StringBuilder newReceipt = new StringBuilder(receipt);
			// Uses a bare "\n" instead of the "\r\n" separator used between sections.
			newReceipt.insert(0, "*KOPI* \n");
			receipt = newReceipt.toString();	
		}
		return receipt;		
	}

}
