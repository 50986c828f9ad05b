package com.obvoza.pospay.client.pcpos.receipt.formatter;

/**
 * The printer needs different formatting for different languages.
 * Danish text for example, needs to be changed in ord to be able to print some special characters.
 * 
 *
 */
public interface ITextFormatter {
	/**
	 * Formats text.
	 * @param text to be formated.
	 * @return The formatted text.
	 */
	public String formatForPrinting(String text);
}
