package com.obvoza.pospay.client.pcpos.utils.commons;

/**
 * An error occured when loading properties.
 */
public class PropertiesLoadException extends PropertiesManagerException {

	/** JDK serial id. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an exception.
	 * 
	 * @param message the error message
	 * @param cause   the exception that caused this exception
	 */
	public PropertiesLoadException(String message, Exception cause) {
		// Only this constructor exists, so a message and a cause are always required.
		super(message, cause);
	}
}
