/*
 * Drives transactions through the client's panels against the terminal the fixture provides, and
 * checks status texts, receipts, dialogs, the calls recorded in AppFixture and report files. The
 * helpers pick a tab and function, fill fields and press Run; each test then waits on the status
 * line or the customer receipt. All tests share one application and terminal, including gift
 * balances, the last transaction, the batch and offline transactions. Tests that change terminal
 * behaviour with AppFixture.terminal, or change client properties or check boxes, put them back in
 * finally.
 */
package com.obvoza.pospay.client.pcpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;
import com.pos.pospayinterface.util.FinancialRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stand-in terminal's answers and the dialogs it drives, the Gift and Administration tabs,
 * through the panels the program builds.
 */
public class TerminalOperationsTest {

    /**
     * Looked up once after start and shared by all tests.
     */
    private static BasicInformationPanel basic;
    private static AdminInformationPanel admin;

    @BeforeClass
    public static void startApplication() throws Exception {
        AppFixture.start();
        basic = PanelFactory.getInstance().getBasicInformationPanel();
        admin = PanelFactory.getInstance().getAdminInformationPanel();
    }

    /**
     * Does not wait for the outcome: some purchases stop at a dialog, so each caller waits for its
     * own result.
     */
    private static void purchase(String amount) throws Exception {
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, 0);
        AppFixture.type(basic, "txtAmount", amount);
        AppFixture.click(basic, "btnRun");
    }

    /**
     * Function numbers are those of the Gift tab; an empty string is typed for a field the
     * function does not use.
     */
    private static void gift(int function, String card, String amount, String expiry) throws Exception {
        BasicInformationPanel panel = PanelFactory.getInstance().getGiftInformationPanel();
        AppFixture.selectFunction(AppFixture.giftTab(), function);
        AppFixture.type(panel, "txtManCardNo", card);
        AppFixture.type(panel, "txtAmount", amount);
        AppFixture.type(panel, "txtExpireDate", expiry);
        AppFixture.click(panel, "btnRun");
    }

    private static void admin(int function) throws Exception {
        AppFixture.selectFunction(TopPanel.TAB_ADMIN, function);
        AppFixture.click(admin, "btnRun");
    }

    /**
     * Written under config/ in the test home, which the terminal settings then name by the
     * relative path config/<name>.
     */
    private static File inputRequest(String name, String xml) throws Exception {
        File file = new File(AppFixture.HOME, "config/" + name);
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void giftCardWithdrawalBeyondTheBalanceIsRefused() throws Exception {
        // Activates a card with 100.00; a withdrawal of 150 is then 50.00 more than the balance
        // and must be refused. Each gift test uses its own card number, so their balances don't
        // mix.
        gift(18, "6000111122223333", "100", "");
        AppFixture.waitForStatus("Activation approved");
        AppFixture.waitFor("the balance", () -> AppFixture.customerReceipt().contains("Balance: 100.00"));
        gift(14, "6000111122223333", "150", "");
        AppFixture.waitForStatus("beyond the balance 100.00");
    }

    @Test
    public void giftCardIsLoadedVerifiedAskedAndVoided() throws Exception {
        String card = "6000111122224444";
        gift(18, card, "100", "");
        AppFixture.waitForStatus("Activation approved");
        gift(13, card, "50", "");
        AppFixture.waitForStatus("Deposit approved");
        // 100 activated plus 50 deposited gives 150.00.
        AppFixture.waitFor("the balance", () -> AppFixture.customerReceipt().contains("Balance: 150.00"));
        gift(17, card, "", "1229");
        AppFixture.waitForStatus("Verification approved");
        gift(12, card, "", "");
        AppFixture.waitForStatus("Balance approved");
        // The deposit receipt also shows Balance: 150.00, so the BALANCE heading is what marks
        // this as the balance receipt.
        AppFixture.waitFor("the balance", () -> AppFixture.customerReceipt().contains("BALANCE\n")
                && AppFixture.customerReceipt().contains("Balance: 150.00"));
        gift(22, card, "", "");
        AppFixture.waitForStatus("Void activation approved");
        gift(12, card, "", "");
        // After the void, the card counts as unknown or closed, and only its last four digits are
        // shown.
        AppFixture.waitForStatus("Gift card ************4444 is unknown or closed");
    }

    @Test
    public void preAuthorizationIsFetchedAndClosedWithItsAmounts() throws Exception {
        HRInformationPanel panel = PanelFactory.getInstance().getHRInformationPanel();
        // HR functions: 7 starts a pre-authorization, 9 fetches one by id, 8 closes one.
        AppFixture.selectFunction(TopPanel.TAB_HR, 7);
        AppFixture.type(panel, "txtTotAmount", "250");
        AppFixture.click(panel, "btnRun");
        AppFixture.waitForStatus("Pre-authorization approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 250.00"));
        String id = AppFixture.preAuthId();

        AppFixture.selectFunction(TopPanel.TAB_HR, 9);
        TextFieldPanel idPanel = (TextFieldPanel) AppFixture.field(panel, "preAuthIdPanel");
        // The id panel's field is filled directly on the event dispatch thread, not typed through
        // the fixture.
        SwingUtilities.invokeAndWait(() -> idPanel.getTextField().setText(id));
        AppFixture.click(panel, "btnRun");
        AppFixture.waitFor("the reservation", () -> AppFixture.customerReceipt().contains("Reservation no: " + id));
        assertTrue(AppFixture.customerReceipt().contains("Amount: 250.00"));

        AppFixture.selectFunction(TopPanel.TAB_HR, 8);
        AppFixture.type(panel, "txtPreAuthId", id);
        // Closing at 240 below the authorized 250 means the close receipt shows the adjusted
        // amount, not the original.
        AppFixture.type(panel, "txtAdjustedCloseAmount", "240");
        AppFixture.click(panel, "btnRun");
        AppFixture.waitForStatus("Pre-authorization close approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 240.00"));

        // closing it again, or an unknown one, is refused
        AppFixture.selectFunction(TopPanel.TAB_HR, 8);
        AppFixture.type(panel, "txtPreAuthId", "99999");
        AppFixture.type(panel, "txtAdjustedCloseAmount", "10");
        AppFixture.click(panel, "btnRun");
        AppFixture.waitForStatus("pre-authorization 99999 is unknown");
    }

    @Test
    public void voiceAuthorizationTakesOnlySixDigits() throws Exception {
        // This amount is the one at which the test expects the terminal to ask for a voice
        // authorization code.
        purchase("15000");
        JDialog voice = AppFixture.waitForDialog("authorization code");
        AppFixture.type(voice, "txtVoiceAuthCode", "12");
        JLabel error = (JLabel) AppFixture.field(voice, "lblError");
        // an arrow key moves the caret; it does not send the code
        JTextField code = (JTextField) AppFixture.field(voice, "txtVoiceAuthCode");
        // A bare left-arrow press; the error label still holding a single space shows that no code
        // was checked.
        SwingUtilities.invokeAndWait(() -> code.dispatchEvent(new KeyEvent(code, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED)));
        assertEquals(" ", error.getText());
        // Two digits are refused, so the error text is waited for after the click.
        AppFixture.click(voice, "btnVoiceAuthCode");
        AppFixture.waitFor("the error", () -> error.getText().contains("not valid"));

        AppFixture.type(voice, "txtVoiceAuthCode", "123456");
        AppFixture.click(voice, "btnVoiceAuthCode");
        AppFixture.waitForStatus("Purchase approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Auth code: 123456"));
    }

    @Test
    public void reversalReversesTheTypedReferenceOrElseTheLastTransactionOnce() throws Exception {
        purchase("71");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 71.00"));
        // (?s) lets .* span line breaks, so the digits after "Ref: " are taken wherever they are
        // in the receipt.
        String ref = AppFixture.customerReceipt().replaceAll("(?s).*Ref: (\\d+).*", "$1");
        purchase("72");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 72.00"));

        // With the amount check on, the typed reference of the 71 purchase is reversed, not the
        // later 72 one; the property is switched off again in finally.
        AppsUtilities.setProperty("pospay.client.enableReversalAmountCheck", "1");
        try {
            AppFixture.selectFunction(TopPanel.TAB_RETAIL, 2);
            PosRefPanel refPanel = (PosRefPanel) AppFixture.field(basic, "paymentPanel");
            SwingUtilities.invokeAndWait(() -> refPanel.getTextField().setText(ref));
            AppFixture.click(basic, "btnRun");
            AppFixture.waitFor("the reversal", () -> AppFixture.customerReceipt().contains("REVERSAL")
                    && AppFixture.customerReceipt().contains("Total: 71.00"));
        } finally {
            AppsUtilities.setProperty("pospay.client.enableReversalAmountCheck", "0");
        }

        // with the shipped settings the reference is a fresh one: the last transaction is reversed
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, 2);
        AppFixture.click(basic, "btnRun");
        AppFixture.waitForStatus("Reversal approved");
        AppFixture.waitFor("the reversal", () -> AppFixture.customerReceipt().contains("Total: 72.00"));
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, 2);
        AppFixture.click(basic, "btnRun");
        // A second reversal of the same transaction is refused.
        AppFixture.waitForStatus("is already reversed");
    }

    @Test
    public void duplicateAndSignatureQuestionsAnsweredYes() throws Exception {
        purchase("83");
        AppFixture.waitForStatus("Purchase approved");
        // Same amount right after an approved purchase, so the duplicate question comes up; Yes
        // lets the purchase go on.
        purchase("83");
        AppFixture.press(AppFixture.waitForDialog("This transaction is a duplicate of the previous."), "Yes");
        AppFixture.waitForStatus("Purchase approved");

        JCheckBox signature = (JCheckBox) AppFixture.field(basic, "cbForceSignature");
        SwingUtilities.invokeAndWait(signature::doClick);
        try {
            purchase("84");
            // Element 1 of the recorded purchase call is the FinancialRequest; the check box must
            // have set its force-signature flag.
            assertTrue(((FinancialRequest) AppFixture.lastCall("purchase")[1]).isForceSignature());
            AppFixture.press(AppFixture.waitForDialog("Signature OK?"), "Yes");
            AppFixture.waitForStatus("Purchase approved");
        } finally {
            SwingUtilities.invokeAndWait(() -> signature.setSelected(false));
        }
    }

    @Test
    public void operatorMessageStaysInTheStatusLineOrIsAcknowledged() throws Exception {
        // The 1500 ms delay keeps the purchase open long enough for the message to show in the
        // status line before approval.
        AppFixture.terminal("terminal.operatorMessage=Ask for ID", "terminal.delayMillis=1500");
        try {
            purchase("85");
            AppFixture.waitForStatus("Ask for ID");
            AppFixture.waitForStatus("Purchase approved");

            // With acknowledgement asked for, the message comes up as a dialog that must be
            // confirmed before the purchase ends.
            AppFixture.terminal("terminal.operatorMessage=Ask for ID", "terminal.operatorMessage.ack=true");
            purchase("86");
            AppFixture.press(AppFixture.waitForDialog("Ask for ID"), "OK");
            AppFixture.waitForStatus("Purchase approved");
        } finally {
            // No arguments puts the terminal back to its plain behaviour for later tests.
            AppFixture.terminal();
        }
    }

    @Test
    public void choiceAndTextInputRequestsAreAnsweredAndAShortTextRefused() throws Exception {
        // One required single choice; the second radio button is the choice with value 2.
        inputRequest("ir-bag.xml", "<InputRequest><id>BAG</id><text>Carrier bag?</text><inputChoices>"
                + "<inputChoice><id>bag</id><text>No bag</text><value>0</value></inputChoice>"
                + "<inputChoice><id>bag</id><text>Large bag</text><value>2</value></inputChoice>"
                + "</inputChoices><multipleChoice>false</multipleChoice><optional>false</optional></InputRequest>");
        inputRequest("ir-zip.xml", "<InputRequest><id>ZIP</id><text>Customer's postcode</text><inputs><input>"
                + "<id>zip</id><text>Postcode</text><type>TEXT</type><minLength>4</minLength><maxLength>6</maxLength>"
                + "</input></inputs><optional>false</optional></InputRequest>");
        try {
            AppFixture.terminal("terminal.inputRequestFile=config/ir-bag.xml");
            purchase("87");
            JDialog bag = AppFixture.waitForDialog("Carrier bag?");
            JRadioButton large = AppFixture.components(bag, JRadioButton.class).get(1);
            SwingUtilities.invokeAndWait(large::doClick);
            AppFixture.press(bag, "OK");
            String answer = (String) AppFixture.lastCall("sendInput")[0];
            // Whitespace is stripped, so only the answer's element content and order are checked,
            // not its layout.
            assertTrue(answer, answer.replaceAll("\\s", "").contains("<id>bag</id><value>2</value>"));
            AppFixture.waitForStatus("Purchase approved");

            AppFixture.terminal("terminal.inputRequestFile=config/ir-zip.xml");
            purchase("88");
            JDialog zip = AppFixture.waitForDialog("Customer's postcode");
            JTextField field = AppFixture.components(zip, JTextField.class).get(0);
            // Three characters is one below minLength 4, so the answer is refused and the dialog
            // stays open; the four-character 0155 is accepted.
            SwingUtilities.invokeAndWait(() -> field.setText("015"));
            AppFixture.press(zip, "OK");
            JDialog refused = AppFixture.waitForDialog("Data entered is not valid");
            SwingUtilities.invokeAndWait(refused::dispose);
            assertTrue(zip.isShowing());
            SwingUtilities.invokeAndWait(() -> field.setText("0155"));
            AppFixture.press(zip, "OK");
            answer = (String) AppFixture.lastCall("sendInput")[0];
            assertTrue(answer, answer.replaceAll("\\s", "").contains("<id>zip</id><value>0155</value>"));
            AppFixture.waitForStatus("Purchase approved");
        } finally {
            AppFixture.terminal();
        }
    }

    @Test
    public void itemTableMustAddUpToThePurchaseAmount() throws Exception {
        AppFixture.terminal("terminal.inputRequestFile=config/inputrequest-items.xml");
        try {
            purchase("125");
            JDialog items = AppFixture.waitForDialog("Purchase details");
            // Columns 2 and 5 of the first row are set; 9900 is 99.00 in hundredths, which does
            // not add up to the 125.00 purchase.
            JTable table = AppFixture.components(items, JTable.class).get(0);
            SwingUtilities.invokeAndWait(() -> {
                table.setValueAt("9900", 0, 2);
                table.setValueAt("9900", 0, 5);
            });
            AppFixture.press(items, "OK");
            JDialog refused = AppFixture.waitForDialog("Data entered is not valid");
            SwingUtilities.invokeAndWait(refused::dispose);
            assertTrue(items.isShowing());
            // A refused table sends nothing to the terminal.
            assertFalse(AppFixture.CALLS.stream().anyMatch(c -> c[0].equals("sendInput")));

            SwingUtilities.invokeAndWait(() -> {
                // 12500 hundredths is exactly 125.00, so the table now adds up.
                table.setValueAt("12500", 0, 2);
                table.setValueAt("12500", 0, 5);
            });
            AppFixture.press(items, "OK");
            JDialog validated = AppFixture.waitForDialog("Item (2001) in group 21 OK");
            SwingUtilities.invokeAndWait(validated::dispose);
            AppFixture.waitForStatus("Purchase approved");
        } finally {
            AppFixture.terminal();
        }
    }

    @Test
    public void itemInputWithARestrictedItemRefusesThePurchase() throws Exception {
        AppFixture.terminal("terminal.inputRequestFile=config/inputrequest-items.xml");
        // The item dialog answers by itself here, so the restriction reaches the purchase without
        // the table being filled in.
        AppsUtilities.setProperty("pospayapp.itemdialog.automated", "1");
        try {
            // the item table's one row carries the whole amount, above group 21's limit of 5000.00
            purchase("6000");
            // 6000.00 is 600000 in hundredths, above the limit of 500000 the dialog names.
            JDialog restrictions = AppFixture.waitForDialog("in group 21 is amount restricted Max allowed: 500000");
            SwingUtilities.invokeAndWait(restrictions::dispose);
            AppFixture.waitForStatus("Refused: the purchase holds restricted items");
        } finally {
            AppsUtilities.setProperty("pospayapp.itemdialog.automated", "0");
            AppFixture.terminal();
        }
    }

    @Test
    public void reconciliationSavesTheBatchTotals() throws Exception {
        purchase("64");
        AppFixture.waitForStatus("Purchase approved");

        // Admin function 4 reconciles; the report file name carries merchant 1001 and terminal 1.
        admin(4);
        AppFixture.waitForStatus("Reconciliation completed");
        File csv = new File(AppFixture.HOME, "reports/reconciliation_1001_1.csv");
        AppFixture.waitFor("the file", csv::exists);
        String totals = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(totals, totals.contains("Type,Count,Amount") && totals.contains("Purchase,"));

        // the next batch starts empty
        admin(4);
        // The file already exists from the first run, so its content is waited for instead of its
        // existence.
        AppFixture.waitFor("the empty batch", () -> new String(Files.readAllBytes(csv.toPath()),
                StandardCharsets.ISO_8859_1).contains("Total,0,0.00"));
    }

    @Test
    public void detailsReportHoldsTheTransaction() throws Exception {
        purchase("94");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 94.00"));
        String ref = AppFixture.customerReceipt().replaceAll("(?s).*Ref: (\\d+).*", "$1");

        // Admin function 6 with report type 1 writes the details report.
        AppFixture.selectFunction(TopPanel.TAB_ADMIN, 6);
        javax.swing.JComboBox<?> types = (javax.swing.JComboBox<?>) AppFixture.field(admin, "cboxReportType");
        SwingUtilities.invokeAndWait(() -> types.setSelectedIndex(1));
        AppFixture.click(admin, "btnRun");
        AppFixture.waitForStatus("Report ready");
        File csv = new File(AppFixture.HOME, "reports/report_1001_1.csv");
        AppFixture.waitFor("the file", csv::exists);
        String details = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(details, details.startsWith("Time,Type,Amount,Cashback,Tip,VAT,Card,Reference"));
        // A purchase line: amount 94.00, zero cashback, tip and VAT, the masked card and the
        // reference from the receipt.
        assertTrue(details, details.contains(",Purchase,94.00,0.00,0.00,0.00,************0013," + ref + ","));
    }

    @Test
    public void tmsUpdateCardInfoAndPing() throws Exception {
        purchase("91");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 91.00"));

        // Admin 23 is the TMS update; afterwards the receipt panel shows no receipt.
        admin(23);
        AppFixture.waitForStatus("TMS update completed");
        AppFixture.waitFor("no receipt", () -> AppFixture.customerReceipt().equals("No receipt is available."));

        // Admin 5 reads card information, 15 pings.
        admin(5);
        AppFixture.waitForStatus("Card information read");
        AppFixture.waitFor("the card", () -> AppFixture.customerReceipt().contains("Card no: ************0013"));
        assertTrue(AppFixture.customerReceipt().contains("Expiry (yymm): 2812"));

        admin(15);
        AppFixture.waitForStatus("Ping OK");
    }

    @Test
    public void sendOfflinesTransfersTheForceOfflinePurchase() throws Exception {
        JCheckBox offline = (JCheckBox) AppFixture.field(basic, "cbForceOffline");
        SwingUtilities.invokeAndWait(offline::doClick);
        try {
            // The only purchase here forced offline, which makes the count sent below one.
            purchase("92");
            AppFixture.waitForStatus("Purchase approved");
            AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("OFFLINE"));
        } finally {
            SwingUtilities.invokeAndWait(() -> offline.setSelected(false));
        }
        admin(24);
        AppFixture.waitForStatus("1 offline transaction(s) sent");
        // The second send finds nothing left, since the first one sent the only offline
        // transaction.
        admin(24);
        AppFixture.waitForStatus("0 offline transaction(s) sent");
    }
}
