/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface;

import com.pos.pospayinterface.util.FinancialRequest;
import com.pos.pospayinterface.util.MerchantVo;
import com.pos.pospayinterface.util.PosPayRequest;
import com.pos.pospayinterface.util.PreAuthRequest;
import com.pos.pospayinterface.util.RecurringRequest;
import com.pos.pospayinterface.util.ResponseVo;
import com.pos.pospayinterface.util.ReversalRequest;
import com.pos.pospayinterface.util.VersionVo;

/**
 * One registered merchant and terminal. Every long result is 0 when the request was accepted,
 * else a status code: 101 busy, 110 invalid value, 111 failed.
 */
public interface IPosPayClient {
    long addVoiceAuthCode(String authCode);

    long cancel();

    long purchase(int profile, FinancialRequest request, IPosPayEventListener listener);

    long purchaseWithCashback(int profile, FinancialRequest request, IPosPayEventListener listener);

    long returnOfGoods(int profile, FinancialRequest request, IPosPayEventListener listener);

    long loyaltyCash(int profile, FinancialRequest request, IPosPayEventListener listener);

    long preAuth(int profile, FinancialRequest request, IPosPayEventListener listener);

    long balance(int profile, FinancialRequest request, IPosPayEventListener listener);

    long deposit(int profile, FinancialRequest request, IPosPayEventListener listener);

    long withdrawal(int profile, FinancialRequest request, IPosPayEventListener listener);

    long verification(int profile, FinancialRequest request, IPosPayEventListener listener);

    long activation(int profile, FinancialRequest request, IPosPayEventListener listener);

    long voidActivation(int profile, FinancialRequest request, IPosPayEventListener listener);

    long closePreAuth(int profile, PreAuthRequest request, IPosPayEventListener listener);

    long getPreAuth(int profile, PreAuthRequest request, IPosPayEventListener listener);

    long deletePreAuth(int profile, PreAuthRequest request, IPosPayEventListener listener);

    long preAuthAdjust(int profile, PreAuthRequest request, IPosPayEventListener listener);

    long getCardInfo(String operId, String extra, IPosPayEventListener listener);

    long readCardQuietly(String operId, String extra, IPosPayEventListener listener);

    long stopReadCardQuietly(String operId, String extra, IPosPayEventListener listener);

    long reconciliation(int profile, Object extra, IPosPayEventListener listener);

    long requestReport(int profile, int reportType, int acqId, int shiftNum, String fromDate, String toDate,
            Object extra, IPosPayEventListener listener);

    long reverseTransaction(int profile, ReversalRequest request, IPosPayEventListener listener);

    long recurrring(int profile, RecurringRequest request, IPosPayEventListener listener);

    long openPED(int profile, PosPayRequest request, IPosPayEventListener listener);

    long closePED(int profile, Object extra, IPosPayEventListener listener);

    long sendRequest(int profile, String request, IPosPayEventListener listener);

    long pingPosPayServer(int profile, int pingType, IPosPayEventListener listener);

    long sendOfflines(IPosPayEventListener listener);

    long tmsUpdateRequest(int tmsToUse, IPosPayEventListener listener);

    ResponseVo getReceipt(int profile, String extra);

    ResponseVo getResponse(int profile, String type, String extra);

    MerchantVo getMerchantInformation();

    VersionVo getVersion();

    /** The terminal's pre-authorizations (PreAuthorizationVo) by id. */
    java.util.Map<Integer, com.pos.pospayinterface.util.PreAuthorizationVo> getPreAuthorizations();

    long sendInput(String inputResponseXml);

    long cancelInput(String inputRequestId);
}
