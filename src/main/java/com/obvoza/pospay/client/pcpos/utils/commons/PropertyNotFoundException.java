package com.obvoza.pospay.client.pcpos.utils.commons;

/**
 * A property was not found.
 */
public class PropertyNotFoundException extends PropertiesManagerException {

    /** JDK serial id. */
    private static final long serialVersionUID = 1L;

    /** The property key that could not be found. */
    private String property;

    /**
     * Constructs an exception.
     * 
     * @param property
     *            the property key that could not be found
     * @param cause
     *            the exception that caused this exception
     */
    public PropertyNotFoundException(String property, Exception cause) {
        super(cause);
        this.property = property;
    }

    /**
     * Constructs an exception.
     * 
     * @param property
     *            the property key that could not be found
     */
    public PropertyNotFoundException(String property) {
        // The cause is null here. getMessage does not depend on the cause.
        this(property, null);
    }

    /**
     * Returns the property that could not be found.
     * 
     * @return the property key
     */
    public String getProperty() {
        return property;
    }

    /**
     * Returns the error message for this exception.
     * 
     * @return the error message
     */
    @Override
    public String getMessage() {
        // The message is built from the key, for example "Property a.b not found."; a null key
        // gives "Property null not found."
        return "Property " + getProperty() + " not found.";
    }
}
