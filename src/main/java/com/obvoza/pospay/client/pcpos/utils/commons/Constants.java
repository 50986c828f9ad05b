package com.obvoza.pospay.client.pcpos.utils.commons;

/**
 * Two-letter codes that identify the kind of a response.
 */
public interface Constants {

    /** The constant for card info response type. */
    String RESPONSE_TYPE_CARD_INFO = "CA";

    /** The constant for transaction data response type. */
    String RESPONSE_TYPE_TRANSACTION_DATA = "TD";

    /** The constant for message request response type. */
    String RESPONSE_TYPE_MESSAGE_REQUEST = "MR";

    /** The constant for items validated response type. */
    String RESPONSE_TYPE_ITEMS_VALIDATED = "IV";

}
