package com.obvoza.pospay.client.pcpos.utils.dialog;

/**
 * An <tt>Item</tt> together with its validation restrictions.
 */
public class ItemValidated extends Item {

    private boolean itemRestriction;
    private boolean itemAmountRestriction;
    private int itemAmountRestrictionValue;

    /**
     * Default constructor.
     */
    public ItemValidated() {
    }

    /**
     * @param itemRestriction              the item restriction
     * @param itemAmountRestriction        the item amount restriction
     * @param itemAmountRestrictionValue   the item amount restriction value
     * @param item                         the item
     */
    public ItemValidated(boolean itemRestriction, boolean itemAmountRestriction, int itemAmountRestrictionValue, Item item) {
        // The unit price is passed both as the third and the sixth argument, so the sixth value
        // comes from getItemUnitPrice, not from a separate getter.
        super(item.getItemCode(), item.getItemGroupCode(), item.getItemUnitPrice(), item.getItemUnitOfMeasure(),
                item.getItemQuantity(), item.getItemUnitPrice(), item.getItemTaxCode());
        this.itemRestriction = itemRestriction;
        this.itemAmountRestriction = itemAmountRestriction;
        this.itemAmountRestrictionValue = itemAmountRestrictionValue;
    }

    /**
     * Gets the item amount restriction.
     */
    public boolean isItemAmountRestriction() {
        return itemAmountRestriction;
    }

    /**
     * Sets the item amount restriction.
     */
    public void setItemAmountRestriction(boolean itemAmountRestriction) {
        this.itemAmountRestriction = itemAmountRestriction;
    }

    /**
     * Gets the item amount restriction value.
     */
    public int getItemAmountRestrictionValue() {
        return itemAmountRestrictionValue;
    }

    /**
     * Sets the item amount restriction value.
     */
    public void setItemAmountRestrictionValue(int itemAmountRestrictionValue) {
        this.itemAmountRestrictionValue = itemAmountRestrictionValue;
    }

    /**
     * Gets the item restriction.
     */
    public boolean isItemRestriction() {
        return itemRestriction;
    }

    /**
     * Sets the item restriction.
     */
    public void setItemRestriction(boolean itemRestriction) {
        this.itemRestriction = itemRestriction;
    }

}
