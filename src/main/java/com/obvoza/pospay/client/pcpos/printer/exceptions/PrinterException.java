package com.obvoza.pospay.client.pcpos.printer.exceptions;

/**
 * A printer exception 
 *
 */
public class PrinterException extends Exception {

	/**
	 * Needed because Exception is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Rudimentary constructor for printer exception 
	 * 
	 * @param mgs - a description of error
	 */
	public PrinterException(String mgs) {
		super(mgs);
	}

}
