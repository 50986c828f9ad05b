/*
 * Starts the client with the fixture's default settings and checks the main window: its title, the
 * seven function tab titles in their order, the one merchant in the shortcut combo, and the text
 * the Information tab shows for that merchant. Both tests share the one application started before
 * them.
 */
package com.obvoza.pospay.client.pcpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

    @BeforeClass
    public static void startApplication() throws Exception {
        AppFixture.start();
    }

    @Test
    public void mainWindowShowsVersionTabsAndMerchants() throws Exception {
        PosPayApplication app = PosPayApplication.getInstance();
        assertTrue(app.getFrame().isShowing());
        assertEquals("PosPay (v3.2.0-standin)", app.getFrame().getTitle());

        JTabbedPane tabs = (JTabbedPane) AppFixture.field(PanelFactory.getInstance().getTopPanel(), "tabbedPane");
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        // The order matters: the list is compared element by element.
        assertEquals(List.of("Basic", "Gift", "Pre-authorization", "Administration", "Outdoor", "Options", "Information"),
                titles);

        JComboBox<?> merchants = (JComboBox<?>) AppFixture.field(PanelFactory.getInstance().getShortcutPanel(), "merchantCombo");
        assertEquals(1, merchants.getItemCount());
        // A combo entry renders as merchant id, terminal number and name, joined by hyphens.
        assertEquals("1001-1-Demo Shop", merchants.getItemAt(0).toString());
    }

    @Test
    public void informationTabShowsTheSelectedMerchant() throws Exception {
        JTabbedPane tabs = (JTabbedPane) AppFixture.field(PanelFactory.getInstance().getTopPanel(), "tabbedPane");
        int info = tabs.indexOfTab("Information");
        // The tab is selected on the event dispatch thread, and the merchant text is then waited
        // for rather than read at once.
        javax.swing.SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(info));
        javax.swing.JTextArea text = (javax.swing.JTextArea) AppFixture.field(tabs.getComponentAt(info), "txtMerchantInfo");
        // Every line ends with CRLF, and the text ends with an empty line.
        AppFixture.waitFor("the merchant", () -> text.getText().equals("Demo Shop\r\nStorgata 1, 0155 Oslo\r\n"
                + "Organisasjonsnr. 987654321\r\n\r\n"));
    }
}
