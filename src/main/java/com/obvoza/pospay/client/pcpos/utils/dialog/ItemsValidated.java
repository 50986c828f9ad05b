package com.obvoza.pospay.client.pcpos.utils.dialog;

import java.util.List;

/**
 * The <tt>ItemsValidated</tt> class holds a validation text and the validated items.
 */
public class ItemsValidated {

    private String text;
    private List<ItemValidated> itemsValidated;

    /**
     * Constructs an ItemsValidated object.
     *
     * @param text           the items validating status
     * @param itemsValidated the items validating status in details
     */
    public ItemsValidated(String text, List<ItemValidated> itemsValidated) {
        // The list is stored by reference and is not copied.
        this.text = text;
        this.itemsValidated = itemsValidated;
    }

    /**
     * Returns items validating status in details.
     *
     * @return itemsValidated
     */
    public List<ItemValidated> getItemsValidated() {
        return itemsValidated;
    }

    /**
     * Returns ItemsValidated text.
     *
     * @return Text
     */
    public String getText() {
        return text;
    }

}
