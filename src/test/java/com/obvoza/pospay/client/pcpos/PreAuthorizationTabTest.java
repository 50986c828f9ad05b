package com.obvoza.pospay.client.pcpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pos.pospayinterface.util.FinancialRequest;

import org.junit.BeforeClass;
import org.junit.Test;

public class PreAuthorizationTabTest {

    @BeforeClass
    public static void startApplication() throws Exception {
        AppFixture.start();
    }

    @Test
    public void preAuthorizationSendsOrderIdAndExpiry() throws Exception {
        HRInformationPanel panel = PanelFactory.getInstance().getHRInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_HR, 7);
        AppFixture.type(panel, "txtTotAmount", "200");
        AppFixture.type(panel, "txtManCardNo", "4000000000000002");
        AppFixture.type(panel, "txtExpireDate", "0131");
        AppFixture.type(panel, "txtOrderId", "ORD-7");
        AppFixture.click(panel, "btnRun");
        FinancialRequest request = (FinancialRequest) AppFixture.lastCall("preAuth")[1];
        assertEquals("ORD-7", request.getOrderId());
        assertEquals("3101", request.getManualCardData().getExpDate());
        AppFixture.waitForStatus("Pre-authorization approved");
    }

    @Test
    public void lateDebitSendsTheCardToken() throws Exception {
        HRInformationPanel panel = PanelFactory.getInstance().getHRInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_HR, 19);
        AppFixture.type(panel, "txtLateAmount", "50");
        AppFixture.type(panel, "txtARN", "A9");
        AppFixture.type(panel, "txtCardToken", "TOKEN1");
        AppFixture.click(panel, "btnRun");
        String request = (String) AppFixture.lastCall("sendRequest")[1];
        assertTrue(request, request.startsWith("r0{LD}") && request.contains("r8{TOKEN1}") && !request.contains("r9"));
        AppFixture.waitForStatus("Late debit approved");
    }
}
