package com.obvoza.pospay.client.pcpos.utils.dialog;

/**
 * Represents one text input of an Input Request.
 *
 */
public class Input {

    private String id;
    private String text;
    private String type;
    /**
     * When read from XML, an absent minLength or maxLength element arrives here as 0.
     */
    private int minLength;
    private int maxLength;

    /**
     * Creates <tt>Input</tt> object.
     *
     * @param id        input identification
     * @param text      text shown beside the input
     * @param type      input type, ITEMS for a purchase item table
     * @param minLength least number of characters
     * @param maxLength largest number of characters
     */
    public Input(String id, String text, String type, int minLength, int maxLength) {
        this.id = id;
        this.text = text;
        this.type = type;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }
}
