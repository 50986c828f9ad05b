package com.obvoza.pospay.client.pcpos.utils.dialog;

import java.util.List;

/**
 * Represents Input Request information.
 *
 */
public class InputRequest {

    private String id;
    private String text;
    private List<InputChoice> inputChoices;
    private boolean multipleChoice;
    private List<Input> inputs;
    private boolean optional;

    /**
     * Creates <tt>InputRequest</tt> object.
     *
     * @param id            input request identification
     * @param text          additional information associated to input request
     * @param inputChoices  list of options user can select from
     * @param multipleChoice   if set to true, user can select multiple elements from inputChoices list; if set to
     *                         false, only one element can be selected
     * @param inputs        a list of inputs
     * @param optional      if set to true, request can be cancelled
     */
    public InputRequest(String id, String text, List<InputChoice> inputChoices, boolean multipleChoice,
                        List<Input> inputs, boolean optional) {
        // The lists are stored by reference, so changes the caller makes to them later show
        // through.
        this.id = id;
        this.text = text;
        this.inputChoices = inputChoices;
        this.multipleChoice = multipleChoice;
        this.inputs = inputs;
        this.optional = optional;
    }

    /**
     * Returns input request identification.
     *
     * @return ID
     */
    public String getId() {
        return id;
    }

    /**
     * Returns additional information associated to input request.
     *
     * @return Text
     */
    public String getText() {
        return text;
    }

    /**
     * Gets list of input choices user can select from.
     *
     * @return a list of InputChoice objects
     */
    public List<InputChoice> getInputChoices() {
        return inputChoices;
    }

    /**
     * Checks if user can select multiple elements.
     *
     * @return multipleChoice
     */
    public boolean isMultipleChoice() {
        return multipleChoice;
    }

    /**
     * Gets a list of Inputs.
     *
     * @return inputs
     */
    public List<Input> getInputs() {
        return inputs;
    }

    /**
     * Checks is Input Request can be cancelled.
     *
     * @return optional
     */
    public boolean isOptional() {
        return optional;
    }

    /**
     * Returns string representation of Input Request.
     *
     * @return the string representation
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();

        buf.append("InputRequest[Id=");
        buf.append(id);
        buf.append(",Text=");
        buf.append(text);
        buf.append(",InputChoices=<");
        // The list contents are not printed, only their sizes, which keeps the output short.
        buf.append(inputChoices == null ? "null>" : (inputChoices.size() + " elements>"));
        buf.append(",MultipleChoice=");
        buf.append(multipleChoice);
        buf.append(",Inputs=<");
        buf.append(inputs == null ? "null>" : (inputs.size() + " elements>"));
        buf.append(",Optional=");
        buf.append(optional);
        buf.append("]");

        return buf.toString();
    }

}
