/*
 * Contract for turning header, body and footer text into encoded printer bytes.
 */
package com.obvoza.pospay.client.pcpos.receipt.builder;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public interface IReceiptBuilder {
	
	public byte[] buildReceipt(String posHeader, String body, String posFooter, Locale locale, boolean rePrint) throws UnsupportedEncodingException;

}
