package com.obvoza.pospay.client.pcpos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvoza.pospay.client.pcpos.printer.handler.IPrinterHandler;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReceiptTest {

    @BeforeClass
    public static void startApplication() throws Exception {
        AppFixture.start();
    }

    @Test
    public void danishReprintIsMarkedKopi() throws Exception {
        BasicInformationPanel panel = PanelFactory.getInstance().getBasicInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, 0);
        AppFixture.type(panel, "txtAmount", "42");
        AppFixture.click(panel, "btnRun");
        AppFixture.waitForStatus("Purchase approved");

        Field handlerField = PosPayApplication.class.getDeclaredField("receiptHandler");
        handlerField.setAccessible(true);
        AppsUtilities.setProperty("pospayapp.country", "DK");
        AppsUtilities.setProperty("pospayapp.language", "da");
        AppsUtilities.setProperty("pospayapp.printer.type", "JAVA");
        try {
            handlerField.set(null, null);
            PosPayApplication.getInstance();
            StringBuilder printed = new StringBuilder();
            Field printer = handlerField.get(null).getClass().getDeclaredField("printerHandler");
            printer.setAccessible(true);
            printer.set(handlerField.get(null), new IPrinterHandler() {
                public void print(byte[] receipt) {
                    printed.append(new String(receipt, StandardCharsets.ISO_8859_1));
                }

                public String[] getAvailablePrinters() {
                    return new String[0];
                }
            });

            PosPayApplication.getInstance().makeReceipt(false);
            assertFalse(printed.toString().contains("*KOPI*"));
            PosPayApplication.getInstance().makeReceipt(true);
            assertTrue(printed.toString().contains("*KOPI*"));
        } finally {
            AppsUtilities.setProperty("pospayapp.country", "NO");
            AppsUtilities.setProperty("pospayapp.language", "no");
            AppsUtilities.setProperty("pospayapp.printer.type", "NONE");
            handlerField.set(null, null);
            PosPayApplication.getInstance();
        }
    }
}
