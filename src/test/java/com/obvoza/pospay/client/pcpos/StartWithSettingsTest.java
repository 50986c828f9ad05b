/*
 * Starts the client with event polling, a static merchant list, the car-rental layout and a VPN
 * tunnel, then checks each one. The combo is filled from merchants.properties, and a load that
 * finds no merchants leaves the stored ones in place. The layout renames a tab and a button, a
 * purchase completes, and the tunnel file appears and is removed again. Setup copies two VPN
 * commands into a folder under the test home and writes three property files before launch. All
 * tests share one application, so the test that empties merchants.properties restores it in
 * finally.
 */
package com.obvoza.pospay.client.pcpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;

import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The client started with event polling, static merchants, the car-rental layout and the VPN tunnel. */
public class StartWithSettingsTest {

    // a folder name with a space, as in the usual install locations
    private static final File VPN = new File(AppFixture.HOME, "vpn client");

    @BeforeClass
    public static void startApplication() throws Exception {
        AppFixture.prepareHome();
        // a copy of the VPN client's stand-in, so the tunnel state stays in the test home
        VPN.mkdirs();
        // COPY_ATTRIBUTES carries the source files' attributes over, on POSIX systems the execute
        // bits among them; without REPLACE_EXISTING the copy throws if the target file already
        // exists.
        for (String command : new String[] {"vpngui", "vpnclient.exe"}) {
            Files.copy(new File("stubs/vpn", command).toPath(), new File(VPN, command).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
        }
        // The VPN path is passed as it stands, space included.
        AppFixture.set("pospayapplication.properties", "pospayapp.useEventPolling=1", "pospayapp.staticMultiMerchant=1",
                "pospayapp.layout.type=Bilutleie", "pospayapp.vpn.enabled=1", "pospayapp.vpn.path=" + VPN.getPath(),
                "pospayapp.vpn.tunnel=shop-tunnel");
        // the terminal has the second merchant too, under another name than the static list's
        AppFixture.set("terminal.properties", "terminal.merchants=2", "terminal.merchant.1.id=1002",
                "terminal.merchant.1.terminal=1", "terminal.merchant.1.name=Terminal Shop");
        // Merchant 1002 terminal 1 is named Second Shop here and Terminal Shop in
        // terminal.properties; the checks below expect the static name.
        AppFixture.set("merchants.properties", "amountOfMerchants=2", "merchant.1.id=1002", "merchant.1.terminal=1",
                "merchant.1.name=Second Shop", "merchant.1.orgNumber=912345678", "merchant.1.currency=578");
        AppFixture.launch();
    }

    @Test
    public void staticMerchantsFillTheCombo() throws Exception {
        JComboBox<?> merchants = (JComboBox<?>) AppFixture.field(PanelFactory.getInstance().getShortcutPanel(), "merchantCombo");
        assertEquals(2, merchants.getItemCount());
        // Either position is accepted; only the entry's text is checked, not its order in the
        // combo.
        assertTrue(merchants.getItemAt(0) + " " + merchants.getItemAt(1),
                merchants.getItemAt(0).toString().equals("1002-1-Second Shop") || merchants.getItemAt(1).toString().equals("1002-1-Second Shop"));
    }

    @Test
    public void storedMerchantsAreKeptWhenALoadFindsNone() throws Exception {
        AppFixture.set("merchants.properties", "amountOfMerchants=0");
        try {
            AppsUtilities.loadMerchantVos(PosPayApplication.getInstance().getFrame());
            // The load reports that nothing was found; OK is pressed so the load can go on to its
            // end.
            AppFixture.press(AppFixture.waitForDialog("No locations were loaded"), "OK");
            // The property is only read after the load's threads have finished.
            AppsUtilities.waitForThreads();
            // The key is the merchant id and terminal number joined by a brace; the value adds the
            // name, still Second Shop after the empty load.
            assertEquals("1002}1}Second Shop", AppsUtilities.getEnvironmentProperty("pospayapp.merchant.1002}1"));
        } finally {
            // Restores the two merchants and reloads, so later tests see the same combo as before.
            AppFixture.set("merchants.properties", "amountOfMerchants=2");
            AppsUtilities.loadMerchantVos(PosPayApplication.getInstance().getFrame());
            AppsUtilities.waitForThreads();
        }
    }

    @Test
    public void carRentalLayoutShowsItsTexts() throws Exception {
        JTabbedPane tabs = (JTabbedPane) AppFixture.field(PanelFactory.getInstance().getTopPanel(), "tabbedPane");
        assertTrue(tabs.indexOfTab("Rental deposit") >= 0);
        FunctionPanel hr = (FunctionPanel) PanelFactory.getInstance().getTopPanel().getFunctionTab(TopPanel.TAB_HR);
        // Button 7 of TAB_HR is the function TerminalOperationsTest uses to start a
        // pre-authorization; this layout renames it.
        assertEquals("Reserve deposit", ((AbstractButton) ((Map<?, ?>) AppFixture.field(hr, "buttons")).get(7)).getText());
    }

    @Test
    public void purchaseCompletesThroughEventPolling() throws Exception {
        BasicInformationPanel panel = PanelFactory.getInstance().getBasicInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, 0);
        AppFixture.type(panel, "txtAmount", "125");
        AppFixture.click(panel, "btnRun");
        AppFixture.waitForStatus("Purchase approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 125.00"));
    }

    @Test
    public void vpnTunnelIsUpAfterStartAndDownAtExit() throws Exception {
        File tunnel = new File(VPN, "tunnel");
        AppFixture.waitFor("the tunnel", () -> tunnel.exists() && Files.readString(tunnel.toPath()).trim().equals("shop-tunnel"));
        // No wait before the check, so closeTunnel must have removed the file by the time it
        // returns.
        VPNProxy.getInstance().closeTunnel();
        assertFalse(tunnel.exists());
    }
}
