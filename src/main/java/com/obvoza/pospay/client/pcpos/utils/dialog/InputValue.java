package com.obvoza.pospay.client.pcpos.utils.dialog;

/**
 * Represents one value entered by user, sent in an Input Response.
 *
 */
public class InputValue {

    private String id;
    private String value;

    /**
     * Creates <tt>InputValue</tt> object.
     *
     * @param id    identification of the input or choice
     * @param value the value
     */
    public InputValue(String id, String value) {
        this.id = id;
        // When written to XML, a null value becomes an empty element, and a value wrapped in CDATA
        // markers becomes a CDATA section.
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
