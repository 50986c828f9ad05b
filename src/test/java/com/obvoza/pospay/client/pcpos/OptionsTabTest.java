/*
 * Drives the options tab of the running client. Settings are changed in the options panel and
 * saved with its run button. They are then checked in the properties file under the test home and
 * in the combos of the shortcut panel. Each test first selects its options function: 101 changes a
 * merchant, 102 and 103 add and delete operators, 104 sets printing and 105 opens the advanced
 * options. saved() rereads the file for every check, so only what reached disk counts.
 */
package com.obvoza.pospay.client.pcpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class OptionsTabTest {

    /**
     * The options panel shared by all tests, fetched once after AppFixture.start().
     */
    private static OptionsInformationPanel panel;

    @BeforeClass
    public static void startApplication() throws Exception {
        AppFixture.start();
        panel = PanelFactory.getInstance().getOptionsInformationPanel();
    }

    /** The client's settings as saved in the test home. */
    private static Properties saved() throws Exception {
        // A fresh Properties object per call, so values read earlier never hide what the last save
        // wrote.
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream(new File(AppFixture.HOME, "config/pospayapplication.properties"))) {
            settings.load(in);
        }
        return settings;
    }

    /**
     * Saving puts up a notice that changes apply only after a restart; waiting for it confirms the
     * save ran, and it is disposed so later steps don't meet it.
     */
    private static void save() throws Exception {
        AppFixture.click(panel, "btnRun");
        JDialog restart = AppFixture.waitForDialog("Changes will not apply before you restart the application.");
        SwingUtilities.invokeAndWait(restart::dispose);
    }

    /**
     * Joins the combo items with '|' so a test can find an item with one contains check; the
     * shortcut panel's combos show the saved merchants and operators.
     */
    private static String combo(String name) throws Exception {
        JComboBox<?> combo = (JComboBox<?>) AppFixture.field(PanelFactory.getInstance().getShortcutPanel(), name);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.append(combo.getItemAt(i)).append('|');
        }
        return items.toString();
    }

    @Test
    public void settingsAreSavedAndReadBackAndNoPrinterLeavesPrintingOff() throws Exception {
        AppFixture.selectFunction(TopPanel.TAB_OPTIONS, 104);
        JComboBox<?> types = (JComboBox<?>) AppFixture.field(panel, "cboxPrinterType");
        // choosing the type lists its printers with the choice of none selected
        SwingUtilities.invokeAndWait(() -> types.setSelectedItem("Java"));
        AppFixture.type(panel, "txtNumbCopiesCustReceipt", "2");
        save();
        // The type chosen as "Java" is stored in upper case, and with no printer chosen printing
        // is stored as disabled.
        assertEquals("JAVA", saved().getProperty("pospayapp.printer.type"));
        assertEquals("0", saved().getProperty("pospayapp.printer.enabled"));
        assertEquals("2", saved().getProperty("merchant.receipt.customer.numofcopies"));

        // The 5 is typed but not saved; selecting function 104 again reloads the saved 2, so
        // unsaved edits are dropped.
        AppFixture.type(panel, "txtNumbCopiesCustReceipt", "5");
        AppFixture.selectFunction(TopPanel.TAB_OPTIONS, 104);
        assertEquals("2", ((JTextField) AppFixture.field(panel, "txtNumbCopiesCustReceipt")).getText());
        assertEquals("Java", types.getSelectedItem());
    }

    @Test
    public void merchantNameIsChanged() throws Exception {
        AppFixture.selectFunction(TopPanel.TAB_OPTIONS, 101);
        JTable merchants = (JTable) AppFixture.field(panel, "merchantTable");
        // The new name applies to the merchant selected in row 0.
        SwingUtilities.invokeAndWait(() -> merchants.setRowSelectionInterval(0, 0));
        AppFixture.type(panel, "txtMerchantName", "Kiosk");
        AppFixture.click(panel, "btnRun");
        AppFixture.waitFor("the new name", () -> combo("merchantCombo").contains("1001-1-Kiosk"));
        // The same merchant shows as number, terminal and name joined by '-' in the combo and by
        // '}' in the file, where the key holds only number and terminal.
        assertEquals("1001}1}Kiosk", saved().getProperty("pospayapp.merchant.1001}1"));
    }

    @Test
    public void operatorNeedsANameAndIsAddedThenDeleted() throws Exception {
        AppFixture.selectFunction(TopPanel.TAB_OPTIONS, 102);
        // Only a number is typed at first, so the run is refused with the error label and nothing
        // is added.
        AppFixture.type(panel, "txtOperatorId", "7");
        AppFixture.click(panel, "btnRun");
        JLabel error = (JLabel) AppFixture.field(panel, "lblError");
        AppFixture.waitFor("the refusal", () -> error.getText().equals("An operator number and name are required."));

        AppFixture.type(panel, "txtOperatorName", "Kari");
        AppFixture.click(panel, "btnRun");
        AppFixture.waitFor("the operator", () -> combo("operatorCombo").contains("7-Kari"));
        // The number and name joined by '}' form both the key suffix and the stored value.
        assertEquals("7}Kari", saved().getProperty("pospayapp.operator.7}Kari"));

        AppFixture.selectFunction(TopPanel.TAB_OPTIONS, 103);
        JTable operators = (JTable) AppFixture.field(panel, "operatorTable");
        // Deleting row 0 relies on the new operator being the first row of the operator table.
        SwingUtilities.invokeAndWait(() -> operators.setRowSelectionInterval(0, 0));
        AppFixture.click(panel, "btnRun");
        AppFixture.waitFor("the operator gone", () -> !combo("operatorCombo").contains("Kari"));
        // After the delete the key is still in the file, with an empty value.
        assertEquals("", saved().getProperty("pospayapp.operator.7}Kari"));
    }

    @Test
    public void advancedOptionsNeedThePasswordOfTheSettings() throws Exception {
        // The password property is changed first, so the password tried below no longer opens the
        // advanced options.
        AppsUtilities.setProperty("pospayapp.password", "Secret9");
        // Function 105 asks for a password in a dialog before the advanced panel shows, so the
        // selection is started without waiting and the dialog is awaited instead.
        AppFixture.selectFunctionLater(TopPanel.TAB_OPTIONS, 105);
        JDialog password = AppFixture.waitForDialog("Password");
        // the shipped password no longer opens them
        AppFixture.type(password, "txtPassword", "PosPay");
        AppFixture.click(password, "btnOk");
        JLabel error = (JLabel) AppFixture.field(password, "lblError");
        AppFixture.waitFor("the refusal", () -> error.getText().equals("Wrong password"));
        // A wrong password keeps the dialog open and shows its error text.
        assertTrue(password.isShowing());

        AppFixture.type(password, "txtPassword", "Secret9");
        AppFixture.click(password, "btnOk");
        // With the right password the advanced panel becomes visible; both settings are then
        // changed in one event-thread task and saved through the same run button.
        AdvancedOptionsPanel advanced = (AdvancedOptionsPanel) AppFixture.field(panel, "advancedPanel");
        AppFixture.waitFor("the advanced options", advanced::isShowing);
        JCheckBox gift = (JCheckBox) AppFixture.field(advanced, "cbShowGiftTab");
        JComboBox<?> layout = (JComboBox<?>) AppFixture.field(advanced, "comboChooseLayout");
        SwingUtilities.invokeAndWait(() -> {
            gift.setSelected(false);
            layout.setSelectedItem("Bilutleie");
        });
        save();
        // The unchecked gift tab is stored as "0", and the layout as the text of the chosen item.
        assertEquals("0", saved().getProperty("pospayapp.gift.enabled"));
        assertEquals("Bilutleie", saved().getProperty("pospayapp.layout.type"));
    }
}
