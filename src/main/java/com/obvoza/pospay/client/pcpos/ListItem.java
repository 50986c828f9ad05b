package com.obvoza.pospay.client.pcpos;

/**
 * Combo box entry: an id sent with the request and the label shown to the user.
 */
class ListItem {
    private final int id;
    private final String value;

    ListItem(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    /**
     * The combo box displays toString, so the user sees the label and never the id.
     */
    @Override
    public String toString() {
        return value;
    }
}
