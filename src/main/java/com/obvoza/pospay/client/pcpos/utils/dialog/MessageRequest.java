package com.obvoza.pospay.client.pcpos.utils.dialog;

/**
 * A message to show the operator, with an optional display timer and a flag asking for an
 * acknowledgement.
 */
public class MessageRequest {
    private String id;
    private String text;
    /**
     * -1 means no timer. The three-argument constructor keeps this value.
     */
    private int displayTimer = -1;
    private boolean operatorAck;

    /**
     * Creates <tt>MessageRequest</tt> object, without any timer information.
     *
     * @param id          message request identification
     * @param text        additional information associated to message request
     * @param operatorAck whether an operator acknowledgement is requested
     */
    public MessageRequest(String id, String text, boolean operatorAck) {
        this.id = id;
        this.text = text;
        this.operatorAck = operatorAck;
    }

    /**
     * Creates <tt>MessageRequest</tt> object, including timer information.
     *
     * @param id           message request identification
     * @param text         additional information associated to message request
     * @param operatorAck  whether an operator acknowledgement is requested
     * @param displayTimer display timer value
     */
    public MessageRequest(String id, String text, boolean operatorAck, int displayTimer) {
        this.id = id;
        this.text = text;
        this.operatorAck = operatorAck;
        // The value is stored unchecked, so passing -1 here means the same as giving no timer.
        this.displayTimer = displayTimer;
    }

    /**
     * Returns message request identification.
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * Returns additional information associated to message request.
     *
     * @return text
     */
    public String getText() {
        return text;
    }

    /**
     * Returns the display timer value; -1 if none was given.
     *
     * @return displayTimer
     */
    public int getDisplayTimer() {
        return displayTimer;
    }

    /**
     * Gets operatorACK information.
     *
     * @return operatorAck
     */
    public boolean getOperatorAck() {
        return operatorAck;
    }


    /**
     * Returns string representation of message request.
     *
     * @return the string representation
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();

        buf.append("MessageRequest[Id=");
        buf.append(id);
        buf.append(",Text=");
        buf.append(text);
        buf.append(",DisplayTimer=");
        buf.append(displayTimer);
        buf.append(",OperatorAck=");
        buf.append(operatorAck);
        buf.append("]");

        return buf.toString();
    }

}
