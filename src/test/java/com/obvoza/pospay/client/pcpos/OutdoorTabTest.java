/*
 * Drives the outdoor tab of the running client. It covers amount entry rules, the
 * pre-authorization shown in the mirrored terminal text and closing with a changed amount and tip.
 * It also covers getting and deleting a reservation and locking the buttons while a transaction
 * runs. Reservation functions take their id through the panel's preAuthIdPanel, so runWithId sets
 * the id after selecting the function and before pressing run. preAuthorize waits for the receipt
 * before it reads the new id.
 */
package com.obvoza.pospay.client.pcpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pos.pospayinterface.util.FinancialRequest;
import com.pos.pospayinterface.util.PreAuthRequest;

import java.lang.reflect.Field;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class OutdoorTabTest {

    @BeforeClass
    public static void startApplication() throws Exception {
        AppFixture.start();
    }

    /**
     * Reads the static transactionMirrorPanel of PosPayApplication through reflection, then
     * returns the text of its transactionPane.
     */
    private static String pinpad() throws Exception {
        Field mirror = PosPayApplication.class.getDeclaredField("transactionMirrorPanel");
        mirror.setAccessible(true);
        return ((JTextPane) AppFixture.field(mirror.get(null), "transactionPane")).getText();
    }

    private static String preAuthorize(OutdoorInformationPanel panel, String amount) throws Exception {
        AppFixture.selectFunction(TopPanel.TAB_OUTDOOR, 7);
        AppFixture.type(panel, "txtTotAmount", amount);
        AppFixture.click(panel, "btnRun");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: " + amount + ".00"));
        return AppFixture.preAuthId();
    }

    @Test
    public void amountIsCheckedWithTheTextInsertedAtTheCaret() throws Exception {
        OutdoorInformationPanel panel = PanelFactory.getInstance().getOutdoorInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_OUTDOOR, 7);
        // The amount field's document checks the text as it would read after an insert, wherever
        // the insert lands.
        javax.swing.text.Document amount = ((javax.swing.JTextField) AppFixture.field(panel, "txtTotAmount")).getDocument();
        AppFixture.type(panel, "txtTotAmount", "12.34");
        // Inserting 5 at offset 0 of 12.34 gives 512.34, still with two decimals, so it is
        // accepted.
        SwingUtilities.invokeAndWait(() -> insert(amount, 0, "5"));
        assertEquals("512.34", amount.getText(0, amount.getLength()));
        // ".510" has three decimals
        AppFixture.type(panel, "txtTotAmount", "10");
        SwingUtilities.invokeAndWait(() -> insert(amount, 0, ".5"));
        assertEquals("10", amount.getText(0, amount.getLength()));
    }

    /**
     * Wraps BadLocationException in an unchecked exception so the insert can run inside the
     * Runnable given to invokeAndWait.
     */
    private static void insert(javax.swing.text.Document document, int offset, String text) {
        try {
            document.insertString(offset, text, null);
        } catch (javax.swing.text.BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void preAuthorizeShowsInThePinpadThenCloseWithChangedAmountAndTip() throws Exception {
        OutdoorInformationPanel panel = PanelFactory.getInstance().getOutdoorInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_OUTDOOR, 7);
        AppFixture.type(panel, "txtTotAmount", "300");
        AppFixture.type(panel, "txtOrderId", "PUMP-3");
        AppFixture.click(panel, "btnRun");
        // The order id typed on the outdoor tab goes into the pre-authorization request.
        FinancialRequest preAuth = (FinancialRequest) AppFixture.lastCall("preAuth")[1];
        assertEquals("PUMP-3", preAuth.getOrderId());
        AppFixture.waitForStatus("Pre-authorization approved");
        // The mirrored text shows the amount with two decimals on one line and the result on the
        // next.
        AppFixture.waitFor("the Pinpad text", () -> pinpad().equals("Pre-authorization 300.00\nApproved"));
        String id = AppFixture.preAuthId();

        // Function 8 closes a reservation, and its close panel opens with the reserved amount
        // already filled in.
        runWithId(panel, 8, id);
        JPanel closePanel = (JPanel) AppFixture.field(panel, "closePreAuthPanel");
        AppFixture.waitFor("the close panel", closePanel::isVisible);
        assertEquals("300.00", ((javax.swing.JTextField) AppFixture.field(panel, "txtAdjustedCloseAmount")).getText());

        // a click into the close panel's fields must not reset it
        AppFixture.focus(panel, "txtAdjustedCloseAmount");
        AppFixture.type(panel, "txtAdjustedCloseAmount", "275.40");
        AppFixture.focus(panel, "txtTip");
        AppFixture.type(panel, "txtTip", "12");
        AppFixture.click(panel, "btnRun");
        PreAuthRequest close = (PreAuthRequest) AppFixture.lastCall("closePreAuth")[1];
        assertEquals(id, close.getPreAuthId());
        // 275.40 is sent as 27540 and the tip of 12 as 1200 hundredths; the receipt total is their
        // sum, 275.40 + 12 = 287.40.
        assertEquals(27540, close.getAmount().getAmount());
        assertEquals(1200, close.getTipAmount().getAmount());
        AppFixture.waitForStatus("Pre-authorization close approved");
        // the receipt follows the status
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 287.40"));
    }

    private static void runWithId(OutdoorInformationPanel panel, int function, String id) throws Exception {
        AppFixture.selectFunction(TopPanel.TAB_OUTDOOR, function);
        TextFieldPanel idPanel = (TextFieldPanel) AppFixture.field(panel, "preAuthIdPanel");
        javax.swing.SwingUtilities.invokeAndWait(() -> idPanel.getTextField().setText(id));
        AppFixture.click(panel, "btnRun");
    }

    @Test
    public void getThenDeleteAReservationWhichIsThenNoLongerGiven() throws Exception {
        OutdoorInformationPanel panel = PanelFactory.getInstance().getOutdoorInformationPanel();
        // Function 9 gets a reservation and prints it, and function 10 deletes it; after the
        // delete a second get is refused because the reservation is no longer open.
        String id = preAuthorize(panel, "175");
        runWithId(panel, 9, id);
        AppFixture.waitFor("the reservation", () -> AppFixture.customerReceipt().contains("Reservation no: " + id)
                && AppFixture.customerReceipt().contains("Amount: 175.00"));
        runWithId(panel, 10, id);
        AppFixture.waitForStatus("Pre-authorization " + id + " deleted");
        runWithId(panel, 9, id);
        AppFixture.waitForStatus("pre-authorization " + id + " is not open");
    }

    @Test
    public void outdoorButtonsAreLockedWhileATransactionRuns() throws Exception {
        OutdoorInformationPanel panel = PanelFactory.getInstance().getOutdoorInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_OUTDOOR, 7);
        // above the voice authorization limit, so the transaction waits for a code
        AppFixture.type(panel, "txtTotAmount", "20000");
        AppFixture.click(panel, "btnRun");
        JDialog voice = AppFixture.waitForDialog("authorization code");
        // The function tab keeps its buttons in a map keyed by function number; button 9, the get,
        // must be disabled while the pre-authorization waits for the code.
        FunctionPanel tab = (FunctionPanel) PanelFactory.getInstance().getTopPanel().getFunctionTab(TopPanel.TAB_OUTDOOR);
        AbstractButton getButton = (AbstractButton) ((Map<?, ?>) AppFixture.field(tab, "buttons")).get(9);
        assertFalse(getButton.isEnabled());

        // Cancelling the voice dialog ends the transaction, after which the buttons are enabled
        // again.
        AppFixture.click(voice, "btnCancel");
        AppFixture.waitForStatus("Transaction cancelled");
        AppFixture.waitFor("the buttons", getButton::isEnabled);
    }
}
