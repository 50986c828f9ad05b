/*
 * Checked exception thrown when a receipt cannot be printed, optionally wrapping the underlying
 * cause.
 */
package com.obvoza.pospay.client.pcpos.printer.handler.exceptions;

public class UnableToPrintException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnableToPrintException(String msg, Exception t){
		super(msg, t);
	}
	
	public UnableToPrintException(String msg){
		super(msg);
	}	

}
