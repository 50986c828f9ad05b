package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;
import com.pos.pospayinterface.IPosPayEventListener;
import com.pos.pospayinterface.PosPayClientProxy;
import com.pos.pospayinterface.util.Amount;
import com.pos.pospayinterface.util.FinancialRequest;
import com.pos.pospayinterface.util.ManualCardData;
import com.pos.pospayinterface.util.MerchantVo;
import com.pos.pospayinterface.util.PosPayRequest;
import com.pos.pospayinterface.util.PreAuthRequest;
import com.pos.pospayinterface.util.RecurringRequest;
import com.pos.pospayinterface.util.ResponseVo;
import com.pos.pospayinterface.util.ReversalRequest;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PosPayClientManager acts as a local proxy for the PosPayClient and performs
 * a number of operation requests towards PosPayClient.
 * 
 * Note: These operations does not contain any main logic. For details about
 * operation details look ref. in the PosPayClient.<br>
 * <br>
 * See and ref. to the main services (PurchaseService, WithdrawalService and PreAuthService)
 * for possible return vals.<br>
 *
 */
public class PosPayClientManager {
	
	/**
	 * get the instance
	 * @return
	 */
	public static PosPayClientManager  getInstance() {
		// Lazy creation with no synchronization: two threads making the first call at the same
		// time can each build an instance, so the first call should happen on one thread.
		if (instance == null) {
			instance = new PosPayClientManager();
		}
		return instance;
	}
	
	/**
	 * Add a code to be used on a voice call
	 * @param authCode
	 * @return see the main services
	 */
	long addVoiceAuthCode(String authCode) {
		// Every wrapper here follows the same rule: any exception from the client is logged and
		// swallowed, and -1 is returned in its place.
		try {
			return PosPayApplication.getInstance().getPosPayClient().addVoiceAuthCode(authCode);
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		// A return of -1 can come either from this catch path or from the client itself, so
		// callers cannot tell the two apart by the value.
		return -1;
	}

	/**
	 * Cancel the current transaction on going
	 * @return see the main services
	 */
	long cancel() {
		try {
			return PosPayApplication.getInstance().getPosPayClient().cancel();
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}

	/**
	 * PreAuth close operation
	 * @param reqProfile
	 * @param request
	 * @return see the main services
	 */
	long closePreAuth(int reqProfile, PreAuthRequestVo request) {
		try {
			// makePreAuthRequest returns null for a null request, so a null VO reaches the client
			// as a null request and does not throw here.
			return PosPayApplication.getInstance().getPosPayClient().closePreAuth(reqProfile, makePreAuthRequest(request),
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}

	/**
	 * Get a response given the specified preAuth, operId and posRef
	 * @param preAuthId
	 * @param operId
	 * @param posRef
	 * @return see the main services
	 */
	long getPreAuth(int reqProfile, String operId, String preAuthId, String posRef) {
		try {
			// Only posRef, operId and preAuthId are set. With totAmount and tipAmount null, the
			// built request gets no amount fields, provided prepareAmount yields 0 for null.
			PreAuthRequestVo request = new PreAuthRequestVo(null, posRef, operId, null, null, null, preAuthId, null);
			return PosPayApplication.getInstance().getPosPayClient().getPreAuth(reqProfile, makePreAuthRequest(request),
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}

	/**
	 * Delete a preauth operation from PosPayServerClient
	 * 
	 * @param reqProfile
	 * @param operId
	 * @param preauthId
	 * @param posRef
	 * @return see the main services
	 */
	long deletePreAuth(int reqProfile, String operId, String preauthId, String posRef) {
		try {
			PreAuthRequestVo request = new PreAuthRequestVo(null, posRef, operId, null, null, null, preauthId, null);
			return PosPayApplication.getInstance().getPosPayClient().deletePreAuth(reqProfile,
					makePreAuthRequest(request), PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}

	long getCardInfo(String operId, String extra) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().getCardInfo(operId, extra, PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}
	
	long readCardQuietly(String operId, String extra) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().readCardQuietly(operId, extra, PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}
	
	long stopReadCardQuietly(String operId, String extra) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().stopReadCardQuietly(operId, extra, PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}
	
	/**
	 * Get a receipt for the specified profile
	 * @param profileNumber
	 * @param extra
	 * @return see the main services
	 */
	ResponseVo getReceipt(int profileNumber, String extra) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().getReceipt(profileNumber, extra);
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		// Unlike the long-returning wrappers, failures here come back as null, so callers must
		// null-check the response.
		return null;
	}

	/**
	 * Get a response of the specified type for the specified profile
	 * @param profileNumber
	 * @param responseType
	 * @return see the main services
	 */
	ResponseVo getResponse(int profileNumber, String responseType) {
		try {
			// The third argument is always null here; only the profile and response type pick the
			// response.
			return PosPayApplication.getInstance().getPosPayClient().getResponse(profileNumber, responseType, null);
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return null;
	}

	/**
	 * Do a preauth operation
	 * @param reqProfile
	 * @param request
	 * @return see the main services
	 */
	long preAuth(int reqProfile, FinancialRequestVo request) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().preAuth(reqProfile, makeFinancialRequest(request),
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}

	/**
	 * PreAuth adjust operation
	 * @param reqProfile
	 * @param request
	 * @return see the main services
	 */
	long preAuthAdjust(int reqProfile, PreAuthRequestVo request) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().preAuthAdjust(reqProfile,
					makePreAuthRequest(request), PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}

	/**
	 * Do a purchase operation
	 * @param reqProfile
	 * @param request
	 * @return see the main services
	 */
	long purchase(int reqProfile, FinancialRequestVo request) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().purchase(reqProfile, makeFinancialRequest(request),
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}

	/**
	 * Do a PurchaseWithCashBack operation
	 * @param reqProfile
	 * @param request
	 * @return see the main services
	 */
	long purchaseWithCashback(int reqProfile, FinancialRequestVo request) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().purchaseWithCashback(reqProfile,
					makeFinancialRequest(request), PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}

	long loyaltyCash(int reqProfile, FinancialRequestVo request) {
		try {
			// The request is built by the shared builder first, and the fields below then override
			// it. The cashback it may have set is cleared, and the total amount is sent as a cash
			// amount instead.
			FinancialRequest req = makeFinancialRequest(request);
			req.setCashBackAmount(null);
			int amount = AppsUtilities.prepareAmount(request.getTotAmount()); 
			req.setCashAmount(new Amount(amount, 6));
			// This line throws if the loyalty PAN is null. The catch below then turns that into a
			// logged -1.
			req.setLoyaltyPan(new String(request.getLoyaltyPan()));
			return PosPayApplication.getInstance().getPosPayClient().loyaltyCash(reqProfile, req,
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}
	
	/**
	 * Do a verification operation.
	 * @param reqProfile
	 * @param request
	 * @return see the main services
	 */
	long verification(int reqProfile, FinancialRequestVo request) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().verification(reqProfile,
					makeFinancialRequest(request), PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}
	
	/**
	 * Do an activation operation.
	 * @param reqProfile
	 * @param request
	 * @return see the main services
	 */
	long activation(int reqProfile, FinancialRequestVo request) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().activation(reqProfile,
					makeFinancialRequest(request), PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}

	/**
	 * Do an void activation (reversal) operation.
	 * @param reqProfile
	 * @param request
	 * @return see the main services
	 */
	long voidActivation(int reqProfile, FinancialRequestVo request) {
		try {
			// The listener is the application instance, the same object the other wrappers pass
			// inline.
			IPosPayEventListener listener = PosPayApplication.getInstance();
			return PosPayApplication.getInstance().getPosPayClient().voidActivation(reqProfile,
					makeFinancialRequest(request), listener);
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}
	
	/**
	 * Do a reconciliation operation
	 * @param reqProfile
	 * @return see the main services
	 */
	long reconciliation(int reqProfile) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().reconciliation(reqProfile, null,
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}

	long requestReport(int reportType, int acqId, int shiftNum, String fromDate, String toDate) {
		try {
			// The profile argument is fixed at 0 here, so reports always go through profile 0
			// whatever profile the caller is using.
			return PosPayApplication.getInstance().getPosPayClient().requestReport(0, reportType, acqId, shiftNum, fromDate, toDate, null,
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}
	
	/**
	 * Do a returnOfGoods operation
	 * @param reqProfile
	 * @param request
	 * @return see the main services
	 */
	long returnOfGoods(int reqProfile, FinancialRequestVo request) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().returnOfGoods(reqProfile,
					makeFinancialRequest(request), PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}
	
	/**
	 * 
	 * Reverse transaction.
	 * @param reqProfile
	 * @param posRef
	 * @param operId
	 * @param ppui
	 * @param selMerchantId
	 * @param selTermId
	 * @param extra
	 * @param shiftNr
	 * @param amount
	 * @param orderId
	 * @return see the main services
	 */
	long reverseTransaction(int reqProfile, String posRef, String operId, int ppui, int selMerchantId, int selTermId,
			String extra, String shiftNr, int amount, String orderId) {

		// The shift number is parsed before the try block, so a malformed value escapes as
		// IllegalArgumentException instead of becoming -1. The ppui argument is never used.
		PosPayRequest ppReq = new PosPayRequest(posRef, operId, null, null, selMerchantId, selTermId, extra, null, null, orderId);
		if (shiftNr != null && !shiftNr.equals("")) {
			try {
				ppReq.setShiftNum(Integer.parseInt(shiftNr));
			} catch (NumberFormatException nfe) {
				throw new IllegalArgumentException("Shiftnumber is not on a proper format");
			}
		}

		// The amount is passed as a raw int, without prepareAmount, so callers must already supply
		// it in the unit ReversalRequest expects.
		ReversalRequest rReq = new ReversalRequest(amount, ppReq, orderId);
		
		try {
			return PosPayApplication.getInstance().getPosPayClient().reverseTransaction(reqProfile, rReq,
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
			return -1;
		}
	}
	
	/**
	 * Do a recurring payment operation
	 * 
	 * @param reqProfile
	 * @param posRef
	 * @param operId
	 * @param selMerchantId
	 * @param selTermId
	 * @param shiftNr
	 * @param orderId
	 * @return see the main services
	 */
	long recurringPayment(int reqProfile, String posRef, String operId, int selMerchantId, int selTermId,
			String shiftNr, String orderId) {

		// selTermId is accepted but never set on the recurring request.
		RecurringRequest recReq = new RecurringRequest(posRef);

		recReq.setOperId(operId);
		recReq.setMerchantId(selMerchantId);
		recReq.setOrderId(orderId);
		// Empty or null shift numbers are left unset. A non-numeric value throws
		// IllegalArgumentException to the caller and is not logged as -1.
		if (shiftNr != null && !shiftNr.equals("")) {
			try {
				recReq.setShiftNum(Integer.parseInt(shiftNr));
			} catch (NumberFormatException nfe) {
				throw new IllegalArgumentException("Shiftnumber is not on a proper format");
			}
		}

		try {
			return PosPayApplication.getInstance().getPosPayClient().recurrring(reqProfile, recReq,
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method", e);
		}
		return -1;
	}
	
	/**
	 * Open a reservation on the PED.
	 * 
	 * @param reqProfile
	 * @param posRef
	 * @param operId
	 * @param ppui
	 * @param selMerchantId
	 * @param selTermId
	 * @param extra
	 * @param shiftNr
	 * @param amount
	 * @param orderId
	 * @return see the main services
	 */
	long openPED(int reqProfile, String posRef, String operId, int ppui, int selMerchantId, int selTermId,
			String extra, String shiftNr, int amount, String orderId) {

		// Only the PosPayRequest is sent. The amount and ppui arguments are not forwarded to
		// openPED.
		PosPayRequest ppReq = new PosPayRequest(posRef, operId, null, null, selMerchantId, selTermId, extra, null, null, orderId);
		if (shiftNr != null && !shiftNr.equals("")) {
			try {
				ppReq.setShiftNum(Integer.parseInt(shiftNr));
			} catch (NumberFormatException nfe) {
				throw new IllegalArgumentException("Shiftnumber is not on a proper format");
			}
		}

		try {
			return PosPayApplication.getInstance().getPosPayClient().openPED(reqProfile, ppReq,
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}
	
	/**
	 * Close a previously opened reservation on the PED.
	 * 
	 * @param reqProfile
	 * @return
	 */
	long closePED(int reqProfile) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().closePED(reqProfile, null,
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}
	
	/**
	 * send request.
	 * @param profileNumber
	 * @param request
	 * @return see the main services
	 */
	long sendRequest(int profileNumber, String request) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().sendRequest(profileNumber, request,
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}

	long balance(int reqProfile, FinancialRequestVo request) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().balance(reqProfile, makeFinancialRequest(request),
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}

	long deposit(int reqProfile, FinancialRequestVo request) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().deposit(reqProfile, makeFinancialRequest(request),
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}

	long withdrawal(int reqProfile, FinancialRequestVo request) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().withdrawal(reqProfile,
					makeFinancialRequest(request), PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}

	/**
	 * Ping server
	 * @param profileId
	 * @param pingType
	 * @return see the main services
	 */
	long pingPosPayServer(int profileId, int pingType) {
		try {
			return PosPayApplication.getInstance().getPosPayClient().pingPosPayServer(profileId, pingType,
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;
	}
	
	public long sendOfflines()
	{
		try {
			return PosPayApplication.getInstance().getPosPayClient().sendOfflines(PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}
		return -1;	
	}

	public MerchantVo getMerchantInformation() {
		MerchantVo res = null;
		try {
			res = PosPayApplication.getInstance().getPosPayClient().getMerchantInformation();
		} catch (Exception e) {
			cat.error("Failed to call PosPayClient method.", e);
		}

		return res;
	}

	public List<?> getAvailableMerchants() {
		List<?> ret = null;
		try {
			// This goes through PosPayClientProxy directly rather than the application's client,
			// so it works without the application instance. It returns null on failure.
			ret = PosPayClientProxy.getInstance().getAvailableMerchants();
		} catch (Exception e) {
			cat.error("Failed to call PosPayProxy method.", e);
		}
		return ret;
	}
	
	/**
	 * Build a request
	 * @param frVo
	 * @return see the main services
	 */
	private FinancialRequest makeFinancialRequest(FinancialRequestVo frVo) {

		// A null VO gives a null request, which the wrappers pass straight on to the client.
		if (frVo == null) {
			return null;
		}
		// populate request data from transobject
		String posRef = (frVo.getPosRef() == null || frVo.getPosRef().trim().equals("")) ? null
				: frVo.getPosRef();
		String operId = (frVo.getOperId() == null || frVo.getOperId().trim().equals("")) ? null
				: frVo.getOperId();
		String orderId = (frVo.getOrderId() == null || frVo.getOrderId().trim().equals("")) ? null
				: frVo.getOrderId();
		String cardId = (frVo.getCardId() == null || frVo.getCardId().trim().equals("")) ? null
				: frVo.getCardId();
		String loyaltyPan = (frVo.getLoyaltyPan() == null || frVo.getLoyaltyPan().trim().equals("")) ? null
				: frVo.getLoyaltyPan();
		// Currency is passed through as-is, with no blank-to-null conversion, unlike the fields
		// above.
		String currency = frVo.getCurrency();
		int amount = AppsUtilities.prepareAmount(frVo.getTotAmount()); 
		int vatAmount = AppsUtilities.prepareAmount(frVo.getVatAmount());
		int cashBack = AppsUtilities.prepareAmount(frVo.getCbAmount());
		int tipAmount = AppsUtilities.prepareAmount(frVo.getTipAmount());
		
		ManualCardData manRequest = null;
		FinancialRequest request = new FinancialRequest();
		// Merchant and terminal always come from the shortcut panel, so this depends on
		// PanelFactory having built that panel.
		request.setMerchantId(PanelFactory.getInstance().getShortcutPanel().getMerchantId());
		request.setTerminalId(PanelFactory.getInstance().getShortcutPanel().getTerminalId());
		// Manual card data is attached only when a non-blank card number is given. The PAN and
		// expiry date are trimmed.
		if (frVo.getCardNo() != null && !frVo.getCardNo().trim().equals("")) {
			String pan = frVo.getCardNo().trim();
			String expDate = frVo.getExpDate() == null ? null : frVo.getExpDate().trim();
			// A blank CVC becomes 0. A non-numeric CVC throws NumberFormatException, which is not
			// wrapped and reaches the caller's catch as a -1.
			int cvv = (frVo.getCvc() == null || frVo.getCvc().trim().equals("")) ? 0 : Integer.parseInt(frVo
					.getCvc().trim());
			manRequest = new ManualCardData(pan, expDate, cvv);
		}
		// Unlike the other fields, the auth code is not trimmed: only null or exactly "" become
		// null.
		request.setVoiceAuthCode(frVo.getAuthCode() == null || "".equals(frVo.getAuthCode()) ? null : frVo.getAuthCode());

		// The main amount is the sum of the parts. For example, total 100, cashback 20 and tip 5
		// give an amount of 125, with cashback and tip also sent separately below.
		request.setAmount(new Amount(amount + cashBack + tipAmount, frVo.getAmountType()));
		// Each sub-amount is set only when non-zero, and each carries its own type code: 1 for
		// cashback, 3 for VAT, 2 for tip.
		if (cashBack != 0) {
			request.setCashBackAmount(new Amount(cashBack, 1));
		}
		// VAT is not added to the main amount, unlike cashback and tip.
		if (vatAmount != 0) {
			request.setVatAmount(new Amount(vatAmount, 3));
		}
		if (tipAmount != 0) {
			request.setTipAmount(new Amount(tipAmount, 2));
		}		
		request.setCurrency(currency);
		request.setPosRef(posRef);
		request.setOperId(operId);
		request.setManualCardData(manRequest);
		request.setForceOffline(frVo.getForceOffline());
		request.setForceSignature(frVo.getForceSignature());

		request.setPurchaseInstrument((frVo.getPurchaseInstrument()));
		request.setUpc(frVo.getUpc());
		// Not trimmed before parsing, so " 3" fails here with IllegalArgumentException.
		if (frVo.getShiftNum() != null && !frVo.getShiftNum().equals("")) {
			try {
				request.setShiftNum(Integer.parseInt(frVo.getShiftNum()));
			} catch (NumberFormatException nfe) {
				throw new IllegalArgumentException("Shiftnumber is not on a proper format");
			}
		}

		// mCommerce requests override the pin pad profile with 65. Otherwise it is left at the
		// request's default.
		if (frVo.isMCommerce()) {
			request.setPinPadProfile(65);
		}
		request.setArn(frVo.getArn());;
		request.setOrderId(orderId);
		request.setRecurring(frVo.getRecurring());
		request.setSplitPaymentFlag(frVo.getSplitPayment());
		request.setCardId(cardId);
		request.setLoyaltyPan(loyaltyPan);
		return request;
	}

	private PreAuthRequest makePreAuthRequest(PreAuthRequestVo frVo) {

		if (frVo == null) {
			return null;
		}
		// populate request data from VO
		String posRef = frVo.getPosRef() == null || frVo.getPosRef().trim().equals("") ? null
				: frVo.getPosRef();
		String operId = frVo.getOperId() == null || frVo.getOperId().trim().equals("") ? null
				: frVo.getOperId();
		int amount = AppsUtilities.prepareAmount(frVo.getTotAmount()); 
		int tipAmount = AppsUtilities.prepareAmount(frVo.getTipAmount());
		ManualCardData manRequest = null;
		PreAuthRequest request = new PreAuthRequest();
		request.setMerchantId(PanelFactory.getInstance().getShortcutPanel().getMerchantId());
		request.setTerminalId(PanelFactory.getInstance().getShortcutPanel().getTerminalId());
		if (frVo.getCardNo() != null && !frVo.getCardNo().trim().equals("")) {
			String pan = frVo.getCardNo().trim();
			String expDate = frVo.getExpDate() == null ? null : frVo.getExpDate().trim();
			int cvv = (frVo.getCvc() == null || frVo.getCvc().trim().equals("")) ? 0 : Integer.parseInt(frVo.getCvc().trim());
			manRequest = new ManualCardData(pan, expDate, cvv);
		}
		// A zero or absent amount leaves the amount unset, so get and delete requests carry no
		// amount. The amount uses type code 0, the tip type code 2.
		if (amount != 0) {
			request.setAmount(new Amount(amount, 0));
		}
		if (tipAmount != 0) {
			request.setTipAmount(new Amount(tipAmount, 2));
		}
		request.setPosRef(posRef);
		request.setOperId(operId);
		request.setManualCardData(manRequest);
		// The preauth id is set only when non-blank, and when set it keeps its original
		// whitespace.
		if (frVo.getPreAuthId() != null && !frVo.getPreAuthId().trim().equals("")) {
			request.setPreAuthId(frVo.getPreAuthId());
		}
		return request;
	}
	
	/**
	 * Protected rather than private, so subclasses can still create instances outside getInstance.
	 */
	protected PosPayClientManager() {}
	
	private static PosPayClientManager instance = null;
	/**
	 * A per-instance logger named after the runtime class, so a subclass logs under its own name.
	 */
	private final Logger cat = LoggerFactory.getLogger(getClass().getName());

	long requestTMSUpdate(int tmsToUse) {
		try {
			// The TMS selector is passed through unchecked. Failures are logged under their own
			// message but still return -1.
			return PosPayApplication.getInstance().getPosPayClient().tmsUpdateRequest(tmsToUse,
					PosPayApplication.getInstance());
		} catch (Exception e) {
			cat.error("Failed to call tmsUpdateRequest method.", e);
		}
		return -1;
	}

}
