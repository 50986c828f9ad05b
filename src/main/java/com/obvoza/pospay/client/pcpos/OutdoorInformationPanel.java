/*
 * Builds the Swing panel for outdoor pre-authorization (reservation) work: a calculator plus four
 * alternative input sub-panels that share one grid cell, and a row of Run, Cancel, Reset and
 * Receipt buttons. setEnableFields reads the function type from PosPayApplication and shows
 * exactly one sub-panel. Run validates the visible fields, then executeTransaction builds a
 * request from them and sends it through PosPayClientManager. A zero result puts the buttons into
 * the running state, and any other result shows an error and returns them to idle. Closing a
 * reservation takes two Runs: the first fetches it by id, showClosePreAuthPanel then fills the
 * close panel from the stored response, and the second Run closes it. createPanel must run before
 * any other method, because the fields and sub-panels are created there and not in the
 * constructor.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OutdoorInformationPanel contains fields for making and getting a
 * reservation, in addition to adjusting and closing a reservation
 */
class OutdoorInformationPanel extends ColorPanel implements IInfoPanel {
  private static final long serialVersionUID = 1L;

  /**
   * Used only to log failures while createPanel builds the layout.
   */
  private final Logger cat = LoggerFactory.getLogger(this.getClass().getName());

  /**
   * One shared instance is added as focus listener to every input field created by the panel
   * builders below.
   */
  private ResetListener resetListener;

  private PosPayApplication posPayApp;

  private PosPayClientManager pppManager;

  private CalculatorPanel calcPanel;

  private PosRefPanel preAuthPanel;

  private PosRefPanel preAuthAdjustPanel;

  private PosRefPanel closePreAuthPanel;

  private TextFieldPanel preAuthIdPanel;

  private PPPButton btnRun;

  private PPPButton btnCancel;

  private PPPButton btnReset;

  private PPPButton btnReceipt;

  private JLabel lblTotAmount;

  private JLabel lblManCardNo;

  private JLabel lblExpireDate;

  private JLabel lblCVC;

  private JLabel lblPreAuthId;

  private JLabel lblAdjustPreAuthId;

  private JLabel lblTip;

  private JLabel lblAdjustedAmount;

  private JLabel lblAdjustedCloseAmount;

  private JLabel lblPreAuthPosRef;

  private JLabel lblAuthCode;

  private JTextField txtAuthCode;

  private JLabel lblShiftId;

  private JTextField txtShiftId;

  private DecimalField txtTotAmount;

  private JTextField txtManCardNo;

  private JTextField txtExpireDate;

  private JTextField txtCVC;

  private JTextField txtPreAuthId;

  private JTextField txtAdjustPreAuthId;

  private DecimalField txtTip;

  private DecimalField txtAdjustedAmount;

  private DecimalField txtAdjustedCloseAmount;

  private JTextField txtOrderId;

  /**
   * Card expiry reordered from the typed mmyy to yymm; written only by validateInfo when a manual
   * card number is present, and read only by the FUNC_PREAUTH request.
   */
  private String expDate_yymm;

  /**
   * Every sub-panel built by the get...InfoPanel methods is added here (four in all), so
   * disablePanels can hide them all before one is shown.
   */
  private List<PosRefPanel> panels;

  /**
   * OutdoorInformationPanel creates panels for amount and manual card no plus
   * all necessary startup transaction buttons
   */
  public OutdoorInformationPanel() {
    // Only the singletons, the listener and the panel list are set up here; all components are
    // created later by createPanel.
    super(AppsConstants.P_BLUE);
    posPayApp = PosPayApplication.getInstance();
    pppManager = PosPayClientManager.getInstance();
    // text field listener
    resetListener = new ResetListener();
    panels = Collections.synchronizedList(new ArrayList<PosRefPanel>());
  }

  /**
   * Creates a panel containing info for initiating this transaction and
   * necessary buttons for starting and suspending the transaction
   */
  public void createPanel() {
    try {
      GridBagLayout gb = new GridBagLayout();
      GridBagConstraints cbc = new GridBagConstraints();
      setLayout(gb);
      // getInfoPanel creates all four sub-panels and the calculator, so fields such as
      // txtTotAmount exist only after this call.
      JPanel infoPanel = getInfoPanel();
      // stop information panel from adjusting its size i.e. to fill all
      // available space
      infoPanel.setMinimumSize(infoPanel.getPreferredSize());
      cbc.weightx = 0.5;
      cbc.gridx = 0;
      cbc.gridy = 0;
      cbc.anchor = GridBagConstraints.NORTHWEST;
      gb.setConstraints(infoPanel, cbc);
      add(infoPanel);
      // getButtonPanel creates btnRun, btnCancel, btnReset and btnReceipt; setEnableButtons and
      // handleEvents rely on them being non-null.
      JPanel bPanel = getButtonPanel();
      cbc.insets = new Insets(5, 0, 0, 0);
      cbc.gridx = 0;
      cbc.gridy = 1;
      cbc.anchor = GridBagConstraints.CENTER;
      gb.setConstraints(bPanel, cbc);
      add(bPanel);
    } catch (Throwable t) {
      cat.error("Failed to create OutdoorInformationPanel.", t);
    }
  }

  /************************************************************************************
   * ActionListener, ActionS *
   ************************************************************************************/

  public void actionPerformed(ActionEvent ae) {
    // Button clicks and forwarded key presses share one dispatcher, which tells them apart only by
    // event source.
    handleEvents(ae);
  }

  public void keyPressed(KeyEvent ke) {
    // Only action keys (function keys, arrows and the like) and Enter are forwarded; handleEvents
    // then acts only if the source is one of the four buttons.
    if (ke.isActionKey() || ke.getKeyCode() == KeyEvent.VK_ENTER) {
      handleEvents(ke);
    }
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {
  }

  /**
   * Handle all events fired on this panel
   * 
   * @param ae ActionEvent
   */
  private void handleEvents(EventObject ae) {
    long response = 0;
    // Run sends a request only when every check for the visible sub-panel passes; otherwise
    // validateInfo has already shown the error.
    if (ae.getSource().equals(btnRun)) {
      if (validateInfo()) {
        executeTransaction();
      }
    } else if (ae.getSource().equals(btnCancel)) {
      // cancel current on-going transaction
      response = pppManager.cancel();
      if (response != 0) { // unexpected error from PosPayController..
        DialogHelper.showErrorDialog("PosPay cannot cancel the transaction.", posPayApp.getFrame());
        return;
      }
      // A successful cancel returns to idle: Run, Reset and Receipt on, Cancel off.
      setEnableButtons(true);
    } else if (ae.getSource().equals(btnReset)) {
      resetFields();
    } else if (ae.getSource().equals(btnReceipt)) {
      posPayApp.makeReceipt(true);
    }
  }

  /************************************************************************************
   * End *
   ************************************************************************************/

  /************************************************************************************
   * IInfoPanel *
   ************************************************************************************/

  public void setEnableFields(boolean enable) {
    // Every sub-panel is hidden first, so after the switch exactly one is visible; getPosRefPanel
    // and validateInfo both decide by that visibility.
    disablePanels();
    int functionType = posPayApp.getFunctionType();
    switch (functionType) {
    // First step of closing: only the reservation id is asked for. The close panel itself is shown
    // later by showClosePreAuthPanel.
    case AppsConstants.FUNC_CLOSEPREAUTH:
      preAuthIdPanel.setVisible(true);
      calcPanel.setCalculaterEnabled(true);
      setButtonNames("Next", "Empty fields");
      preAuthIdPanel.getTextField().requestFocus();
      break;
    case AppsConstants.FUNC_GETPREAUTH:
      preAuthIdPanel.setVisible(true);
      calcPanel.setCalculaterEnabled(false);
      setButtonNames("Get", "Empty fields");
      preAuthIdPanel.getTextField().requestFocus();
      break;
    case AppsConstants.FUNC_DELETEPREAUTH:
      preAuthIdPanel.setVisible(true);
      calcPanel.setCalculaterEnabled(false);
      setButtonNames("Delete", "Empty fields");
      preAuthIdPanel.getTextField().requestFocus();
      break;
    case AppsConstants.FUNC_PREAUTH_ADJUST:
      preAuthAdjustPanel.setVisible(true);
      calcPanel.setCalculaterEnabled(true);
      // Points the calculator keypad at the adjust amount field, so its input goes to the field
      // that the adjust request reads.
      calcPanel.setTxtTotAmount(txtAdjustedAmount);
      setButtonNames("Start", "Empty fields");
      txtAdjustedAmount.requestFocus();
      break;
    // Covers FUNC_PREAUTH and any function type not listed above; the calculator is pointed back
    // at txtTotAmount.
    default:
      preAuthPanel.setVisible(true);
      calcPanel.setCalculaterEnabled(true);
      calcPanel.setTxtTotAmount(txtTotAmount);
      setButtonNames("Start", "Empty fields"); // set button name
      txtTotAmount.requestFocus();
    }
  }

  public void resetFields() {
    txtCVC.setText("");
    txtExpireDate.setText("");
    txtManCardNo.setText("");
    // Only the pos ref of the sub-panel chosen by getPosRefPanel is reset; the pos ref fields of
    // the hidden sub-panels keep their text.
    getPosRefPanel().reset();
    // OUTDOOR SPECIFICS
    txtAuthCode.setText("");
    txtShiftId.setText("");
    // OUTDOOR SPECIFICS END
    txtTotAmount.setText("");
    txtPreAuthId.setText("");
    preAuthIdPanel.updateText("");
    txtAdjustPreAuthId.setText("");
    txtAdjustedAmount.setText("");
    txtAdjustedCloseAmount.setText("");
    txtTip.setText("");
    calcPanel.reset();
    // reset status and response fields
    PanelFactory.getInstance().getStatusPanel().resetTextFields();
    PanelFactory.getInstance().getResponsePanel().resetTextFields();
  }

  /**
   * Enable/Disable buttons in this panel depending on param
   * 
   * @param enable boolean upon which buttons should be enabled or not
   */
  public void setEnableButtons(boolean enable) {
    // enable=true is the idle state and enable=false the running state; Cancel is always the
    // opposite of the other three buttons.
    btnRun.setEnabled(enable);
    btnCancel.setEnabled(!enable);
    btnReset.setEnabled(enable);
    btnReceipt.setEnabled(enable);

    // The progress bar runs exactly while the buttons are in the running state.
    PanelFactory.getInstance().getStatusPanel().enableProgressBar(!enable);
    PanelFactory.getInstance().getShortcutPanel().setShortCutsEnabled(enable);
    // Shortcuts, the Outdoor function tab and the top tabs are locked together, so the function
    // type cannot change while a request is running.
    PanelFactory.getInstance().getTopPanel().getFunctionTab(TopPanel.TAB_OUTDOOR)
        .setFunctionsEnabled(enable);
    PanelFactory.getInstance().getTopPanel().setTabsEnabled(enable);
    calcPanel.setEnabled(enable);
  }

  /**
   * Executes on-going transaction with parameters taken from fields in this
   * panel
   */
  private void executeTransaction() {
    // A fresh pos ref is generated before any request is built, because every branch reads it back
    // from the text field of the same sub-panel. When only the id panel is visible, getPosRefPanel
    // returns the hidden close panel, so get, delete and close step one take their pos ref from
    // there.
    getPosRefPanel().generatePosRef();
    // clean status- and response panels
    PanelFactory.getInstance().getStatusPanel().resetTextFields();
    PanelFactory.getInstance().getResponsePanel().resetTextFields();

    String operatorId = PanelFactory.getInstance().getShortcutPanel().getOperatorId();
    int functionType = posPayApp.getFunctionType();
    // Zero is treated as accepted; any other value is shown through
    // AppsUtilities.getInvalidStatusText after the switch.
    long response = 0;
    PreAuthRequestVo paReq = null;
    switch (functionType) {
    case AppsConstants.FUNC_PREAUTH:
      // The expiry date passed here is expDate_yymm, not the field text, so it holds whatever
      // validateInfo stored on its most recent run with a card number.
      FinancialRequestVo finReq =
          new FinancialRequestVo(txtTotAmount.getText(), null, null, null,
              getPosRefPanel().getTextField().getText(), operatorId, txtManCardNo.getText(),
              expDate_yymm, txtCVC.getText(), txtAuthCode.getText(), false, false, false, false,
              2, txtShiftId.getText(), null,
              txtOrderId.getText(), 0);
      /* Function used to make a reservation on the terminal */
      response = pppManager.preAuth(1, finReq);
      break;
    case AppsConstants.FUNC_CLOSEPREAUTH:
      /* Second step: close the fetched reservation with amount and tip */
      if (closePreAuthPanel.isVisible()) {
        paReq = new PreAuthRequestVo(txtAdjustedCloseAmount.getText(), getPosRefPanel().getTextField()
            .getText(), operatorId, null, null, null, txtPreAuthId.getText(), txtTip.getText());
        response = pppManager.closePreAuth(1, paReq);
        break;
      }
      /* Function used to get the reservation with index stored on the terminal */
      response = pppManager.getPreAuth(1, operatorId,
          preAuthIdPanel.getTextField().getText(), getPosRefPanel().getTextField().getText());
      break;
    case AppsConstants.FUNC_GETPREAUTH:
      /* Function used to get the reservation to be adjusted from the terminal */
      response = pppManager.getPreAuth(1, operatorId,
          preAuthIdPanel.getTextField().getText(), getPosRefPanel().getTextField().getText());
      break;
    case AppsConstants.FUNC_DELETEPREAUTH:
      /* Function used to delete the reservation with index stored on the terminal */
      response = pppManager.deletePreAuth(1, operatorId,
          preAuthIdPanel.getTextField().getText(), getPosRefPanel().getTextField().getText());
      break;
    case AppsConstants.FUNC_PREAUTH_ADJUST:
      /* Function used to adjust the retrieved reservation on the terminal */
      paReq =
          new PreAuthRequestVo(txtAdjustedAmount.getText(), getPosRefPanel().getTextField()
              .getText(), operatorId, null, null, null, txtAdjustPreAuthId.getText(), null);
      response = pppManager.preAuthAdjust(1, paReq);
      break;
    // Reached for any function type not handled above; it returns before the button states are
    // changed, so the panel stays idle.
    default:
      DialogHelper.showErrorDialog(
          "That function is not valid. \n"
              + "Please pick a different function. ",
          posPayApp.getFrame());
      return;
    }
    if (response != 0) {
      // The long result is cast to int to look up its status text, and the buttons go back to idle
      // so the operator can correct input and retry.
      DialogHelper.showErrorDialog(AppsUtilities.getInvalidStatusText((int)response), posPayApp.getFrame());
      setEnableButtons(true);
    } else {
      // After acceptance the panel stays in the running state until something else calls
      // setEnableButtons(true) or Cancel succeeds; focus moves to Cancel.
      setEnableButtons(false);
      btnCancel.requestFocus();
    }
  }

  /**
   * Validates input fields in this panel
   * 
   * @return boolean
   */
  private boolean validateInfo() {
    String manCardNo = txtManCardNo.getText();
    String expDate = txtExpireDate.getText();
    // The expiry date is checked only when a manual card number is entered; with no card number, a
    // blank expiry is accepted.
    if (manCardNo != null && !manCardNo.trim().equals("")) {
      if (expDate == null || expDate.trim().equals("") || expDate.length() != 4) {
        DialogHelper.showErrorDialog("Manual card number requires valid expiration date ",
            posPayApp.getFrame());
        return false;
      }
      // Swaps the two halves of the mmyy text, for example "0926" gives "26" + "09" = "2609".
      expDate_yymm = expDate.substring(2, 4) + expDate.subSequence(0, 2);
    }

    // Checks run in order, and only the first failure is reported. Since one sub-panel is visible
    // at a time, only the checks for that sub-panel can fail.
    if (preAuthPanel.isVisible() && txtTotAmount.getText().trim().equals("")) {
      DialogHelper.showErrorDialog("Please enter the amount ", posPayApp.getFrame());
      return false;
    } else if (preAuthAdjustPanel.isVisible() && txtAdjustedAmount.getText().trim().equals("")) {
      DialogHelper.showErrorDialog("Please enter the amount ", posPayApp.getFrame());
      return false;
    } else if (preAuthAdjustPanel.isVisible() && txtAdjustPreAuthId.getText().trim().equals("")) {
      DialogHelper.showErrorDialog("Please enter the preauth number", posPayApp.getFrame());
      return false;
    } else if (closePreAuthPanel.isVisible() && txtPreAuthId.getText().trim().equals("")) {
      DialogHelper.showErrorDialog("Please enter the preauth number", posPayApp.getFrame());
      return false;
    } else if (preAuthIdPanel.isVisible() && preAuthIdPanel.getTextField().getText().trim().equals("")) {
      DialogHelper.showErrorDialog("Please enter the preauth number", posPayApp.getFrame());
      return false;
    }
    return true;
  }

  /************************************************************************************
   * End *
   ************************************************************************************/

  /**
   * Creates panel holding info for this transaction and calculator on the left
   * 
   * @return payment panel
   */
  private JPanel getInfoPanel() {
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints cbc = new GridBagConstraints();
    // Holds the calculator in column 0 and the sub-panels in column 1 under the "Information"
    // border, with a fixed preferred size.
    BorderPanel panel = new BorderPanel(gb, "Information");
    panel.setPreferredSize(BorderPanel.INFO_PANEL_PREFERRED_SIZE);

    // stop the panels from setting a size of their own
    preAuthPanel = getPreAuthInfoPanel();
    preAuthPanel.setMinimumSize(preAuthPanel.getPreferredSize());
    preAuthAdjustPanel = getPreAuthAdjustInfoPanel();
    preAuthAdjustPanel.setMinimumSize(preAuthAdjustPanel.getPreferredSize());
    closePreAuthPanel = getClosePreAuthInfoPanel();
    closePreAuthPanel.setMinimumSize(closePreAuthPanel.getPreferredSize());
    preAuthIdPanel = getPreAuthIdInfoPanel();
    preAuthIdPanel.setMinimumSize(preAuthIdPanel.getPreferredSize());
    // Created after getPreAuthInfoPanel so that txtTotAmount already exists as the calculator's
    // first target field.
    calcPanel = PanelFactory.getInstance().createCalculatorPanel(txtTotAmount, null);
    // add calculator
    cbc.weightx = 0;
    cbc.gridx = 0;
    cbc.gridy = 0;
    cbc.insets = new Insets(0, 5, 0, 0);
    cbc.anchor = GridBagConstraints.NORTHWEST;
    gb.setConstraints(calcPanel, cbc);
    panel.add(calcPanel);
    cbc.gridx = 1;
    cbc.gridy = 0;
    cbc.weightx = 1;
    cbc.insets = new Insets(0, 5, 0, 5);
    // The same constraints object is reused for all four sub-panels, so they overlap in cell
    // (1,0); setEnableFields keeps only one visible.
    gb.setConstraints(preAuthPanel, cbc);
    panel.add(preAuthPanel);
    gb.setConstraints(preAuthAdjustPanel, cbc);
    panel.add(preAuthAdjustPanel);
    gb.setConstraints(closePreAuthPanel, cbc);
    panel.add(closePreAuthPanel);
    gb.setConstraints(preAuthIdPanel, cbc);
    panel.add(preAuthIdPanel);
    // add dummy object
    cbc.gridx = 0;
    cbc.gridy = 1;
    cbc.gridwidth = GridBagConstraints.REMAINDER;
    cbc.gridheight = GridBagConstraints.REMAINDER;
    cbc.weighty = 1;
    Component someGlue = Box.createVerticalGlue();
    gb.setConstraints(someGlue, cbc);
    panel.add(someGlue);

    return panel;
  }

  /**
   * Creates a panel containing all necessary action buttons for this panel
   * 
   * @return button panel
   */
  private JPanel getButtonPanel() {
    // Each button's label and shortcut key code are read from TextsManager; a key code text that
    // is not an integer makes parseInt throw, ending panel creation.
    List<PPPButton> buttons = Collections.synchronizedList(new ArrayList<PPPButton>(4));
    btnRun =
        PPPButton.createButton(TextsManager.getInstance().getText("pospayapp.texts.function.start"),
            Integer.parseInt(TextsManager.getInstance().getText(
                "pospayapp.texts.shortCut.keyEvent_start")), null, this);
    buttons.add(btnRun);
    btnCancel =
        PPPButton.createButton(TextsManager.getInstance().getText("pospayapp.texts.function.abort"),
            Integer.parseInt(TextsManager.getInstance().getText(
                "pospayapp.texts.shortCut.keyEvent.abort")), null, this);
    buttons.add(btnCancel);
    btnReset =
        PPPButton.createButton(TextsManager.getInstance().getText("pospayapp.texts.function.clean"),
            Integer.parseInt(TextsManager.getInstance().getText(
                "pospayapp.texts.shortCut.keyEvent.clean")), null, this);
    buttons.add(btnReset);
    btnReceipt =
        PPPButton.createButton(TextsManager.getInstance()
            .getText("pospayapp.texts.function.receipt"), Integer.parseInt(TextsManager
            .getInstance().getText("pospayapp.texts.shortCut.keyEvent.receipt")), null, this);
    buttons.add(btnReceipt);
    // The panel starts idle, so Cancel is off until a request is accepted.
    btnCancel.setEnabled(false);
    return PanelFactory.getInstance().createButtonPanel(buttons);
  }

  private PosRefPanel getPreAuthInfoPanel() {
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints cbc = new GridBagConstraints();
    // Rows: 0 amount, 1 pos ref, 2 card number, 3 auth code, 4 shift id, 5 expiry, 6 CVC, 7 order
    // id.
    PosRefPanel panel = new PosRefPanel(new PPPTextField(12));
    panel.setLayout(gb);

    lblTotAmount = createLabel("Amount:");
    txtTotAmount = new DecimalField(12, 2);
    txtTotAmount.setMinimumSize(txtTotAmount.getPreferredSize());
    txtTotAmount.addFocusListener(resetListener);

    lblManCardNo = createLabel("Card no: ");
    txtManCardNo = new PPPTextField(12);
    txtManCardNo.setMinimumSize(txtManCardNo.getPreferredSize());
    txtManCardNo.addFocusListener(resetListener);

    lblExpireDate = createLabel("Expiry date(mmyy):");
    // IntegerField(4) matches the four-character mmyy length that validateInfo requires before
    // reordering.
    txtExpireDate = new IntegerField(4); // accepts integers only
    txtExpireDate.setMinimumSize(txtExpireDate.getPreferredSize());
    txtExpireDate.addFocusListener(resetListener);

    lblCVC = createLabel("CVC:");
    txtCVC = new IntegerField(3); // accepts integers only
    txtCVC.setMinimumSize(txtCVC.getPreferredSize());
    txtCVC.addFocusListener(resetListener);
    
    // OUTDOOR SPECIFICS
    lblAuthCode = createLabel("Auth. code:");
    txtAuthCode = new IntegerField(6); // accepts integers only
    txtAuthCode.setMinimumSize(txtAuthCode.getPreferredSize());
    txtAuthCode.addFocusListener(resetListener);
    
    lblShiftId = createLabel("Shift Id:");
    txtShiftId = new IntegerField(12); // accepts integers only
    txtShiftId.setMinimumSize(txtShiftId.getPreferredSize());
    txtShiftId.addFocusListener(resetListener);
    JLabel lblOrderId = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.orderId"));
    txtOrderId = new PPPTextField(12);
    txtOrderId.setMinimumSize(txtOrderId.getPreferredSize());
    txtOrderId.addFocusListener(resetListener);
    // OUTDOOR SPECIFICS END

    // add components to grid
    // ========================================
    // lblTotAmount, txtTotAmount
    // ========================================
    cbc.weightx = 0.5;
    cbc.gridx = 0;
    cbc.gridy = 0;
    cbc.anchor = GridBagConstraints.NORTHWEST;
    gb.setConstraints(lblTotAmount, cbc);
    panel.add(lblTotAmount);
    // The single constraints object carries insets from one component to the next, so each row
    // sets them again before adding.
    cbc.insets = new Insets(0, 5, 0, 0);
    cbc.gridx = 1;
    gb.setConstraints(txtTotAmount, cbc);
    panel.add(txtTotAmount);
    // ========================================
    // getLabelText(), getTextField()
    // ========================================
    cbc.insets = new Insets(5, 0, 0, 0);
    cbc.gridx = 0;
    cbc.gridy = 1;
    gb.setConstraints(panel.getLabelText(), cbc);
    panel.add(panel.getLabelText());
    cbc.insets = new Insets(5, 5, 0, 0);
    cbc.gridx = 1;
    gb.setConstraints(panel.getTextField(), cbc);
    panel.add(panel.getTextField());
    // ========================================
    // lblManCardNo, txtManCardNo
    // ========================================
    cbc.insets = new Insets(15, 0, 0, 0);
    cbc.gridx = 0;
    cbc.gridy = 2;
    gb.setConstraints(lblManCardNo, cbc);
    panel.add(lblManCardNo);
    cbc.insets = new Insets(15, 5, 0, 0);
    cbc.gridx = 1;
    gb.setConstraints(txtManCardNo, cbc);
    panel.add(txtManCardNo);
    // ================================================================
    // OUTDOOR SPECIFICS
    // lblAuthCode, txtAuthCode
    // ================================================================
    cbc.insets = new Insets(5, 0, 0, 0);
    cbc.gridx = 0;
    cbc.gridy = 3;
    gb.setConstraints(lblAuthCode, cbc);
    panel.add(lblAuthCode);
    cbc.insets = new Insets(5, 5, 0, 0);
    cbc.gridx = 1;
    gb.setConstraints(txtAuthCode, cbc);
    panel.add(txtAuthCode);
    // ================================================================
    // lblShiftId, txtShiftId
    // ================================================================
    cbc.insets = new Insets(5, 0, 0, 0);
    cbc.gridx = 0;
    cbc.gridy = 4;
    gb.setConstraints(lblShiftId, cbc);
    panel.add(lblShiftId);
    cbc.insets = new Insets(5, 5, 0, 0);
    cbc.gridx = 1;
    gb.setConstraints(txtShiftId, cbc);
    panel.add(txtShiftId);    
    // OUTDOOR SPECIFICS END
    // ========================================
    // lblExpireDate, txtExpireDate
    // ========================================

    cbc.insets = new Insets(5, 0, 0, 0); // reduce top inset
    cbc.gridx = 0;
    cbc.gridy = 5;
    gb.setConstraints(lblExpireDate, cbc);
    panel.add(lblExpireDate);
    cbc.insets = new Insets(5, 5, 0, 0); // reduce top inset
    cbc.gridx = 1;
    gb.setConstraints(txtExpireDate, cbc);
    panel.add(txtExpireDate);
    // ========================================
    // lblCVC, txtCVC
    // ========================================
    cbc.insets = new Insets(5, 0, 0, 0); // reduce top inset
    cbc.gridx = 0;
    cbc.gridy = 6;
    gb.setConstraints(lblCVC, cbc);
    panel.add(lblCVC);
    cbc.insets = new Insets(5, 5, 0, 0); // reduce top inset
    cbc.gridx = 1;
    gb.setConstraints(txtCVC, cbc);
    panel.add(txtCVC);
    // ========================================
    // lblOrderId, txtOrderId
    // ========================================
    cbc.insets = new Insets(5, 0, 0, 0);
    cbc.gridx = 0;
    cbc.gridy = 7;
    gb.setConstraints(lblOrderId, cbc);
    panel.add(lblOrderId);
    cbc.insets = new Insets(5, 5, 0, 0);
    cbc.gridx = 1;
    gb.setConstraints(txtOrderId, cbc);
    panel.add(txtOrderId);

    // Registered so disablePanels can hide it when another function type is chosen.
    panels.add(panel);
    return panel;
  }

  private PosRefPanel getClosePreAuthInfoPanel() {
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints cbc = new GridBagConstraints();
    // Rows: 0 amount, 1 reservation id, 2 tip, 3 pos ref, 4 original pos ref from the fetched
    // reservation.
    PosRefPanel panel = new PosRefPanel(new PPPTextField(12));
    panel.setLayout(gb);

    lblAdjustedCloseAmount = createLabel("Amount: ");
    txtAdjustedCloseAmount = new DecimalField(12, 2);
    txtAdjustedCloseAmount.setMinimumSize(txtAdjustedCloseAmount.getPreferredSize());
    txtAdjustedCloseAmount.addFocusListener(resetListener);

    lblPreAuthId = createLabel("Reservation no: ");
    txtPreAuthId = new IntegerField(12);
    txtPreAuthId.setMinimumSize(txtPreAuthId.getPreferredSize());
    txtPreAuthId.addFocusListener(resetListener);
    // Read-only because the id comes from the fetched reservation; the white background keeps it
    // looking like the other input fields.
    txtPreAuthId.setEditable(false);
    txtPreAuthId.setBackground(Color.WHITE);

    lblTip = createLabel("Tip:");
    txtTip = new DecimalField(12, 2);
    txtTip.setMinimumSize(txtTip.getPreferredSize());
    txtTip.addFocusListener(resetListener);

    JLabel lblPreAuthPosRefText = createLabel("Original ref:");
    // The spaces give the label a minimum width through createLabel before setClosePreAuthFields
    // sets the real ref.
    lblPreAuthPosRef = createLabel("       ");

    // add components to grid
    // ======================================
    // lblAdjustedCloseAmount, txtAdjustedCloseAmount
    // ========================================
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
    // ========================================
    // lblPreAuthId, txtPreAuthId
    // ========================================
    cbc.insets = new Insets(5, 0, 0, 0);
    cbc.gridx = 0;
    cbc.gridy = 1;
    gb.setConstraints(lblPreAuthId, cbc);
    panel.add(lblPreAuthId);
    cbc.insets = new Insets(5, 5, 0, 0);
    cbc.gridx = 1;
    gb.setConstraints(txtPreAuthId, cbc);
    panel.add(txtPreAuthId);
    // ========================================
    // lblTip, txtTip
    // ========================================
    cbc.insets = new Insets(5, 0, 0, 0);
    cbc.gridx = 0;
    cbc.gridy = 2;
    gb.setConstraints(lblTip, cbc);
    panel.add(lblTip);
    cbc.insets = new Insets(5, 5, 0, 0);
    cbc.gridx = 1;
    gb.setConstraints(txtTip, cbc);
    panel.add(txtTip);
    // ========================================
    // getLabelText(), getTextField()
    // ========================================
    cbc.insets = new Insets(5, 0, 0, 0);
    cbc.gridx = 0;
    cbc.gridy = 3;
    gb.setConstraints(panel.getLabelText(), cbc);
    panel.add(panel.getLabelText());
    cbc.insets = new Insets(5, 5, 0, 0);
    cbc.gridx = 1;
    gb.setConstraints(panel.getTextField(), cbc);
    panel.add(panel.getTextField());
    // ========================================
    // lblPreAuthPosRefText, lblPreAuthPosRef
    // ========================================
    cbc.insets = new Insets(5, 0, 0, 0);
    cbc.gridx = 0;
    cbc.gridy = 4;
    gb.setConstraints(lblPreAuthPosRefText, cbc);
    panel.add(lblPreAuthPosRefText);
    cbc.insets = new Insets(5, 5, 0, 0);
    cbc.gridx = 1;
    gb.setConstraints(lblPreAuthPosRef, cbc);
    panel.add(lblPreAuthPosRef);

    panels.add(panel);
    return panel;
  }

  private PosRefPanel getPreAuthAdjustInfoPanel() {
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints cbc = new GridBagConstraints();
    // Rows: 0 adjusted amount, 1 preauth number, 2 pos ref.
    PosRefPanel panel = new PosRefPanel(new PPPTextField(12));
    panel.setLayout(gb);

    lblAdjustedAmount = createLabel("Amount: ");
    txtAdjustedAmount = new DecimalField(12, 2);
    txtAdjustedAmount.setMinimumSize(txtAdjustedAmount.getPreferredSize());
    txtAdjustedAmount.addFocusListener(resetListener);

    lblAdjustPreAuthId = createLabel("Preauth no:");
    txtAdjustPreAuthId = new IntegerField(12);
    txtAdjustPreAuthId.setMinimumSize(txtAdjustPreAuthId.getPreferredSize());
    txtAdjustPreAuthId.addFocusListener(resetListener);

    // add components to grid
    // ========================================
    // lblAdjustedAmount, txtAdjustedAmount
    // ========================================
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
    // ========================================
    // lblAdjustPreAuthId, txtAdjustPreAuthId
    // ========================================
    cbc.insets = new Insets(5, 0, 0, 0);
    cbc.gridx = 0;
    cbc.gridy = 1;
    gb.setConstraints(lblAdjustPreAuthId, cbc);
    panel.add(lblAdjustPreAuthId);
    cbc.insets = new Insets(5, 5, 0, 0);
    cbc.gridx = 1;
    gb.setConstraints(txtAdjustPreAuthId, cbc);
    panel.add(txtAdjustPreAuthId);
    // ========================================
    // getLabelText(), getTextField()
    // ========================================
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

  private TextFieldPanel getPreAuthIdInfoPanel() {
    // Built as a PosRefPanel but typed as TextFieldPanel; unlike the other sub-panels it uses the
    // PosRefPanel's own createPanel layout instead of a grid built here.
    PosRefPanel panel = new PosRefPanel(new PPPTextField(12));
    panel.setLabelText(createLabel("Preauth no:"));
    panel.createPanel();
    panel.getTextField().addFocusListener(resetListener);

    panels.add(panel);
    return panel;
  }

  private PosRefPanel getPosRefPanel() {
    // Order matters: the pre-auth panel wins, then the adjust panel. In every other case the close
    // panel is returned, including when only the id panel is visible.
    if (preAuthPanel.isVisible()) {
      return preAuthPanel;
    } else if (preAuthAdjustPanel.isVisible()) {
      return preAuthAdjustPanel;
    } else {
      return closePreAuthPanel;
    }
  }

  private JLabel createLabel(String text) {
    JLabel label = new JLabel(text);
    // Minimum size set to the preferred size, so GridBagLayout does not shrink the label when
    // space is tight.
    label.setMinimumSize(label.getPreferredSize());
    return label;
  }

  private void disablePanels() {
    Iterator<PosRefPanel> i = panels.iterator();
    // Hides each registered sub-panel. Visibility is the only mode state this class keeps.
    while (i.hasNext()) {
      ((JPanel)i.next()).setVisible(false);
    }
  }

  private void setButtonNames(String runTxt, String resetTxt) {
    btnRun.setText(runTxt);
    btnReset.setText(resetTxt);
  }

  /**
   * Called when the reservation that "Next" asked for has been fetched (event 1904): shows it in
   * the close panel, where Run closes it.
   */
  void showClosePreAuthPanel() {
    // Clears the application's reset-state flag before the fetched values are written into the
    // fields.
    posPayApp.setIsInResetState(false);
    disablePanels();
    setClosePreAuthFields();
    closePreAuthPanel.setVisible(true);
    setButtonNames("Start", "Empty fields");
  }

  private void setClosePreAuthFields() {
    // Reads the stored response for the reservation fetched by the first close step. A null
    // response or receipt leaves the close fields as they were.
    ResponseVo respVo = PosPayClientManager.getInstance().getResponse(1, "GP");
    if (respVo != null && respVo.getReceiptVo() != null) { // update adjust close amount
      // A missing total is shown as "0.00"; otherwise it is formatted by
      // AppsUtilities.convertToNOKFormat, and the operator can edit it before the second Run.
      txtAdjustedCloseAmount.setText(respVo.getReceiptVo().getTotAmount() != null ? AppsUtilities
          .convertToNOKFormat(respVo.getReceiptVo().getTotAmount())
          : "0.00");
      txtPreAuthId.setText(respVo.getReceiptVo().getPreAuthId());
      lblPreAuthPosRef.setText(respVo.getReceiptVo().getPosRef());
    }
  }
}
