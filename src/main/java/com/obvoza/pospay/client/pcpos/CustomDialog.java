/*
 * Builds and runs a modal prompt that turns a client InputRequest into an InputResponse. The
 * constructor chooses the widgets from the request: check boxes for multiple choice, a radio group
 * for single choice, labelled text fields for plain inputs, or an editable item table when the
 * first input's type is ITEMS. It wraps them in a JOptionPane that becomes the content pane.
 * Button presses reach propertyChange, which validates on OK, builds the response through
 * generateResponse and hides the dialog. The constructor never shows the dialog, so the caller
 * makes it visible and, once it is hidden again, reads getResponse, isAborted and isItemInput.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.dialog.Input;
import com.obvoza.pospay.client.pcpos.utils.dialog.InputChoice;
import com.obvoza.pospay.client.pcpos.utils.dialog.InputRequest;
import com.obvoza.pospay.client.pcpos.utils.dialog.InputResponse;
import com.obvoza.pospay.client.pcpos.utils.dialog.InputValue;
import com.obvoza.pospay.client.pcpos.utils.dialog.Item;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

class CustomDialog extends JDialog implements PropertyChangeListener {
	
	/**
	 * Serves as the content pane and as the only event source that propertyChange acts on.
	 */
	private JOptionPane optionPane;
    /**
     * Each widget array stays null unless the request produced that kind of widget, and null tells
     * generateResponse and propertyChange which kinds exist. Index i of checkBoxes or radioButtons
     * matches choice i of the request, and index i of textFields matches input i.
     */
    private JCheckBox[] checkBoxes = null;
    private JRadioButton[] radioButtons = null;
    private JTextField[] textFields = null;
    private PurchaseItems purchaseItems = null;
 
    //Button titles
    private static final String ENTERSTRING = "OK";
    private static final String CANCELSTRING = "Cancel";
    private static final String ABORTSTRING = "Abort Transaction";
    private static final String TITLE = "Request from client";
 
    /**
     * Stays null unless OK was accepted with valid data, so cancel, window close or abort all
     * leave getResponse returning null.
     */
    private InputResponse response = null;
 
    /**
     * Also false when the request has neither choices nor inputs, because the constructor assigns
     * it only when one of the lists is non-empty.
     */
    private boolean isChoices;
    private boolean isAborted;
 
    private InputRequest request;
    
    public InputResponse getResponse()
	{
		return response;
	}
 
    public CustomDialog(Frame parentFrame, InputRequest request){
        // Because the dialog is modal, a caller's setVisible(true) blocks until propertyChange
        // hides the dialog.
        super(parentFrame, true);
        isAborted = false;
        
        this.request = request;
        // Choices take precedence, so a request with both choices and inputs counts as a choice
        // request here.
        if (request.getInputChoices().size() > 0)
        	isChoices = true;
        else if (request.getInputs().size() > 0)
        	isChoices = false;
        setTitle(TITLE);
        
        Object[] array = null;
        if(isChoices && request.isMultipleChoice())
        {
        	checkBoxes = new JCheckBox[request.getInputChoices().size()];
        	for (int i = 0; i < request.getInputChoices().size(); i++)
        	{
        		JCheckBox cb = new JCheckBox(request.getInputChoices().get(i).getText());
        		// The choice id is stored as the component name for generateResponse, which later
        		// looks up the choice value by the same index.
        		cb.setName(request.getInputChoices().get(i).getId());
        		checkBoxes[i] = cb;
            }
        	// JOptionPane lays out a nested array in the message one element at a time in a
        	// vertical stack, so each check box gets its own row under the text.
        	array = new Object[] {request.getText(), checkBoxes};
        	
        }
        else if (isChoices && !request.isMultipleChoice())
        {
        	radioButtons = new JRadioButton[request.getInputChoices().size()];
        	// The group makes the buttons mutually exclusive, and preselecting index 0 means
        	// generateResponse always finds a selected choice.
        	final ButtonGroup grp = new ButtonGroup();
        	final JPanel panel = new JPanel(new GridLayout(0, 1));
        	for (int i = 0; i < request.getInputChoices().size(); i++)
        	{
        		JRadioButton btn = new JRadioButton(request.getInputChoices().get(i).getText());
        		btn.setName(request.getInputChoices().get(i).getId());
        		//By default the first button will have the default choice of the list
        		if (i == 0)
        			btn.setSelected(true);
        		radioButtons[i] = btn;
        		grp.add(btn);
        		panel.add(btn);
        	}
        	array = new Object[] {request.getText(), panel};
        }
        // This check is independent of the choice branches, so when a request has both choices and
        // inputs, the input panel replaces the choice widgets in the message while the choice
        // arrays stay set.
        if (request.getInputs().size() > 0 && request.getInputs().get(0).getType().equalsIgnoreCase("ITEMS"))
        {
        	purchaseItems = new PurchaseItems();
        	// The item table replaces any other message content and gets a fixed heading instead
        	// of the request text.
        	array = new Object[] {"Purchase details", purchaseItems.getPanel()};
        }else if (request.getInputs().size() > 0)
        {
        	textFields = new JTextField[request.getInputs().size()];
        	final JPanel panel = new JPanel(new GridLayout(request.getInputs().size(), 1));
        	for (int i = 0; i < request.getInputs().size(); i++)
        	{
        		JLabel label = new JLabel(request.getInputs().get(i).getText());
        		panel.add(label);
        		JTextField textField = new JTextField();
        		textField.setName(request.getInputs().get(i).getId());
        		// setColumns only sizes the field to maxLength characters and does not stop longer
        		// typing; validateData rejects over-long text when OK is pressed.
        		textField.setColumns(request.getInputs().get(i).getMaxLength());
        		textFields[i] = textField;
    			panel.add(textField);
        	}
        	array = new Object[] {request.getText(), panel};
        }
       
        // Cancel is offered only for optional requests, while every request gets OK as the first
        // and default button plus Abort.
        if (request.isOptional())
        {
        	final Object[] options = {ENTERSTRING, CANCELSTRING, ABORTSTRING};     
        	optionPane = new JOptionPane(array, 
				    JOptionPane.QUESTION_MESSAGE, 
				    JOptionPane.YES_NO_OPTION, 
				    null,
				    options,
				    options[0]);
        }
        else
        {
        	final Object[] options = {ENTERSTRING, ABORTSTRING};     
        	optionPane = new JOptionPane(array, 
				    JOptionPane.QUESTION_MESSAGE, 
				    JOptionPane.YES_NO_OPTION, 
				    null,
				    options,
				    options[0]);
        }
        
 
        setContentPane(optionPane);
 
        //Handle window closing correctly.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // A non-optional request gets no listener, so with DO_NOTHING_ON_CLOSE the window's close
        // control does nothing and the user must press OK or Abort.
        if (request.isOptional())
        {
        	// Closing an optional request's window yields CLOSED_OPTION, which propertyChange
        	// handles like Cancel: no response is built and isAborted stays false.
        	addWindowListener(new WindowAdapter() {
	            @Override
				public void windowClosing(WindowEvent we) {
	            /*
	             * Instead of directly closing the window,
	             * we're going to change the JOptionPane's
	             * value property.
	             */
	            	optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
	            }
	        });
        }

        //Register an event handler that reacts to option pane state changes.
        optionPane.addPropertyChangeListener(this);
        // pack sizes the dialog to its widgets, and a null argument to setLocationRelativeTo
        // centres it on the screen.
        pack();
        setLocationRelativeTo(null);
        
        //Not kept on top, so other windows can be brought to front while the dialog is open.
        setAlwaysOnTop(false);
    }
 
    /** This method reacts to state changes in the option pane. */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
 
        // The visibility test drops events caused by value resets after the dialog is hidden, and
        // the property test ignores unrelated option pane changes.
        if (isVisible()
         && (e.getSource() == optionPane)
         && (JOptionPane.VALUE_PROPERTY.equals(prop) ||
             JOptionPane.INPUT_VALUE_PROPERTY.equals(prop))) {
            Object value = optionPane.getValue();
 
            if (isVisible()
                    && (e.getSource() == optionPane)) {
                // Abort hides the dialog at once, so the later visibility test skips response
                // building and an aborted dialog never holds a response, even when data was
                // entered.
                if (ABORTSTRING.equals(value)) {
                	isAborted = true;
                	setVisible(false);
                } 
            }
 
            // The reset below fires this method again with UNINITIALIZED_VALUE while the dialog is
            // still visible, and this return stops that nested call from validating or hiding.
            if (value == JOptionPane.UNINITIALIZED_VALUE)
            {
                //ignore reset
                return;
            }
 
            //Reset the JOptionPane's value.
            //If you don't do this, then if the user
            //presses the same button next time, no
            //property change event will be fired.
            optionPane.setValue(
                    JOptionPane.UNINITIALIZED_VALUE);
 
            // Make sure the text fields are properly filled before accepting
            if (textFields != null || purchaseItems != null) 
            {
                // Only OK is validated: text fields against their length limits, otherwise the
                // item table against the prepared amount. On failure the dialog stays open, and
                // since the value was already reset, pressing OK again fires a new event.
                if (ENTERSTRING.equals(value) && !(textFields != null ? this.validateData() : purchaseItems.validateAmount())) 
                {
	                //text invalid
	                JOptionPane.showMessageDialog(this, "Data entered is not valid",
	                                                    "Try again",
	                                                    JOptionPane.ERROR_MESSAGE);
	                return;
                }
            }
 
            // After Abort the dialog is already hidden, so this block runs only for OK, Cancel or
            // close, and only OK builds a response.
            if (isVisible()
                    && (e.getSource() == optionPane)) {
                if (ENTERSTRING.equals(value)) {
                    this.generateResponse();
                    
                }
            }
            clearAndHide();
        }
    }
 
    /** This method hides the dialog. */
    public void clearAndHide() {
        
        setVisible(false);
    }
    
    public void generateResponse()
    {
    	// Adds one value for each selected radio button or check box, using the component name as
    	// id and the value of the request choice at the same index. It then adds one value for
    	// every text field, even an empty one, and finally the table XML under the id items.
    	List<InputValue> inputValues = new LinkedList<InputValue>();
    	if (radioButtons != null)
    	{
	    	for (int i = 0; i < radioButtons.length; i++)
	    	{
	    		if (radioButtons[i].isSelected())
	    			inputValues.add(new InputValue(radioButtons[i].getName(), request.getInputChoices().get(i).getValue()));
	    	}
    	}
    	if (checkBoxes != null)
    	{
    		for (int i = 0; i < checkBoxes.length; i++)
	    	{
	    		if (checkBoxes[i].isSelected())
	    			inputValues.add(new InputValue(checkBoxes[i].getName(), request.getInputChoices().get(i).getValue()));
	    	}
    	}
    	
    	if (textFields != null)
    	{
    		for (JTextField textField : textFields) {
    			inputValues.add(new InputValue(textField.getName(), textField.getText()));
    		}
    	}
    	if (purchaseItems != null)
    	{
    		// getPurchaseItemsXml returns null after showing an error when XML conversion fails,
    		// so this value can be null.
    		inputValues.add(new InputValue("items",purchaseItems.getPurchaseItemsXml()));
    	}
    	
    	// The response is stored, not returned, and callers read it through getResponse after the
    	// dialog is hidden.
    	response = new InputResponse(request.getId(), inputValues);
    }
    
    /**
     * Returns false at the first field whose length falls outside its input's inclusive minLength
     * to maxLength range. With min 4 and max 6, "12345" passes, while "123" and "1234567" fail.
     */
    private boolean validateData() {
    	
    	for (int i = 0; i< textFields.length; i++) {
    		if (textFields[i].getText().length() < request.getInputs().get(i).getMinLength() ||
    			textFields[i].getText().length() > request.getInputs().get(i).getMaxLength()) {
    			return false;
    		}
    	}
		return true;
	}

	public boolean isAborted(){
    	return isAborted;
    }
    
    /**
     * True when the first input had type ITEMS, the case in which an accepted response carries an
     * items value.
     */
    public boolean isItemInput(){
    	return (purchaseItems != null);
    }
    
    /**
     * Owns the editable item table: seven string columns whose order matches the Item constructor
     * arguments in getPurchaseItemsXml.
     */
    private class PurchaseItems
    {
    	DefaultTableModel model;
    	JTable table;
    	JPanel mainPanel;
    	public PurchaseItems()
    	{
    		// The table starts with one row that passes validateAmount unchanged. With a prepared
    		// amount of 2500 the row is 2500 x 1 = 2500, and the sum is 2500.
    		int amount = PanelFactory.getInstance().getBasicInformationPanel().getPreparedAmount();
    		
    		String[] columnNames = { "Code", "GroupCode", "UnitPrice", "MeassureType", "Quantity", "TotalPrice", "TaxCode"};
    		String[] item1 = { "2001", "21", amount+"", "Kr", "1", amount+"", "0"};
    		model = new DefaultTableModel(0, 7);
    		model.setColumnIdentifiers(columnNames);
    		model.addRow(item1);
    		table = new JTable(model);
    		table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
    		
    		JButton addButton = new JButton("Add item");
    		addButton.addActionListener(new ActionListener() {
    			@Override
				public void actionPerformed(ActionEvent e) {
    				
    				// New rows have zero prices, so 0 x 1 = 0 keeps the row valid and adds nothing
    				// to the sum.
    				model.addRow(new String[] { "1001", "21", "0", "Kr", "1", "0", "0"});
    			}
    		});
    		JButton removeButton = new JButton("Remove item");
    		removeButton.addActionListener(new ActionListener() {
    			@Override
				public void actionPerformed(ActionEvent e) {
    				int [] selected = table.getSelectedRows();
    				// Rows are removed from the highest selected index down, because removing a
    				// lower row first shifts the later ones. With rows 1 and 3 selected, removing
    				// 1 first would move the old row 3 to index 2.
    				for (int i = selected.length-1; i >=0; i--)
    					model.removeRow(selected[i]);
    			}
    		});
    		
    		JButton pasteXmlButton = new JButton("Insert xml items");
    		pasteXmlButton.addActionListener(new ActionListener() {
    			@Override
				public void actionPerformed(ActionEvent e) {
    				// The input box is prefilled with the table's current XML, CDATA wrapper
    				// included, and any exception from populating is reported as an XML format
    				// error.
    				String xml = JOptionPane.showInputDialog(CustomDialog.this, "Paste your XML", getPurchaseItemsXml());
    				try{
    					populateItemsFromXml(xml);
    				}catch(Exception e2){
    					JOptionPane.showMessageDialog(CustomDialog.this, "Could not parse the XML",
							    "XML format error",
							    JOptionPane.ERROR_MESSAGE);
    				}
    				
    			}
    		});
    		mainPanel = new JPanel(new BorderLayout());

    		JPanel tablePanel = new JPanel(new GridLayout(1, 1));
    		tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);
    		// Sets the table area to 400 pixels wide, with a preferred height of 120 that pack
    		// uses.
    		tablePanel.setMinimumSize(new Dimension(400, 60));
    		tablePanel.setPreferredSize(new Dimension(400, 120));
    		JPanel buttonPanel = new JPanel(new GridLayout(1, 2));
    		buttonPanel.add(addButton, BorderLayout.WEST);
    		buttonPanel.add(removeButton, BorderLayout.EAST);
    		buttonPanel.add(pasteXmlButton);
    		
    		
    		final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    		mainPanel.add(tablePanel, BorderLayout.NORTH);
    		mainPanel.add(splitPane, BorderLayout.CENTER);
    		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
    		
    	}
    	
    	/**
    	 * Requires every row's total to equal unit price times quantity and the totals to add up
    	 * to the prepared amount, which is read again here. Rows 1000 x 2 = 2000 and 500 x 1 = 500
    	 * sum to 2500 and pass only if the prepared amount is 2500. An empty table sums to 0.
    	 */
    	public boolean validateAmount()
    	{
    		int addedAmount = 0;
    		for (int i = 0; i < model.getRowCount(); i++)
    		{
    			// Cells are cast to String because every row is added as a String array, and text
    			// that is not an int throws NumberFormatException.
    			int totalPrice = Integer.parseInt((String) model.getValueAt(i, 5));
    			int unitPrice = Integer.parseInt((String) model.getValueAt(i, 2)); 
    			int quantity = Integer.parseInt((String) model.getValueAt(i, 4));
    			if (unitPrice*quantity != totalPrice)
    				return false;
    			addedAmount += totalPrice;
    		}
    		//The sum of the items must match the prepared amount exactly
    		int totalAmount = PanelFactory.getInstance().getBasicInformationPanel().getPreparedAmount(); 
    		if (addedAmount != totalAmount)
    			return false;
    		return true;
    		
    	}
    	
    	public JPanel getPanel()
    	{
    		return mainPanel;
    	}
    	
    	public void populateItemsFromXml(String xml) throws Exception
    	{
    		//Undo escaped line breaks, quotes and tag openings in the pasted text before parsing.
    		xml = xml.trim();
    		// Applied to the pattern, quoteReplacement doubles each backslash so replaceAll
    		// matches the sequence literally; for example, a backslash followed by a quote becomes
    		// a single quote.
    		xml = xml.replaceAll(java.util.regex.Matcher.quoteReplacement("\\r\\n"), java.util.regex.Matcher.quoteReplacement("\r\n"));
    		xml = xml.replaceAll(java.util.regex.Matcher.quoteReplacement("\\\""), java.util.regex.Matcher.quoteReplacement("\""));
    		xml = xml.replaceAll(java.util.regex.Matcher.quoteReplacement("<\\"), java.util.regex.Matcher.quoteReplacement("<"));
    		// Parsing happens before the table is cleared, so a parse exception reaches the button
    		// handler with the existing rows untouched.
    		List<Item> items = PosPayApplication.getInstance().getXmlDialogUtils().toItemList(xml);
    		//Clean up current list
    		while(model.getRowCount() > 0)
    			model.removeRow(model.getRowCount()-1);
    		for (Item item : items) {
    			// Numbers are stored as strings because validateAmount and getPurchaseItemsXml
    			// cast each cell to String.
    			model.addRow(new String[] {item.getItemCode(), item.getItemGroupCode(), item.getItemUnitPrice()+"", item.getItemUnitOfMeasure(), item.getItemQuantity()+"", item.getItemPrice()+"", item.getItemTaxCode() });
    		}
    		
    	}
    	
    	public String getPurchaseItemsXml()
    	{
    		LinkedList<Item> itemList = new LinkedList<Item>();
    		int count = model.getRowCount();
    		for (int i = 0; i < count; i++)
    		{
    			// The unit price, quantity and total columns are parsed as ints, so a non-numeric
    			// cell throws NumberFormatException before any XML is built.
    			Item item = new Item((String)model.getValueAt(i, 0), (String)model.getValueAt(i, 1), Integer.parseInt((String)model.getValueAt(i, 2)), (String)model.getValueAt(i, 3), Integer.parseInt((String)model.getValueAt(i, 4)), Integer.parseInt((String)model.getValueAt(i, 5)), (String)model.getValueAt(i, 6));
    			itemList.add(item);
    		}
    		try {
				String xml = PosPayApplication.getInstance().getXmlDialogUtils().toXML(itemList);
				// The XML is wrapped in a CDATA section, and on IOException an error is shown and
				// null is returned instead.
				return "<![CDATA["+xml+"]]>";
			} catch (IOException e) {
				JOptionPane.showMessageDialog(CustomDialog.this, "Data entered is not valid",
												"Try again by removing and adding data",
												JOptionPane.ERROR_MESSAGE);
			}
    		return null;
    	}
    }
}
