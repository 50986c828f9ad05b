package com.obvoza.pospay.client.pcpos;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;
import com.pos.pospayinterface.PosPayClientProxy;

import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in terminal's answers, through the panels the program builds. */
public class TerminalOperationsTest {

    @BeforeClass
    public static void startApplication() throws Exception {
        AppFixture.start();
    }

    private static String preAuthId() throws Exception {
        return AppFixture.customerReceipt().replaceAll("(?s).*Pre-authorization id: (\\d+).*", "$1");
    }

    @Test
    public void giftCardWithdrawalBeyondTheBalanceIsRefused() throws Exception {
        TopPanel top = PanelFactory.getInstance().getTopPanel();
        FunctionPanel gift = (FunctionPanel) AppFixture.field(top, "giftPanel");
        BasicInformationPanel panel = PanelFactory.getInstance().getGiftInformationPanel();
        for (int function : new int[] {18, 14}) {
            AbstractButton button = (AbstractButton) ((Map<?, ?>) AppFixture.field(gift, "buttons")).get(function);
            SwingUtilities.invokeAndWait(() -> {
                ((JTabbedPane) AppFixture.fieldOrNull(top, "tabbedPane")).setSelectedComponent(gift);
                button.doClick();
            });
            AppFixture.settle();
            AppFixture.type(panel, "txtManCardNo", "6000111122223333");
            AppFixture.type(panel, "txtAmount", function == 18 ? "100" : "150");
            AppFixture.click(panel, "btnRun");
            if (function == 18) {
                AppFixture.waitForStatus("Activation approved");
                AppFixture.waitFor("the balance", () -> AppFixture.customerReceipt().contains("Balance: 100.00"));
            }
        }
        AppFixture.waitForStatus("beyond the balance 100.00");
    }

    @Test
    public void preAuthorizationIsFetchedAndClosedWithItsAmounts() throws Exception {
        HRInformationPanel panel = PanelFactory.getInstance().getHRInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_HR, 7);
        AppFixture.type(panel, "txtTotAmount", "250");
        AppFixture.click(panel, "btnRun");
        AppFixture.waitForStatus("Pre-authorization approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 250.00"));
        String id = preAuthId();

        AppFixture.selectFunction(TopPanel.TAB_HR, 9);
        TextFieldPanel idPanel = (TextFieldPanel) AppFixture.field(panel, "preAuthIdPanel");
        SwingUtilities.invokeAndWait(() -> idPanel.getTextField().setText(id));
        AppFixture.click(panel, "btnRun");
        AppFixture.waitFor("the reservation", () -> AppFixture.customerReceipt().contains("Reservation no: " + id));
        assertTrue(AppFixture.customerReceipt().contains("Amount: 250.00"));

        AppFixture.selectFunction(TopPanel.TAB_HR, 8);
        AppFixture.type(panel, "txtPreAuthId", id);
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
        BasicInformationPanel panel = PanelFactory.getInstance().getBasicInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, 0);
        AppFixture.type(panel, "txtAmount", "15000");
        AppFixture.click(panel, "btnRun");
        JDialog voice = AppFixture.waitForDialog("authorization code");
        AppFixture.type(voice, "txtVoiceAuthCode", "12");
        AppFixture.click(voice, "btnVoiceAuthCode");
        JLabel error = (JLabel) AppFixture.field(voice, "lblError");
        AppFixture.waitFor("the error", () -> error.getText().contains("not valid"));

        AppFixture.type(voice, "txtVoiceAuthCode", "123456");
        AppFixture.click(voice, "btnVoiceAuthCode");
        AppFixture.waitForStatus("Purchase approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Auth code: 123456"));
    }

    @Test
    public void reversalReversesTheTransactionWithThatReference() throws Exception {
        BasicInformationPanel panel = PanelFactory.getInstance().getBasicInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, 0);
        AppFixture.type(panel, "txtAmount", "77");
        AppFixture.click(panel, "btnRun");
        AppFixture.waitForStatus("Purchase approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 77.00"));
        String ref = AppFixture.customerReceipt().replaceAll("(?s).*Ref: (\\d+).*", "$1");

        for (String expected : new String[] {"Reversal approved", "no transaction with reference " + ref}) {
            AppFixture.selectFunction(TopPanel.TAB_RETAIL, 2);
            PosRefPanel refPanel = (PosRefPanel) AppFixture.field(panel, "paymentPanel");
            SwingUtilities.invokeAndWait(() -> refPanel.getTextField().setText(ref));
            AppFixture.type(panel, "txtAmount", "77");
            AppFixture.click(panel, "btnRun");
            AppFixture.waitForStatus(expected);
        }
    }

    @Test
    public void reconciliationSavesTheBatchTotals() throws Exception {
        BasicInformationPanel panel = PanelFactory.getInstance().getBasicInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, 0);
        AppFixture.type(panel, "txtAmount", "64");
        AppFixture.click(panel, "btnRun");
        AppFixture.waitForStatus("Purchase approved");

        AdminInformationPanel admin = PanelFactory.getInstance().getAdminInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_ADMIN, 4);
        AppFixture.click(admin, "btnRun");
        AppFixture.waitForStatus("Reconciliation completed");
        File csv = new File(AppFixture.HOME, "reports/reconciliation_1001_1.csv");
        AppFixture.waitFor("the file", csv::exists);
        String totals = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(totals, totals.contains("Type,Count,Amount") && totals.contains("Purchase,"));

        // the next batch starts empty
        AppFixture.selectFunction(TopPanel.TAB_ADMIN, 4);
        AppFixture.click(admin, "btnRun");
        AppFixture.waitFor("the empty batch", () -> new String(Files.readAllBytes(csv.toPath()),
                StandardCharsets.ISO_8859_1).contains("Total,0,0.00"));
    }

    @Test
    public void reportIsSavedForTheChosenType() throws Exception {
        AdminInformationPanel admin = PanelFactory.getInstance().getAdminInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_ADMIN, 6);
        javax.swing.JComboBox<?> types = (javax.swing.JComboBox<?>) AppFixture.field(admin, "cboxReportType");
        SwingUtilities.invokeAndWait(() -> types.setSelectedIndex(1));
        AppFixture.click(admin, "btnRun");
        AppFixture.waitForStatus("Report ready");
        File csv = new File(AppFixture.HOME, "reports/report_1001_1.csv");
        AppFixture.waitFor("the file", csv::exists);
        String details = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(details, details.startsWith("Time,Type,Amount,Cashback,Tip,VAT,Card,Reference"));
    }

    @Test
    public void itemInputWithARestrictedItemRefusesThePurchase() throws Exception {
        Properties settings = new Properties();
        try (java.io.FileInputStream in = new java.io.FileInputStream(new File(AppFixture.HOME, "config/terminal.properties"))) {
            settings.load(in);
        }
        settings.setProperty("terminal.inputRequestFile", "config/inputrequest-items.xml");
        File withInput = new File(AppFixture.HOME, "config/terminal-input.properties");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(withInput)) {
            settings.store(out, null);
        }
        PosPayClientProxy.getInstance().initialize(null, withInput.getPath(), null);
        AppsUtilities.setProperty("pospayapp.itemdialog.automated", "1");
        try {
            BasicInformationPanel panel = PanelFactory.getInstance().getBasicInformationPanel();
            AppFixture.selectFunction(TopPanel.TAB_RETAIL, 0);
            // the item table's one row carries the whole amount, above group 21's limit of 5000.00
            AppFixture.type(panel, "txtAmount", "6000");
            AppFixture.click(panel, "btnRun");
            JDialog restrictions = AppFixture.waitForDialog("in group 21 is amount restricted Max allowed: 500000");
            SwingUtilities.invokeAndWait(restrictions::dispose);
            AppFixture.waitForStatus("Refused: the purchase holds restricted items");
        } finally {
            AppsUtilities.setProperty("pospayapp.itemdialog.automated", "0");
            PosPayClientProxy.getInstance().initialize(null, "config/terminal.properties", null);
        }
    }
}
