/*
 * Unit tests that need no running application cover four areas. They check XML conversion of
 * dialog items and input requests and responses, and header-click sorting in TableSorter. They
 * also check column classes in PPPTableModel and the length cap of CharacterLimitDocument. Each
 * XML test builds its own XMLDialogUtils through xml(), so the schema names are set before init()
 * every time.
 */
package com.obvoza.pospay.client.pcpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obvoza.pospay.client.pcpos.utils.dialog.InputRequest;
import com.obvoza.pospay.client.pcpos.utils.dialog.InputResponse;
import com.obvoza.pospay.client.pcpos.utils.dialog.InputValue;
import com.obvoza.pospay.client.pcpos.utils.dialog.Item;
import com.obvoza.pospay.client.pcpos.utils.dialog.XMLDialogUtils;

import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class DialogXmlAndTableRulesTest {

    /**
     * All five schema names are set before init(); the same object then both reads and writes, and
     * rejects input that fails these schemas.
     */
    private static XMLDialogUtils xml() throws IOException {
        XMLDialogUtils utils = new XMLDialogUtils();
        utils.setInputRequestSchemaName("InputRequest.xsd");
        utils.setInputResponseSchemaName("InputResponse.xsd");
        utils.setMessageRequestSchemaName("MessageRequest.xsd");
        utils.setItemsSchemaName("Items.xsd");
        utils.setItemsValidatedSchemaName("ItemsValidated.xsd");
        utils.init();
        return utils;
    }

    @Test
    public void itemTableXmlRoundTripsThroughCdataAndInputResponse() throws Exception {
        XMLDialogUtils utils = xml();
        // The item XML is wrapped in a CDATA section, and toItemList must accept it in that
        // wrapped form.
        String items = "<![CDATA[" + utils.toXML(List.of(new Item("2001", "21", 5000, "Kr", 3, 15000, "0"))) + "]]>";
        List<Item> back = utils.toItemList(items);
        assertEquals(1, back.size());
        assertEquals(15000, back.get(0).getItemPrice());
        assertEquals("Kr", back.get(0).getItemUnitOfMeasure());

        // The wrapped items go into the input value unchanged: the response holds the CDATA marker
        // straight after <value>, not escaped text.
        String response = utils.toXML(new InputResponse("REQ1", List.of(new InputValue("items", items))));
        assertEquals(true, response.contains("<value><![CDATA[<Items>"));
    }

    @Test
    public void inputRequestIsReadAndAnInvalidOneRejected() throws Exception {
        XMLDialogUtils utils = xml();
        // A request with choices but no inputs element still yields an empty inputs list.
        InputRequest request = utils.toInputRequest("<InputRequest><id>R</id><text>Pick</text><inputChoices>"
                + "<inputChoice><id>a</id><text>A</text><value>1</value></inputChoice></inputChoices>"
                + "<multipleChoice>false</multipleChoice><optional>true</optional></InputRequest>");
        assertEquals("1", request.getInputChoices().get(0).getValue());
        assertEquals(0, request.getInputs().size());
        try {
            // A missing id fails schema validation, which toInputRequest reports as an
            // IOException.
            utils.toInputRequest("<InputRequest><text>no id</text></InputRequest>");
            fail("a request without id must be rejected by the schema");
        } catch (IOException expected) {
            // rejected
        }
    }

    @Test
    public void headerClickSortsRowsThroughTheSorter() throws Exception {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {{3, "9.50"}, {1, "120.00"}, {2, "10.00"}},
                new Object[] {"Id", "Amount"});
        // The sorter sits between the model and the table; it gets the header so that clicks on
        // the header reach it.
        TableSorter sorter = new TableSorter(model);
        JTable table = new JTable(sorter);
        sorter.setTableHeader(table.getTableHeader());
        // Status 1 sorts column 0 ascending, so the row with Id 1 comes first.
        sorter.setSortingStatus(0, 1);
        assertEquals(1, sorter.getValueAt(0, 0));

        // The header is never laid out on screen, so bounds and column widths are set by hand:
        // with two 100-pixel columns, the click at x = 150 lands on the Amount column.
        table.getTableHeader().setBounds(0, 0, 200, 20);
        table.getColumnModel().getColumn(0).setWidth(100);
        table.getColumnModel().getColumn(1).setWidth(100);
        MouseEvent click = new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, 150, 5, 1, false);
        // The click is handed straight to every listener on the header instead of going through
        // the event queue.
        for (java.awt.event.MouseListener l : table.getTableHeader().getMouseListeners()) {
            l.mouseClicked(click);
        }
        // Amount now decides the order, and its strings compare as numbers: as plain text "10.00"
        // would sort before "9.50".
        assertEquals("9.50", sorter.getValueAt(0, 1));
        assertEquals("120.00", sorter.getValueAt(2, 1));
        // A second click on the same column reverses the order, putting the largest amount first.
        for (java.awt.event.MouseListener l : table.getTableHeader().getMouseListeners()) {
            l.mouseClicked(click);
        }
        assertEquals("120.00", sorter.getValueAt(0, 1));
    }

    @Test
    public void tableColumnClassWithoutRowsOrWithAMissingValue() throws Exception {
        java.util.Vector<Object> header = new java.util.Vector<Object>(List.of("Merchant", "Terminal", "Name"));
        // With no rows there is no value to take a class from, so the column reports Object.
        assertEquals(Object.class, new PPPTableModel(new java.util.Vector<Object>(), header).getColumnClass(0));
        // a merchant stored without a name: its row is shorter than the header
        java.util.Vector<Object> rows = new java.util.Vector<Object>();
        rows.add(new java.util.Vector<Object>(List.of("1002", "1")));
        PPPTableModel model = new PPPTableModel(rows, header);
        // The class comes from the row's value in that column; a column the row lacks falls back
        // to Object.
        assertEquals(String.class, model.getColumnClass(0));
        assertEquals(Object.class, model.getColumnClass(2));
    }

    @Test
    public void characterLimitDocumentCapsTheText() throws Exception {
        JTextField field = new JTextField();
        field.setDocument(new CharacterLimitDocument(6));
        field.setText("1234");
        // Adding 3 characters to 4 would make 7, over the limit of 6, so the whole insert is
        // refused rather than cut; adding 2 makes exactly 6 and is kept.
        field.getDocument().insertString(4, "567", null);
        assertEquals("1234", field.getText());
        field.getDocument().insertString(4, "56", null);
        assertEquals("123456", field.getText());
    }
}
