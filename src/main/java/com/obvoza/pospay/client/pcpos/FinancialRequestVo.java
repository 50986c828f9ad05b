/*
 * Carries the values of one financial request: amounts as strings, card and operator data, force
 * flags, purchase instrument, currency and identifiers. No method in the class changes a field
 * after construction, and no value is parsed or checked here. The shorter constructor sets the
 * nineteen final fields. The longer one chains to it and then sets six extra fields, which
 * otherwise keep their defaults of null or false.
 */
package com.obvoza.pospay.client.pcpos;

class FinancialRequestVo {
	/**
	 * Amounts are kept exactly as the strings passed in, so formatting and parsing happen in the
	 * code that builds or reads this object.
	 */
	private final String totAmount;
	private final int amountType;
	private final String vatAmount;
	private final String tipAmount;
	private final String cbAmount;
	private final String posRef;
	private final String operId;
	private final String cardNo;
	private final String expDate;
	private final String cvc;
	private final String authCode;
	private final boolean isMCommerce;
	private final boolean forceOffline;
	private final boolean forceOnline;
	private final boolean forceSignature;
	private final int purchaseInstrument;
	private final String shiftNum;
	private final String currency;
	private final String orderId;
	/**
	 * Not final because only the longer constructor assigns them; after the shorter constructor
	 * they stay null, or false for the two flags.
	 */
	private String upc;
	private String arn;
	private boolean recurring;
	private boolean splitPayment;
	private String cardId;
	private String loyaltyPan;
	
	/**
	 * Parameter order differs from field order: cbAmount comes before vatAmount, and amountType is
	 * last. Since most parameters are Strings, swapping two still compiles, so callers must follow
	 * this order exactly.
	 */
	FinancialRequestVo(String totAmount, String cbAmount, String vatAmount, String tipAmount, String posRef,
			String operId, String cardNo, String expDate, 
			String cvc, String authCode, boolean isMCommerce,
			boolean forceOffline, boolean forceOnline, boolean forceSignature, 
			int purchaseInstrument,String shiftNum, String currency, String orderId, int amountType) {
		this.totAmount = totAmount;
		this.amountType = amountType;
		this.vatAmount = vatAmount;
		this.tipAmount = tipAmount;
		this.cbAmount = cbAmount;
		this.posRef= posRef;
		this.operId = operId;
		this.cardNo = cardNo;
		this.expDate = expDate;
		this.cvc = cvc;
		this.authCode = authCode;
		this.isMCommerce = isMCommerce;
		this.forceOffline = forceOffline;
		this.forceOnline = forceOnline;
		this.forceSignature = forceSignature;
		this.shiftNum = shiftNum;
		this.purchaseInstrument = purchaseInstrument;
		this.currency = currency;
		this.orderId = orderId;
	}
	
	FinancialRequestVo(String totAmount, String cbAmount, String vatAmount, String tipAmount, String posRef,
			String operId, String cardNo, String expDate, 
			String cvc, String authCode, boolean isMCommerce,
			boolean forceOffline, boolean forceOnline, boolean forceSignature, 
			int purchaseInstrument,String shiftNum, String currency, String upc, String arn, String orderId, String cardId, String loyaltyPan, int amountType, boolean recurring, boolean splitPayment) {
		// Delegating first sets every final field, which may be assigned only once, through the
		// shorter constructor, and the six extra fields are set afterwards. Here orderId sits
		// between arn and cardId, not after currency.
		this(totAmount, cbAmount, vatAmount, tipAmount, posRef, operId, cardNo, expDate, cvc, authCode, isMCommerce, forceOffline, forceOnline, forceSignature, purchaseInstrument, shiftNum, currency, orderId, amountType);
		this.upc = upc;
		this.arn = arn;
		this.recurring = recurring;
		this.splitPayment = splitPayment;
		this.cardId = cardId;
		this.loyaltyPan = loyaltyPan;
	}
	
	/**
	 * False when the shorter constructor built this object, as is getRecurring.
	 */
	public boolean getSplitPayment() {
		return splitPayment;
	}
	
	public boolean getRecurring() {
		return recurring;
	}

	/**
	 * @return the cardNo
	 */
	public String getCardNo() {
		return cardNo;
	}

	/**
	 * @return the cbAmount
	 */
	public String getCbAmount() {
		return cbAmount;
	}

	/**
	 * @return the cvc
	 */
	public String getCvc() {
		return cvc;
	}

	/**
	 * @return the expDate
	 */
	public String getExpDate() {
		return expDate;
	}

	/**
	 * @return the operId
	 */
	public String getOperId() {
		return operId;
	}

	/**
	 * @return the posRef
	 */
	public String getPosRef() {
		return posRef;
	}

	public boolean isMCommerce() {
		return isMCommerce;
	}

	/**
	 * @return the totAmount
	 */
	public String getTotAmount() {
		return totAmount;
	}

	public int getAmountType() {
		return amountType;
	}
	
	/**
	 * @return the vatAmount
	 */
	public String getVatAmount() {
		return vatAmount;
	}

	/**
	 * @return the tipAmount
	 */
	public String getTipAmount() {
		return tipAmount;
	}

	public boolean getForceOffline() {
		return forceOffline;
	}

	public boolean getForceSignature() {
		return forceSignature;
	}

	/**
	 * @return the purchaseInstrument
	 */
	public int getPurchaseInstrument() {
		return purchaseInstrument;
	}

	/**
	 * @return the shiftNum
	 */
	public String getShiftNum() {
		return shiftNum;
	}
	
	
	public String getAuthCode() {
		return authCode;
	}
	
	public boolean getForceOnline(){
		return forceOnline;
	}

	/**
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * @return the upc
	 */
	public String getUpc() {
		// Null when the shorter constructor built this object; the same holds for getArn,
		// getCardId and getLoyaltyPan.
		return upc;
	}

	/**
	 * @return the arn
	 */
	public String getArn() {
		return arn;
	}
	
	public String getOrderId() {
		return orderId;
	}

	public String getCardId() {
		return cardId;
	}

	/**
	 * @return the loyaltyPan
	 */
	public String getLoyaltyPan() {
		return loyaltyPan;
	}
	
	
	
}
