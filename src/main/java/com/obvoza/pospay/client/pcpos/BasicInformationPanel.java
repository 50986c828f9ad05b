/*
 * Builds the cash-register input form of the payment client: a calculator beside a grid of
 * labelled request fields, with start, abort, clean and receipt buttons below it. createPanel must
 * run before any other method, because it creates every field, the calculator and the buttons that
 * the other methods use. Button and force-checkbox events go through handleEvents. The run button
 * leads to executeTransaction, which reads the fields and calls PosPayClientManager according to
 * the function type held by PosPayApplication. That same function type decides which fields
 * setEnableFields opens and what the abort button does.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p/>
 * This class extends <code>ColorPanel</code> and implements
 * <code>IInfoPanel</code>. It containes cash register input
 * fields and  <code>CalculatorPanel</code>.
 *
 */

class BasicInformationPanel extends ColorPanel implements IInfoPanel {

	/**
	 * Shared by the panel and its inner currency listener, which logs through it when saving the
	 * currency fails.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(BasicInformationPanel.class);

    /**
     * One instance serves as the focus listener for every text field, the reference field and the
     * four force/EMV checkboxes. The gambling, recurring and split checkboxes and the shift field
     * do not get it. It is created in the constructor so that it exists before createPanel
     * attaches it.
     */
    private final ResetListener resetListener;

    /**
     * Singletons fetched once at construction. posPayApp supplies the current function type and
     * the parent frame for dialogs, and pppManager carries out every request and abort.
     */
    private final PosPayApplication posPayApp = PosPayApplication.getInstance();
    private final PosPayClientManager pppManager = PosPayClientManager.getInstance();

    // container panels
    private PosRefPanel paymentPanel;
    /**
     * Created in getInfoPanel only after the payment fields exist, because the factory binds it to
     * txtAmount and txtCBAmount.
     */
    private CalculatorPanel calcPanel;

    private JPanel shiftNumPanel;
    
    /**
     * Created by getButtonPanel with this panel as listener. handleEvents tells them apart by
     * comparing the event source.
     */
    private PPPButton btnRun, btnCancel, btnReset, btnReceipt;

    // request labels
    private JLabel lblAmount, lblCardId, lblCBAmount, lblVatAmount,
            lblTipAmount, lblTotAmount, lblOrderId, lblManCardNo,
            lblExpireDate, lblCVC, lblUpc, lblShiftNum, lblCurrency,
            lblAuthCode, lblLoyaltyPan;

    /**
     * Read for every request and by getPreparedAmount. It is also the field the calculator panel
     * is bound to and the one that receives focus when fields are enabled.
     */
    private JTextField txtAmount;
    /**
     * When selected, the number 7 is passed into the request; when not selected, 0 is passed.
     */
    private JCheckBox chkGambling;
    private JCheckBox chkRecurring;
    private JCheckBox chkSplitPayment;

    /**
     * All of these except txtShiftNum are created in getPaymentInfoPanel. txtShiftNum stays null
     * unless the shift-number layout property is on, which is why every read of it checks for null
     * first.
     */
    private JTextField txtCBAmount, txtVatAmount, txtTipAmount,
    
    
            txtTotAmount, txtOrderId, txtCardId, txtManCardNo,
            txtExpireDate, txtCVC, txtShiftNum, txtCurrency, 
            txtAuthCode, txtUpc, txtLoyaltyPan;

    /**
     * handleEvents keeps the three force options mutually exclusive. Each one is hidden unless its
     * layout property is set, and a hidden box stays unselected, so its flag is sent as false.
     */
    private JCheckBox cbForceOffline;
    private JCheckBox cbForceSignature;
    private JCheckBox cbForceOnline;
    /**
     * Has no action listener. It is only read when run is pressed: selected gives purchase
     * instrument 1, otherwise 2.
     */
    private JCheckBox cbEMV;
    

    private JLabel lblInfoText;
    
    /**
     * Rewritten on every run from the expiry field. It is null unless that field held exactly four
     * characters.
     */
    private String expDate_yymm;         // yymm

    /**
     * Creates a <code>BasicInformationPanel</code> instance.
     */

    public BasicInformationPanel() {

        // Passes the same colour constant that the checkboxes below use as their background.
        super(AppsConstants.P_BLUE);
        this.resetListener = new ResetListener();
    }


    /**
     * The info panel goes in row 0 and the button panel in row 1 of one grid bag, and both reuse a
     * single constraints object. Any Throwable during construction, for example a non-numeric
     * shortcut text in getButtonPanel, is logged and not rethrown, so the caller gets no failure
     * signal.
     */
    public void createPanel() {
        try {
            GridBagLayout gb = new GridBagLayout();
            GridBagConstraints cbc = new GridBagConstraints();

            setLayout(gb);

            JPanel infoPanel = getInfoPanel();
            // GridBagLayout falls back to a component's minimum size when space runs short.
            // Pinning the minimum to the preferred size keeps the form from collapsing in a small
            // window.
            infoPanel.setMinimumSize(infoPanel.getPreferredSize());
            cbc.weightx = 0.5;
            cbc.gridx = 0;
            cbc.gridy = 0;
            cbc.anchor = GridBagConstraints.NORTHWEST;
            gb.setConstraints(infoPanel, cbc);
            add(infoPanel);

            JPanel bPanel = getButtonPanel();
            bPanel.setMinimumSize(bPanel.getPreferredSize());
            // The shared constraints still hold the values from the info panel. Only the top inset
            // and the anchor change, so the buttons sit 5 pixels below the form and are centred.
            cbc.insets = new Insets(5, 0, 0, 0);
            cbc.gridx = 0;
            cbc.gridy = 1;
            cbc.anchor = GridBagConstraints.CENTER;
            gb.setConstraints(bPanel, cbc);
            add(bPanel);
        }
        catch (Throwable t) {
            LOG.error("Failed to create BasicInformationPanel.", t);
        }
    }

    public int getPreparedAmount() {
        // The text is converted by AppsUtilities.prepareAmount. The reversal branch of
        // executeTransaction uses the same conversion for its amount.
        return AppsUtilities.prepareAmount(this.txtAmount.getText());
    }

//
// public methods
//

    public void actionPerformed(ActionEvent ae) {
        // The buttons and the three force checkboxes register this panel as their action listener,
        // and all of them are handled by handleEvents.
        handleEvents(ae);
    }

    // KeyListener implementation
    public void keyPressed(KeyEvent ke) {
        // Only action keys (function keys, arrows and similar) and Enter are forwarded.
        // handleEvents then matches on the event source, so a key press only does something when
        // it comes from one of the buttons or force checkboxes.
        if (ke.isActionKey() || ke.getKeyCode() == KeyEvent.VK_ENTER) {
            handleEvents(ke);
        }
    }

    /**
     * Left empty; key handling happens only in keyPressed.
     */
    public void keyTyped(KeyEvent ke) {
    }

    public void keyReleased(KeyEvent ke) {
    }

    /**
     * Handles the button and check box events of this panel.
     *
     * @param ae the event object to handle.
     */
    private void handleEvents(EventObject ae) {

        // Only the abort branch stores a status here. Zero is the starting value, and it is also
        // the value the cancel path treats as success.
        long response = 0;
        
        // Run reads the force and EMV boxes at the moment it is pressed and returns at once. For
        // example, with only cbForceOnline and cbEMV ticked, the call is executeTransaction(false,
        // true, false, 1).
        if (ae.getSource().equals(btnRun)) {
        	executeTransaction(cbForceOffline.isSelected(),
        			cbForceOnline.isSelected(),
        			cbForceSignature.isSelected(),
                    cbEMV.isSelected() ? 1 : 2);
            return;
        }
        
        else if (ae.getSource().equals(btnCancel)) {


            // What abort does depends on the active function. Open-PED closes the PED, the quiet
            // card read is stopped, and anything else cancels the last transaction. Only the
            // general cancel path checks its status: a nonzero status shows the abort error and
            // returns without touching the buttons.
            if ( this.posPayApp.getFunctionType() == AppsConstants.FUNC_OPEN_PED ) {
                // open PED: close it again
                response = this.pppManager.closePED(1);
            }
            else if ( this.posPayApp.getFunctionType() == AppsConstants.FUNC_READ_CARD_QUIETLY ) {

                response = pppManager.stopReadCardQuietly(null, null);
            }
            else {

                LOG.debug("Cancelling last transaction...");

                response = this.pppManager.cancel();
                if (response != 0) {
                    DialogHelper.showErrorDialog( TextsManager.getInstance().getText("pospayapp.texts.error.abort"), this.posPayApp.getFrame());
                    return;
                }
            }

            // Reached after a PED close or a stop of the quiet read whatever their status, and
            // after a cancel that returned zero. It unlocks the buttons, shortcuts, tabs and
            // calculator.
            setEnableButtons(true);
        }
        else if (ae.getSource().equals(btnReset)) {
            // Clears the whole form together with the status and response panels. See resetFields.
            resetFields();
        }
        else if (ae.getSource().equals(btnReceipt)) {
        	this.posPayApp.makeReceipt(true);
        }
        else if (ae.getSource().equals(cbForceOffline)) {
            // Ticking one force option clears the other two, so at most one of offline, online and
            // signature is ever set. Unticking changes nothing. For example, ticking online while
            // offline is ticked leaves only online selected.
            if (cbForceOffline.isSelected()) {
                cbForceOnline.setSelected(false);
                cbForceSignature.setSelected(false);
            }
        }
        else if (ae.getSource().equals(cbForceOnline)) {
            if (cbForceOnline.isSelected()) {
                cbForceOffline.setSelected(false);
                cbForceSignature.setSelected(false);
            }
        }
        else if (ae.getSource().equals(cbForceSignature)) {
            if (cbForceSignature.isSelected()) {
                cbForceOffline.setSelected(false);
                cbForceOnline.setSelected(false);
            }
        }
    }

    /**
     * Enables or disables input fields on this panel and on the numeric
     * control panel.
     *
     * @param enable true or false.
     */
    public void enableAllFields(boolean enable) {

        // Every request label and field is switched as a pair. The force checkboxes, cbEMV and the
        // shift-number field are not touched here and keep whatever state they had.
        this.lblAmount.setEnabled(enable);
        this.txtAmount.setEnabled(enable);
        // The label was just set to enable, so focus moves to the amount field only when the
        // fields are being opened.
        if (this.lblAmount.isEnabled()) {
            this.txtAmount.requestFocus();
        }
        this.lblCBAmount.setEnabled(enable);
        this.txtCBAmount.setEnabled(enable);
        this.lblTipAmount.setEnabled(enable);
        this.txtTipAmount.setEnabled(enable);
        this.lblTotAmount.setEnabled(enable);
        this.txtTotAmount.setEnabled(enable);

        // The reference field is also made editable or read-only together with its enabled state.
        this.getPosRefPanel().getLabelText().setEnabled(enable);
        this.getPosRefPanel().getTextField().setEnabled(enable);
        this.getPosRefPanel().getTextField().setEditable(enable);

        this.lblManCardNo.setEnabled(enable);
        this.txtManCardNo.setEnabled(enable);
        this.lblOrderId.setEnabled(enable);
        this.txtOrderId.setEnabled(enable);
        this.lblAuthCode.setEnabled(enable);
        this.txtAuthCode.setEnabled(enable);
        this.lblExpireDate.setEnabled(enable);
        this.txtExpireDate.setEnabled(enable);
        this.lblCVC.setEnabled(enable);
        this.txtCVC.setEnabled(enable);
        this.lblVatAmount.setEnabled(enable);
        this.txtVatAmount.setEnabled(enable);
        this.lblUpc.setEnabled(enable);
        this.txtUpc.setEnabled(enable);
        this.lblCurrency.setEnabled(enable);
        this.txtCurrency.setEnabled(enable);
        this.lblCardId.setEnabled(enable);
        this.txtCardId.setEnabled(enable);
        this.lblLoyaltyPan.setEnabled(enable);
        this.txtLoyaltyPan.setEnabled(enable);
        this.chkGambling.setEnabled(enable);
        this.chkRecurring.setEnabled(enable);
        this.chkSplitPayment.setEnabled(enable);

        // The calculator is switched last, together with the fields it types into.
        this.calcPanel.setCalculaterEnabled(enable);
    }

    /**
     * Enables or disables input fields on this panel depending on
     * the current function.
     *
     * @see PosPayApplication#getFunctionType
     */
    public void setEnableFields(boolean enable) {

        // The boolean argument is not read; the outcome depends only on the function type. Every
        // call first closes all fields and the calculator, so a case that reopens nothing leaves
        // the form read-only.
        enableAllFields(false);
        this.calcPanel.setCalculaterEnabled(false);


        // Most cases open every field and then disable the checkboxes that do not apply. For
        // example, FUNC_RETURN ends with all text fields open but gambling, recurring and split
        // payment disabled.
        switch (this.posPayApp.getFunctionType()) {

            case AppsConstants.FUNC_PURCHASE:
                this.enableAllFields(true);
                this.chkGambling.setEnabled(false);
                break;

            case AppsConstants.FUNC_RETURN:
                this.enableAllFields(true);
                this.chkGambling.setEnabled(false);
                this.chkRecurring.setEnabled(false);
                this.chkSplitPayment.setEnabled(false);
                break;

            case AppsConstants.FUNC_REVERSAL:

                // Only the posRef field is enabled, and only with reversal amount check
                //
                this.btnRun.requestFocus();
                
                // With the reversal amount check property off, everything stays closed and only
                // focus moves to run. With it on, the reference field is opened so that a
                // reference can be typed, and executeTransaction keeps a typed reference for
                // reversals.
                if (!AppsUtilities.getBooleanProperty("pospay.client.enableReversalAmountCheck")) {
                    this.btnRun.requestFocus();
                }
                else {
                    enable = true;
                    this.getPosRefPanel().getLabelText().setEnabled(enable);
                    this.getPosRefPanel().getTextField().setEnabled(enable);
                    this.getPosRefPanel().getTextField().setEditable(enable);   
                }   
                break;


            case AppsConstants.FUNC_BALANCE:
                this.enableAllFields(true);
                this.chkGambling.setEnabled(false);
                this.chkRecurring.setEnabled(false);
                this.btnRun.requestFocus();
                break;

            case AppsConstants.FUNC_DEPOSIT:
                this.enableAllFields(true);
                this.chkRecurring.setEnabled(false);
                break;

            case AppsConstants.FUNC_WITHDRAWAL:
                this.enableAllFields(true);
                this.chkGambling.setEnabled(false);
                this.chkRecurring.setEnabled(false);
                break;

            case AppsConstants.FUNC_CASH:
                this.enableAllFields(true);
                this.chkGambling.setEnabled(false);
                this.chkRecurring.setEnabled(false);
                this.chkSplitPayment.setEnabled(false);
                break;

            case AppsConstants.FUNC_VERIFICATION:
                this.enableAllFields(true);
                this.chkGambling.setEnabled(false);
                this.chkRecurring.setEnabled(false);
                break;

            case AppsConstants.FUNC_ACTIVATION:
                this.enableAllFields(true);
                this.chkGambling.setEnabled(false);
                this.chkRecurring.setEnabled(false);
                break;

            case AppsConstants.FUNC_OPEN_PED:
                // Open-PED takes no input, so everything stays closed.
                this.btnRun.requestFocus(); //set cursor to start
                break;
            case AppsConstants.FUNC_VOIDACTIVATION:
                this.enableAllFields(true);
                this.chkGambling.setEnabled(false);
                this.chkRecurring.setEnabled(false);
                break;

            case AppsConstants.FUNC_READ_CARD_QUIETLY:
                this.btnRun.requestFocus(); //set cursor to start
                break;

            case AppsConstants.FUNC_RECURRING_PAYMENT:
                this.btnRun.requestFocus(); //set cursor to start
                // Only the reference field is opened. Its text becomes the posRef argument of
                // recurringPayment.
                this.getPosRefPanel().getLabelText().setEnabled(true);
                this.getPosRefPanel().getTextField().setEnabled(true);
                this.getPosRefPanel().getTextField().setEditable(true);

                break;

            default:
                // An unrecognised function type opens only the calculator, not the text fields,
                // and puts focus on the amount field.
                this.calcPanel.setCalculaterEnabled(true);
                this.txtAmount.requestFocus();
                break;
        }
    }

    /**
     * Resets all input fields.
     */
    public void resetFields() {

        this.txtCBAmount.setText("");
        this.txtCVC.setText("");
        this.txtExpireDate.setText("");
        this.txtManCardNo.setText("");
        this.txtCardId.setText("");
        this.txtLoyaltyPan.setText("");
        this.txtAuthCode.setText("");
        this.txtOrderId.setText("");
        this.txtTipAmount.setText("");
        // Setting the text fires CurrencyChangeListener, so the stored currency property is also
        // saved as NOK whenever it held something else.
        this.txtCurrency.setText("NOK");
        // Resets the reference field inside the payment panel; how it resets is up to PosRefPanel.
        this.getPosRefPanel().reset();
        this.txtAmount.setText("");
        this.txtTotAmount.setText("");
        this.txtVatAmount.setText("");
        this.txtUpc.setText("");
        // The calculator is reset after the amount fields it is bound to.
        this.calcPanel.reset();

        // The previous outcome in the status and response panels is cleared as well, so a reset
        // leaves no earlier result on screen.
        PanelFactory.getInstance().getStatusPanel().resetTextFields();
        PanelFactory.getInstance().getResponsePanel().resetTextFields();
    }

    /**
     * Enables or disables buttons on this panel.
     *
     * @param enable true or false.
     */
    public void setEnableButtons(boolean enable) {

        // Called with false when a request starts and with true when the form should become usable
        // again.
        this.btnRun.setEnabled(enable);
        // Set to true on both calls, so abort stays available while a request runs and still works
        // after it.
        this.btnCancel.setEnabled(true);
        this.btnReset.setEnabled(enable);
        this.btnReceipt.setEnabled(enable);

        // The progress bar runs exactly while the buttons are locked.
        PanelFactory.getInstance().getStatusPanel().enableProgressBar(! enable);
        PanelFactory.getInstance().getShortcutPanel().setShortCutsEnabled(enable);

        // Only the Basic function tab is toggled here; the tabs themselves are toggled by the next call.
        PanelFactory.getInstance().getTopPanel().getFunctionTab(TopPanel.TAB_RETAIL).setFunctionsEnabled(enable);
        
        // Locks or unlocks switching to another function tab, so the function type cannot change
        // while a request is running.
        PanelFactory.getInstance().getTopPanel().setTabsEnabled( enable );
        // The calculator is locked together with the buttons so that amounts cannot be edited
        // mid-request.
        this.calcPanel.setEnabled( enable );
    }

    /**
     * Executes the currently selected function. A call to this function is the
     * result of a user button pressed event from the <code>btnRun</code>.
     *
     * @param forceOffline    true means good for offline.
     * @param forceOnline    true tells to use onLine processing.
     * @param forceSignature true tells to force signature.
     * @param purchaseInstrument 1 for an EMV transaction, otherwise 2.
     */
    private void executeTransaction(boolean forceOffline, boolean forceOnline, boolean forceSignature,
    								int purchaseInstrument) {

 // Runs in this order: set the reference, clear the old results, collect the operator, shift and
 // field values, lock the form, build the request, call the manager for the current function, and
 // report a nonzero status.
 LOG.debug("executing transaction...");
        try {

            int functionType = this.posPayApp.getFunctionType();
            // Every function except reversal gets a freshly generated reference. A reversal keeps
            // the reference the user typed and generates one only when the field is empty, so
            // reverseTransaction receives the typed value.
            if ( functionType != AppsConstants.FUNC_REVERSAL ){
                getPosRefPanel().generatePosRef();
            }
            else if ( functionType == AppsConstants.FUNC_REVERSAL ) {
                if ( getPosRefPanel().getTextField().getText().equals("")) {
                    getPosRefPanel().generatePosRef();
                }
            }

            // Previous results are cleared before the new request is sent, so any status shown
            // afterwards belongs to this run.
            PanelFactory.getInstance().getStatusPanel().resetTextFields();
            PanelFactory.getInstance().getResponsePanel().resetTextFields();

            // The operator id is taken from the shortcut panel and passed to every request variant
            // that takes one.
            String opId = PanelFactory.getInstance().getShortcutPanel().getOperatorId();


            // A non-empty fixed shift property wins over the field. Otherwise the field text is
            // used when the field exists, and shiftNum stays null when it does not. The reversal,
            // open-PED and recurring calls read txtShiftNum directly with a "0" fallback, so the
            // property only affects requests built from FinancialRequestVo.
            String shiftNumProperty = AppsUtilities.getEnvironmentProperty("pospayapp.shiftnum.fixed");
            String shiftNum = null;
            if ( (shiftNumProperty != null) && !shiftNumProperty.equals("")) {
                shiftNum = shiftNumProperty;
            }
            else if ( this.txtShiftNum != null) {
                shiftNum = this.txtShiftNum.getText();
            }

            // Locks the form before any manager call. Focus moves to the still-enabled cancel
            // button, so abort is one key away.
            setEnableButtons(false);
            this.btnCancel.requestFocus(); //set cursor

            // The expiry is typed as mmyy and sent as yymm, as the Outdoor panel does.
            String expDate = this.txtExpireDate.getText();
            // For example, "1226" becomes "26" + "12" = "2612". Text of any other length,
            // including an empty field or "12/26", gives null.
            this.expDate_yymm = expDate.length() == 4 ? expDate.substring(2, 4) + expDate.substring(0, 2) : null;

            // An empty field falls back to NOK. Any other text, including blanks only, is sent
            // exactly as typed.
            String currency = this.txtCurrency.getText().equalsIgnoreCase("") ? "NOK" : this.txtCurrency.getText();
            
            // A single request object is built for every function, including those whose branch
            // below does not pass it on. The arguments are positional, so this order must match
            // the FinancialRequestVo constructor exactly.
            FinancialRequestVo finRqVo = new FinancialRequestVo(txtAmount.getText(),
                    								   txtCBAmount.getText(),
                                                       txtVatAmount.getText(),
                                                       txtTipAmount.getText(),
                                                       getPosRefPanel().getTextField().getText(),
                                                       opId,
                                                       this.txtManCardNo.getText(),
                                                       this.expDate_yymm,
                                                       this.txtCVC.getText(),
                                                       this.txtAuthCode.getText(),
                                                       false,
                                                       forceOffline,
                                                       forceOnline,
                                                       forceSignature,
                                                       purchaseInstrument,
                                                       shiftNum,
                                                       currency,
                                                       txtUpc.getText(),
                                                       null,
                                                       this.txtOrderId.getText(),
                                                       this.txtCardId.getText(),
                                                       this.txtLoyaltyPan.getText(), 
                                                       this.chkGambling.isSelected() ? 7 : 0,
                                                       this.chkRecurring.isSelected(),
                                                       this.chkSplitPayment.isSelected()
                                                       );
          // The debug log records tip, currency, order id and split flag, but no card number,
          // expiry or CVC.
          LOG.debug("Created FinRqVo with tip amount   : " +  finRqVo.getTipAmount());
          LOG.debug("Created FinRqVo with currency     : " + currency);
          LOG.debug("Created FinRqVo with orderId      : " + finRqVo.getOrderId());
          LOG.debug("Created FinRqVo with splitPayment : " + finRqVo.getSplitPayment());
            long response = 0;


            // Most manager calls take request profile 1 as their first argument. The value
            // returned is a status, and anything other than zero is reported below.
            switch (functionType) {

                case AppsConstants.FUNC_PURCHASE:

                    // Purchase or purchase with cash back
                    //
                    if (this.txtCBAmount != null && !this.txtCBAmount.getText().equals("")) {
                        response = pppManager.purchaseWithCashback(1, finRqVo);
                    }
                    else {
                        response = pppManager.purchase(1, finRqVo);

                    }
                    break;


                case AppsConstants.FUNC_RETURN:
                    response = pppManager.returnOfGoods(1, finRqVo);
                    break;

                case AppsConstants.FUNC_REVERSAL:
                    // The reversal sends the reference, operator, shift and order id as separate
                    // arguments. The amount is converted with the same prepareAmount used by
                    // getPreparedAmount.
                    int trxnAmount = 0;
                    if (this.txtAmount.getText() != null) {
                        trxnAmount = AppsUtilities.prepareAmount(this.txtAmount.getText());
                    }
                    response = pppManager.reverseTransaction(1,
                            getPosRefPanel().getTextField().getText(),
                            opId,
                            0,
                            0,
                            0,
                            null,
                            this.txtShiftNum != null ? this.txtShiftNum.getText() : "0",
                            trxnAmount,
                            this.txtOrderId.getText());
                    break;

                case AppsConstants.FUNC_BALANCE:
                    response = pppManager.balance(1, finRqVo);
                    break;

                case AppsConstants.FUNC_DEPOSIT:
                    response = pppManager.deposit(1, finRqVo);
                    break;

                case AppsConstants.FUNC_WITHDRAWAL:
                    response = pppManager.withdrawal(1, finRqVo);
                    break;

                case AppsConstants.FUNC_CASH:
                    response = pppManager.loyaltyCash(1, finRqVo);
                    break;

                case AppsConstants.FUNC_VERIFICATION:
                    response = pppManager.verification(1, finRqVo);
                    break;

                case AppsConstants.FUNC_ACTIVATION:
                    response = pppManager.activation(1, finRqVo);
                    break;

                case AppsConstants.FUNC_OPEN_PED:
                    // The total passed to openPED is fixed at 0.
                    int totalAmount = 0;
                    response = pppManager.openPED(1,
                            getPosRefPanel().getTextField().getText(),
                            opId,
                            0,
                            0,
                            0,
                            null,
                            this.txtShiftNum != null ? this.txtShiftNum.getText() : "0",
                            totalAmount,
                            this.txtOrderId.getText());
                    // Unlocks the form right after the PED call, whatever status it returned. A
                    // nonzero status still shows the error below and unlocks again.
                    setEnableButtons(true);
                    this.btnCancel.setEnabled(true);
                    break;

                case AppsConstants.FUNC_VOIDACTIVATION:
                    response = pppManager.voidActivation(1, finRqVo);
                    break;

                case AppsConstants.FUNC_READ_CARD_QUIETLY:

                    // Both arguments to the quiet read are null, matching the null arguments that
                    // the abort path passes to stopReadCardQuietly.
                    response = pppManager.readCardQuietly(null,null);
                    break;

                case AppsConstants.FUNC_RECURRING_PAYMENT:
                    // The profile is fixed at 1, and the two zero arguments are passed as
                    // literals.
                    int reqProfile = 1;
                    String posRef = getPosRefPanel().getTextField().getText();
                    String shiftNr = this.txtShiftNum != null ? this.txtShiftNum.getText() : "0";
                    String orderId = this.txtOrderId.getText();
                    response = pppManager.recurringPayment(reqProfile, posRef, opId,0,0,shiftNr, orderId);
                    break;

                default:
                    // A function type not listed above shows the invalid-function error and
                    // returns before any status handling.
                    DialogHelper.showErrorDialog(TextsManager.getInstance().getText("pospayapp.texts.error.invalid_function"), this.posPayApp.getFrame());
                    return;
            }

            // Zero means the manager accepted the request. This method then returns without
            // unlocking the form.
            if (response == 0) {
                return;
            }

            // The long status is narrowed to int for the text lookup, after which the form is
            // unlocked so the user can retry.
            DialogHelper.showErrorDialog(AppsUtilities.getInvalidStatusText((int)response), this.posPayApp.getFrame());
            setEnableButtons(true);
        }
        catch (Throwable t) {
            // Catches anything thrown from the reference generation up to the manager call,
            // including a null field or a failure inside the request constructor.
            LOG.error("execute failed", t);
            // As for a failed manager call: the error is shown and the panel returns to idle.
            DialogHelper.showErrorDialog(AppsUtilities.getInvalidStatusText(-1), this.posPayApp.getFrame());
            setEnableButtons(true);
        }
    }


//
// private methods
//

    /**
     * Creates a <code>JPanel</code> to add the request fields panel
     * and the calculator panel.
     */

    private JPanel getInfoPanel() {

        // The calculator sits in column 0 with no horizontal weight, and the payment fields sit in
        // column 1 with weight 1.0, so extra width goes to the fields. A glue row below takes any
        // extra height so that the content stays at the top.
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();
        BorderPanel panel = new BorderPanel(gb, TextsManager.getInstance().getText("pospayapp.texts.tab.information"));

        // The box gets a fixed preferred size from BorderPanel rather than one computed from its
        // contents.
        panel.setPreferredSize(BorderPanel.INFO_PANEL_PREFERRED_SIZE);

        // This must run before the calculator is created, because the factory is handed txtAmount
        // and txtCBAmount, which getPaymentInfoPanel creates.
        this.paymentPanel = getPaymentInfoPanel();
        this.paymentPanel.setMinimumSize(this.paymentPanel.getPreferredSize());
        this.calcPanel = PanelFactory.getInstance().createCalculatorPanel(this.txtAmount, this.txtCBAmount);

        cbc.weightx = 0.0;
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.insets = new Insets(0, 5, 0, 0);
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(this.calcPanel, cbc);
        panel.add(this.calcPanel);

        // Add the payment information panel
        //
        cbc.gridx = 1;
        cbc.gridy = 0;
        cbc.weightx = 1.0;
        cbc.insets = new Insets(0, 5, 0, 5);

        gb.setConstraints(this.paymentPanel, cbc);
        panel.add(this.paymentPanel);

        // The glue spans the rest of the grid and takes all vertical weight.
        cbc.gridy = 1;
        cbc.gridwidth = GridBagConstraints.REMAINDER;
        cbc.gridheight = GridBagConstraints.REMAINDER;
        cbc.weighty = 1.0;
        Component someGlue = Box.createVerticalGlue();
        gb.setConstraints(someGlue, cbc);
        panel.add(someGlue);

        return (panel);
    }

    /**
     * Creates a <code>JPanel</code> to add the start, the abort,
     * the reset and the receipt buttons.
     */

    private JPanel getButtonPanel() {

        // The list order run, abort, clean, receipt is the order handed to createButtonPanel. Each
        // shortcut text is parsed with Integer.parseInt, so a non-numeric text throws
        // NumberFormatException, which createPanel catches and logs.
        List buttons = Collections.synchronizedList(new ArrayList(4));
        this.btnRun = PPPButton.createButton(TextsManager.getInstance().getText("pospayapp.texts.function.start"),
                Integer.parseInt(TextsManager.getInstance().getText("pospayapp.texts.shortCut.keyEvent_start")), null, this);
        buttons.add(this.btnRun);
        this.btnCancel = PPPButton.createButton(TextsManager.getInstance().getText("pospayapp.texts.function.abort"),
                Integer.parseInt(TextsManager.getInstance().getText("pospayapp.texts.shortCut.keyEvent.abort")), null, this);
        buttons.add(this.btnCancel);
        this.btnReset = PPPButton.createButton(TextsManager.getInstance().getText("pospayapp.texts.function.clean"),
                Integer.parseInt(TextsManager.getInstance().getText("pospayapp.texts.shortCut.keyEvent.clean")), null, this);
        buttons.add(this.btnReset);

        this.btnReceipt = PPPButton.createButton(TextsManager.getInstance().getText("pospayapp.texts.function.receipt"),
                Integer.parseInt(TextsManager.getInstance().getText("pospayapp.texts.shortCut.keyEvent.receipt")), null, this);
        buttons.add(this.btnReceipt);

        // Abort starts disabled. The first setEnableButtons call turns it on, and it stays on from
        // then on.
        this.btnCancel.setEnabled(false);

        return (PanelFactory.getInstance().createButtonPanel(buttons));
    }

    /**
     * Creates a <code>JPanel</code> to add request fields.
     *
     * @return the payment information panel.
     */

    private PosRefPanel getPaymentInfoPanel() {

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();
        // The PosRefPanel is both the container for every request field and the owner of the
        // 12-column reference field and its label, which are laid out as the fifth row.
        PosRefPanel panel = new PosRefPanel(new PPPTextField(12));
        panel.setLayout(gb);

        // Each text field has 15 columns, and its minimum size is pinned to the amount field's
        // preferred size so that all the fields line up. The loyalty PAN field uses its own
        // preferred size, which is also based on 15 columns.
        this.lblAmount = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.amount"));
        this.txtAmount = new PPPTextField(15);
        this.txtAmount.setMinimumSize(this.txtAmount.getPreferredSize());
        this.txtAmount.addFocusListener(this.resetListener);

        this.chkGambling = new JCheckBox(TextsManager.getInstance().getText("pospayapp.texts.info.amountTypeGambling"));
        // The three request checkboxes share the amount field's minimum width and do not get the
        // focus listener.
        this.chkGambling.setMinimumSize(this.txtAmount.getPreferredSize());
        this.chkGambling.setBackground(AppsConstants.P_BLUE);
        this.chkGambling.setSelected(false);

        this.chkSplitPayment = new JCheckBox(TextsManager.getInstance().getText("pospayapp.texts.info.splitPayment"));
        this.chkSplitPayment.setMinimumSize(this.txtAmount.getPreferredSize());
        this.chkSplitPayment.setBackground(AppsConstants.P_BLUE);
        this.chkSplitPayment.setSelected(false);

        this.chkRecurring = new JCheckBox(TextsManager.getInstance().getText("pospayapp.texts.info.recurring"));
        this.chkRecurring.setMinimumSize(this.txtAmount.getPreferredSize());
        this.chkRecurring.setBackground(AppsConstants.P_BLUE);
        this.chkRecurring.setSelected(false);


        this.lblCBAmount = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.additional"));
        this.txtCBAmount = new PPPTextField(15);
        this.txtCBAmount.setMinimumSize(this.txtAmount.getPreferredSize());
        this.txtCBAmount.addFocusListener(this.resetListener);

        this.lblVatAmount = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.vat"));
        this.txtVatAmount = new PPPTextField(15);
        this.txtVatAmount.setMinimumSize(this.txtAmount.getPreferredSize());
        this.txtVatAmount.addFocusListener(this.resetListener);

        this.lblTipAmount = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.tip"));
        this.txtTipAmount = new PPPTextField(15);
        this.txtTipAmount.setMinimumSize(this.txtAmount.getPreferredSize());
        this.txtTipAmount.addFocusListener(this.resetListener);

        this.lblTotAmount = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.total"));
        this.txtTotAmount = new PPPTextField(15);
        this.txtTotAmount.setMinimumSize(this.txtAmount.getPreferredSize());
        this.txtTotAmount.addFocusListener(this.resetListener);

        // The reference field gets the same focus listener as the other inputs.
        panel.getTextField().addFocusListener(this.resetListener);

        this.lblManCardNo = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.cardnr"));
        this.txtManCardNo = new PPPTextField(15);
        this.txtManCardNo.setMinimumSize(this.txtAmount.getPreferredSize());
        this.txtManCardNo.addFocusListener(this.resetListener);

        this.lblOrderId = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.orderId"));
        this.txtOrderId = new PPPTextField(15);
        this.txtOrderId.setMinimumSize(this.txtAmount.getPreferredSize());
        this.txtOrderId.addFocusListener(this.resetListener);

        this.lblAuthCode = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.authCode"));
        this.txtAuthCode = new PPPTextField(15);
        this.txtAuthCode.setMinimumSize(this.txtAmount.getPreferredSize());
        this.txtAuthCode.addFocusListener(this.resetListener);

        this.lblExpireDate = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.expiryDate"));
        this.txtExpireDate = new PPPTextField(15);
        this.txtExpireDate.setMinimumSize(this.txtAmount.getPreferredSize());
        this.txtExpireDate.addFocusListener(this.resetListener);

        // A single listener instance is attached only to the currency field.
        DocumentListener currencyListener = new CurrencyChangeListener();

        this.lblCurrency = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.currency"));
        this.txtCurrency = new PPPTextField(15);
        this.txtCurrency.setMinimumSize(this.txtAmount.getPreferredSize());
        this.txtCurrency.addFocusListener(this.resetListener);
        // The stored currency is loaded before the listener is attached, so this initial setText
        // does not trigger a save.
        this.txtCurrency.setText(AppsUtilities.getEnvironmentProperty("pospayapp.currency.selected"));
        this.txtCurrency.getDocument().addDocumentListener(currencyListener);

        this.lblCardId = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.cardId"));
        this.txtCardId = new PPPTextField(15);
        this.txtCardId.setMinimumSize(this.txtAmount.getPreferredSize());
        this.txtCardId.addFocusListener(this.resetListener);

        this.lblLoyaltyPan = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.loyaltyPan"));
        this.txtLoyaltyPan = new PPPTextField(15);
        this.txtLoyaltyPan.setMinimumSize(this.txtLoyaltyPan.getPreferredSize());
        this.txtLoyaltyPan.addFocusListener(this.resetListener);

        this.lblCVC = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.CVC"));
        this.txtCVC = new PPPTextField(15);
        this.txtCVC.setMinimumSize(this.txtAmount.getPreferredSize());
        this.txtCVC.addFocusListener(this.resetListener);

        this.lblUpc = createLabel(TextsManager.getInstance().getText("pospayapp.texts.info.upc"));
        this.txtUpc = new PPPTextField(15);
        this.txtUpc.setMinimumSize(this.txtAmount.getPreferredSize());
        this.txtUpc.addFocusListener(this.resetListener);

        this.cbForceOffline = new JCheckBox(TextsManager.getInstance().getText("pospayapp.texts.info.forceOffline"));
        this.cbForceOffline.setBackground(AppsConstants.P_BLUE);
        this.cbForceOffline.setMaximumSize(this.txtAmount.getMinimumSize());
        this.cbForceOffline.addFocusListener(this.resetListener);
        // Registered as an action listener so that handleEvents can keep the force options
        // mutually exclusive.
        this.cbForceOffline.addActionListener(this);
        this.cbForceOffline.setMinimumSize(this.cbForceOffline.getPreferredSize());
        this.cbForceOffline.setSelected(false);
        if (!AppsUtilities.getBooleanProperty("pospayapp.layout.forceoffline.enable")) {
            this.cbForceOffline.setVisible(false);
        }
        this.cbForceOnline = new JCheckBox(TextsManager.getInstance().getText("pospayapp.texts.info.forceOnline"));
        this.cbForceOnline.setBackground(AppsConstants.P_BLUE);
        this.cbForceOnline.addFocusListener(this.resetListener);
        this.cbForceOnline.addActionListener(this);
        // This box takes its minimum size from the amount field and has no maximum size, unlike
        // the other force boxes.
        this.cbForceOnline.setMinimumSize(this.txtAmount.getMinimumSize());
        this.cbForceOnline.setSelected(false);
        if (!AppsUtilities.getBooleanProperty("pospayapp.layout.forceonline.enable")) {
            this.cbForceOnline.setVisible(false);
        }
        this.cbForceSignature = new JCheckBox(TextsManager.getInstance().getText("pospayapp.texts.info.forceSignature"));
        this.cbForceSignature.setBackground(AppsConstants.P_BLUE);
        this.cbForceSignature.setMaximumSize(this.txtCVC.getMinimumSize());
        this.cbForceSignature.addFocusListener(this.resetListener);
        this.cbForceSignature.addActionListener(this);
        this.cbForceSignature.setMinimumSize(this.cbForceSignature.getPreferredSize());
        this.cbForceSignature.setSelected(false);
        if (!AppsUtilities.getBooleanProperty("pospayapp.layout.forcesignature.enable")) {
            this.cbForceSignature.setVisible(false);
        }
        this.cbEMV = new JCheckBox(TextsManager.getInstance().getText("pospayapp.texts.info.emvTransaction"));
        this.cbEMV.setBackground(AppsConstants.P_BLUE);
        this.cbEMV.setMaximumSize(this.txtCVC.getMinimumSize());
        this.cbEMV.addFocusListener(this.resetListener);
        this.cbEMV.setMinimumSize(this.cbEMV.getPreferredSize());
        this.cbEMV.setSelected(false);
        if (!AppsUtilities.getBooleanProperty("pospayapp.layout.emv.transaction")) {
            this.cbEMV.setVisible(false);
        }
        
        // Rows are two columns wide: label in column 0, field in column 1. gridy is incremented
        // once per row, and the first row has no top inset.
        cbc.weightx = 0.5;
        cbc.gridx = 0;
        cbc.gridy = 0;

        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(this.lblAmount, cbc);
        panel.add(this.lblAmount);
        cbc.insets = new Insets(0, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.txtAmount, cbc);
        panel.add(this.txtAmount);

        // Each later row adds a 3-pixel top inset, and the field column keeps a 5-pixel left gap.
        // The rows run amount, cash back, tip, total, reference, card number, order id, auth code,
        // expiry, CVC, VAT, UPC, currency, card id and loyalty PAN.
        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.lblCBAmount, cbc);
        panel.add(this.lblCBAmount);
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.txtCBAmount, cbc);
        panel.add(this.txtCBAmount);

        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.lblTipAmount, cbc);
        panel.add(this.lblTipAmount);
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.txtTipAmount, cbc);
        panel.add(this.txtTipAmount);

        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.lblTotAmount, cbc);
        panel.add(this.lblTotAmount);
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.txtTotAmount, cbc);
        panel.add(this.txtTotAmount);

        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(panel.getLabelText(), cbc);
        panel.add(panel.getLabelText());
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(panel.getTextField(), cbc);
        panel.add(panel.getTextField());
        
        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.lblManCardNo, cbc);
        panel.add(this.lblManCardNo);
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.txtManCardNo, cbc);
        panel.add(this.txtManCardNo);

        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.lblOrderId, cbc);
        panel.add(this.lblOrderId);
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.txtOrderId, cbc);
        panel.add(this.txtOrderId);

        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.lblAuthCode, cbc);
        panel.add(this.lblAuthCode);
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.txtAuthCode, cbc);
        panel.add(this.txtAuthCode);

        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.lblExpireDate, cbc);
        panel.add(this.lblExpireDate);
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.txtExpireDate, cbc);
        panel.add(this.txtExpireDate);

        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.lblCVC, cbc);
        panel.add(this.lblCVC);
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.txtCVC, cbc);
        panel.add(this.txtCVC);

        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.lblVatAmount, cbc);
        panel.add(this.lblVatAmount);
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.txtVatAmount, cbc);
        panel.add(this.txtVatAmount);

        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.lblUpc, cbc);
        panel.add(this.lblUpc);
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.txtUpc, cbc);
        panel.add(this.txtUpc);
        
        
        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.lblCurrency, cbc);
        panel.add(this.lblCurrency);
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.txtCurrency, cbc);
        panel.add(this.txtCurrency);
        
        
        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.lblCardId, cbc);
        panel.add(this.lblCardId);
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.txtCardId, cbc);
        panel.add(this.txtCardId);

        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.lblLoyaltyPan, cbc);
        panel.add(this.lblLoyaltyPan);
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.txtLoyaltyPan, cbc);
        panel.add(this.txtLoyaltyPan);

        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        // The last rows pair the checkboxes two per row (offline/online, signature/EMV,
        // gambling/recurring), with split payment alone at the end.
        gb.setConstraints(this.cbForceOffline, cbc);
        panel.add(this.cbForceOffline);
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.cbForceOnline, cbc);
        panel.add(this.cbForceOnline);

        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.cbForceSignature, cbc);
        panel.add(this.cbForceSignature);
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.cbEMV, cbc);
        panel.add(this.cbEMV);
        
        
        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.chkGambling, cbc);
        panel.add(this.chkGambling);
        
        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(this.chkRecurring, cbc);
        panel.add(this.chkRecurring);
        
        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy++;
        gb.setConstraints(this.chkSplitPayment, cbc);
        panel.add(this.chkSplitPayment);
        
        // This is the only place txtShiftNum is created. Without the property it stays null and
        // the shift row is never added.
        if (AppsUtilities.getBooleanProperty("pospayapp.layout.shiftnum.enable")) {
            // This label text is fixed here instead of coming from TextsManager. The row uses zero
            // insets, unlike the rows above.
            JLabel lblShiftReport = createLabel("Shift no:");
            this.txtShiftNum = new PPPTextField(15);

            cbc.insets = new Insets(0, 0, 0, 0);
            cbc.gridx = 0;
            cbc.gridy++;
            gb.setConstraints(lblShiftReport, cbc);
            panel.add(lblShiftReport);
            cbc.insets = new Insets(0, 5, 0, 0);
            cbc.gridx = 1;
            gb.setConstraints(this.txtShiftNum, cbc);
            panel.add(this.txtShiftNum);
        }

        return (panel);
    }

    /**
     * Creates a label (used by the <code>getPaymentInfoPanel</code> method).
     */
    private JLabel createLabel(String text) {

        JLabel label = new JLabel(text);
        // The minimum size is pinned so the grid bag cannot clip the label text when space is
        // short.
        label.setMinimumSize(label.getPreferredSize());

        return (label);
    }

    /**
     * Copies every edit of the currency field into the pospayapp.currency.selected property and
     * saves the properties when the value differs. Typing "SEK" into an empty field fires three
     * inserts, so "S", "SE" and "SEK" are each saved in turn.
     */
    private class CurrencyChangeListener implements DocumentListener
    {
        /**
         * Set while setCurrency runs so that a text change made by setCurrency itself does not
         * start another pass.
         */
        private boolean ignoreEvents = false;

        /**
         * Fires only for attribute changes, which plain text fields do not carry, so nothing is
         * done.
         */
        public void changedUpdate(DocumentEvent e)
        {
        }


        public void insertUpdate(DocumentEvent e)
        {
            setCurrency();
        }


        public void removeUpdate(DocumentEvent e)
        {
            setCurrency();
        }


        private void setCurrency()
        {
            // Returns at once if a pass is already under way.
            if ( ignoreEvents ) return;
            ignoreEvents = true;
            String currency = BasicInformationPanel.this.txtCurrency.getText();
            String storedCurrency = AppsUtilities.getEnvironmentProperty("pospayapp.currency.selected");


            try  {

                if (currency == null) {
                    BasicInformationPanel.this.txtCurrency.setText(storedCurrency);
                }
                else {
                    // Saves only when the text differs from the stored value. For example, with
                    // NOK stored, typing until the field reads NOK again writes nothing.
                    if ( ! currency.equals(storedCurrency) )  {
                        AppsUtilities.setProperty("pospayapp.currency.selected", BasicInformationPanel.this.txtCurrency.getText());
                        AppsUtilities.saveProperties();
                    }
                }
            }
            catch (Throwable t) {
                // A failed read or save is only logged; the field keeps the text the user typed.
                LOG.error("Exception", t);
            }

            // The guard is cleared after the try/catch, so a failed save does not leave the
            // listener permanently ignoring events.
            ignoreEvents = false;
        }
    }   // inner class

	/**
	 * Returns the payment panel, which is also the PosRefPanel that holds the reference field. It
	 * is null until getInfoPanel has run.
	 */
	private PosRefPanel getPosRefPanel() {
		return paymentPanel;
	}
}
