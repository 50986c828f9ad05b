package com.obvoza.pospay.client.pcpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pos.pospayinterface.util.FinancialRequest;
import com.pos.pospayinterface.util.PreAuthRequest;

import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

public class OutdoorTabTest {

    @BeforeClass
    public static void startApplication() throws Exception {
        AppFixture.start();
    }

    @Test
    public void preAuthorizeThenCloseWithTip() throws Exception {
        OutdoorInformationPanel panel = PanelFactory.getInstance().getOutdoorInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_OUTDOOR, 7);
        AppFixture.type(panel, "txtTotAmount", "300");
        AppFixture.type(panel, "txtOrderId", "PUMP-3");
        AppFixture.click(panel, "btnRun");
        FinancialRequest preAuth = (FinancialRequest) AppFixture.lastCall("preAuth")[1];
        assertEquals("PUMP-3", preAuth.getOrderId());
        AppFixture.waitForStatus("Pre-authorization approved");
        String id = AppFixture.customerReceipt().replaceAll("(?s).*Pre-authorization id: (\\d+).*", "$1");

        AppFixture.selectFunction(TopPanel.TAB_OUTDOOR, 8);
        TextFieldPanel idPanel = (TextFieldPanel) AppFixture.field(panel, "preAuthIdPanel");
        javax.swing.SwingUtilities.invokeAndWait(() -> idPanel.getTextField().setText(id));
        AppFixture.click(panel, "btnRun");
        JPanel closePanel = (JPanel) AppFixture.field(panel, "closePreAuthPanel");
        AppFixture.waitFor("the close panel", closePanel::isVisible);
        assertEquals("300.00", ((javax.swing.JTextField) AppFixture.field(panel, "txtAdjustedCloseAmount")).getText());

        AppFixture.type(panel, "txtTip", "15");
        AppFixture.click(panel, "btnRun");
        PreAuthRequest close = (PreAuthRequest) AppFixture.lastCall("closePreAuth")[1];
        assertEquals(id, close.getPreAuthId());
        assertEquals(1500, close.getTipAmount().getAmount());
        AppFixture.waitForStatus("Pre-authorization close approved");
        assertTrue(AppFixture.customerReceipt().contains("Total: 315.00"));
    }

    @Test
    public void outdoorButtonsAreLockedWhileATransactionRuns() throws Exception {
        OutdoorInformationPanel panel = PanelFactory.getInstance().getOutdoorInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_OUTDOOR, 7);
        // above the voice authorization limit, so the transaction waits for a code
        AppFixture.type(panel, "txtTotAmount", "20000");
        AppFixture.click(panel, "btnRun");
        JDialog voice = AppFixture.waitForDialog("authorization code");
        FunctionPanel tab = (FunctionPanel) PanelFactory.getInstance().getTopPanel().getFunctionTab(TopPanel.TAB_OUTDOOR);
        AbstractButton getButton = (AbstractButton) ((Map<?, ?>) AppFixture.field(tab, "buttons")).get(9);
        assertFalse(getButton.isEnabled());

        AppFixture.click(voice, "btnCancel");
        AppFixture.waitForStatus("Transaction cancelled");
        AppFixture.waitFor("the buttons", getButton::isEnabled);
    }
}
