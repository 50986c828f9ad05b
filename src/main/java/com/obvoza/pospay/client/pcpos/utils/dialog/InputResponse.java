package com.obvoza.pospay.client.pcpos.utils.dialog;

import java.util.List;

/**
 * Represents Input Response information.
 *
 */
public class InputResponse {

    private String id;
    private List<InputValue> inputValues;

    /**
     * Creates <tt>InputResponse</tt> object.
     *
     * @param id          Input Request object ID this <tt>InputResponse</tt> is related to
     * @param inputValues List of values entered by user
     */
    public InputResponse(String id, List<InputValue> inputValues) {
        this.id = id;
        this.inputValues = inputValues;
    }

    /**
     * Returns the value entered by user, related with requested input ID.
     *
     * @param id input
     * @return value, or <tt>null</tt> if no input has the given ID
     */
    public String getValue(String id) {
        // Throws a NullPointerException when inputValues is null or an entry has a null ID. For
        // duplicate IDs, the first match is returned.
        for (InputValue inputValue : inputValues) {
            if (inputValue.getId().equals(id)) {
                return inputValue.getValue();
            }
        }
        return null;
    }

    /**
     * Returns Request ID this Response object is related to.
     *
     * @return ID
     */
    public String getId() {
        return id;
    }

    /**
     * Returns List of values entered by user.
     *
     * @return a list of InputValue objects
     */
    public List<InputValue> getInputValues() {
        return inputValues;
    }
}
