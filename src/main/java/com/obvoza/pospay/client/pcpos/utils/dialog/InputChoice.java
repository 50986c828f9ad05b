package com.obvoza.pospay.client.pcpos.utils.dialog;

/**
 * Represents one option of an Input Request the user can select.
 *
 */
public class InputChoice {

    private String id;
    private String text;
    /**
     * When read from XML, any of these fields whose element is absent is null.
     */
    private String value;

    /**
     * Creates <tt>InputChoice</tt> object.
     *
     * @param id    choice identification
     * @param text  text shown for the choice
     * @param value value sent back when the choice is selected
     */
    public InputChoice(String id, String text, String value) {
        this.id = id;
        this.text = text;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
