/*
 * Formatter that discards its input and always returns an empty string.
 */
package com.obvoza.pospay.client.pcpos.receipt.formatter.impl;

import com.obvoza.pospay.client.pcpos.receipt.formatter.ITextFormatter;

public class NullTextFormatter implements ITextFormatter {

	@Override
	public String formatForPrinting(String text) {
		return "";
	}

}
