/*
 * Checks that a purchase, with the client set to print through a Java print service, sends each
 * receipt copy to that service as a separate document, and that a Danish reprint puts the copy
 * mark at the head of every document. Before the client starts, a print service built from dynamic
 * proxies is registered with PrintServiceLookup. Its print job reads each Doc's bytes into a
 * string and adds it to DOCUMENTS. Both tests share one application and that list, so each clears
 * it before the run it checks.
 */
package com.obvoza.pospay.client.pcpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.standard.PrinterName;

import org.junit.BeforeClass;
import org.junit.Test;

/** Receipts printed on a Java printer, on a Danish client. */
public class ReceiptTest {

    /**
     * Both the name the proxy service reports and the name the settings select; a lookup that asks
     * for any other PrinterName finds no service.
     */
    private static final String PRINTER = "Test receipt printer";
    /** The text of each document the printer was given. */
    private static final List<String> DOCUMENTS = new CopyOnWriteArrayList<String>();

    /**
     * The provider is registered before launch, so any printer lookup the client makes while
     * starting already finds the proxy service.
     */
    @BeforeClass
    public static void startApplication() throws Exception {
        // the test's stand-in for the printer device: a print service that keeps each document
        DocPrintJob job = (DocPrintJob) Proxy.newProxyInstance(ReceiptTest.class.getClassLoader(),
                new Class<?>[] {DocPrintJob.class}, (proxy, method, args) -> {
                    // Only print records anything; every other DocPrintJob call, such as adding a
                    // listener or asking for attributes, gets null.
                    if (method.getName().equals("print")) {
                        // ISO-8859-1 maps every byte to exactly one char, so no byte of the
                        // receipt is dropped or replaced, whatever its encoding.
                        DOCUMENTS.add(new String(((Doc) args[0]).getStreamForBytes().readAllBytes(), StandardCharsets.ISO_8859_1));
                    }
                    return null;
                });
        // Answers getName with PRINTER and createPrintJob with the recording job; every other
        // query returns null.
        PrintService printer = (PrintService) Proxy.newProxyInstance(ReceiptTest.class.getClassLoader(),
                new Class<?>[] {PrintService.class}, (proxy, method, args) ->
                        method.getName().equals("getName") ? PRINTER : method.getName().equals("createPrintJob") ? job : null);
        PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
            public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
                // A lookup may pass no attribute set at all; like a set without a PrinterName, it
                // gets the service.
                PrinterName name = attributes == null ? null : (PrinterName) attributes.get(PrinterName.class);
                // For example, a lookup for a printer named "Other" gets an empty array, so the
                // client cannot reach a printer by any other name.
                return name == null || name.getValue().equals(PRINTER) ? getPrintServices() : new PrintService[0];
            }

            public PrintService[] getPrintServices() {
                return new PrintService[] {printer};
            }

            public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
                return new MultiDocPrintService[0];
            }

            public PrintService getDefaultPrintService() {
                return printer;
            }
        });
        AppFixture.prepareHome();
        // Two customer copies plus one merchant copy make the three documents each purchase is
        // expected to print; DK and da select the Danish copy mark checked on reprint.
        AppFixture.set("pospayapplication.properties", "pospayapp.printer.type=JAVA", "pospayapp.printer.enabled=1",
                "pospayapp.printer.name=" + PRINTER, "merchant.receipt.customer.numofcopies=2",
                "merchant.receipt.merchant.numofcopies=1", "pospayapp.country=DK", "pospayapp.language=da");
        AppFixture.launch();
    }

    /** Runs a purchase from the Basic tab and waits for its three documents. */
    private static void purchase(String amount) throws Exception {
        BasicInformationPanel panel = PanelFactory.getInstance().getBasicInformationPanel();
        AppFixture.selectFunction(TopPanel.TAB_RETAIL, 0);
        AppFixture.type(panel, "txtAmount", amount);
        // Cleared after the amount is typed and before Run is pressed, so documents left over from
        // an earlier purchase are not counted.
        DOCUMENTS.clear();
        AppFixture.click(panel, "btnRun");
        AppFixture.waitForStatus("Purchase approved");
        // Three is 2 customer copies plus 1 merchant copy.
        AppFixture.waitFor("the documents", () -> DOCUMENTS.size() >= 3);
    }

    @Test
    public void purchasePrintsTheCopiesOnTheJavaPrinter() throws Exception {
        purchase("125");
        // Exactly three, so a fourth document already printed by then would fail the test.
        assertEquals(3, DOCUMENTS.size());
        assertEquals(2, DOCUMENTS.stream().filter(d -> d.contains("CUSTOMER COPY")).count());
        assertEquals(1, DOCUMENTS.stream().filter(d -> d.contains("MERCHANT COPY")).count());
        for (String document : DOCUMENTS) {
            assertTrue(document, document.contains("Total: 125.00"));
            assertFalse(document, document.contains("*KOPI*"));
        }
    }

    @Test
    public void danishReprintIsMarkedKopi() throws Exception {
        purchase("42");
        // Cleared again so that only the reprint's documents remain to be checked.
        DOCUMENTS.clear();
        AppFixture.click(PanelFactory.getInstance().getBasicInformationPanel(), "btnReceipt");
        AppFixture.waitFor("the reprint", () -> DOCUMENTS.size() >= 3);
        for (String document : DOCUMENTS) {
            // startsWith, not contains: the mark must head each reprinted document.
            assertTrue(document, document.startsWith("*KOPI*") && document.contains("Total: 42.00"));
        }
    }
}
