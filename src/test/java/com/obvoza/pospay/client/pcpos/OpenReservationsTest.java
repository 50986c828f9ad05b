/*
 * Creates reservations through the HR tab of the main client, then starts the open transactions
 * application in the same JVM. It checks that application's table, filter, delete, report and
 * close against what the main client did. Setup leaves one reservation open and one closed, and
 * the test that closes the open one must run last, which the name order enforces. The table is
 * looked up once, and rows are found again by reservation id each time because filtering changes
 * which rows are shown.
 */
package com.obvoza.pospay.client.pcpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pos.pospayinterface.util.PreAuthRequest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Opens two reservations in the main window, closes one there, then drives the open
 * reservations window.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OpenReservationsTest {

    /**
     * Ids read after the receipts made in setup: openId stays open until the last test, while
     * closedId is closed during setup.
     */
    private static String openId;
    private static String closedId;
    private static OpenTransactionPanel panel;
    private static JTable table;

    @BeforeClass
    public static void startBothPrograms() throws Exception {
        AppFixture.start();
        // Two different amounts give two receipts that can be told apart by their totals.
        openId = preAuthorize("410");
        closedId = preAuthorize("420");
        HRInformationPanel hr = PanelFactory.getInstance().getHRInformationPanel();
        // HR function 8 closes the second reservation at its full amount before the second program
        // starts, so its list shows that reservation already closed.
        AppFixture.selectFunction(TopPanel.TAB_HR, 8);
        AppFixture.type(hr, "txtPreAuthId", closedId);
        AppFixture.type(hr, "txtAdjustedCloseAmount", "420");
        AppFixture.click(hr, "btnRun");
        AppFixture.waitForStatus("Pre-authorization close approved");

        // The second application's panel and table are reached through AppFixture by field name.
        OpenTransactionApplication.main(new String[0]);
        panel = (OpenTransactionPanel) AppFixture.field(OpenTransactionApplication.getInstance(), "openTransactionPanel");
        table = (JTable) AppFixture.field(panel, "otTable");
    }

    /**
     * HR function 7 pre-authorizes; preAuthId() is read only once this amount's receipt is there,
     * so it belongs to this reservation.
     */
    private static String preAuthorize(String amount) throws Exception {
        HRInformationPanel hr = PanelFactory.getInstance().getHRInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_HR, 7);
        AppFixture.type(hr, "txtTotAmount", amount);
        AppFixture.click(hr, "btnRun");
        AppFixture.waitForStatus("Pre-authorization approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: " + amount + ".00"));
        return AppFixture.preAuthId();
    }

    /**
     * Returns the view row whose column 0 equals the id, or -1 when no such row is shown, which
     * the filter test relies on.
     */
    private static int row(String id) {
        for (int r = 0; r < table.getRowCount(); r++) {
            if (table.getValueAt(r, 0).toString().equals(id)) {
                return r;
            }
        }
        return -1;
    }

    private static void select(String id) throws Exception {
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row(id), row(id)));
    }

    /**
     * Counts reservations whose state is 0; the tests compare this number with the open count
     * shown in the label and in the report header.
     */
    private static long openCount() {
        Map<?, ?> all = OpenTransactionManager.getInstance().getPreAuthorizations();
        return all.values().stream().filter(p -> ((com.pos.pospayinterface.util.PreAuthorizationVo) p).getState() == 0).count();
    }

    @Test
    public void listsTheTerminalsReservationsAndFiltersClosedOnes() throws Exception {
        assertTrue(row(openId) >= 0 && row(closedId) >= 0);
        // Column 11 holds the state text, with one label for closed and another for open.
        assertEquals("Lukket", table.getValueAt(row(closedId), 11));
        assertEquals("\u00c5pen", table.getValueAt(row(openId), 11));
        JLabel count = (JLabel) AppFixture.field(panel, "lblNoOfOpenTxns");
        assertEquals(String.valueOf(openCount()), count.getText());

        // The box starts checked: the first click hides closed reservations and the second shows
        // them again.
        JCheckBox showClosed = (JCheckBox) AppFixture.field(panel, "cbShowAllTxn");
        SwingUtilities.invokeAndWait(showClosed::doClick);
        assertEquals(-1, row(closedId));
        assertTrue(row(openId) >= 0);
        SwingUtilities.invokeAndWait(showClosed::doClick);
        assertTrue(row(closedId) >= 0);
    }

    @Test
    public void cancelStopsARunningDelete() throws Exception {
        // The terminal is slowed by 3000 ms so the delete is still running when cancel is pressed;
        // the finally block restores the default terminal for later tests.
        AppFixture.terminal("terminal.delayMillis=3000");
        try {
            select(openId);
            AppFixture.click(panel, "btnDelete");
            AppFixture.press(AppFixture.waitForDialog("Are you sure you want to delete"), "Yes");
            javax.swing.AbstractButton cancel = (javax.swing.AbstractButton) AppFixture.field(panel, "btnCancel");
            // btnCancel turning enabled is the sign that the delete is in progress.
            AppFixture.waitFor("the delete to run", cancel::isEnabled);
            AppFixture.click(panel, "btnCancel");
            JDialog cancelled = AppFixture.waitForDialog("Transaction cancelled");
            SwingUtilities.invokeAndWait(cancelled::dispose);
            // After the cancel the reservation is still open, so the last test still has it to
            // close.
            assertEquals("\u00c5pen", table.getValueAt(row(openId), 11));
        } finally {
            AppFixture.terminal();
        }
    }

    @Test
    public void deleteRefusesAClosedReservation() throws Exception {
        // For a closed reservation the refusal comes without any confirmation dialog.
        select(closedId);
        AppFixture.click(panel, "btnDelete");
        JDialog dialog = AppFixture.waitForDialog("Only open reservations can be deleted");
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    public void reportWritesTheRows() throws Exception {
        AppFixture.click(panel, "btnReport");
        JDialog dialog = AppFixture.waitForDialog("Report is saved");
        SwingUtilities.invokeAndWait(dialog::dispose);
        // Read as ISO-8859-1; the first line carries the open count, and each reservation starts a
        // CRLF-separated line with its id and a semicolon.
        String csv = new String(Files.readAllBytes(new File(AppFixture.HOME, "reports/reservations.csv").toPath()),
                StandardCharsets.ISO_8859_1);
        assertTrue(csv, csv.startsWith("Number of open transactions: " + openCount()));
        assertTrue(csv, csv.contains("\r\n" + openId + ";") && csv.contains("\r\n" + closedId + ";"));
    }

    /**
     * Named with a leading z so NAME_ASCENDING runs it last, since it closes the reservation the
     * other tests need open.
     */
    @Test
    public void zCloseSelectedClosesTheReservationWithTheTypedTip() throws Exception {
        select(openId);
        SwingUtilities.invokeAndWait(() -> {
            // Column 2 is the tip; the edit is committed with stopCellEditing in the same
            // event-thread task, and the cell then shows 25.00.
            table.editCellAt(row(openId), 2);
            ((JTextField) table.getEditorComponent()).setText("25");
            table.getCellEditor().stopCellEditing();
        });
        assertEquals("25.00", table.getValueAt(row(openId), 2));
        AppFixture.click(panel, "btnCloseTxn");
        // The tip of 25 is sent as 2500 hundredths.
        assertEquals(2500, ((PreAuthRequest) AppFixture.lastCall("closePreAuth")[1]).getTipAmount().getAmount());
        // row(openId) is evaluated again on each check, so the condition holds wherever the
        // reservation sits after the close.
        AppFixture.waitFor("the reservation closed", () -> row(openId) >= 0 && "Lukket".equals(table.getValueAt(row(openId), 11)));
        assertEquals("25.00", table.getValueAt(row(openId), 2));
    }
}
