package com.obvoza.pospay.client.pcpos.receipt.data;

/**
 * Stores the data for a specific receipt.
 * Header, footer and body.
 *
 */
public class ReceiptData {
	
	/**
	 * Only these two values are accepted as receipt type; the type itself is not stored.
	 */
	public static final int RECEIPT_TYPE_MERCHANT 	= 0;
	
	public static final int RECEIPT_TYPE_CUSTOMER 	= 1;
	
	// Strings used in the receipt.
	private String posHeader;
	private String body;
	private String posFooter;
	
	private boolean reprint;
	
	/**
	 * Constructor.
	 * @param receiptType Type of receipt.
	 * @param posHeader Receipt POS-Header.
	 * @param body Receipt body
	 * @param posFooter Receipt POS-Footer.
	 * @param reprint Whether the receipt is a reprint.
	 * @throws IllegalArgumentException If the receipt type is unknown.
	 */
	public ReceiptData(int receiptType, String posHeader, String body, String posFooter, boolean reprint) throws IllegalArgumentException{
		// Section strings may be null; the builder prints null sections as empty.
		if(receiptType == RECEIPT_TYPE_MERCHANT || receiptType == RECEIPT_TYPE_CUSTOMER){
			this.posHeader = posHeader;
			this.body = body;
			this.posFooter = posFooter;
			this.reprint = reprint;
		}else{
			throw new IllegalArgumentException("Illegal receipt type");
		}
	}
	
	public boolean isReprint() {
		return reprint;
	}

	public String getPosFooter() {
		return posFooter;
	}

	public String getBody() {
		return body;
	}

	public String getPosHeader() {
		return posHeader;
	}

}
