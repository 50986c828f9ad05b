package com.obvoza.pospay.client.pcpos.receipt.handler;

import com.obvoza.pospay.client.pcpos.printer.handler.exceptions.UnableToPrintException;
import com.obvoza.pospay.client.pcpos.receipt.data.ReceiptData;

/**
 *         The IReceiptHandler is used to print a customer receipt ({@link ReceiptData}) and a merchant
 *         receipt ({@link ReceiptData}).
 * 
 * 
 */
public interface IReceiptHandler {
	/**
	 * Uses the provided receiptData and prints the receipts.
	 * 
	 * 
	 * @param customerReceiptData
	 *            ({@link ReceiptData})
	 * @param merchantReceiptData
	 *            ({@link ReceiptData})
	 * @param numberOfCustomerCopies
	 *            (int) The number of customer copies to print
	 * @param numberOfMerchantCopies
	 *            (int) The number of merchant copies to print
	 * @throws UnableToPrintException
	 */
	public void printReceipt(ReceiptData customerReceiptData,
			ReceiptData merchantReceiptData, int numberOfCustomerCopies,
			int numberOfMerchantCopies) throws UnableToPrintException;

}
