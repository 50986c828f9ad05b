package com.obvoza.pospay.client.pcpos.utils.commons;

/**
 * Generic properties manager exception base class.
 */
public abstract class PropertiesManagerException extends Exception {

	/** JDK serial id. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a properties configuration exception.
	 * 
	 * @param e the original exception that caused this exception
	 */
	protected PropertiesManagerException(Exception e) {
		// Used by subclasses that supply their own getMessage.
		super(e);
	}

	/**
	 * Constructs a properties configuration exception.
	 * 
	 * @param message a description of the error
	 * @param cause the original exception that caused this exception
	 */
	protected PropertiesManagerException(String message, Exception cause) {
		super(message, cause);
	}
}
