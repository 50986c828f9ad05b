package com.obvoza.pospay.client.pcpos.receipt.formatter.impl;

import com.obvoza.pospay.client.pcpos.receipt.formatter.ITextFormatter;

/**
 * Passes the text to the printer unchanged.
 * 
 *
 */
public class MicrosTextFormatter implements ITextFormatter {
	
	/**
	 * Used when the printer handles the characters itself; nothing is changed, and null comes back
	 * as null.
	 */
	public MicrosTextFormatter(){
		
	}

	@Override
	public String formatForPrinting(String text) {
		return text;
	}	

}
