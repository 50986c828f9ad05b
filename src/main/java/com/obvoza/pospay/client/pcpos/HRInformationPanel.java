/*
 * Builds and drives the pre-authorisation and late debit/credit screen of the payment client.
 * createPanel lays out a calculator and five input sub-panels that share one grid cell, plus a row
 * of Run, Cancel, Reset and Receipt buttons. setEnableFields hides every sub-panel and then shows
 * the one that matches the application's current function type, so the visible sub-panel decides
 * where later reads and resets go. executeTransaction reads the visible fields, calls the matching
 * client-manager operation and, when the call is accepted, locks the UI until Cancel succeeds or
 * something else re-enables the buttons.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;
import com.obvoza.pospay.client.pcpos.utils.RequestBuilder;
import com.pos.pospayinterface.util.ResponseVo;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pre Authentication Information Panel.
 */
class HRInformationPanel extends ColorPanel implements IInfoPanel {
	/*-------- Class Variables -------*/

	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only fetches the shared application and client-manager singletons and prepares the sub-panel
	 * list; no component exists until createPanel runs, so setEnableFields, resetFields and the
	 * event handlers must not be called before it.
	 */
	public HRInformationPanel() {
		super(AppsConstants.P_BLUE);
		this.posPayApp = PosPayApplication.getInstance();
		this.pppManager = PosPayClientManager.getInstance();
		this.resetListener = new ResetListener();
		this.panels = Collections.synchronizedList(new ArrayList<TextFieldPanel>());
	}

	/**
	 * Creates the panel and all sub-components.
	 */
	@Override
	public void createPanel() {
		// Any Throwable during construction, including a NumberFormatException from a shortcut key
		// text in getButtonPanel, is logged and swallowed, which can leave the panel partly built.
		try {
			final GridBagLayout gb = new GridBagLayout();
			final GridBagConstraints cbc = new GridBagConstraints();

			setLayout(gb);
			
			// The info panel must be built before the button panel. Both are stacked in column 0,
			// info at row 0 and buttons at row 1, and they share the 0.5 horizontal weight.
			final JPanel infoPanel = getInfoPanel();
			infoPanel.setMinimumSize(infoPanel.getPreferredSize());
			
			cbc.weightx = 0.5;
			
			cbc.gridx = 0;
			cbc.gridy = 0;
			cbc.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(infoPanel, cbc);
			add(infoPanel);
			
			final JPanel bPanel = getButtonPanel();

			// The 5-pixel top inset set here stays on cbc only for the button panel, because the
			// info panel's constraints were already copied into the layout by setConstraints.
			cbc.insets = new Insets(5, 0, 0, 0);
			cbc.gridx = 0;
			cbc.gridy = 1;
			cbc.anchor = GridBagConstraints.CENTER;
			gb.setConstraints(bPanel, cbc);
			add(bPanel);
		} catch (final Throwable t) {
			cat.error("Failed to create BasicInformationPanel.", t);
		}
	}

	public void actionPerformed(final ActionEvent ae) {
		handleEvents(ae);
	}

	public void keyPressed(KeyEvent ke) {
		// Only action keys (function keys, arrows and the like) and Enter reach handleEvents.
		// handleEvents then compares the source with the buttons, so the key only has an effect
		// when a button is the component that fired it.
		if (ke.isActionKey() || ke.getKeyCode() == KeyEvent.VK_ENTER)
			handleEvents(ke);
	}

	public void keyTyped(KeyEvent ke) {// nothing
	}

	public void keyReleased(KeyEvent ke) {// nothing
	}

	/**
	 * Dispatches on the event source by reference equality with the four buttons; events from any
	 * other source fall through and do nothing.
	 */
	private void handleEvents(final EventObject ae) {
		long response = 0;

		if (ae.getSource().equals(btnRun)) {
			executeTransaction();
		} else if (ae.getSource().equals(btnCancel)) {
			// A non-zero result from cancel leaves the UI locked and returns early. Only a zero
			// result unlocks the buttons through setEnableButtons(true).
			response = pppManager.cancel();

			if (response != 0) {
				DialogHelper.showErrorDialog("PosPay is unable to cancel the transaction.", posPayApp.getFrame());
				return;
			}

			setEnableButtons(true);
		} else if (ae.getSource().equals(btnReset)) {
			resetFields();
		} else if (ae.getSource().equals(btnReceipt)) {
			posPayApp.makeReceipt(true);
		}
	}

	/**
	 * The argument is not read: every sub-panel is hidden first and exactly one is then shown,
	 * chosen by the function type. The calculator is pointed at that sub-panel's amount field, or
	 * disabled when the function has no amount. FUNC_PREAUTH and any unknown type take the default
	 * branch.
	 */
	public void setEnableFields(boolean enable) {
		disablePanels();

		final int functionType = posPayApp.getFunctionType();

		switch (functionType) {
			
			// pre-auth adjust
			case AppsConstants.FUNC_PREAUTH_ADJUST:
				preAuthAdjustPanel.setVisible(true);
				calcPanel.setCalculaterEnabled(true);
				calcPanel.setTxtTotAmount(txtAdjustedAmount);
				setButtonNames("Start", "Empty fields");
				txtAdjustedAmount.requestFocus();
				break;

			// get pre-auth
			case AppsConstants.FUNC_GETPREAUTH:
				// Get and delete share the single-field pre-auth id panel and disable the
				// calculator, so no amount field is bound for them; only the Run button text
				// differs between the two.
				preAuthIdPanel.setVisible(true);
				calcPanel.setCalculaterEnabled(false);
				setButtonNames("Get", "Empty fields");
				preAuthIdPanel.getTextField().requestFocus();
				break;

			// delete pre-auth
			case AppsConstants.FUNC_DELETEPREAUTH:
				preAuthIdPanel.setVisible(true);
				calcPanel.setCalculaterEnabled(false);
				setButtonNames("Delete", "Empty fields");
				preAuthIdPanel.getTextField().requestFocus();
				break;
				
			// close pre-auth
			case AppsConstants.FUNC_CLOSEPREAUTH:
				closePreAuthPanel.setVisible(true);
				calcPanel.setCalculaterEnabled(true);
				calcPanel.setTxtTotAmount(txtAdjustedCloseAmount);
				setButtonNames("Start", "Empty fields");
				txtAdjustedCloseAmount.requestFocus();
				break;
				
			// late debit / late credit
			case AppsConstants.FUNC_LATE_DEBIT:
			// Late debit and late credit share one sub-panel. The Run and Reset texts come from
			// the text resources here, while the other branches use literal strings.
			case AppsConstants.FUNC_LATE_CREDIT:
				lateDebitCreditPanel.setVisible(true);
				calcPanel.setCalculaterEnabled(true);
				setButtonNames(
					TextsManager.getInstance().getText("pospayapp.texts.info.btnStart"),
					TextsManager.getInstance().getText("pospayapp.texts.info.btnClear")
				);
				calcPanel.setTxtTotAmount(txtLateAmount);
				txtLateAmount.requestFocus();
				break;

			default:
				preAuthPanel.setVisible(true);
				calcPanel.setCalculaterEnabled(true);
				calcPanel.setTxtTotAmount(txtTotAmount);
				setButtonNames("Start", "Empty fields");
				txtTotAmount.requestFocus();
				break;
		}
	}

	/**
	 * Clears every input field, including those on hidden sub-panels, so switching functions
	 * starts empty. The PosRef is reset only on the panel that getPosRefPanel returns, which
	 * depends on which sub-panel is visible at the moment. The shared status and response panels
	 * are cleared as well.
	 */
	public void resetFields() {
		txtCVC.setText("");
		txtExpireDate.setText("");
		txtManCardNo.setText("");
		getPosRefPanel().reset();
		txtAuthCode.setText("");
		txtShiftId.setText("");
		txtTotAmount.setText("");
		txtPreAuthId.setText("");
		preAuthIdPanel.updateText("");
		txtAdjustPreAuthId.setText("");
		txtAdjustedAmount.setText("");
		txtAdjustedCloseAmount.setText("");
		txtARN.setText("");
		txtLateAmount.setText("");
		txtCardToken.setText("");
		txtArnForPreauth.setText("");
		txtOrderId.setText("");
		
		calcPanel.reset();
		PanelFactory.getInstance().getStatusPanel().resetTextFields();
		PanelFactory.getInstance().getResponsePanel().resetTextFields();
	}
	
	/**
	 * true means idle: Run, Reset and Receipt, the shortcuts, the HR function tab, the top tabs
	 * and the calculator are enabled and Cancel is disabled. false means a transaction is running:
	 * only Cancel is enabled and the status progress bar runs.
	 */
	public void setEnableButtons(final boolean enable) {
		btnRun.setEnabled(enable);
		btnCancel.setEnabled(!enable);
		btnReset.setEnabled(enable);
		btnReceipt.setEnabled(enable);
		
		PanelFactory.getInstance().getStatusPanel().enableProgressBar(!enable);
		PanelFactory.getInstance().getShortcutPanel().setShortCutsEnabled(enable);
		PanelFactory.getInstance().getTopPanel().getFunctionTab(TopPanel.TAB_HR).setFunctionsEnabled(enable);
		PanelFactory.getInstance().getTopPanel().setTabsEnabled(enable);
		calcPanel.setEnabled(enable);
	}

	/**
	 * Generates a fresh PosRef on the visible sub-panel before any field is read, so every request
	 * built below carries the new reference. The status and response panels are cleared before the
	 * call is sent.
	 */
	private void executeTransaction() {
		getPosRefPanel().generatePosRef();
		PanelFactory.getInstance().getStatusPanel().resetTextFields();
		PanelFactory.getInstance().getResponsePanel().resetTextFields();
		
		final String operatorId = PanelFactory.getInstance().getShortcutPanel().getOperatorId();
		final int functionType = posPayApp.getFunctionType();
		long response = 0;
		PreAuthRequestVo paReq = null;

		switch (functionType) {

			// pre-auth
			case AppsConstants.FUNC_PREAUTH:
				// The expiry is typed as mmyy and sent as yymm, as the Outdoor panel does.
				final String expDate = txtExpireDate.getText();
				// Worked example: "1226" becomes "2612"; any input that is not exactly four
				// characters long, such as "12/26", sends null.
				expDate_yymm = expDate.length() == 4 ? expDate.substring(2, 4) + expDate.substring(0, 2) : null;
				final FinancialRequestVo finReq = new FinancialRequestVo(
						txtTotAmount.getText(), null, null, null,
						getPosRefPanel().getTextField().getText(), operatorId,
						txtManCardNo.getText(), expDate_yymm, txtCVC.getText(), 
						txtAuthCode.getText(), false, false, false, false, 2,
						txtShiftId.getText(), null, null, txtArnForPreauth.getText(), txtOrderId.getText(), null,
						null, 0  , false, false);

				// The pre-auth request is built from the raw amount text, whereas the late debit
				// and late credit branches pass the amount through prepareAmount first.
				response = pppManager.preAuth(1, finReq);
				break;
				
			// close pre-auth
			case AppsConstants.FUNC_CLOSEPREAUTH:
				// The close request takes the expiry text exactly as typed, without the
				// mmyy-to-yymm swap used for a new pre-auth.
				paReq = new PreAuthRequestVo(
						txtAdjustedCloseAmount.getText(), getPosRefPanel()
								.getTextField().getText(), operatorId,
						txtManCardNo.getText(), txtExpireDate.getText(),
						txtCVC.getText(), txtPreAuthId.getText(), "0");

				response = pppManager.closePreAuth(
						1, paReq);
				break;

			// get pre-auth
			case AppsConstants.FUNC_GETPREAUTH:
				// The pre-auth id comes from the standalone id panel. That panel is not a
				// PosRefPanel, so getPosRefPanel falls back to closePreAuthPanel for the PosRef in
				// this branch and in the delete branch.
				response = pppManager.getPreAuth(1, operatorId,
						preAuthIdPanel.getTextField().getText(), getPosRefPanel()
								.getTextField().getText());
				break;

			// delete pre-auth
			case AppsConstants.FUNC_DELETEPREAUTH:
				response = pppManager.deletePreAuth(1,
						operatorId, preAuthIdPanel.getTextField().getText(),
						getPosRefPanel().getTextField().getText());
				break;
				
			// pre-auth adjust
			case AppsConstants.FUNC_PREAUTH_ADJUST:
				// An adjustment sends only the amount, PosRef, operator and pre-auth id; the card
				// fields are passed as null.
				paReq = new PreAuthRequestVo( 
						txtAdjustedAmount.getText(), getPosRefPanel().getTextField().getText(),
						operatorId, null, null, null, txtAdjustPreAuthId.getText(), null);

				response = pppManager.preAuthAdjust(1, paReq);
				break;		
				
			// late debit
			case AppsConstants.FUNC_LATE_DEBIT:
				// A blank or whitespace-only card token is sent as null instead of an empty
				// string, so the request can tell that no token was given; the same rule applies
				// to late credit.
				response = pppManager
						.sendRequest(
								1,
								RequestBuilder.createLateDebitRequest(
										AppsUtilities
												.prepareAmount(txtLateAmount
														.getText()),
										getPosRefPanel().getTextField()
												.getText(), txtARN.getText(),
										StringUtils.isBlank(txtCardToken
												.getText()) ? null : txtCardToken
												.getText(), null));
				break;

			// late credit
			case AppsConstants.FUNC_LATE_CREDIT:
				response = pppManager
						.sendRequest(
								1,
								RequestBuilder.createLateCreditRequest(
										AppsUtilities
												.prepareAmount(txtLateAmount
														.getText()),
										getPosRefPanel().getTextField()
												.getText(), txtARN.getText(),
										StringUtils.isBlank(txtCardToken
												.getText()) ? null : txtCardToken
												.getText(), null));
				break;

			// An unrecognised function type shows an error and returns before any call is made, so
			// the buttons stay in their current state.
			default:
				DialogHelper.showErrorDialog("The chosen function is not valid.\nPlease pick a different function ",
						posPayApp.getFrame());
				return;
		}

		// Zero means the manager accepted the call: the UI is locked and focus moves to Cancel.
		// Any other value is narrowed to int for the status-text lookup and the UI stays enabled.
		if (response != 0) {
			DialogHelper.showErrorDialog(AppsUtilities.getInvalidStatusText((int) response), posPayApp.getFrame());
			setEnableButtons(true);
		} else {
			setEnableButtons(false);
			btnCancel.requestFocus();
		}
	}

	/**
	 * Every input sub-panel is placed in the same cell, column 1 of row 0, and setEnableFields
	 * keeps only one of them visible. createComponents must run first, because the sub-panel
	 * builders add the fields it creates.
	 */
	private JPanel getInfoPanel() {
		final GridBagLayout gb = new GridBagLayout();
		final GridBagConstraints cbc = new GridBagConstraints();
		final BorderPanel panel = new BorderPanel(gb, "Information");
		panel.setPreferredSize(BorderPanel.INFO_PANEL_PREFERRED_SIZE);

		createComponents();

		preAuthPanel = getPreAuthInfoPanel();
		preAuthPanel.setMinimumSize(preAuthPanel.getPreferredSize());
		
		preAuthAdjustPanel = getPreAuthAdjustInfoPanel();
		preAuthAdjustPanel.setMinimumSize(preAuthAdjustPanel.getPreferredSize());

		closePreAuthPanel = getClosePreAuthInfoPanel();
		closePreAuthPanel.setMinimumSize(closePreAuthPanel.getPreferredSize());

		preAuthIdPanel = getPreAuthIdInfoPanel();
		preAuthIdPanel.setMinimumSize(preAuthIdPanel.getPreferredSize());

		lateDebitCreditPanel = getLateDebitCreditPanel();
		lateDebitCreditPanel.setMinimumSize(lateDebitCreditPanel.getPreferredSize());

		// The calculator starts bound to the plain pre-auth amount field; setEnableFields
		// re-targets it for the adjust, close and late functions.
		calcPanel = PanelFactory.getInstance().createCalculatorPanel(txtTotAmount, null);

		cbc.weightx = 0;
		cbc.gridx = 0;
		cbc.gridy = 0;
		cbc.insets = new Insets(0, 5, 0, 0);
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(calcPanel, cbc);
		panel.add(calcPanel);

		cbc.gridx = 1;
		cbc.gridy = 0;
		cbc.weightx = 1.0;
		cbc.insets = new Insets(0, 5, 0, 5);
		gb.setConstraints(preAuthPanel, cbc);
		panel.add(preAuthPanel);
		
		gb.setConstraints(preAuthAdjustPanel, cbc);
		panel.add(preAuthAdjustPanel);
		
		gb.setConstraints(closePreAuthPanel, cbc);
		panel.add(closePreAuthPanel);
		
		gb.setConstraints(preAuthIdPanel, cbc);
		panel.add(preAuthIdPanel);
		
		gb.setConstraints(lateDebitCreditPanel, cbc);
		panel.add(lateDebitCreditPanel);

		cbc.gridx = 0;
		cbc.gridy = 1;
		cbc.gridwidth = GridBagConstraints.REMAINDER;
		cbc.gridheight = GridBagConstraints.REMAINDER;
		cbc.weighty = 1.0;
		// Vertical glue in row 1 spans the remaining columns and rows and takes all extra height
		// (weighty 1.0), which keeps the calculator and sub-panels pinned to the top.
		final Component someGlue = Box.createVerticalGlue();
		gb.setConstraints(someGlue, cbc);
		panel.add(someGlue);
		
		return panel;
	}

	/**
	 * Creates a panel containing the action buttons.
	 *
	 * @return the buttons panel.
	 */
	private JPanel getButtonPanel() {
		// Each button's shortcut key code is parsed from a text resource, so a resource that is
		// not an integer aborts panel creation. Cancel starts disabled because no transaction is
		// running yet.
		final List<PPPButton> buttons = Collections.synchronizedList(new ArrayList<PPPButton>(4));
		
		btnRun = PPPButton.createButton(
				TextsManager.getInstance().getText("pospayapp.texts.function.start"), 
				Integer.parseInt(TextsManager.getInstance().
						getText("pospayapp.texts.shortCut.keyEvent_start")), null, this);
		buttons.add(btnRun);

		btnCancel = PPPButton.createButton(
				TextsManager.getInstance().getText("pospayapp.texts.function.abort"), 
				Integer.parseInt(TextsManager.getInstance().
						getText("pospayapp.texts.shortCut.keyEvent.abort")), null, this);
		buttons.add(btnCancel);

		btnReset = PPPButton.createButton(
				TextsManager.getInstance().getText("pospayapp.texts.function.clean"), 
				Integer.parseInt(TextsManager.getInstance().
						getText("pospayapp.texts.shortCut.keyEvent.clean")), null, this);
		buttons.add(btnReset);

		btnReceipt = PPPButton.createButton(
				TextsManager.getInstance().getText("pospayapp.texts.function.receipt"),
				Integer.parseInt(TextsManager.getInstance().
						getText("pospayapp.texts.shortCut.keyEvent.receipt")), null, this);
		buttons.add(btnReceipt);

		btnCancel.setEnabled(false);
		
		return PanelFactory.getInstance().createButtonPanel(buttons);
	}

	/**
	 * Builds the new pre-auth form as a two-column grid, with labels in column 0 and fields in
	 * column 1, on rows 0 to 8. The PosRef row comes from the PosRefPanel itself. Each builder
	 * appends its panel to panels so that disablePanels can hide it later.
	 */
	private PosRefPanel getPreAuthInfoPanel() {
		final GridBagLayout gb = new GridBagLayout();
		final GridBagConstraints cbc = new GridBagConstraints();
		final PosRefPanel panel = new PosRefPanel(new PPPTextField(12));

		panel.setLayout(gb);

		//Amount
		cbc.weightx = 0.5;
		cbc.gridx = 0;
		cbc.gridy = 0;
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(lblTotAmount, cbc);
		panel.add(lblTotAmount);

		cbc.insets = new Insets(0, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtTotAmount, cbc);
		panel.add(txtTotAmount);

		//PosRef
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 1;
		gb.setConstraints(panel.getLabelText(), cbc);
		panel.add(panel.getLabelText());

		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(panel.getTextField(), cbc);
		panel.add(panel.getTextField());
		
		//Manual Card Nr
		cbc.insets = new Insets(15, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 2;
		gb.setConstraints(lblManCardNo, cbc);
		panel.add(lblManCardNo);

		cbc.insets = new Insets(15, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtManCardNo, cbc);
		panel.add(txtManCardNo);
		
		
		//AuthCode
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 3;
		gb.setConstraints(lblAuthCode, cbc);
		panel.add(lblAuthCode);

		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtAuthCode, cbc);
		panel.add(txtAuthCode);

		//ShiftId
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 4;
		gb.setConstraints(lblShiftId, cbc);
		panel.add(lblShiftId);

		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtShiftId, cbc);
		panel.add(txtShiftId);
		
		//ExpireDate
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 5;
		gb.setConstraints(lblExpireDate, cbc);
		panel.add(lblExpireDate);

		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtExpireDate, cbc);
		panel.add(txtExpireDate);
		
		//CVC
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 6;
		gb.setConstraints(lblCVC, cbc);
		panel.add(lblCVC);

		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtCVC, cbc);
		panel.add(txtCVC);
		
		
		//OrderId
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 7;
		gb.setConstraints(lblOrderId, cbc);
		panel.add(lblOrderId);

		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtOrderId, cbc);
		panel.add(txtOrderId);
		
		//ARN
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 8;
		gb.setConstraints(lblArnForPreauth, cbc);
		panel.add(lblArnForPreauth);

		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtArnForPreauth, cbc);
		panel.add(txtArnForPreauth);

		panels.add(panel);

		return panel;
	}

	/**
	 * Rows 0, 1 and 3 are used and row 2 stays empty; GridBagLayout gives an empty row no height,
	 * so the PosRef row sits directly under the pre-auth id.
	 */
	private PosRefPanel getClosePreAuthInfoPanel() {
		final GridBagLayout gb = new GridBagLayout();
		final GridBagConstraints cbc = new GridBagConstraints();
		final PosRefPanel panel = new PosRefPanel(new PPPTextField(12));

		panel.setLayout(gb);

		//Adjusted Close Amount
		cbc.weightx = 0.5;
		cbc.gridx = 0;
		cbc.gridy = 0;
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(lblAdjustedCloseAmount, cbc);
		panel.add(lblAdjustedCloseAmount);

		cbc.insets = new Insets(0, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtAdjustedCloseAmount, cbc);
		panel.add(txtAdjustedCloseAmount);

		//PreAuthId
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 1;
		gb.setConstraints(lblPreAuthId, cbc);
		panel.add(lblPreAuthId);

		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtPreAuthId, cbc);
		panel.add(txtPreAuthId);
		
		//Get the PosRef
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 3;
		gb.setConstraints(panel.getLabelText(), cbc);
		panel.add(panel.getLabelText());

		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(panel.getTextField(), cbc);
		panel.add(panel.getTextField());
		
		// The response PosRef label uses the same column 1 and the same row as the PosRef text
		// field.
		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(lblPreAuthPosRef,cbc);
		panel.add(lblPreAuthPosRef);
		
		panels.add(panel);
		
		return panel;
	}
	
	private PosRefPanel getPreAuthAdjustInfoPanel() {
		final GridBagLayout gb = new GridBagLayout();
		final GridBagConstraints cbc = new GridBagConstraints();
		final PosRefPanel panel = new PosRefPanel(new PPPTextField(12));

		panel.setLayout(gb);

		//Amount
		cbc.weightx = 0.5;
		cbc.gridx = 0;
		cbc.gridy = 0;
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(lblAdjustedAmount, cbc);
		panel.add(lblAdjustedAmount);

		cbc.insets = new Insets(0, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtAdjustedAmount, cbc);
		panel.add(txtAdjustedAmount);

		//PrAuth
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 1;
		gb.setConstraints(lblAdjustPreAuthId, cbc);
		panel.add(lblAdjustPreAuthId);

		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtAdjustPreAuthId, cbc);
		panel.add(txtAdjustPreAuthId);
		
		//Get the PosRef
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 2;
		gb.setConstraints(panel.getLabelText(), cbc);
		panel.add(panel.getLabelText());

		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(panel.getTextField(), cbc);
		panel.add(panel.getTextField());
		
		panels.add(panel);
		
		return panel;
	}
	
	/**
	 * Unlike the other sub-panels, this one is a single labelled field created by the factory, and
	 * it is the only panel that is not a PosRefPanel.
	 */
	private TextFieldPanel getPreAuthIdInfoPanel() {
		final TextFieldPanel panel = PanelFactory.getInstance().createTextFieldPanel(
				new PPPTextField(12), new JLabel(TextsManager.getInstance().getText("pospayapp.texts.info.authCode"))
		);
		panel.getTextField().addFocusListener(resetListener);

		panels.add(panel);
		return panel;
	}
	
	/**
	 * Amount, ARN, card token and PosRef occupy rows 0 to 3; both late debit and late credit read
	 * from this panel.
	 */
	private PosRefPanel getLateDebitCreditPanel() {
		final GridBagLayout gb = new GridBagLayout();
		final GridBagConstraints cbc = new GridBagConstraints();
		final PosRefPanel panel = new PosRefPanel(new PPPTextField(12));

		panel.setLayout(gb);

		//Late Amount
		cbc.weightx = 0.5;
		cbc.gridx = 0;
		cbc.gridy = 0;
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(lblLateAmount, cbc);
		panel.add(lblLateAmount);

		cbc.insets = new Insets(0, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtLateAmount, cbc);
		panel.add(txtLateAmount);

		//ARN
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 1;
		gb.setConstraints(lblARN, cbc);
		panel.add(lblARN);

		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtARN, cbc);
		panel.add(txtARN);

		//CardToken
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 2;
		gb.setConstraints(lblCardToken, cbc);
		panel.add(lblCardToken);

		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(txtCardToken, cbc);
		panel.add(txtCardToken);

		//Get the PosRef
		cbc.insets = new Insets(5, 0, 0, 0);
		cbc.gridx = 0;
		cbc.gridy = 3;
		gb.setConstraints(panel.getLabelText(), cbc);
		panel.add(panel.getLabelText());

		cbc.insets = new Insets(5, 5, 0, 0);
		cbc.gridx = 1;
		gb.setConstraints(panel.getTextField(), cbc);
		panel.add(panel.getTextField());

		panels.add(panel);
		
		return panel;
	}

	/**
	 * Checks visibility in a fixed order and falls back to closePreAuthPanel when none of the
	 * first three is visible, which also covers the get and delete functions.
	 */
	private PosRefPanel getPosRefPanel() {
		if(preAuthPanel.isVisible()) {
			return preAuthPanel;
		} else if (preAuthAdjustPanel.isVisible()) {
			return preAuthAdjustPanel;
		} else if (lateDebitCreditPanel.isVisible()) {
			return lateDebitCreditPanel;
		} else {
			return closePreAuthPanel;
		}
	}
	
	/**
	 * Creates a <code>JLabel</code> whose minimum size is its preferred size.
	 *
	 * @param text a <code>JLabel</code> with this text (displayText) will be created.
	 *
	 * @return the created <code>JLabel</code>.
	 */
	private JLabel createLabel(String text) {
		final JLabel label = new JLabel(text);
		
		label.setMinimumSize(label.getPreferredSize());
		
		return label;
	}

	/**
	 * Every registered sub-panel is hidden; setEnableFields relies on this to leave exactly one
	 * visible afterwards.
	 */
	private void disablePanels() {
		Iterator<TextFieldPanel> i = panels.iterator();
		while(i.hasNext()) {
			((JPanel)i.next()).setVisible(false);
		}
	}

	private void setButtonNames(String runTxt, String resetTxt) {
		btnRun.setText(runTxt);
		btnReset.setText(resetTxt);
	}
	
	/**
	 * Fills the close form from the receipt in the stored response with key "GP". A missing total
	 * shows as "0.00", and nothing changes when there is no response or no receipt.
	 */
	private void setClosePreAuthFields() {
		final ResponseVo respVo = PosPayClientManager.getInstance().getResponse(
				1, "GP");
		if (respVo != null && respVo.getReceiptVo() != null) {
			txtAdjustedCloseAmount.setText(respVo.getReceiptVo().getTotAmount() != null 
					? AppsUtilities.convertToNOKFormat(respVo.getReceiptVo().getTotAmount()) : "0.00");
			txtPreAuthId.setText(respVo.getReceiptVo().getPreAuthId());
			
			lblPreAuthPosRef.setText(respVo.getReceiptVo().getPosRef()); 
		}
	}

	/**
	 * Creates all labels and fields before any sub-panel uses them. Each field takes
	 * txtTotAmount's preferred size as its minimum width, and each gets the shared resetListener
	 * as a focus listener.
	 */
	private void createComponents() {
		lblTotAmount = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.amount"));
		txtTotAmount = new PPPTextField(15);
		txtTotAmount.setMinimumSize(txtTotAmount.getPreferredSize());
		txtTotAmount.addFocusListener(resetListener);

		lblManCardNo = createLabel(TextsManager.getInstance()
				.getText("pospayapp.texts.info.cardnr"));
		txtManCardNo = new PPPTextField(15);
		txtManCardNo.setMinimumSize(txtTotAmount.getPreferredSize());
		txtManCardNo.addFocusListener(resetListener);
		
		lblExpireDate = createLabel(TextsManager.getInstance()
				.getText("pospayapp.texts.info.expiryDate"));
		txtExpireDate = new PPPTextField(15);
		txtExpireDate.setMinimumSize(txtTotAmount.getPreferredSize());
		txtExpireDate.addFocusListener(resetListener);
		
		lblCVC = createLabel(TextsManager.getInstance()
				.getText("pospayapp.texts.info.CVC"));
		txtCVC = new PPPTextField(15);
		txtCVC.setMinimumSize(txtTotAmount.getPreferredSize());
		txtCVC.addFocusListener(resetListener);

		lblAuthCode = createLabel(TextsManager.getInstance()
				.getText("pospayapp.texts.info.authCode"));
		txtAuthCode = new PPPTextField(15);
		// This field takes txtTotAmount's minimum size; the other fields take its preferred size.
		// Both are the same once txtTotAmount's minimum size is set above.
		txtAuthCode.setMinimumSize(txtTotAmount.getMinimumSize());
		txtAuthCode.addFocusListener(resetListener);
		
		lblShiftId = createLabel(TextsManager.getInstance()
				.getText("pospayapp.texts.info.shiftId"));
		txtShiftId = new PPPTextField(15);
		txtShiftId.setMinimumSize(txtTotAmount.getPreferredSize());
		txtShiftId.addFocusListener(resetListener);
		
		lblOrderId = createLabel(TextsManager.getInstance()
				.getText("pospayapp.texts.info.orderId"));
		txtOrderId = new PPPTextField(15);
		txtOrderId.setMinimumSize(txtTotAmount.getPreferredSize());
		txtOrderId.addFocusListener(resetListener);
		
		lblArnForPreauth = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.lblARN"));
		txtArnForPreauth = new PPPTextField(15);
		txtArnForPreauth.setMinimumSize(txtTotAmount.getPreferredSize());
		txtArnForPreauth.addFocusListener(resetListener);
		
		lblAdjustedCloseAmount = createLabel(TextsManager.getInstance()
				.getText("pospayapp.texts.info.amount"));
		txtAdjustedCloseAmount = new PPPTextField(15);
		txtAdjustedCloseAmount.setMinimumSize(txtTotAmount.getPreferredSize());
		txtAdjustedCloseAmount.addFocusListener(resetListener);
		
		lblPreAuthId = createLabel(TextsManager.getInstance()
				.getText("pospayapp.texts.info.authCode"));
		txtPreAuthId = new PPPTextField(15);
		txtPreAuthId.setMinimumSize(txtTotAmount.getPreferredSize());
		txtPreAuthId.addFocusListener(resetListener);
		txtPreAuthId.setBackground(Color.WHITE);

		// Starts as blank spaces so the label keeps some width before setClosePreAuthFields sets a
		// PosRef.
		lblPreAuthPosRef = createLabel("       ");
		
		lblAdjustedAmount = createLabel(TextsManager.getInstance()
				.getText("pospayapp.texts.info.amount"));
		txtAdjustedAmount = new PPPTextField(15);
		txtAdjustedAmount.setMinimumSize(txtTotAmount.getPreferredSize());
		txtAdjustedAmount.addFocusListener(resetListener);
		
		lblAdjustPreAuthId = createLabel(TextsManager.getInstance()
				.getText("pospayapp.texts.info.authCode"));
		txtAdjustPreAuthId = new PPPTextField(15);
		txtAdjustPreAuthId.setMinimumSize(txtTotAmount.getPreferredSize());
		txtAdjustPreAuthId.addFocusListener(resetListener);
		
		lblLateAmount = createLabel(TextsManager.getInstance()
				.getText("pospayapp.texts.info.amount"));
		txtLateAmount = new PPPTextField(15);
		txtLateAmount.setMinimumSize(txtTotAmount.getPreferredSize());
		txtLateAmount.addFocusListener(resetListener);

		lblARN = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.lblARN"));
		txtARN = new PPPTextField(15);
		txtARN.setMinimumSize(txtTotAmount.getPreferredSize());
		txtARN.addFocusListener(resetListener);
		
		lblCardToken = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.cardToken"));
		txtCardToken = new PPPTextField(15);
		txtCardToken.setMinimumSize(txtTotAmount.getPreferredSize());
		txtCardToken.addFocusListener(resetListener);
	}

	/*-------- Instance Variables --------*/

	/**
	 * Application instance.
	 */
	private final PosPayApplication posPayApp;

	/**
	 * Client manager instance.
	 */
	private final PosPayClientManager pppManager;

	/**
	 * Listener for the reset field events
	 */
	private final ResetListener resetListener;

	/**
	 * Calculator panel
	 */
	private CalculatorPanel calcPanel;

	/**
	 * Form for a new pre-auth; shown by setEnableFields' default branch and checked first by
	 * getPosRefPanel.
	 */
	private PosRefPanel preAuthPanel; 
	
	/**
	 * Form for adjusting an existing pre-auth, holding the adjusted amount and the pre-auth id.
	 */
	private PosRefPanel preAuthAdjustPanel;

	/**
	 * Form for closing a pre-auth; also the PosRef source when no other PosRef panel is visible.
	 */
	private PosRefPanel closePreAuthPanel;

	/**
	 * Single-field pre-auth id form used by both the get and the delete functions.
	 */
	private TextFieldPanel preAuthIdPanel;

	/**
	 * Form shared by the late debit and late credit functions.
	 */
	private PosRefPanel lateDebitCreditPanel;

	/**
	 * Run button
	 */
	private PPPButton btnRun;
	
	/**
	 * Cancel button
	 */
	private PPPButton btnCancel;

	/**
	 * Reset button
	 */
	private PPPButton btnReset;
	
	/**
	 * Receipt button
	 */
	private PPPButton btnReceipt;
	
	/**
	 * Total amount label
	 */
	private JLabel lblTotAmount;
	
	/**
	 * Manual card number label
	 */
	private JLabel lblManCardNo;
	
	/**
	 *  Manual expire date
	 */
	private JLabel lblExpireDate;
	
	/**
	 * Manual CVC label
	 */
	private JLabel lblCVC;
	
	/**
	 * PreAuth id label
	 */
	private JLabel lblPreAuthId;
	/**
	 * Pre-auth id label on the adjust form.
	 */
	private JLabel lblAdjustPreAuthId;

	/**
	 * ARN label
	 */
	private JLabel lblARN;

	/**
	 * Adjust amount label
	 */
	private JLabel lblAdjustedAmount;

	/**
	 * Adjust close amount label
	 */
	private JLabel lblAdjustedCloseAmount;

	/**
	 * PreAuth pos ref label set by the response
	 */
	private JLabel lblPreAuthPosRef;

	/**
	 * Late amount label
	 */
	private JLabel lblLateAmount;
	
	/**
	 * Auth code label fo preauth panels
	 */
	private JLabel lblAuthCode;
	
	/**
	 * Shift id label
	 */
	private JLabel lblShiftId;

	/**
	 * Card token label on the late debit/credit form.
	 */
	private JLabel lblCardToken;
	
	/**
	 * ARN label on the new pre-auth form, separate from the one on the late debit/credit form.
	 */
	private JLabel lblArnForPreauth;
	
	/**
	 * Order id label on the new pre-auth form.
	 */
	private JLabel lblOrderId;
	
	/**
	 * Shift id text field
	 */
	private JTextField txtShiftId;
	
	/**
	 * Auth code text field
	 */
	private JTextField txtAuthCode;
	
	/**
	 * Total amount text field
	 */
	private PPPTextField txtTotAmount;
	
	/**
	 * Manual card number text field
	 */
	private JTextField txtManCardNo;
	
	/**
	 * Manual Expire date text field
	 */
	private JTextField txtExpireDate;
	
	/**
	 * Manual CVC text field
	 */
	private JTextField txtCVC;
	
	/**
	 * PreAuth id text field
	 */
	private JTextField txtPreAuthId;
	/**
	 * Pre-auth id field on the adjust form, separate from txtPreAuthId on the close form.
	 */
	private JTextField txtAdjustPreAuthId;

	/**
	 * ARN text field
	 */
	private JTextField txtARN;

	/**
	 * Optional card token; executeTransaction sends null when it is blank.
	 */
	private JTextField txtCardToken;
	
	/**
	 * ARN field sent with a new pre-auth request.
	 */
	private JTextField txtArnForPreauth;
	/**
	 * Order id field sent with a new pre-auth request.
	 */
	private JTextField txtOrderId;
	/**
	 * Adjust amount text field
	 */
	private PPPTextField txtAdjustedAmount;
	
	/**
	 * Adjust close amount text field
	 */
	private PPPTextField txtAdjustedCloseAmount;

	/**
	 * Late amount text field
	 */
	private PPPTextField txtLateAmount;
	
	/**
	 * Expire date (yymm) passed with the pre-auth request
	 */
	private String expDate_yymm;
	
	/**
	 * Holds every sub-panel registered by the builders, in creation order; it is the list
	 * disablePanels iterates.
	 */
	private final List<TextFieldPanel> panels;

	/**
	 * Logger named after the runtime class; it only records failures in createPanel.
	 */
	private final Logger cat = LoggerFactory.getLogger(getClass().getName());
}
