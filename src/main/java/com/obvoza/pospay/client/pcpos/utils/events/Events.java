/*
 * Defines integer event codes split into bands of a thousand (status, complete, UI, error,
 * response), so a code's category follows from which MIN..MAX range holds it; each code is an
 * offset from its band's MIN.
 */
package com.obvoza.pospay.client.pcpos.utils.events;

public interface Events {
    int STATUS_STATE_MIN = 0;
    int STATUS_STATE_MAX = 999;
    int COMPLETE_STATE_MIN = 1000;
    int COMPLETE_STATE_MAX = 1999;
    int UI_STATE_MIN = 2000;
    int UI_STATE_MAX = 2999;
    int ERROR_STATE_MIN = 3000;
    int ERROR_STATE_MAX = 3999;
    int RESPONSE_STATE_MIN = 4000;
    int RESPONSE_STATE_MAX = 4999;

    /**
     * Approved codes 1700–1710 sit inside the complete band 1000–1999, so an approved code also
     * counts as complete.
     */
    int APPROVED_STATE_MIN = 1700;
    int APPROVED_STATE_MAX = 1710;

    /* ------------------- */
    /* STATE VALUES */
    /* ------------------- */

/* STATUS */
    int WAIT_CARD = STATUS_STATE_MIN + 1;
    int WAIT_RESPONSE = STATUS_STATE_MIN + 4;
    int TMS_UPDATE_DONE = STATUS_STATE_MIN + 121;
    int TMS_UPDATE_FAILED = STATUS_STATE_MIN + 122;
/* UI STATUS */
    int WAIT_AUTHORIZATION_CODE = UI_STATE_MIN + 1;
    int WAIT_SIGNATURE_ACCEPTED = UI_STATE_MIN + 4;

/* RESPONSES */
    int RECEIPT_RESPONSE = RESPONSE_STATE_MIN;
    /**
     * Responses begin at the band floor itself, so this is 4001.
     */
    int TRANSACTION_DATA_RESPONSE = RESPONSE_STATE_MIN + 1;
    int INPUT_REQUEST_RESPONSE = RESPONSE_STATE_MIN + 2;
    int CANCEL_INPUT_REQUEST = RESPONSE_STATE_MIN + 3;
    int DATA_REQUEST_RESPONSE = RESPONSE_STATE_MIN + 4;
    int MESSAGE_REQUEST_RESPONSE = RESPONSE_STATE_MIN + 5;
    int ITEMS_VALIDATED_RESPONSE = RESPONSE_STATE_MIN + 6;
}
