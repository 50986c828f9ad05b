package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Top panel holding the function tabs of the application
 */
class TopPanel extends ColorPanel implements IPPPPanel, ChangeListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Basic (retail) tab identifier
	 */
	static final int TAB_RETAIL = 0;
	/**
	 * Pre-authorization tab identifier
	 */
	static final int TAB_HR = 1;
	/**
	 * Administration tab identifier
	 */
	static final int TAB_ADMIN = 2;
	/**
	 * Options tab identifier
	 */
	static final int TAB_OPTIONS = 3;
	/**
	 * Information panel identifier
	 */
	static final int TAB_INFO = 4;
	/**
	 * Outdoor tab identifier
	 */
	static final int TAB_OUTDOOR = 5;

	/**
	 * Tabbed pane containing the Functions panels
	 */
	private JTabbedPane tabbedPane;
	/**
	 * Panel containing the Basic functions
	 */
	private FunctionPanel retailPanel;
	/**
	 * Panel containing the Gift functions
	 */
	private FunctionPanel giftPanel;
	/**
	 * Panel containing the Pre-authorization functions
	 */
	private FunctionPanel hrPanel;
	/**
	 * Panel containing the Outdoor functions
	 */
	private FunctionPanel outdoorPanel;
	/**
	 * Panel containing the Administration functions
	 */
	private FunctionPanel adminPanel;
	/**
	 * Panel showing extra info to user
	 */
	private InformationPanel infoPanel;
	/**
	 * Panel containing the Options functions
	 */
	private FunctionPanel optionsPanel;

	/**
	 * Construction
	 */
	public TopPanel() {
		super(AppsConstants.P_BLUE);
	}

	/**
	 * method creates panel
	 * 
	 * @see IPPPPanel#createPanel
	 */
	@Override
	public void createPanel() {
		try {
			// create and set layout for the container
			GridBagLayout gb = new GridBagLayout();
			GridBagConstraints cbc = new GridBagConstraints();
			setLayout(gb);

			tabbedPane = new JTabbedPane();
			tabbedPane.setBackground(AppsConstants.P_BLUE);
			// The listener is registered before tabs are added, so adding the first tab already
			// fires stateChanged and runs reset.
			tabbedPane.addChangeListener(this);

			// Tab positions are assigned in order of addition, so a tab's mnemonic index depends
			// on which earlier tabs are enabled; with only Options and Info enabled, Options gets
			// index 0 and Info index 1.
			int tabIndex = -1;
			if (AppsUtilities
					.getBooleanProperty("pospayapp.basic.enabled")) {
				createBasicTab();
				tabbedPane.addTab(TextsManager.getInstance().getText(
						"pospayapp.texts.tab.basic"), retailPanel);
				// The pre-increment must match the index addTab just used; setMnemonicAt throws
				// IndexOutOfBoundsException if the index runs ahead of the tab count.
				tabbedPane.setMnemonicAt(++tabIndex, KeyEvent.VK_B);
			}

			if (AppsUtilities
					.getBooleanProperty("pospayapp.gift.enabled")) {
				createGiftTab();
				tabbedPane.addTab(TextsManager.getInstance().getText(
						"pospayapp.texts.tab.gift"), giftPanel);
				tabbedPane.setMnemonicAt(++tabIndex, KeyEvent.VK_U);
			}

			if (AppsUtilities
					.getBooleanProperty("pospayapp.hr.enabled")) {
				createHRTab();
				tabbedPane.addTab(TextsManager.getInstance().getText(
						"pospayapp.texts.tab.preauthorization"), hrPanel);
				tabbedPane.setMnemonicAt(++tabIndex, KeyEvent.VK_H);
			}

			if (AppsUtilities
					.getBooleanProperty("pospayapp.admin.enabled")) {
				createAdminTab();
				tabbedPane.addTab(TextsManager.getInstance().getText(
						"pospayapp.texts.tab.administration"), adminPanel);
				tabbedPane.setMnemonicAt(++tabIndex, KeyEvent.VK_D);
			}

			if (AppsUtilities
					.getBooleanProperty("pospayapp.outdoor.enabled")) {
				createOutdoorTab();
				tabbedPane.addTab(TextsManager.getInstance().getText(
						"pospayapp.texts.tab.outdoor"), outdoorPanel);
				tabbedPane.setMnemonicAt(++tabIndex, KeyEvent.VK_O);
			}

			// The Options tab is always added, unlike the others, so there is always at least one
			// tab and optionsPanel is never null after a successful run.
			createOptionsTab();
			tabbedPane.addTab(TextsManager.getInstance().getText(
					"pospayapp.texts.tab.options"), optionsPanel);
			tabbedPane.setMnemonicAt(++tabIndex, KeyEvent.VK_I);

			if (AppsUtilities
					.getBooleanProperty("pospayapp.info.enabled")) {
				createInfoPanel();
				tabbedPane.addTab(TextsManager.getInstance().getText(
						"pospayapp.texts.tab.information"), infoPanel);
				tabbedPane.setMnemonicAt(++tabIndex, KeyEvent.VK_N);
			}

			// Fixing the minimum size to the preferred size after all tabs are added keeps
			// GridBagLayout from shrinking the tab strip.
			tabbedPane.setMinimumSize(tabbedPane.getPreferredSize());
			cbc.weightx = 0.5;
			cbc.gridx = 0;
			cbc.gridy = 0;
			cbc.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(tabbedPane, cbc);
			add(tabbedPane);

			// Check to see whether we have configuration present or we need to
			// initialize system settings
			// If these settings there are not valid, automatical show
			// configuration panel to setup system
			if (!AppsUtilities.isClientConfigured()) {
				// When no client configuration exists, the Options tab is selected at start so the
				// user lands on setup.
				tabbedPane.setSelectedComponent(optionsPanel);
			}
		}
		catch (Throwable t) {
			cat.error("An exception occured while creating the Top panel", t);
		}
	}

	/**
	 * Used to get functions under selected tab in order to handle transaction
	 * request and response
	 * 
	 * @param tabId
	 *            selected tab id
	 * @return {@link IFunctionPanel} under selected tab having given id
	 */
	public IFunctionPanel getFunctionTab(int tabId) {
		// These TAB_ constants are logical ids, not positions in tabbedPane, since disabled tabs
		// shift positions. Gift and the info tab have no case here and give null, as does a tab
		// that was never created.
		switch (tabId) {
		case TAB_RETAIL: {
			return retailPanel;
		}
		case TAB_HR: {
			return hrPanel;
		}
		case TAB_OUTDOOR: {
			return outdoorPanel;
		}
		case TAB_ADMIN: {
			return adminPanel;
		}
		case TAB_OPTIONS: {
			return optionsPanel;
		}
		}
		// Also returned for an unknown id, so callers must check for null.
		return null;
	}

	/**
	 * Enables or disables tabs used to use functions
	 * 
	 * @param enable
	 *            specifies whether function tabs should be enabled or disabled
	 */
	public void setTabsEnabled(boolean enable) {
		tabbedPane.setEnabled(enable);
	}

	/**
	 * Sets focus to the functions tab according to the selected function
	 * 
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent event) {
		// Every tab switch resets the newly selected tab, clearing its functions and its
		// information fields.
		reset(true, true);
	}

	/**
	 * Used to reset selected tab's basic information fields
	 * 
	 * @param resetInfo
	 *            specifies whether input fields should be reset or not
	 * @param resetFunctions
	 *            specifies whether functions should be reset or not
	 */
	public void reset(boolean resetInfo, boolean resetFunctions) {
		try {
			// Identity checks against the panel fields; an empty pane gives null, which matches
			// only a panel field that was never created.
			Component selectedTab = tabbedPane.getSelectedComponent();
			if (selectedTab == retailPanel) {
				if (resetFunctions) // reset functions
					retailPanel.reset();
				retailPanel.setFocus(PosPayApplication.getInstance()
						.getFunctionType()); // set focus to default function

				if (resetInfo) {
					PanelFactory.getInstance().getBasicInformationPanel()
							.resetFields();
					PanelFactory.getInstance().getBasicInformationPanel()
							.setEnableFields(true);
				}
				PanelFactory.getInstance().getBasicInformationPanel()
						.setEnableButtons(true);
			}

			// This is a separate if, not else-if, so after the retail branch the remaining chain
			// is still tested; only one can match, since the selected component is a single panel.
			if (selectedTab == giftPanel) {
				if (resetFunctions) // reset functions
					giftPanel.reset();
				giftPanel.setFocus(PosPayApplication.getInstance()
						.getFunctionType()); // set focus to default function

				if (resetInfo) {
					PanelFactory.getInstance().getGiftInformationPanel()
							.resetFields();
					PanelFactory.getInstance().getGiftInformationPanel()
							.setEnableFields(true);
				}
				PanelFactory.getInstance().getGiftInformationPanel()
						.setEnableButtons(true);

			} else if (selectedTab == hrPanel) {
				if (resetFunctions) // reset functions
					hrPanel.reset();
				hrPanel.setFocus(PosPayApplication.getInstance()
						.getFunctionType()); // set focus to default function

				if (resetInfo) {
					PanelFactory.getInstance().getHRInformationPanel()
							.resetFields();
					PanelFactory.getInstance().getHRInformationPanel()
							.setEnableFields(true);
				}
				PanelFactory.getInstance().getHRInformationPanel()
						.setEnableButtons(true);

			} else if (selectedTab == this.outdoorPanel) {
				if (resetFunctions) // reset functions
					outdoorPanel.reset();
				outdoorPanel.setFocus(PosPayApplication.getInstance()
						.getFunctionType()); // set focus to default function

				if (resetInfo) {
					PanelFactory.getInstance().getOutdoorInformationPanel()
							.resetFields();
					PanelFactory.getInstance().getOutdoorInformationPanel()
							.setEnableFields(true);
				}
				PanelFactory.getInstance().getOutdoorInformationPanel()
						.setEnableButtons(true);

			} else if (selectedTab == adminPanel) {
				if (resetFunctions) // reset functions
					adminPanel.reset();
				adminPanel.setFocus(PosPayApplication.getInstance()
						.getFunctionType()); // set focus to default function

				if (resetInfo) {
					PanelFactory.getInstance().getAdminInformationPanel()
							.resetFields();
					// Administration and Options leave their information fields disabled after a
					// reset, unlike the transaction tabs.
					PanelFactory.getInstance().getAdminInformationPanel()
							.setEnableFields(false);
				}
				PanelFactory.getInstance().getAdminInformationPanel()
						.setEnableButtons(true);
			} else if (selectedTab == optionsPanel) {
				if (resetFunctions) // reset all function
					optionsPanel.reset();
				optionsPanel.setFocus(PosPayApplication.getInstance()
						.getFunctionType()); // set focus to default function

				if (resetInfo) {
					PanelFactory.getInstance().getOptionsInformationPanel()
							.resetFields();
					// don't enable fields by default, so people don't get idea
					// to change
					PanelFactory.getInstance().getOptionsInformationPanel()
							.setEnableFields(false);
				}
				PanelFactory.getInstance().getOptionsInformationPanel()
						.setEnableButtons(true);
			}
		}
		catch (Throwable t) {
			cat.error("Failed to reset tabs.", t);
		}
	}

	/**
	 * Creates Basic tab panel
	 */
	private void createBasicTab() {
		// add all functions that this tab will use
		List<Function> functions = Collections
				.synchronizedList(new ArrayList<Function>()); // creates function
																// list
		// Purchase Function
		Function purchase = new Function(AppsConstants.FUNC_PURCHASE, TextsManager
				.getInstance().getText("pospayapp.texts.function.purchase"),
				true, KeyEvent.VK_1);
		// Each tab marks exactly one function as default; reset moves focus to the function picked
		// by getFunctionType.
		purchase.setIsDefaultFunction(true); // this is the default function
												// (button)
		functions.add(purchase);
		// Return Function
		Function returnGoods = new Function(AppsConstants.FUNC_RETURN,
				TextsManager.getInstance().getText(
						"pospayapp.texts.function.return"), true,
				KeyEvent.VK_2);
		functions.add(returnGoods);
		// Reversal Function
		Function reversal = new Function(AppsConstants.FUNC_REVERSAL, TextsManager
				.getInstance().getText("pospayapp.texts.function.reverse"),
				false, KeyEvent.VK_3);
		functions.add(reversal);
		// Cash Advance Function
		Function cash = new Function(AppsConstants.FUNC_CASH, TextsManager
				.getInstance().getText("pospayapp.texts.function.cash"), true,
				KeyEvent.VK_4);
		functions.add(cash);
		// OpenPED Function
		Function openped = new Function(AppsConstants.FUNC_OPEN_PED, TextsManager
				.getInstance().getText("pospayapp.texts.function.openped"),
				false, KeyEvent.VK_5);
		functions.add(openped);
		// Read Card Quietly Function
		Function readCardQuietly = new Function(AppsConstants.FUNC_READ_CARD_QUIETLY,
				TextsManager.getInstance().getText(
						"pospayapp.texts.function.readcardquietly"), false,
				KeyEvent.VK_6);
		functions.add(readCardQuietly);
		// Recurring Payment Function
		Function recurringPayment = new Function(AppsConstants.FUNC_RECURRING_PAYMENT,
				TextsManager.getInstance().getText(
						"pospayapp.texts.function.recurringPayment"), false,
				KeyEvent.VK_7);
		functions.add(recurringPayment);
		// Exit Function
		Function exit = new Function(AppsConstants.FUNC_EXIT, TextsManager.getInstance()
				.getText("pospayapp.texts.function.exit"), false, KeyEvent.VK_F4);
		exit.setIsExitFunction(true); // this is exit function (just to have a
										// difference)
		functions.add(exit);

		// set the InformationPanel to the output function panel
		JPanel infoPanel = PanelFactory.getInstance()
				.getBasicInformationPanel();
		retailPanel = PanelFactory.getInstance().createFunctionPanel(functions,
				(IInfoPanel) infoPanel);
	}

	/**
	 * Creates Gift tab panel
	 */
	private void createGiftTab() {
		// add all functions that this tab will use
		List<Function> functions = Collections
				.synchronizedList(new ArrayList<Function>()); // creates function
																// list
		// Balance Function
		Function balance = new Function(AppsConstants.FUNC_BALANCE, TextsManager
				.getInstance().getText("pospayapp.texts.function.balance"),
				true, KeyEvent.VK_4);
		balance.setIsDefaultFunction(true); // this is the default function
											// (button)
		functions.add(balance);
		// Deposit Function
		Function deposit = new Function(AppsConstants.FUNC_DEPOSIT, TextsManager
				.getInstance().getText("pospayapp.texts.function.deposit"),
				true, KeyEvent.VK_5);
		functions.add(deposit);
		// Withdrawal Function
		Function withdrawal = new Function(AppsConstants.FUNC_WITHDRAWAL, TextsManager
				.getInstance().getText("pospayapp.texts.function.withdrawal"),
				true, KeyEvent.VK_6);
		functions.add(withdrawal);
		// Verification Function
		Function verification = new Function(AppsConstants.FUNC_VERIFICATION, TextsManager
				.getInstance().getText("pospayapp.texts.function.verification"),
				true, KeyEvent.VK_7);
		functions.add(verification);
		// Activation Function
		Function activation = new Function(AppsConstants.FUNC_ACTIVATION, TextsManager
				.getInstance().getText("pospayapp.texts.function.activation"),
				true, KeyEvent.VK_8);
		functions.add(activation);
		// Void Activate Card Account
		Function activateVoid = new Function(AppsConstants.FUNC_VOIDACTIVATION,
				TextsManager.getInstance().getText(
						"pospayapp.texts.function.voidActivation"), true,
				KeyEvent.VK_9);
		functions.add(activateVoid);

		// Exit Function
		Function exit = new Function(AppsConstants.FUNC_EXIT, TextsManager.getInstance()
				.getText("pospayapp.texts.function.exit"), false, KeyEvent.VK_F4);
		exit.setIsExitFunction(true); // this is exit function (just to have a
										// difference)
		functions.add(exit);

		// set the InformationPanel to the output function panel
		JPanel infoPanel = PanelFactory.getInstance()
				.getGiftInformationPanel();
		giftPanel = PanelFactory.getInstance().createFunctionPanel(functions,
				(IInfoPanel) infoPanel);
	}

	/**
	 * Creates Pre-authorization tab panel
	 */
	private void createHRTab() {
		// add all functions that this tab will use
		List<Function> functions = Collections
				.synchronizedList(new ArrayList<Function>()); // creates function
																// list
		// Auth Function
		Function preAuth = new Function(AppsConstants.FUNC_PREAUTH, TextsManager.getInstance()
				.getText("pospayapp.texts.function.preauthorize"), true,
				KeyEvent.VK_1);
		preAuth.setIsDefaultFunction(true); // this is the default function
											// (button)
		functions.add(preAuth);
		// Get Pre Auth
		Function getPreAuth = new Function(AppsConstants.FUNC_GETPREAUTH, TextsManager
				.getInstance().getText("pospayapp.texts.function.getpreauth"),
				true, KeyEvent.VK_2);
		functions.add(getPreAuth);
		// Adj Function
		Function preAuthAdjust = new Function(AppsConstants.FUNC_PREAUTH_ADJUST,
				TextsManager.getInstance().getText(
						"pospayapp.texts.function.adjustpreauth"), true,
				KeyEvent.VK_3);
		functions.add(preAuthAdjust);
		// Capture Function
		Function closePreAuth = new Function(AppsConstants.FUNC_CLOSEPREAUTH,
				TextsManager.getInstance().getText(
						"pospayapp.texts.function.closepreauth"), true,
				KeyEvent.VK_4);
		functions.add(closePreAuth);
		// Del Function
		Function deletePreAuth = new Function(AppsConstants.FUNC_DELETEPREAUTH,
				TextsManager.getInstance().getText(
						"pospayapp.texts.function.deletepreauth"), true,
				KeyEvent.VK_5);
		functions.add(deletePreAuth);
		// Show Late Debit Function
		Function showLateDebit = new Function(AppsConstants.FUNC_LATE_DEBIT,
				TextsManager.getInstance().getText(
						"pospayapp.texts.function.lateDebit"), false,
				KeyEvent.VK_6);
		functions.add(showLateDebit);
		// Show Late Credit Function
		Function showLateCredit = new Function(AppsConstants.FUNC_LATE_CREDIT,
				TextsManager.getInstance().getText(
						"pospayapp.texts.function.lateCredit"), false,
				KeyEvent.VK_7);
		functions.add(showLateCredit);

		// Exit Function
		Function exit = new Function(AppsConstants.FUNC_EXIT, TextsManager.getInstance()
				.getText("pospayapp.texts.function.exit"), false, KeyEvent.VK_F4);
		exit.setIsExitFunction(true); // this is exit function (just to have a
										// difference)
		functions.add(exit);

		// set the InformationPanel to the output function panel
		JPanel infoPanel = PanelFactory.getInstance().getHRInformationPanel();
		hrPanel = PanelFactory.getInstance().createFunctionPanel(functions,
				(IInfoPanel) infoPanel);
	}

	/**
	 * Creates Outdoor tab panel
	 */
	private void createOutdoorTab() {
		// add all functions that this tab will use
		List<Function> functions = Collections
				.synchronizedList(new ArrayList<Function>()); // creates function
																// list
		// PreAuth Function
		Function preAuth = new Function(AppsConstants.FUNC_PREAUTH, TextsManager.getInstance()
				.getText("pospayapp.texts.function.preauthorize"), true,
				KeyEvent.VK_1);
		preAuth.setIsDefaultFunction(true); // this is the default function
											// (button)
		functions.add(preAuth);
		// Get Pre Auth
		Function getPreAuth = new Function(AppsConstants.FUNC_GETPREAUTH, TextsManager
				.getInstance().getText("pospayapp.texts.function.getpreauth"),
				true, KeyEvent.VK_2);
		functions.add(getPreAuth);
		// Capture Function
		Function closePreAuth = new Function(AppsConstants.FUNC_CLOSEPREAUTH,
				TextsManager.getInstance().getText(
						"pospayapp.texts.function.closepreauth"), true,
				KeyEvent.VK_4);
		functions.add(closePreAuth);
		// Del Function
		Function deletePreAuth = new Function(AppsConstants.FUNC_DELETEPREAUTH,
				TextsManager.getInstance().getText(
						"pospayapp.texts.function.deletepreauth"), true,
				KeyEvent.VK_5);
		functions.add(deletePreAuth);
		// Exit Function
		Function exit = new Function(AppsConstants.FUNC_EXIT, TextsManager.getInstance()
				.getText("pospayapp.texts.function.exit"), false, KeyEvent.VK_F4);
		exit.setIsExitFunction(true); // this is exit function (just to have a
										// difference)
		functions.add(exit);

		// set the InformationPanel to the output function panel
		JPanel infoPanel = PanelFactory.getInstance()
				.getOutdoorInformationPanel();
		outdoorPanel = PanelFactory.getInstance().createFunctionPanel(
				functions, (IInfoPanel) infoPanel);
	}

	/**
	 * Creates Administration tab panel
	 */
	private void createAdminTab() {
		// add all functions that this tab will use
		List<Function> functions = Collections
				.synchronizedList(new ArrayList<Function>()); // creates function
																// list
		// Reconciliation Function
		Function recon = new Function(AppsConstants.FUNC_RECON, TextsManager
				.getInstance().getText(
						"pospayapp.texts.function.reconciliation"), false,
				KeyEvent.VK_1);
		recon.setIsDefaultFunction(true); // this is the default function
											// (button)
		functions.add(recon);
		// Reports Function
		Function report = new Function(AppsConstants.FUNC_REPORT, TextsManager
				.getInstance().getText("pospayapp.texts.function.reports"),
				true, KeyEvent.VK_2);
		functions.add(report);
		// CardInfo Function
		Function cardInfo = new Function(AppsConstants.FUNC_CARD_INFO, TextsManager
				.getInstance().getText("pospayapp.texts.function.cardinfo"),
				false, KeyEvent.VK_3);
		functions.add(cardInfo);
		// Ping Function
		Function ping = new Function(AppsConstants.FUNC_PING, TextsManager.getInstance()
				.getText("pospayapp.texts.function.ping"), false, KeyEvent.VK_4);
		functions.add(ping);
		// TMS Update Function
		Function tms = new Function(AppsConstants.FUNC_TMS_UPDATE, TextsManager
				.getInstance().getText("pospayapp.texts.function.tmsupdate"),
				true, KeyEvent.VK_5);
		functions.add(tms);
		// Send offline Function
		Function sendOfflines = new Function(AppsConstants.FUNC_SEND_OFFLINES,
				TextsManager.getInstance().getText(
						"pospayapp.texts.function.sendOfflines"), false,
				KeyEvent.VK_6);
		functions.add(sendOfflines);
		// Exit Function
		Function exit = new Function(AppsConstants.FUNC_EXIT, TextsManager.getInstance()
				.getText("pospayapp.texts.function.exit"), false, KeyEvent.VK_F4);
		exit.setIsExitFunction(true); // this is exit function (just to have a
										// difference)
		functions.add(exit);

		// set the InformationPanel to the output function panel
		JPanel infoPanel = PanelFactory.getInstance()
				.getAdminInformationPanel();
		adminPanel = PanelFactory.getInstance().createFunctionPanel(functions,
				(IInfoPanel) infoPanel);
	}

	/**
	 * Creates Options tab panel
	 */
	private void createOptionsTab() {
		// add all functions that this tab will use
		List<Function> functions = Collections
				.synchronizedList(new ArrayList<Function>()); // creates function
																// list
		// Application Settings Function
		Function config = new Function(AppsConstants.FUNC_CHANGE_CONFIG,
				TextsManager.getInstance().getText(
						"pospayapp.texts.function.options"), true, KeyEvent.VK_1);
		config.setIsDefaultFunction(true); // this is the default function
											// (button)
		functions.add(config);
		// Change Merchant Function
		Function changeMerchant = new Function(AppsConstants.FUNC_CHANGE_MERCHANT, TextsManager
				.getInstance()
				.getText("pospayapp.texts.function.changemerchant"), true,
				KeyEvent.VK_2);
		functions.add(changeMerchant);
		// Add Cashier Function
		Function addCashier = new Function(AppsConstants.FUNC_ADD_OPERATOR, TextsManager
				.getInstance()
				.getText("pospayapp.texts.function.newoperator"), true,
				KeyEvent.VK_3);
		functions.add(addCashier);
		// Remove Cashier Function
		Function removeCashier = new Function(AppsConstants.FUNC_REMOVE_OPERATOR,
				TextsManager.getInstance().getText(
						"pospayapp.texts.function.deleteoperator"), true,
				KeyEvent.VK_4);
		functions.add(removeCashier);
		// Advanced Options Function
		Function advanced = new Function(AppsConstants.FUNC_ADVANCED_OPTIONS, TextsManager
				.getInstance().getText(
						"pospayapp.texts.function.advancedoptions"), true,
				KeyEvent.VK_5);
		functions.add(advanced);
		// Exit Function
		Function exit = new Function(AppsConstants.FUNC_EXIT, TextsManager.getInstance()
				.getText("pospayapp.texts.function.exit"), false, KeyEvent.VK_F4);
		exit.setIsExitFunction(true); // this is exit function (just to have a
										// difference)
		functions.add(exit);

		// set the InformationPanel to the output function panel
		JPanel infoPanel = PanelFactory.getInstance()
				.getOptionsInformationPanel();
		optionsPanel = PanelFactory.getInstance().createFunctionPanel(
				functions, (IInfoPanel) infoPanel);
	}

	/**
	 * Creates the panel which will display information depending on the
	 * selected tab
	 */
	private void createInfoPanel() {
		// Plain panel with no functions, which is why getFunctionTab has no case for it.
		cat.debug("Creating InformationPanel...");
		infoPanel = new InformationPanel();
		infoPanel.setBackground(AppsConstants.P_BLUE);
		cat.debug("InformationPanel done");
	}

	/** Logger */
	private final Logger cat = LoggerFactory.getLogger(getClass().getName()); 


} // TopPanel
