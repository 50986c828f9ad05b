/*
 * Holds the inputs of a pre-authorisation request as unparsed strings, set once through the
 * constructor and read back through getters without checks or conversion.
 */
package com.obvoza.pospay.client.pcpos;

class PreAuthRequestVo {

	/**
	 * Amounts stay as text here; they become numbers only when a pre-auth request is built from
	 * this object.
	 */
	private String totAmount = null;
	private String posRef = null;
	private String operId = null;
	private String cardNo = null;
	private String expDate = null;
	private String cvc = null;
	private String preAuthId = null;
	private String tipAmount = null;

	/**
	 * Any argument may be null; pre-auth lookup and delete fill only posRef, operId and preAuthId.
	 */
	PreAuthRequestVo(String totAmount, String posRef, String operId, String cardNo, String expDate, String cvc,
			String preAuthId, String tipAmount) {
		this.totAmount = totAmount;
		this.posRef = posRef;
		this.operId = operId;
		this.cardNo = cardNo;
		this.expDate = expDate;
		this.cvc = cvc;
		this.preAuthId = preAuthId;
		this.tipAmount = tipAmount;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCvc() {
		return cvc;
	}

	public String getExpDate() {
		return expDate;
	}

	public String getOperId() {
		return operId;
	}

	public String getPosRef() {
		return posRef;
	}

	public String getPreAuthId() {
		return preAuthId;
	}

	public String getTipAmount() {
		return tipAmount;
	}

	public String getTotAmount() {
		return totAmount;
	}

}
