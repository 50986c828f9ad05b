package com.obvoza.pospay.client.pcpos.utils.dialog;

/**
 * Represents one purchase item; prices are in minor units.
 *
 */
public class Item {

    private String itemCode;
    private String itemGroupCode;
    /**
     * Amounts are whole minor units, so 12.50 is held as 1250; read from XML, a missing amount or
     * quantity is 0.
     */
    private int itemUnitPrice;
    private String itemUnitOfMeasure;
    private int itemQuantity;
    /**
     * Stored as given; nothing here checks it against unit price times quantity.
     */
    private int itemPrice;
    private String itemTaxCode;

    /**
     * Default constructor.
     */
    public Item() {
    }

    /**
     * Creates <tt>Item</tt> object.
     *
     * @param itemCode          item code
     * @param itemGroupCode     item group code
     * @param itemUnitPrice     price of one unit
     * @param itemUnitOfMeasure unit of measure
     * @param itemQuantity      quantity
     * @param itemPrice         total price
     * @param itemTaxCode       tax code
     */
    public Item(String itemCode, String itemGroupCode, int itemUnitPrice, String itemUnitOfMeasure,
                int itemQuantity, int itemPrice, String itemTaxCode) {
        this.itemCode = itemCode;
        this.itemGroupCode = itemGroupCode;
        this.itemUnitPrice = itemUnitPrice;
        this.itemUnitOfMeasure = itemUnitOfMeasure;
        this.itemQuantity = itemQuantity;
        this.itemPrice = itemPrice;
        this.itemTaxCode = itemTaxCode;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemGroupCode() {
        return itemGroupCode;
    }

    public int getItemUnitPrice() {
        return itemUnitPrice;
    }

    public String getItemUnitOfMeasure() {
        return itemUnitOfMeasure;
    }

    public int getItemQuantity() {
        return itemQuantity;
    }

    public int getItemPrice() {
        return itemPrice;
    }

    public String getItemTaxCode() {
        return itemTaxCode;
    }
}
