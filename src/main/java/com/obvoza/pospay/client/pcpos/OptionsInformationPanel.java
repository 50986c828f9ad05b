/*
 * Swing options screen that shows one of several editing views depending on the application's
 * current function type: renaming a merchant, adding or removing operators, printer and receipt
 * settings, or advanced options. createPanel must run first, because it builds every sub-panel,
 * stores the widgets in fields and registers each sub-panel in the panels list. setEnableFields
 * then hides all of them and shows only those for the current function type. The Run button checks
 * the visible fields, and executeTransaction dispatches to a handler that writes properties
 * through AppsUtilities and saves them. Selecting a row in the merchant table fills the merchant
 * detail fields through valueChanged, and the Reset button reloads the fields from the stored
 * properties.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.printer.configuration.IPrinterConfiguration;
import com.obvoza.pospay.client.pcpos.printer.configuration.PrinterCommunicationType;
import com.obvoza.pospay.client.pcpos.printer.configuration.exceptions.PrinterConfigurationException;
import com.obvoza.pospay.client.pcpos.printer.configuration.impl.PrinterConfiguration;
import com.obvoza.pospay.client.pcpos.printer.handler.IPrinterHandler;
import com.obvoza.pospay.client.pcpos.printer.handler.impl.NullPrinterHandler;
import com.obvoza.pospay.client.pcpos.printer.provider.IPrinterProvider;
import com.obvoza.pospay.client.pcpos.printer.provider.impl.PrinterProvider;
import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;
import com.pos.pospayinterface.util.MerchantVo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OptionsInformationPanel extends ColorPanel implements IInfoPanel, ListSelectionListener
{
	private static final long serialVersionUID = 6097455607749273985L;

	/**
	 * Supplies the current function type that setEnableFields, handleEvents and executeTransaction
	 * switch on, so all three must agree on which view is active.
	 */
	private PosPayApplication posPayApp;
	
	private JPanel cmPanel;
	private JPanel ccPanel;
	private JPanel configPanel;
	private JPanel merchantPanel;
	private JPanel operatorPanel;
	private AdvancedOptionsPanel advancedPanel;
	private PPPButton btnRun;
	private PPPButton btnCancel;
    private PPPButton btnReset;
	private JComboBox cboxPrinterId;
	private JComboBox cboxPrinterType;
	private JLabel lblInfoText;
	/**
	 * Created in the constructor, before createPanel, because getInfoPanel places this label. It
	 * holds a single space while there is no error.
	 */
	private JLabel lblError;
	private JLabel lblAddressText;
	private JLabel lblOrgNoText;
	private JLabel lblMerchantText;
	private JLabel lblTerminalText;
	private JTextField txtMerchantName;
	private JTextField txtOperatorId;
	private JTextField txtOperatorName;
	private JTextField txtNumbCopiesCustReceipt;
	private JTextField txtNumbCopiesMerchantReceipt;
	private JCheckBox chboxDisplayResponse;
	
	private PPPTableModel merchantModel;
	private TableSelectionHandler merchantSelHandler;
	private JTable merchantTable;
	
	private PPPTableModel operatorModel;
	private TableSelectionHandler operatorSelHandler;
	private JTable operatorTable;
	
	/**
	 * Every sub-panel that disablePanels hides: the config, merchant detail, change-merchant,
	 * operator detail, change-operator and advanced panels, in the order getInfoPanel builds them.
	 */
	private List panels;	
	/**
	 * Column titles for the merchant table. They are used when the model is first built and again
	 * by update, which keeps the headers the same after each reload.
	 */
	private Vector merchantHeader;
	
	private final Logger cat = LoggerFactory.getLogger(getClass().getName());

	
	/**
	 * Creates a new instance of OptionsInformationPanel
	 */
	public OptionsInformationPanel() 
	{
		// Only sets up the shared state. No widgets exist until createPanel is called, so methods
		// that touch fields, such as resetFields, fail before then.
		super(AppsConstants.P_BLUE);
		lblError = createLabel(" ");
		posPayApp = PosPayApplication.getInstance();
		panels = Collections.synchronizedList(new ArrayList());
		merchantHeader = new Vector();
		merchantHeader.add(TextsManager.getInstance().getText("pospayapp.texts.merchant"));
		merchantHeader.add(TextsManager.getInstance().getText("pospayapp.texts.terminal"));
		merchantHeader.add(TextsManager.getInstance().getText("pospayapp.texts.name"));
	}
	
	
	/**
	 * @see com.obvoza.pospay.client.pcpos.IInfoPanel#createPanel()
	 */
	public void createPanel()
	{
		// Stacks the info panel in row 0 and the button panel in row 1. Any failure while building
		// is logged and not rethrown, which leaves the panel partly built.
		try
		{
			GridBagLayout gb = new GridBagLayout();
			GridBagConstraints cbc = new GridBagConstraints();
			setLayout(gb);
			JPanel infoPanel = getInfoPanel();
			infoPanel.setMinimumSize(infoPanel.getPreferredSize());
			
			cbc.weightx = 0.5;
			cbc.gridx = 0;
			cbc.gridy = 0;
			cbc.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(infoPanel, cbc);
			add(infoPanel);
			
			JPanel bPanel = getButtonPanel();
			cbc.insets = new Insets(5, 0, 0, 0);
			cbc.gridx = 0;
			cbc.gridy = 1;
			cbc.anchor = GridBagConstraints.CENTER;
			gb.setConstraints(bPanel, cbc);
			add(bPanel);
		}
		catch (Throwable t)
		{
			cat.error("Failed to create OptionsInformationPanel.", t);
		}
	}	
		
	
 	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae)
	{
		handleEvents(ae);
	}
	
	
	/**
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent ke)
	{
		// Only action keys and Enter go on to handleEvents, and handleEvents acts only when the
		// event source is one of the three buttons.
		if (ke.isActionKey() || ke.getKeyCode() == KeyEvent.VK_ENTER)
		{
			handleEvents(ke);
		}
	}

	
	/**
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent ke)
	{
		// do nothing 
	}

	
	/**
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent ke)
	{
		// do nothing
	}

		
	/**
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent lse)
	{
		// Clears the fields before it checks the selection, so deselecting a row still empties the
		// detail labels.
		resetFields();
		ListSelectionModel lsm = (ListSelectionModel)lse.getSource();
		if (lsm.isSelectionEmpty())
		{
			return;
		}
		int selIndex = 0;
		// Walks from the lowest to the highest selected index and keeps the last one that is
		// selected. With SINGLE_SELECTION this is the one selected row.
		for (int i = lsm.getMinSelectionIndex(); i <= lsm.getMaxSelectionIndex(); i++)
		{
			if (lsm.isSelectedIndex(i))
			{
				selIndex = i;
			}
		}
		String mId = (String)merchantModel.getValueAt(selIndex, 0);
		String tId = (String)merchantModel.getValueAt(selIndex, 1);
		// Merchant and terminal IDs joined with "}" form the lookup key; for example, row values
		// 123 and 45 give "123}45".
		String key = mId + "}" + tId;
		MerchantVo merchant = AppsUtilities.getMerchantVoByKey(key);
		if (merchant != null)
		{
			txtMerchantName.setText(merchant != null && merchant.getOrgName() != null ? merchant.getOrgName().trim() : "");
			// Line feeds in the address become ", " before the text is wrapped as HTML for the
			// label. A missing address is passed on as null, and the label is then set to an empty
			// string.
			String addr = AppsUtilities.wrapStringUsingHtml(AppsUtilities.replaceLineFeed(merchant != null && merchant.getOrgAddress() != null ? merchant.getOrgAddress().trim() : null, ", "), 15, 60);
			lblAddressText.setText(addr != null ? addr : "");
			// The organisation number is shown only when it is positive; zero or a negative value
			// leaves the label empty.
			lblOrgNoText.setText(merchant != null && merchant.getOrgNo() > 0 ? AppsUtilities.wrapStringUsingHtml(String.valueOf(merchant.getOrgNo()), 20, 20) : "");
			lblMerchantText.setText(AppsUtilities.wrapStringUsingHtml(String.valueOf(merchant.getMerchantId()), 20, 20));
			lblTerminalText.setText(AppsUtilities.wrapStringUsingHtml(String.valueOf(merchant.getTerminalId()), 20, 20));
		}
	}
	
	
	/**
	 * Reloads the merchant table
	 */
	public void update()
	{
		// Reloads the merchant rows and fires a structure change so that the table repaints. It
		// does nothing before createPanel has built the model.
		Vector merchants = AppsUtilities.getMerchantsForTable();
		if (merchantModel != null)
		{
			merchantModel.setDataVector(merchants, merchantHeader);
			merchantModel.fireTableStructureChanged();
		}
	}
	
	
	/**
	 * Handles ActionListener and KeyListener events
	 * @param ae
	 */
	private void handleEvents(EventObject ae)
	{
		// Run executes only when validateInfo passes; Cancel resets the top panel; Reset restores
		// the fields for the active function type.
		if (ae.getSource().equals(btnRun))
		{
			if (validateInfo())
			{
				executeTransaction();
			}
		}
		else if (ae.getSource().equals(btnCancel))
		{
			PanelFactory.getInstance().getTopPanel().reset(true, true);
		}
		else if (ae.getSource().equals(btnReset)) 
		{
			// In the config view, the printer name and the response-window flag are reapplied from
			// the properties. resetFields, called below, also reloads every config field.
			int functionType = posPayApp.getFunctionType();
			if (functionType == AppsConstants.FUNC_CHANGE_CONFIG)
			{
				// Configuration items
				String specifiedPrinter = AppsUtilities.getEnvironmentProperty("pospayapp.printer.name");
				if (specifiedPrinter != null && !specifiedPrinter.trim().equals("")) 
				{
					cboxPrinterId.setSelectedItem(specifiedPrinter);
				}

				String displayRespWin = AppsUtilities.getEnvironmentProperty("pospayapp.responsewindows.enabled");
				// The checkbox is ticked only when the property is exactly "1"; a missing property
				// or any other value leaves it unticked.
				chboxDisplayResponse.setSelected(displayRespWin != null && displayRespWin.equals("1") ? true : false);
			}
			else if (functionType == AppsConstants.FUNC_CHANGE_MERCHANT)
			{
				// Change merchant
				String mId = lblMerchantText.getText();
				// Rebuilds the merchant key from the texts currently shown in the merchant and
				// terminal labels, then restores the stored name into the editable name field.
				String tId = lblTerminalText.getText();
				String key =  mId + "}" + tId;
				MerchantVo mVo = AppsUtilities.getMerchantVoByKey(key);
				if (mVo != null)
				{
					txtMerchantName.setText(mVo.getOrgName());
				}
			}
			
			// Runs for every function type, so Reset also clears the operator fields, the error
			// label and the status and response panels.
			resetFields();
		}
	}
	
	
	/**
	 * @see com.obvoza.pospay.client.pcpos.IInfoPanel#setEnableFields(boolean)
	 */
	public void setEnableFields(boolean enable)
	{
		// The enable flag is not used. Every registered panel is hidden first, then the switch
		// shows only the panels for the function type, so at most one view appears.
		disablePanels();
		int functionType = posPayApp.getFunctionType();
		switch(functionType)
		{
			// Add operator
			case AppsConstants.FUNC_ADD_OPERATOR:
				ccPanel.setVisible(true);
				operatorPanel.setVisible(true);
				setButtonNames(TextsManager.getInstance().getText("pospayapp.texts.function.add"),
							   TextsManager.getInstance().getText("pospayapp.texts.function.clean"));
				txtOperatorId.requestFocus();
				break;
				
			// Remove operator
			case AppsConstants.FUNC_REMOVE_OPERATOR:
				// Only the operator table is shown here; the ID and name fields stay hidden, which
				// also makes validateInfo skip the operator check when removing.
				ccPanel.setVisible(true);
				setButtonNames(TextsManager.getInstance().getText("pospayapp.texts.function.remove"),
						       TextsManager.getInstance().getText("pospayapp.texts.function.clean"));
				break;
				
			// Configure transaction settings
			case AppsConstants.FUNC_CHANGE_CONFIG:
				configPanel.setVisible(true);
				setButtonNames(TextsManager.getInstance().getText("pospayapp.texts.function.save"),
						       TextsManager.getInstance().getText("pospayapp.texts.function.reset.fields"));
				break;
				
			// Advanced settings
			case AppsConstants.FUNC_ADVANCED_OPTIONS:
				// The advanced panel is shown only after the password dialog approves. Otherwise
				// the top panel is reset and nothing on this panel is shown.
				boolean approved = DialogHelper.showPasswordDialog(TextsManager.getInstance().getText("pospayapp.texts.password"),
															   TextsManager.getInstance().getText("pospayapp.texts.password"),
															   true,
															   PosPayApplication.getInstance().getFrame());
				if (approved)
				{
					advancedPanel.setVisible(true);
					setButtonNames(TextsManager.getInstance().getText("pospayapp.texts.function.save"),
						       		TextsManager.getInstance().getText("pospayapp.texts.function.reset.fields"));
				}
				else
				{
					PanelFactory.getInstance().getTopPanel().reset(true, true);
				}
				break;
			
			// Change merchant
			default:
				// Any function type not listed above falls through to the change-merchant view,
				// with focus on the merchant table.
				cmPanel.setVisible(true);
				merchantPanel.setVisible(true);
				merchantTable.requestFocus();
				setButtonNames(TextsManager.getInstance().getText("pospayapp.texts.function.change"),
							   TextsManager.getInstance().getText("pospayapp.texts.function.reset.fields"));
				break;
		}
	}
	
	
	/**
	 * @see com.obvoza.pospay.client.pcpos.IInfoPanel#resetFields()
	 */
	public void resetFields()
	{
		// Besides clearing this panel's input, this resets the shared status and response panels,
		// reloads the config fields from the properties and refreshes the advanced panel.
		PanelFactory.getInstance().getStatusPanel().resetTextFields();
		PanelFactory.getInstance().getResponsePanel().resetTextFields();
		txtOperatorId.setText("");
		txtOperatorName.setText("");
		// A single space, not an empty string, keeps the label's preferred height, so the layout
		// does not jump when an error appears.
		lblError.setText(" ");
		resetProperties();
		advancedPanel.update();
	}
	
	
	/**
	 * @see com.obvoza.pospay.client.pcpos.IInfoPanel#setEnableButtons(boolean)
	 */
	public void setEnableButtons(boolean enable)
	{
		// do nothing
	}
	
	
	/**
	 * Runs the selected options function
	 */
	private void executeTransaction()
	{
		// Clears the status and response panels, then calls the handler for the active function
		// type. Unlike setEnableFields, an unknown type here shows an error dialog instead of
		// falling back to change merchant.
		PanelFactory.getInstance().getStatusPanel().resetTextFields();
		PanelFactory.getInstance().getResponsePanel().resetTextFields();
		int functionType = posPayApp.getFunctionType();
		switch(functionType)
		{
			// Change merchant
			case AppsConstants.FUNC_CHANGE_MERCHANT:
				changeMerchant();
				break;
				
			// Add operator
			case AppsConstants.FUNC_ADD_OPERATOR:
				addOperator();
				break;
				
			// Remove operator  
			case AppsConstants.FUNC_REMOVE_OPERATOR:
				removeOperators();
				break;
				
			// Configure transaction settings
			case AppsConstants.FUNC_CHANGE_CONFIG:
				setConfigProperties();
				break;
				
			// Advanced settings
			case AppsConstants.FUNC_ADVANCED_OPTIONS:
				advancedPanel.saveChanges();
				break;
				
			// Reached for function types that have no handler; nothing is changed.
			default:
				DialogHelper.showErrorDialog(TextsManager.getInstance().getText("pospayapp.texts.error.invalid_function"),
						  					  posPayApp.getFrame());
				break;
		}
	}
	
	
	/**
	 * Validates the input information
	 * @return boolean - true if the form is ready to be submitted, otherwise false
	 */
	private boolean validateInfo() 
	{	
		// Each check applies only while its panel is visible, so the checks follow whichever view
		// setEnableFields chose.
		if (merchantPanel.isVisible() && txtMerchantName.getText().trim().equals(""))
		{
			lblError.setText(TextsManager.getInstance().getText("pospayapp.texts.error.name.mandatory"));
			return false;
		}
		
		// After trimming, the name may be at most 10 characters; for example, an 11-character name
		// is rejected and the error label is set.
		if (merchantPanel.isVisible() && txtMerchantName.getText().trim().length() > 10)
		{
			lblError.setText(TextsManager.getInstance().getText("pospayapp.texts.error.invalid.name.length"));
			return false;
		}
		
		// Adding an operator needs both the ID and the name; blank or whitespace-only text in
		// either one fails.
		if (operatorPanel.isVisible() && (txtOperatorId.getText().trim().equals("") || txtOperatorName.getText().trim().equals("")))
		{
			lblError.setText(TextsManager.getInstance().getText("pospayapp.texts.error.operator.name.mandatory"));
			return false;
		}

		return true;
	}
	
	
	/**
	 * @return JPanel - the panel containing panels with user information fields
	 */
	private JPanel getInfoPanel()
	{
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cbc = new GridBagConstraints();
		// Builds all sub-panels once. The build order decides the order in the panels list,
		// because each builder adds to it.
		BorderPanel panel = new BorderPanel(gb, TextsManager.getInstance().getText("pospayapp.texts.tab.options"));
		panel.setPreferredSize(BorderPanel.INFO_PANEL_PREFERRED_SIZE);
		configPanel = getConfigPanel();
		configPanel.setMinimumSize(configPanel.getPreferredSize());
		cmPanel = getChangeMerchantPanel();
		cmPanel.setMinimumSize(cmPanel.getPreferredSize());
		cmPanel.setVisible(false);
		ccPanel = getChangeOperatorPanel();
		ccPanel.setMinimumSize(ccPanel.getPreferredSize());
		ccPanel.setVisible(false);
		advancedPanel = new AdvancedOptionsPanel();
		advancedPanel.createPanel();
		advancedPanel.setMinimumSize(advancedPanel.getPreferredSize());
		advancedPanel.setVisible(false);
		panels.add(advancedPanel);
		cbc.weightx = 0.5;
		cbc.gridx = 0;
		cbc.gridy = 0;
		cbc.insets = new Insets(0, 5, 0, 5);
		cbc.anchor = GridBagConstraints.NORTHWEST;
		// All four views share grid cell (0,0). GridBagLayout skips hidden components, so the
		// single visible view takes that cell. The config panel is the only one not hidden here.
		gb.setConstraints(cmPanel, cbc);
		panel.add(cmPanel);
		gb.setConstraints(ccPanel, cbc);
		panel.add(ccPanel);
		gb.setConstraints(configPanel, cbc);
		panel.add(configPanel);
		gb.setConstraints(advancedPanel, cbc);
		panel.add(advancedPanel);
		 
		lblError.setText(" ");
		lblError.setForeground(Color.red);
		// The error label goes in row 1, under whichever view is visible.
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 1;
		gb.setConstraints(lblError, cbc);
		panel.add(lblError);
		
		cbc.gridx = 0;
		cbc.gridy = 2;
		// Vertical glue with weighty 1 fills the rest of the height and pushes the views and error
		// label to the top.
		cbc.gridheight = GridBagConstraints.REMAINDER;
		cbc.weighty = 1;
		Component someGlue = Box.createVerticalGlue();
		gb.setConstraints(someGlue, cbc);
		panel.add(someGlue);
		
		return panel;
	}
	
	
	/**
	 * @return JPanel - the panel with the printer and receipt settings
	 */
	private JPanel getConfigPanel()
	{
		cat.info("Starting OptionsInformationPanel");
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cbc = new GridBagConstraints();
		JPanel panel = new JPanel(gb);
		panel.setBackground(AppsConstants.P_BLUE);
		
		// Printer type
		JLabel lblSelectPrinterType = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.init.choose.printer.type"));
		
		// Printer ID
		JLabel lblSelectPrinter = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.init.choose.printer"));

		// Default printer from the properties
		IPrinterProvider printerProvider = new PrinterProvider();
		IPrinterHandler defaultPrinterHandler = null;
		IPrinterConfiguration defaultConfiguration = null;
		// Default printer name, type, encoding and enable flag come from the properties and build
		// the initial printer configuration.
		String defaultPrinterName = AppsUtilities.getEnvironmentProperty("pospayapp.printer.name");
		boolean printingEnabled = AppsUtilities.getBooleanProperty("pospayapp.printer.enabled");
		String defaultPrinterEncoding = AppsUtilities.getStringProperty("pospayapp.printer.encoding");
		String defaultPrinterTypeName = AppsUtilities.getEnvironmentProperty("pospayapp.printer.type");
		PrinterCommunicationType defaultPrinterType = PrinterCommunicationType.getEnumByOrdinalName(defaultPrinterTypeName);
		try
		{
			// If the configuration cannot be built, a NullPrinterHandler is used instead, so the
			// name list below is still filled.
			defaultConfiguration = new PrinterConfiguration(defaultPrinterType, defaultPrinterName, defaultPrinterEncoding, printingEnabled);
			defaultPrinterHandler = printerProvider.providePrinter(defaultConfiguration);
		}
		catch (PrinterConfigurationException e)
		{
			cat.warn("Could not configure default printer.", e);
			defaultPrinterHandler = new NullPrinterHandler();
		}
		
		cboxPrinterId = new JComboBox();
		cboxPrinterId.setSelectedItem(defaultPrinterName);

		cboxPrinterId.setBackground(Color.white);
		cboxPrinterId.setPreferredSize(new Dimension(250, (int)cboxPrinterId.getPreferredSize().getHeight()));

		cboxPrinterType = new JComboBox();
		cboxPrinterType.setBackground(Color.white);
		cboxPrinterType.setPreferredSize(new Dimension(250, (int)cboxPrinterType.getPreferredSize().getHeight()));
		
		// initialize lists
		setPrinterNamesList(defaultPrinterHandler.getAvailablePrinters());
		setPrinterTypesList(PrinterCommunicationType.getValues(), defaultPrinterType);
		cboxPrinterType.addItemListener(new ItemListener()
		{
			
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					printerTypeSelectionChanged((String) e.getItem());
				}
			}
		});
		// If this changes the selected type, the listener rebuilds the printer-name list for that
		// type, which resets the selection to the disabled entry.
		cboxPrinterType.setSelectedItem(defaultPrinterType.getType());
		
		cboxPrinterType.setEditable(false);
		// Selecting the stored printer name has to come after the type selection above, because
		// any name-list rebuild would replace this selection.
		if (defaultPrinterName != null && !defaultPrinterName.trim().equals("")) 
		{
			cboxPrinterId.setSelectedItem(defaultPrinterName);
		}
		// Action events from this combo go through handleEvents, which acts only on the three
		// buttons.
		cboxPrinterId.addActionListener(this);
		
		// Show Response
		JLabel lblDisplayResponse = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.init.show.receipts"));
		
		String displayRespWin = AppsUtilities.getEnvironmentProperty("pospayapp.responsewindows.enabled");
		chboxDisplayResponse = new JCheckBox();
		// Ticked only when the stored value is exactly "1".
		chboxDisplayResponse.setSelected(displayRespWin != null && displayRespWin.equals("1") ? true : false);
		chboxDisplayResponse.setBackground(AppsConstants.P_BLUE);
		chboxDisplayResponse.setMinimumSize(chboxDisplayResponse.getPreferredSize());
		
		// Number of copies for customer receipt
		JLabel lblNumbCopiesCustReceipt = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.init.number.cust.receipt"));
		String custRec = AppsUtilities.getEnvironmentProperty("merchant.receipt.customer.numofcopies");
		txtNumbCopiesCustReceipt = new IntegerField(2);
		// A missing copy count, or one that checkNumber rejects, is shown as 0.
		txtNumbCopiesCustReceipt.setText(custRec != null && AppsUtilities.checkNumber(custRec) ? custRec : "0");
		txtNumbCopiesCustReceipt.setMinimumSize(txtNumbCopiesCustReceipt.getPreferredSize());
		
		// Number of copies for merchant receipt
		JLabel lblNumbCopiesMerchantReceipt = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.init.number.merch.receipt"));
		String merchantRec = AppsUtilities.getEnvironmentProperty("merchant.receipt.merchant.numofcopies");
		txtNumbCopiesMerchantReceipt = new IntegerField(2);
		txtNumbCopiesMerchantReceipt.setText(merchantRec != null && AppsUtilities.checkNumber(merchantRec) ? merchantRec : "0");
		txtNumbCopiesMerchantReceipt.setMinimumSize(txtNumbCopiesMerchantReceipt.getPreferredSize());
		
		
		// Two-column grid: labels in column 0 and controls in column 1 with a 5-pixel left gap, in
		// rows 0 to 4 for type, printer, response window, customer copies and merchant copies.
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 0;
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(lblSelectPrinterType, cbc);
		panel.add(lblSelectPrinterType);
		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		cbc.gridy = 0;
		cbc.anchor = GridBagConstraints.NORTHEAST;
		gb.setConstraints(cboxPrinterType, cbc);
		panel.add(cboxPrinterType);
		
		
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 1;
		cbc.anchor = GridBagConstraints.WEST;
		gb.setConstraints(lblSelectPrinter, cbc);
		panel.add(lblSelectPrinter);
		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		cbc.gridy = 1;
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(cboxPrinterId, cbc);
		panel.add(cboxPrinterId);		
		
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 2;
		gb.setConstraints(lblDisplayResponse, cbc);
		panel.add(lblDisplayResponse);
		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		cbc.gridy = 2;
		gb.setConstraints(chboxDisplayResponse, cbc);
		panel.add(chboxDisplayResponse);
		
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 3;
		gb.setConstraints(lblNumbCopiesCustReceipt, cbc);
		panel.add(lblNumbCopiesCustReceipt);
		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		cbc.gridy = 3;
		gb.setConstraints(txtNumbCopiesCustReceipt, cbc);
		panel.add(txtNumbCopiesCustReceipt);
		
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 4;
		gb.setConstraints(lblNumbCopiesMerchantReceipt, cbc);
		panel.add(lblNumbCopiesMerchantReceipt);
		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		cbc.gridy = 4;
		gb.setConstraints(txtNumbCopiesMerchantReceipt, cbc);
		panel.add(txtNumbCopiesMerchantReceipt);
		
		panels.add(panel);
		return panel;
	}
	
	private void printerTypeSelectionChanged(String selectedType)
	{
		// Maps the shown type name back to its enum. Printing counts as enabled for every type
		// except NONE.
		PrinterCommunicationType selectedPrinterType = PrinterCommunicationType.getEnumByTypeName(selectedType);
		String printerEncoding = AppsUtilities.getStringProperty("pospayapp.printer.encoding");
		boolean printingEnabled = selectedPrinterType == PrinterCommunicationType.NONE ? false : true;
		
		IPrinterHandler printerHandler;
		cat.debug("Creating printer configuration for " + selectedPrinterType.getType() + " - printing enabled? " + printingEnabled);
		try
		{
			// An empty printer name is passed because this configuration is used only to ask the
			// handler which printers it has.
			PrinterConfiguration printerConfiguration = new PrinterConfiguration(selectedPrinterType, "",
					printerEncoding, printingEnabled);
			IPrinterProvider printerProvider = new PrinterProvider();
			printerHandler = printerProvider.providePrinter(printerConfiguration);
		}
		catch (PrinterConfigurationException e)
		{
			cat.warn("Unable to configure selected printer.", e);
			printerHandler = new NullPrinterHandler();
		}
		setPrinterNamesList(printerHandler.getAvailablePrinters());
	}
	
	private void setPrinterNamesList(String [] defualtPrinterNames)
	{
		String disabledPrinterName = TextsManager.getInstance().getText("disable.printer.selection.text");
		
		// A null list becomes an empty model. The disabled-selection text is then put at index 0
		// and selected, so two printer names give three entries with the disabled one chosen.
		DefaultComboBoxModel model = new DefaultComboBoxModel(defualtPrinterNames != null ? defualtPrinterNames : new String[]{});
		model.insertElementAt(disabledPrinterName, 0);
		cboxPrinterId.setModel(model);
		cboxPrinterId.setSelectedItem(disabledPrinterName);
	}
	
	private void setPrinterTypesList(String [] defualtPrinterTypes, PrinterCommunicationType defaultSelectedType)
	{
		// Replaces the type list and then tries to select the given enum value. The model holds
		// the strings passed in.
		DefaultComboBoxModel model = new DefaultComboBoxModel(defualtPrinterTypes);
		cboxPrinterType.setModel(model);
		cboxPrinterType.setSelectedItem(defaultSelectedType);
	}
	
	/**
	 * @return JPanel - the panel with the action buttons
	 */
	private JPanel getButtonPanel()
	{
		List buttons = Collections.synchronizedList(new ArrayList(4));
		// Run and Reset start with fixed captions that setButtonNames replaces for each view.
		// Cancel keeps its caption. The shortcut keys are S, A and T, and this panel listens to
		// all three buttons.
		btnRun = PPPButton.createButton("Save", KeyEvent.VK_S, null, this);
		buttons.add(btnRun);
		btnCancel = PPPButton.createButton("Cancel", KeyEvent.VK_A, null, this);
		buttons.add(btnCancel);
		btnReset = PPPButton.createButton("Cancel changes", KeyEvent.VK_T, new Dimension(135, 25), this);
		buttons.add(btnReset);

		return PanelFactory.getInstance().createButtonPanel(buttons);
	}
	
	
	/**
	 * @return JPanel - the panel containing fields used to change merchants 
	 */
	private JPanel getChangeMerchantPanel()
	{
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cbc = new GridBagConstraints();
		JPanel panel = new JPanel(gb);
		panel.setBackground(AppsConstants.P_BLUE);
		// Merchant rows come from AppsUtilities; update reloads them later with the same header.
		Vector merchants = AppsUtilities.getMerchantsForTable();
		merchantModel = new PPPTableModel(merchants, merchantHeader);
		merchantTable = new JTable(merchantModel);
		JScrollPane scrollPane = new JScrollPane(merchantTable);
		merchantTable.setPreferredScrollableViewportSize(new Dimension(190, 140));
		ListSelectionModel rowSM = merchantTable.getSelectionModel();
		merchantSelHandler = new TableSelectionHandler();
		// Two listeners share the selection model: the selection handler records the rows, and
		// this panel's valueChanged fills the detail fields.
		rowSM.addListSelectionListener(merchantSelHandler);
		rowSM.addListSelectionListener(this);
		rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With automatic column creation turned off, the fireTableStructureChanged call in update
		// keeps the existing table columns instead of rebuilding them.
		merchantTable.setAutoCreateColumnsFromModel(false);
		merchantTable.setMinimumSize(merchantTable.getPreferredSize());
		scrollPane.setMinimumSize(scrollPane.getPreferredSize());
		
		merchantPanel = getMerchantPanel();
		merchantPanel.setMinimumSize(merchantPanel.getPreferredSize());
		cbc.weightx = 0.5;
		cbc.gridx = 0;
		cbc.gridy = 0;
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(scrollPane, cbc);
		panel.add(scrollPane);
		cbc.insets = new Insets(0, 5, 0, 0);
		cbc.gridx = 1;
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(merchantPanel, cbc);
		panel.add(merchantPanel);
		
		panels.add(panel);
		return panel;
	}
	

	/**
	 * @return JPanel - the panel with information about a merchant
	 */
	private JPanel getMerchantPanel()
	{
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cbc = new GridBagConstraints();
		JPanel panel = new JPanel(gb);
		panel.setBackground(AppsConstants.P_BLUE);
		JLabel lblOrgName = createLabel("Name:");
		txtMerchantName = new PPPTextField(10);
		txtMerchantName.setMinimumSize(txtMerchantName.getPreferredSize());
		JLabel lblAdress = createLabel("Address:");
		lblAddressText = createLabel("");
		lblAddressText.setMinimumSize(txtMerchantName.getPreferredSize());
		lblAddressText.setMaximumSize(new Dimension(5, 5));
		JLabel lblOrgNo = createLabel("Org.no.:");
		lblOrgNoText = createLabel("");
		lblOrgNoText.setMinimumSize(txtMerchantName.getPreferredSize());
		JLabel lblMerchant = createLabel("Merchant:");
		lblMerchantText = createLabel("");
		JLabel lblTerminal = createLabel("Terminal:");
		lblTerminalText = createLabel("");
		cbc.weightx = 0.5;
		cbc.gridx = 0;
		cbc.gridy = 0;
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(lblOrgName, cbc);
		panel.add(lblOrgName);
		cbc.insets = new Insets(0, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtMerchantName, cbc);
		panel.add(txtMerchantName);
		
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 1;
		gb.setConstraints(lblAdress, cbc);
		panel.add(lblAdress);
		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(lblAddressText, cbc);
		panel.add(lblAddressText);
		
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 2;
		gb.setConstraints(lblOrgNo, cbc);
		panel.add(lblOrgNo);
		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(lblOrgNoText, cbc);
		panel.add(lblOrgNoText);
		
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 3;
		gb.setConstraints(lblMerchant, cbc);
		panel.add(lblMerchant);
		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(lblMerchantText, cbc);
		panel.add(lblMerchantText);
		
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 4;
		gb.setConstraints(lblTerminal, cbc);
		panel.add(lblTerminal);
		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(lblTerminalText, cbc);
		panel.add(lblTerminalText);
		
		panels.add(panel);
		return panel;
	}
	

	/**
	 * @return JPanel - the panel containing fields used to add and remove operators
	 */
	private JPanel getChangeOperatorPanel()
	{
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cbc = new GridBagConstraints();
		JPanel panel = new JPanel(gb);
		panel.setBackground(AppsConstants.P_BLUE);
		Vector operators = AppsUtilities.getOperators();
		Vector header = new Vector();
		header.add("Operator ID");
		header.add("Name");
		operatorModel = new PPPTableModel(operators, header);
		operatorTable = new JTable(operatorModel);
		JScrollPane scrollPane = new JScrollPane(operatorTable);
		operatorTable.setPreferredScrollableViewportSize(new Dimension(180, 140));
		ListSelectionModel rowSM = operatorTable.getSelectionModel();
		operatorSelHandler = new TableSelectionHandler();
		// Only the selection handler listens here, so selecting an operator does not trigger
		// valueChanged. removeOperators reads the rows back from this handler.
		rowSM.addListSelectionListener(operatorSelHandler);
		rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		operatorTable.setAutoCreateColumnsFromModel(false);
		operatorTable.setMinimumSize(operatorTable.getPreferredSize());
		scrollPane.setMinimumSize(scrollPane.getPreferredSize());
		
		operatorPanel = getOperatorPanel();
		operatorPanel.setMinimumSize(operatorPanel.getPreferredSize());
		cbc.weightx = 0.5;
		cbc.gridx = 0;
		cbc.gridy = 0;
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(scrollPane, cbc);
		panel.add(scrollPane);
		cbc.insets = new Insets(0, 5, 0, 0);
		cbc.gridx = 1;
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(operatorPanel, cbc);
		panel.add(operatorPanel);
		
		panels.add(panel);
		return panel;
	}
	
	
	/**
	 * @return JPanel - the panel with information about an operator
	 */
	private JPanel getOperatorPanel()
	{
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cbc = new GridBagConstraints();
		JPanel panel = new JPanel(gb);
		panel.setBackground(AppsConstants.P_BLUE);
		JLabel lblOperatorId = createLabel("Operator ID:");
		// The operator ID field is an IntegerField; addOperator later parses its text as an
		// Integer.
		txtOperatorId = new IntegerField(10);
		txtOperatorId.setMinimumSize(txtOperatorId.getPreferredSize());
		JLabel lblName = createLabel("Name:");
		txtOperatorName = new PPPTextField(10);
		txtOperatorName.setMinimumSize(txtOperatorName.getPreferredSize());
	 
		cbc.weightx = 0.5;
		cbc.gridx = 0;
		cbc.gridy = 0;
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(lblOperatorId, cbc);
		panel.add(lblOperatorId);
		cbc.insets = new Insets(0, 5, 0, 0);
		cbc.gridx = 1;
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(txtOperatorId, cbc);
		panel.add(txtOperatorId);
		
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 1;
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(lblName, cbc);
		panel.add(lblName);
		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		cbc.gridy = 1;
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(txtOperatorName, cbc);
		panel.add(txtOperatorName);
		
		panels.add(panel);	 
		return panel;
	}
	
	
	/**
	 * Restores the configuration fields from the properties
	 */
	private void resetProperties()
	{
		// The printer type is restored first and only when non-blank. The selection may trigger a
		// name-list rebuild, so the printer name is selected after it.
		String printerTypeProp = AppsUtilities.getEnvironmentProperty("pospayapp.printer.type");
		if (printerTypeProp != null && !printerTypeProp.trim().equals("")) 
		{
			PrinterCommunicationType printerType = PrinterCommunicationType.getEnumByOrdinalName(printerTypeProp);
			cboxPrinterType.setSelectedItem(printerType.getType());
		}
		String printerProp = AppsUtilities.getEnvironmentProperty("pospayapp.printer.name");
		if (printerProp != null && !printerProp.trim().equals("")) 
		{
			cboxPrinterId.setSelectedItem(printerProp);
		}
		String respWinEnabled = AppsUtilities.getEnvironmentProperty("pospayapp.responsewindows.enabled");
		boolean isRespWinShowing = respWinEnabled != null && respWinEnabled.equals("1") ? true : false;
		chboxDisplayResponse.setSelected(isRespWinShowing);
		String custRec = AppsUtilities.getEnvironmentProperty("merchant.receipt.customer.numofcopies");
		txtNumbCopiesCustReceipt.setText(custRec != null && AppsUtilities.checkNumber(custRec) ? custRec : "0");
		String merchantRec = AppsUtilities.getEnvironmentProperty("merchant.receipt.merchant.numofcopies");
		txtNumbCopiesMerchantReceipt.setText(merchantRec != null && AppsUtilities.checkNumber(merchantRec) ? merchantRec : "0");
	}

	
	/**
	 * Changes the properties file
	 */
	private void setConfigProperties()
	{
		// The type is stored as the enum constant name, while the combo shows its display text;
		// resetProperties reverses this with getEnumByOrdinalName.
		String selCboxPrinterType = (String)cboxPrinterType.getSelectedItem();
		PrinterCommunicationType selPrinterType = PrinterCommunicationType.getEnumByTypeName(selCboxPrinterType);
		AppsUtilities.setProperty("pospayapp.printer.type", selPrinterType.name());
		String selPrinterName = (String)cboxPrinterId.getSelectedItem();
		AppsUtilities.setProperty("pospayapp.printer.name", selPrinterName);
		// Printing is stored as disabled ("0") when either the printer name or the type matches
		// NONE's display text, ignoring case; otherwise it is stored as enabled ("1").
		if (selPrinterName.equalsIgnoreCase(PrinterCommunicationType.NONE.getType()) ||
				selCboxPrinterType.equalsIgnoreCase(PrinterCommunicationType.NONE.getType())) 
		{
			AppsUtilities.setProperty("pospayapp.printer.enabled", "0");
		}
		else
		{
			AppsUtilities.setProperty("pospayapp.printer.enabled", "1");
		}
		final String respWinEnabled = AppsUtilities.getEnvironmentProperty("pospayapp.responsewindows.enabled");
		// Written only when the property exists and differs from the checkbox. The response panel
		// is then shown or hidden to match, and the frame is packed again to fit.
		if (respWinEnabled != null && (chboxDisplayResponse.isSelected() && respWinEnabled.equals("0") ||
			!chboxDisplayResponse.isSelected() && respWinEnabled.equals("1"))) 
		{
			AppsUtilities.setProperty("pospayapp.responsewindows.enabled", chboxDisplayResponse.isSelected() ? "1" : "0");
			PanelFactory.getInstance().getResponsePanel().setVisible(chboxDisplayResponse.isSelected());
			PosPayApplication.getInstance().getFrame().pack();
		}
		AppsUtilities.setProperty("merchant.receipt.customer.numofcopies", txtNumbCopiesCustReceipt.getText());
		AppsUtilities.setProperty("merchant.receipt.merchant.numofcopies", txtNumbCopiesMerchantReceipt.getText());
		// All changed properties are saved in one call, after every setProperty.
		AppsUtilities.saveProperties();
		
		DialogHelper.showInfoDialog("Changes will not apply before you restart the application.",
					  				PosPayApplication.getInstance().getFrame());
	}
	
	
	/**
	 * Changes the merchant
	 */
	private void changeMerchant()
	{
		// Uses the merchant and terminal texts shown in the labels and the edited name. For
		// example, 123, 45 and Shop store "pospayapp.merchant.123}45" with the value
		// "123}45}Shop".
		String merchantId = lblMerchantText.getText();
		String termId = lblTerminalText.getText();
		String name = txtMerchantName.getText();
		String property = merchantId + "}" + termId;
		String key = property + "}" + name;
		
		AppsUtilities.setProperty("pospayapp.merchant." + property, key);
		AppsUtilities.saveProperties();
		
		// update the shortcuts panel
		PanelFactory.getInstance().getShortcutPanel().update();
	
		MerchantVo mVo = AppsUtilities.getMerchantVoByKey(property);
		if (mVo != null)
		{
			// Builds a new MerchantVo with the new name and copies the other fields from the
			// cached one, then stores it under the same key.
			MerchantVo upMVo = new MerchantVo(mVo.getMerchantId(), mVo.getTerminalId(), 
					name, mVo.getOrgAddress(), mVo.getOrgNo(), mVo.getCurrency());
			AppsUtilities.updateMerchantVos(property, upMVo);
		}
		
		// Reloads the table so the new name appears, then clears the fields and puts focus back on
		// the table.
		update();

		resetFields();
		merchantTable.requestFocus();
	}
	
	
	/**
	 * Adds an operator
	 */
	private void addOperator()
	{
		String operatorId = txtOperatorId.getText();
		String name = txtOperatorName.getText();
		Vector newRow = new Vector();
		// The ID is stored as an Integer so that the duplicate check compares it in the same form
		// as the rows already in the table.
		newRow.add(new Integer(operatorId));
		newRow.add(name);
		
		// An identical ID and name pair is refused with an error message. Otherwise the property
		// "pospayapp.operator.7}Cashier" is saved with the value "7}Cashier", and the row is
		// added.
		if (!operatorModel.isRowAlreadyAdded(newRow))
		{
			String property = operatorId + "}" + name;
			AppsUtilities.setProperty("pospayapp.operator." + property, property);
			AppsUtilities.saveProperties();
			operatorModel.addRow(newRow);
			operatorModel.fireTableStructureChanged();
			PanelFactory.getInstance().getShortcutPanel().update();
			resetFields();
			txtOperatorId.requestFocus();
		}
		else
		{
			lblError.setText("The operator is already created.");
		}
	}
	
	
	/**
	 * Removes the selected operators
	 */
	private void removeOperators()
	{
		try
		{
			// Iterates over a copy of the handler's selected rows instead of the handler's own
			// collection.
			ArrayList selRows = new ArrayList(operatorSelHandler.getSelectedRows());
			if (!selRows.isEmpty())
			{
				Iterator i = selRows.iterator();
				while (i.hasNext())
				{
					Integer rowIndex = (Integer)i.next();
					// The ID and name are read before removeRow, because after removal the index
					// points to another row.
					Integer opId = (Integer)operatorModel.getValueAt(rowIndex, 0);
					String name = (String)operatorModel.getValueAt(rowIndex, 1);
					operatorModel.removeRow(rowIndex.intValue());
					String property = opId + "}" + name;
					AppsUtilities.removeProperty("pospayapp.operator." + property);
					// Saves after each removal, so the operators already removed stay removed if a
					// later one fails; the failure is logged below.
					AppsUtilities.saveProperties();
				}
				operatorModel.fireTableStructureChanged();
				PanelFactory.getInstance().getShortcutPanel().update();
			}
		}
		catch (Throwable t)
		{
			cat.error("Operator could not be removed", t);
		}
	}
	
	
	/**
	 * @param text - String
	 * @return JLabel
	 */
	private JLabel createLabel(String text)
	{
		JLabel label = new JLabel(text);
		// The minimum size is set to the preferred size so that GridBagLayout does not shrink the
		// label below its text when space is short.
		label.setMinimumSize(label.getPreferredSize());
		return label;
	}
	
	
	/**
	 * Disables the visibility of all panels
	 */
	private void disablePanels()
	{
		// Hides every panel registered during creation, whichever view is currently shown.
		Iterator i = panels.iterator();
		while (i.hasNext())
		{
			((JPanel)i.next()).setVisible(false);
		}
	}
	
	
	private void setButtonNames(String runTxt, String resetTxt)
	{
		// Only Run and Reset are renamed; Cancel keeps its caption.
		btnRun.setText(runTxt);
		btnReset.setText(resetTxt);
	}
}
