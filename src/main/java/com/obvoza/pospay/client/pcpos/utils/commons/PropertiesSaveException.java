package com.obvoza.pospay.client.pcpos.utils.commons;

import java.net.URL;

/**
 * An error occured when saving properties.
 */
public class PropertiesSaveException extends PropertiesManagerException {

	/** JDK serial id. */
	private static final long serialVersionUID = 1L;

	/** The URL of the file that could not be saved. */
	private URL url;

	/**
	 * Constructs an exception.
	 * 
	 * @param url the file that could not be saved
	 * @param cause the exception that caused this exception
	 */
        public PropertiesSaveException(URL url, Exception cause) {

		// The message comes from getMessage, which throws a NullPointerException when url is null.
		super(cause);
		this.url = url;

	}

	/**
	 * Returns the file that could not be saved.
	 * 
	 * @return the URL of the file
	 */
	public URL getURL() {
		return url;
	}

	/**
	 * Returns the error message for this exception.
	 * 
	 * @return the error message
	 */
	@Override
	public String getMessage() {
		return url.toString();
	}
}
