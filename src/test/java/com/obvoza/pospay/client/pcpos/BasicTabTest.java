package com.obvoza.pospay.client.pcpos;

import static org.junit.Assert.assertTrue;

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
}
