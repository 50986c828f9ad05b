/*
 * Reads four kinds of XML documents into dialog beans and writes two kinds back, using DOM
 * throughout. Schema names are set through setters, then init() compiles each into a Schema. Each
 * read method passes its schema to parse, then walks the root's children by local name with the
 * child, children and text helpers; absent elements become null text and zero numbers. The write
 * methods build a fresh DOM document with add and turn it into a string through serialize.
 */
package com.obvoza.pospay.client.pcpos.utils.dialog;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Converts the dialog beans to and from the XML exchanged with PosPay. Every document read is
 * validated against its schema, loaded from the classpath by init(). Element names are the bean
 * field names under a root named after the class.
 */
public class XMLDialogUtils {

    private static final String CDATA_START = "<![CDATA[";
    private static final String CDATA_END = "]]>";

    /**
     * Classpath resource names looked up through the class loader by loadSchema. All five must be
     * set before init(), or init() fails on the first one left unset.
     */
    private String inputRequestSchemaName;
    private String inputResponseSchemaName;
    private String messageRequestSchemaName;
    private String itemsSchemaName;
    private String itemsValidatedSchemaName;

    private Schema inputRequestSchema;
    private Schema inputResponseSchema;
    private Schema messageRequestSchema;
    private Schema itemsSchema;
    private Schema itemsValidatedSchema;

    public void setInputRequestSchemaName(String inputRequestSchemaName) {
        this.inputRequestSchemaName = inputRequestSchemaName;
    }

    public void setInputResponseSchemaName(String inputResponseSchemaName) {
        this.inputResponseSchemaName = inputResponseSchemaName;
    }

    public void setMessageRequestSchemaName(String messageRequestSchemaName) {
        this.messageRequestSchemaName = messageRequestSchemaName;
    }

    public void setItemsSchemaName(String itemsSchemaName) {
        this.itemsSchemaName = itemsSchemaName;
    }

    public void setItemsValidatedSchemaName(String itemsValidatedSchemaName) {
        this.itemsValidatedSchemaName = itemsValidatedSchemaName;
    }

    /**
     * Loads the five schemas from the classpath; the names must be set first.
     */
    public void init() throws IOException {
        // The first name that does not resolve makes init() throw, leaving the later schemas
        // unloaded. A read method needs its schema loaded before it runs.
        inputRequestSchema = loadSchema(inputRequestSchemaName);
        inputResponseSchema = loadSchema(inputResponseSchemaName);
        messageRequestSchema = loadSchema(messageRequestSchemaName);
        itemsSchema = loadSchema(itemsSchemaName);
        itemsValidatedSchema = loadSchema(itemsValidatedSchemaName);
    }

    public InputRequest toInputRequest(String xml) throws IOException {
        Element root = parse(xml, inputRequestSchema);
        List<InputChoice> choices = new ArrayList<InputChoice>();
        // A missing inputChoices element makes child return null and children return an empty
        // list, so the request has no choices instead of failing.
        for (Element e : children(child(root, "inputChoices"), "inputChoice")) {
            choices.add(new InputChoice(text(e, "id"), text(e, "text"), text(e, "value")));
        }
        List<Input> inputs = new ArrayList<Input>();
        for (Element e : children(child(root, "inputs"), "input")) {
            // Absent length elements become 0 through toInt. Non-numeric text throws
            // NumberFormatException, which is not an IOException.
            inputs.add(new Input(text(e, "id"), text(e, "text"), text(e, "type"), toInt(text(e, "minLength")),
                    toInt(text(e, "maxLength"))));
        }
        // Boolean.parseBoolean gives false for an absent element and for any text other than
        // "true" in any letter case.
        return new InputRequest(text(root, "id"), text(root, "text"), choices,
                Boolean.parseBoolean(text(root, "multipleChoice")), inputs, Boolean.parseBoolean(text(root, "optional")));
    }

    public MessageRequest toMessageRequest(String xml) throws IOException {
        Element root = parse(xml, messageRequestSchema);
        boolean operatorAck = Boolean.parseBoolean(text(root, "operatorAck"));
        // Without a displayTimer element, the constructor that takes no timer is used, instead of
        // passing the 0 that toInt would give.
        if (text(root, "displayTimer") == null) {
            return new MessageRequest(text(root, "id"), text(root, "text"), operatorAck);
        }
        return new MessageRequest(text(root, "id"), text(root, "text"), operatorAck, toInt(text(root, "displayTimer")));
    }

    public ItemsValidated toItemsValidated(String xml) throws IOException {
        Element root = parse(xml, itemsValidatedSchema);
        List<ItemValidated> items = new ArrayList<ItemValidated>();
        for (Element e : children(child(root, "itemsValidated"), "itemValidated")) {
            items.add(new ItemValidated(Boolean.parseBoolean(text(e, "itemRestriction")),
                    Boolean.parseBoolean(text(e, "itemAmountRestriction")),
                    toInt(text(e, "itemAmountRestrictionValue")), toItem(e)));
        }
        return new ItemsValidated(text(root, "text"), items);
    }

    /**
     * Reads an Items document, also when it is wrapped in CDATA as the item table produces it.
     */
    public List<Item> toItemList(String xml) throws IOException {
        String items = xml.trim();
        // Example: "<![CDATA[<Items>…</Items>]]>" loses 9 leading and 3 trailing characters,
        // leaving "<Items>…</Items>". Text carrying only one of the markers is parsed as it
        // stands.
        if (items.startsWith(CDATA_START) && items.endsWith(CDATA_END)) {
            items = items.substring(CDATA_START.length(), items.length() - CDATA_END.length());
        }
        List<Item> list = new ArrayList<Item>();
        for (Element e : children(parse(items, itemsSchema), "item")) {
            list.add(toItem(e));
        }
        return list;
    }

    /**
     * A value wrapped in CDATA, such as the item table's XML, is written as a CDATA section.
     */
    public String toXML(InputResponse response) throws IOException {
        Document doc = newDocument();
        Element root = add(doc, doc, "InputResponse", null);
        add(doc, root, "id", response.getId());
        Element values = add(doc, root, "inputValues", null);
        for (InputValue value : response.getInputValues()) {
            Element e = add(doc, values, "inputValue", null);
            add(doc, e, "id", value.getId());
            // A null value is written as an empty value element.
            String v = value.getValue() == null ? "" : value.getValue();
            // Only a value that both starts and ends with the markers becomes a CDATA section
            // holding the text between them. Other text is set as plain content, which the
            // serializer escapes.
            if (v.startsWith(CDATA_START) && v.endsWith(CDATA_END)) {
                add(doc, e, "value", null).appendChild(
                        doc.createCDATASection(v.substring(CDATA_START.length(), v.length() - CDATA_END.length())));
            } else {
                add(doc, e, "value", v);
            }
        }
        return serialize(doc);
    }

    public String toXML(List<Item> items) throws IOException {
        Document doc = newDocument();
        Element root = add(doc, doc, "Items", null);
        for (Item item : items) {
            Element e = add(doc, root, "item", null);
            add(doc, e, "itemCode", item.getItemCode());
            add(doc, e, "itemGroupCode", item.getItemGroupCode());
            // Prices and quantity are written as plain decimal integers, the form toInt reads
            // back.
            add(doc, e, "itemUnitPrice", String.valueOf(item.getItemUnitPrice()));
            add(doc, e, "itemUnitOfMeasure", item.getItemUnitOfMeasure());
            add(doc, e, "itemQuantity", String.valueOf(item.getItemQuantity()));
            add(doc, e, "itemPrice", String.valueOf(item.getItemPrice()));
            add(doc, e, "itemTaxCode", item.getItemTaxCode());
        }
        return serialize(doc);
    }

    // private methods

    private Schema loadSchema(String name) throws IOException {
        // A null name skips the lookup and takes the same not-found path, so an unset name
        // surfaces as an IOException naming null rather than a NullPointerException.
        URL url = name == null ? null : getClass().getClassLoader().getResource(name);
        if (url == null) {
            throw new IOException("Schema not found on the classpath: " + name);
        }
        try {
            return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(url);
        } catch (SAXException e) {
            throw new IOException("Invalid schema " + name + ": " + e.getMessage(), e);
        }
    }

    private Element parse(String xml, Schema schema) throws IOException {
        if (xml == null) {
            throw new IOException("No XML to read");
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness gives each element a local name, which children matches on.
            // Without it, getLocalName returns null and no element would be found.
            factory.setNamespaceAware(true);
            // Trimming removes whitespace in front of an XML declaration, which the parser accepts
            // only at the very start.
            Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml.trim())));
            // Validation runs on the parsed tree, so a document must be well formed and match the
            // schema before any field is read. Either failure reaches the caller as an IOException
            // through the SAXException catch.
            schema.newValidator().validate(new DOMSource(doc));
            return doc.getDocumentElement();
        } catch (SAXException e) {
            throw new IOException("Invalid XML: " + e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static Item toItem(Element e) {
        return new Item(text(e, "itemCode"), text(e, "itemGroupCode"), toInt(text(e, "itemUnitPrice")),
                text(e, "itemUnitOfMeasure"), toInt(text(e, "itemQuantity")), toInt(text(e, "itemPrice")),
                text(e, "itemTaxCode"));
    }

    /**
     * Returns the first matching direct child, or null when there is none or the parent itself is
     * null.
     */
    private static Element child(Element parent, String name) {
        List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<Element>();
        if (parent != null) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                // Only direct children count, matched by local name, so a namespace prefix does
                // not matter. Deeper elements with the same name are ignored.
                if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getLocalName())) {
                    list.add((Element) n);
                }
            }
        }
        return list;
    }

    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        // getTextContent joins all text below the element, so an element that is present but empty
        // gives "" rather than null.
        return e == null ? null : e.getTextContent();
    }

    private static int toInt(String value) {
        // Absent means 0, and surrounding whitespace is trimmed, so " 120 " reads as 120.
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    private static Document newDocument() throws IOException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static Element add(Document doc, Node parent, String name, String text) {
        Element e = doc.createElement(name);
        // A null text leaves the element empty. That is how container elements such as inputValues
        // are made, and a null bean field likewise yields an empty element rather than an omitted
        // one.
        if (text != null) {
            e.setTextContent(text);
        }
        parent.appendChild(e);
        return e;
    }

    private static String serialize(Document doc) throws IOException {
        try {
            StringWriter out = new StringWriter();
            javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
            // Output starts at the root element, with no XML declaration and no indentation
            // requested.
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (TransformerException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
