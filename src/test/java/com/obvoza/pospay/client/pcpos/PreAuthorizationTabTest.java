/*
 * Checks the HR tab's reservation functions against what the running client sends to the terminal.
 * The tests cover a pre-authorization with manual card data, its adjustment and deletion, and the
 * late credit and late debit requests. Object requests are read from the recorded call, while the
 * late functions send a raw string that the tests search for field markers.
 */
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
        // The typed expiry reaches the request with its two-digit halves swapped.
        assertEquals("3101", request.getManualCardData().getExpDate());
        AppFixture.waitForStatus("Pre-authorization approved");
    }

    @Test
    public void adjustThenDeleteAReservation() throws Exception {
        HRInformationPanel panel = PanelFactory.getInstance().getHRInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_HR, 7);
        AppFixture.type(panel, "txtTotAmount", "150");
        AppFixture.click(panel, "btnRun");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 150.00"));
        String id = AppFixture.preAuthId();

        // Function 11 adjusts the reservation from 150 to 175, and the new total shows on the
        // receipt.
        AppFixture.selectFunction(TopPanel.TAB_HR, 11);
        AppFixture.type(panel, "txtAdjustPreAuthId", id);
        AppFixture.type(panel, "txtAdjustedAmount", "175");
        AppFixture.click(panel, "btnRun");
        AppFixture.waitForStatus("Pre-authorization adjustment approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 175.00"));

        TextFieldPanel idPanel = (TextFieldPanel) AppFixture.field(panel, "preAuthIdPanel");
        // The same delete runs twice: the first is approved, and the second is refused because the
        // reservation is no longer open.
        for (String expected : new String[] {"Pre-authorization " + id + " deleted", "pre-authorization " + id + " is not open"}) {
            AppFixture.selectFunction(TopPanel.TAB_HR, 10);
            // The id is set through preAuthIdPanel's own text field on the event thread.
            javax.swing.SwingUtilities.invokeAndWait(() -> idPanel.getTextField().setText(id));
            AppFixture.click(panel, "btnRun");
            AppFixture.waitForStatus(expected);
        }
    }

    @Test
    public void lateCreditSendsItsAmount() throws Exception {
        HRInformationPanel panel = PanelFactory.getInstance().getHRInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_HR, 20);
        AppFixture.type(panel, "txtLateAmount", "30");
        AppFixture.type(panel, "txtARN", "A10");
        AppFixture.click(panel, "btnRun");
        // Function 20, the late credit, sends a plain string: the type LC sits in the leading r0
        // field and 30 appears as 3000 in the a0 field.
        String request = (String) AppFixture.lastCall("sendRequest")[1];
        assertTrue(request, request.startsWith("r0{LC}") && request.contains("a0{3000}"));
        AppFixture.waitForStatus("Late credit approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 30.00"));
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
        // Function 19, the late debit, puts the token in the r8 field and sends no r9 field at
        // all.
        assertTrue(request, request.startsWith("r0{LD}") && request.contains("r8{TOKEN1}") && !request.contains("r9"));
        AppFixture.waitForStatus("Late debit approved");
    }
}
