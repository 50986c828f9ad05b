package com.obvoza.pospay.client.pcpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pos.pospayinterface.util.FinancialRequest;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

public class BasicTabTest {

    @BeforeClass
    public static void startApplication() throws Exception {
        AppFixture.start();
    }

    @Test
    public void purchaseIsApprovedWithItsReceipt() throws Exception {
        BasicInformationPanel panel = PanelFactory.getInstance().getBasicInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, 0);
        AppFixture.type(panel, "txtAmount", "125");
        AppFixture.click(panel, "btnRun");
        AppFixture.waitForStatus("Purchase approved");
        AppFixture.waitFor("the receipt", () -> AppFixture.customerReceipt().contains("Total: 125.00"));
        assertTrue(AppFixture.customerReceipt().contains("************0013"));
    }

    @Test
    public void manualCardPurchaseSendsTheExpiryAsYymm() throws Exception {
        BasicInformationPanel panel = PanelFactory.getInstance().getBasicInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, 0);
        AppFixture.type(panel, "txtAmount", "31");
        AppFixture.type(panel, "txtManCardNo", "5555444433332222");
        AppFixture.type(panel, "txtExpireDate", "1229");
        AppFixture.click(panel, "btnRun");
        FinancialRequest request = (FinancialRequest) AppFixture.lastCall("purchase")[1];
        assertEquals("2912", request.getManualCardData().getExpDate());
        AppFixture.waitForStatus("Purchase approved");
    }

    @Test
    public void calculatorDigitsHaveTheirOwnNumpadKeys() throws Exception {
        Object calc = AppFixture.field(PanelFactory.getInstance().getBasicInformationPanel(), "calcPanel");
        assertEquals(KeyEvent.VK_NUMPAD0, ((AbstractButton) AppFixture.field(calc, "btnCalc0")).getMnemonic());
        assertEquals(KeyEvent.VK_NUMPAD7, ((AbstractButton) AppFixture.field(calc, "btnCalc7")).getMnemonic());
    }
}
