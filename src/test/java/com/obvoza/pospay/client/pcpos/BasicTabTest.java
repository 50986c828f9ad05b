/*
 * Drives the retail tab of the running client through AppFixture. Each test picks a function index
 * on the retail tab, fills fields of the basic information panel by name and presses its buttons.
 * It then waits for the status text or the customer receipt, or reads the request recorded for a
 * terminal call. The panel is fetched once after the fixture starts, so all tests act on the same
 * panel and each one reselects its function before typing. Amounts are typed in whole units and
 * show up in requests as hundredths.
 */
package com.obvoza.pospay.client.pcpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pos.pospayinterface.util.FinancialRequest;
import com.pos.pospayinterface.util.RecurringRequest;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class BasicTabTest {

    /**
     * Shared by every test; set once after AppFixture.start(), before any test runs.
     */
    private static BasicInformationPanel panel;

    @BeforeClass
    public static void startApplication() throws Exception {
        AppFixture.start();
        panel = PanelFactory.getInstance().getBasicInformationPanel();
    }

    /**
     * Selects the retail function, types the amount and presses run without waiting, so callers
     * wait on the status or receipt themselves.
     */
    private static void run(int function, String amount) throws Exception {
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, function);
        AppFixture.type(panel, "txtAmount", amount);
        AppFixture.click(panel, "btnRun");
    }

    @Test
    public void purchaseIsApprovedWithItsReceipt() throws Exception {
        // Function index 0 is the plain purchase, as the approval text it waits for shows.
        run(0, "125");
        AppFixture.waitForStatus("Purchase approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 125.00"));
        // The card number on the receipt is masked except for its last four digits.
        assertTrue(AppFixture.customerReceipt().contains("************0013"));
    }

    @Test
    public void manualCardExpiryIsSentAsYymmAndAMissingOrPastOneRefused() throws Exception {
        // Each row pairs a typed expiry with the status it must produce: the empty and the past
        // value are refused, and the last row is approved. The approved case comes last so that
        // the request recorded last is its request.
        for (String[] expiry : new String[][] {{"", "expiry date missing"}, {"0120", "card expired"},
                {"1229", "Purchase approved"}}) {
            AppFixture.selectFunction(TopPanel.TAB_RETAIL, 0);
            AppFixture.type(panel, "txtAmount", "31");
            AppFixture.type(panel, "txtManCardNo", "5555444433332222");
            AppFixture.type(panel, "txtExpireDate", expiry[0]);
            AppFixture.click(panel, "btnRun");
            AppFixture.waitForStatus(expiry[1]);
        }
        // The typed four digits arrive in the request with their two-digit halves swapped.
        FinancialRequest request = (FinancialRequest) AppFixture.lastCall("purchase")[1];
        assertEquals("2912", request.getManualCardData().getExpDate());
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("************2222"));
    }

    @Test
    public void purchaseWithoutAmountIsRefused() throws Exception {
        run(0, "");
        AppFixture.waitForStatus("Refused: amount missing");
    }

    @Test
    public void cashbackReturnAndCashAreApprovedWithTheirAmounts() throws Exception {
        // Typing a cashback amount turns the same function 0 into a purchase with cashback.
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, 0);
        AppFixture.type(panel, "txtAmount", "100");
        AppFixture.type(panel, "txtCBAmount", "20");
        AppFixture.click(panel, "btnRun");
        FinancialRequest cashback = (FinancialRequest) AppFixture.lastCall("purchaseWithCashback")[1];
        // The request amount includes the cashback: 100 + 20 = 120 units, sent as 12000
        // hundredths, with the cashback itself as 2000.
        assertEquals(12000, cashback.getAmount().getAmount());
        assertEquals(2000, cashback.getCashBackAmount().getAmount());
        AppFixture.waitForStatus("Purchase with cashback approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Cashback: 20.00"));

        // Index 1 is the return of goods and index 16 is cash; each waits for its own receipt
        // total before the next function starts.
        run(1, "45");
        AppFixture.waitForStatus("Return of goods approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 45.00"));

        run(16, "60");
        AppFixture.waitForStatus("Cash approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 60.00"));
    }

    @Test
    public void openPedAndQuietCardReadingEndWithAbort() throws Exception {
        // Function 21 opens the PED, which stays open until btnCancel closes it.
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, 21);
        AppFixture.click(panel, "btnRun");
        AppFixture.waitForStatus("PED opened");
        AppFixture.click(panel, "btnCancel");
        AppFixture.waitForStatus("PED closed");

        // Function 25 keeps reading the card until cancelled; the status shows the masked number
        // of the card it read.
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, 25);
        AppFixture.click(panel, "btnRun");
        AppFixture.waitForStatus("Reading card quietly: ************0013");
        AppFixture.click(panel, "btnCancel");
        AppFixture.waitForStatus("Quiet card reading stopped");
    }

    @Test
    public void recurringPaymentSendsTheTypedReference() throws Exception {
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, 26);
        // The reference is typed into the PosRefPanel's own text field on the event thread rather
        // than by a field name on the panel.
        PosRefPanel refPanel = (PosRefPanel) AppFixture.field(panel, "paymentPanel");
        javax.swing.SwingUtilities.invokeAndWait(() -> refPanel.getTextField().setText("SUB-2026-12"));
        AppFixture.click(panel, "btnRun");
        // Element 1 of the recorded call is the request, and it must carry the reference exactly
        // as typed.
        assertEquals("SUB-2026-12", ((RecurringRequest) AppFixture.lastCall("recurrring")[1]).getPosRef());
        AppFixture.waitForStatus("Recurring payment approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Ref: SUB-2026-12"));
    }

    @Test
    public void cleanEmptiesTheFieldsAndReceiptReprints() throws Exception {
        run(0, "93");
        AppFixture.waitForStatus("Purchase approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 93.00"));

        // Reset clears both the amount field and the customer receipt, yet the receipt button can
        // still reprint the last receipt afterwards.
        AppFixture.click(panel, "btnReset");
        AppFixture.waitFor("empty fields", () -> ((JTextField) AppFixture.field(panel, "txtAmount")).getText().isEmpty()
                && AppFixture.customerReceipt().isEmpty());
        AppFixture.click(panel, "btnReceipt");
        AppFixture.waitFor("the reprint", () -> AppFixture.customerReceipt().contains("Total: 93.00"));
    }

    @Test
    public void calculatorDigitsHaveTheirOwnNumpadKeys() throws Exception {
        // The calculator panel is read from the basic panel by field name; each digit button's
        // mnemonic is its numpad key, e.g. digit 7 uses VK_NUMPAD7.
        Object calc = AppFixture.field(panel, "calcPanel");
        assertEquals(KeyEvent.VK_NUMPAD0, ((AbstractButton) AppFixture.field(calc, "btnCalc0")).getMnemonic());
        assertEquals(KeyEvent.VK_NUMPAD7, ((AbstractButton) AppFixture.field(calc, "btnCalc7")).getMnemonic());
    }
}
