package com.obvoza.pospay.client.pcpos.utils;

import org.apache.commons.lang.StringUtils;

/**
 * Builds request strings of the form name{value}, for example r0{LD}r1{P1}a0{500}r7{A9} when no
 * token or order ID is given.
 */
public final class RequestBuilder {

    private static final String SERVICE_LATE_DEBIT = "LD";
    private static final String SERVICE_LATE_CREDIT = "LC";
    private static final String PARAM_SERVICE_TYPE = "r0";
    private static final String PARAM_TOTAL_AMOUNT = "a0";
    private static final String PARAM_POSREF = "r1";
    private static final String PARAM_ARN = "r7";
    private static final String PARAM_CARD_TOKEN = "r8";
    private static final String PARAM_ORDER_ID = "r9";

    /**
     * Helper method to create Late Debit request.
     * 
     * @param amount amount
     * @param posRef posReference
     * @param arn arn
     * @param cardToken card token
     * @param orderId order id
     * @return late debit request
     */
    public static String createLateDebitRequest(int amount, String posRef, String arn, String cardToken, String orderId) {
        StringBuilder sb = new StringBuilder();
        // The service type goes first, before the common parameters, so every request starts with
        // r0.
        appendParameter(sb, PARAM_SERVICE_TYPE, SERVICE_LATE_DEBIT);
        appendCommonParameters(sb, amount, posRef, arn, cardToken, orderId);
        return sb.toString();
    }

    /**
     * Helper method to create Late Debit request.
     * 
     * @param amount amount
     * @param posRef posReference
     * @param arn arn
     * @param orderId order id
     * @return late debit request
     */
    public static String createLateDebitRequest(int amount, String posRef, String arn, String orderId) {
        // A null card token is dropped by appendParameter, so the r8 parameter is left out of the
        // request.
        return createLateDebitRequest(amount, posRef, arn, null, orderId);
    }

    /**
     * Helper method to create Late Credit request.
     * 
     * @param amount amount
     * @param posRef posReference
     * @param arn arn
     * @param cardToken card token
     * @param orderId order id
     * @return late credit request
     */
    public static String createLateCreditRequest(int amount, String posRef, String arn, String cardToken, String orderId) {
        StringBuilder sb = new StringBuilder();
        appendParameter(sb, PARAM_SERVICE_TYPE, SERVICE_LATE_CREDIT);
        appendCommonParameters(sb, amount, posRef, arn, cardToken, orderId);
        return sb.toString();
    }

    /**
     * Helper method to create Late Credit request.
     * 
     * @param amount amount
     * @param posRef posReference
     * @param arn arn
     * @param orderId order id
     * @return late credit request
     */
    public static String createLateCreditRequest(int amount, String posRef, String arn, String orderId) {
        // A null card token is dropped by appendParameter, so the r8 parameter is left out of the
        // request.
        return createLateCreditRequest(amount, posRef, arn, null, orderId);
    }

    /**
     * Appends common request parameters: posReference, amount, arn, cardToken and orderId.
     *
     * @param sb                 request being built
     * @param amount             amount of money for transaction
     * @param posReference       posReference
     * @param arn                reference of the original transaction
     * @param cardToken          optional card token
     * @param orderId            optional order identifier
     */
    private static void appendCommonParameters(StringBuilder sb, int amount, String posReference, String arn, String cardToken, String orderId) {
        // Parameter order is r1, a0, r7, r8, r9; any null or blank string value is skipped
        // entirely.
        appendParameter(sb, PARAM_POSREF, posReference);
        // The amount is always written, even when it is zero or negative, for example a0{0}.
        appendParameter(sb, PARAM_TOTAL_AMOUNT, amount);
        appendParameter(sb, PARAM_ARN, arn);
        appendParameter(sb, PARAM_CARD_TOKEN, cardToken);
        // Both branches behave the same way, because a null order ID is skipped by
        // appendParameter.
        if (orderId != null) {
            appendParameter(sb, PARAM_ORDER_ID, orderId);
        } else {
            appendParameter(sb, PARAM_ORDER_ID, null);
        }
    }

    /**
     * Appends parameter to the request, unless the value is blank.
     *
     * @param sb   request being built
     * @param name parameter name
     * @param val  parameter value
     */
    private static void appendParameter(StringBuilder sb, String name, String val) {
        // Values are appended without escaping, so a value that itself contains a brace ends up
        // unchanged in the output.
        if (StringUtils.isNotBlank(val)) {
            sb.append(name).append("{").append(val).append("}");
        }
    }

    /**
     * Appends parameter to the request.
     *
     * @param sb   request being built
     * @param name parameter name
     * @param val  parameter value
     */
    private static void appendParameter(StringBuilder sb, String name, int val) {
        sb.append(name).append("{").append(val).append("}");
    }
}
