/*
 * Swing administration panel for the PosPay client that runs the non-payment functions:
 * reconciliation, card info, reports, ping, TMS update and sending offline transactions.
 * createPanel builds the form once, stacking three alternative sub-panels in one grid cell;
 * setEnableFields then shows the one matching the function type held by PosPayApplication. Button
 * presses, Enter and action keys all go through handleEvents, which starts, cancels or resets
 * work. executeTransaction dispatches on the same function type to PosPayClientManager, and
 * setEnableButtons switches the UI between idle and in-flight states depending on whether the
 * request returned 0.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;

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
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class AdminInformationPanel extends ColorPanel implements IInfoPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * One focus listener instance, shared by all three combo boxes; the acquirer box is given it
	 * from two builder methods.
	 */
	private ResetListener resetListener;
    private PosPayApplication posPayApp;
    private PosPayClientManager pppManager;
    private JCheckBox nonPaymentToken;
    /**
     * textPanel, reportPanel and TMSPanel occupy the same layout cell, so setEnableFields keeps at
     * most one of them visible; shiftNumPanel sits inside reportPanel and is shown only for the
     * shift report.
     */
    private JPanel textPanel, reportPanel, TMSPanel, shiftNumPanel;
    private PPPButton btnRun, btnCancel, btnReset;
    private JLabel lblReportType, lblAcqId, lblInfoText, lblError, lblTMSServer;
    /**
     * Each item is a ListItem whose numeric id, not its label, is what executeTransaction sends to
     * the manager.
     */
    private JComboBox<ListItem> cboxReportType, cboxAcqId, cboxTMSserver;
    /**
     * Read only by the report branch of executeTransaction; the shift number is used only for
     * report id 5, but both date strings are passed for every report type.
     */
    private JTextField txtShiftNum, txtShiftFromDate, txtShiftToDate;
    /**
     * These HTML strings are swapped into lblInfoText by setEnableFields; the html tags let the
     * label wrap onto two lines at the br.
     */
    private static final String reconText = "<html>Reconciliation is performed per session.<br>The results will be saved to an excel file.</html>";
    private static final String cardInfoText = "<html>You can gather card info from all card types supported for your merchant.<br>The result is displayed in the bottom left window.</html>";
    private static final String pingText = "<html>Ping is used to test the communication to PosPay server. <br></html>";
    private static final String sendOfflinesText = "<html>Request the terminal to send offline transactions if any. <br></html>";

    /**
     * Creates a new instance of <code>AdminInformationPanel</code>.
     */
    public AdminInformationPanel() {
        // Fixes the background colour that the sub-panels repeat with their own setBackground
        // calls.
        super(AppsConstants.P_BLUE);
        // Created here rather than in getInfoPanel so the label exists before createPanel lays it
        // out.
        lblError = new JLabel();

        // Both are singletons shared with the rest of the client, so the function type read later
        // is whatever the application currently has selected.
        posPayApp = PosPayApplication.getInstance();
        pppManager = PosPayClientManager.getInstance();
        resetListener = new ResetListener();
    }

    /**
     * Creates the panel. Position and size is set and components are added.
     */
    public void createPanel() {
    	// Any failure while building the UI is logged and swallowed, leaving a partially built
    	// panel instead of propagating the exception.
    	try {
    		GridBagLayout gb = new GridBagLayout();
    		GridBagConstraints cbc = new GridBagConstraints();

    		setLayout(gb);

    		JPanel infoPanel = getInfoPanel();
    		// Pinning the minimum to the preferred size stops GridBagLayout from collapsing the
    		// sub-panel when the window is too small.
    		infoPanel.setMinimumSize(infoPanel.getPreferredSize());
    		cbc.weightx = 0.5;
    		cbc.gridx = 0;
    		cbc.gridy = 0;
    		cbc.anchor = GridBagConstraints.NORTHWEST;
    		gb.setConstraints(infoPanel, cbc);
    		add(infoPanel);

    		JPanel bPanel = getButtonPanel();
    		// The constraints object is reused, so only the fields set here differ from the info
    		// panel row; weightx 0.5 carries over.
    		cbc.insets = new Insets(5, 0, 0, 0);
    		cbc.gridx = 0;
    		cbc.gridy = 1;
    		cbc.anchor = GridBagConstraints.CENTER;
    		gb.setConstraints(bPanel, cbc);
    		add(bPanel);
        } catch (Throwable t) {
            cat.error("Failed to create AdminInformationPanel.", t);
        }
    }

    /**
     * Action listener for all the components.
     */
    public void actionPerformed(ActionEvent ae) {
        handleEvents(ae);
    }

    /**
     * Key listener for all the components.
     */
    public void keyPressed(KeyEvent ke) {
        // Action keys (function and arrow keys) and Enter count as activation of the focused
        // component; every other key is ignored.
        if (ke.isActionKey() || (ke.getKeyCode() == KeyEvent.VK_ENTER)) {
            handleEvents(ke);
        }
    }

    /**
     * Empty for now...
     */
    public void keyTyped(KeyEvent arg0) {
    }

    /**
     * Empty for now...
     */
    public void keyReleased(KeyEvent arg0) {
    }

    /**
     * Dispatches on the event source by identity with the stored components; a source matching
     * none of them, such as the TMS server box, does nothing.
     */
    private void handleEvents(EventObject ae) {
    	System.out.println("handleEvents, EventObject: " + ae.getSource());

        // The manager signals success with 0; any other value is a failure code.
        long response = 0L;

        if (ae.getSource().equals(btnRun)) {
            // validateInfo returns true unconditionally, so every Run press reaches
            // executeTransaction.
            if (validateInfo()) {
                executeTransaction();
            }
        } else if (ae.getSource().equals(btnCancel)) {
            response = pppManager.cancel();
            if (response != 0L) {
                // Buttons stay in the in-flight state when cancel fails, so the user can try
                // Cancel again.
                DialogHelper.showErrorDialog("PosPay is unable to cancel the transaction.", posPayApp.getFrame());
            } else {
            	// Cancel went ok
                setEnableButtons(true);
            }
        } else if (ae.getSource().equals(btnReset)) {
            resetFields();
        } else if (ae.getSource().equals(cboxReportType)) {
            JComboBox<?> cb = (JComboBox<?>)ae.getSource();
            ListItem reportTypeName = (ListItem)cb.getSelectedItem();
            // Assumes a non-null selection, which holds because the box is filled with fixed items
            // and resetFields selects index 0.
            System.out.println("reportTypeName: " + reportTypeName.getValue());

            // Report type 5 is the shift report
            if (reportTypeName.getId() == 5) {
                // Only id 5 needs the shift number and date fields; selecting any other report,
                // including through resetFields, hides them again.
                shiftNumPanel.setVisible(true);
            } else {
                shiftNumPanel.setVisible(false);
            }
        }
    }

    /**
     * Shows the components and button text belonging to the current function type.
     */
    public void setEnableFields(boolean enable) {
        // The enable argument is not consulted; visibility is driven solely by the function type,
        // and an unknown type leaves every panel as it was.
        int functionType = posPayApp.getFunctionType();
        // The card-offer checkbox is hidden and unchecked on every call, whatever the function.
        nonPaymentToken.setVisible(false);
        nonPaymentToken.setSelected(false);

        switch(functionType) {
        case AppsConstants.FUNC_RECON:
            reportPanel.setVisible(false);
            textPanel.setVisible(true);
            TMSPanel.setVisible(false);
            lblInfoText.setText(reconText);
            btnRun.setText("Start");
            break;
        case AppsConstants.FUNC_CARD_INFO:
            reportPanel.setVisible(false);
            textPanel.setVisible(true);
        	TMSPanel.setVisible(false);
            lblInfoText.setText(cardInfoText);
            btnRun.setText("Start");
            break;
        case AppsConstants.FUNC_REPORT:
            // The report branch leaves lblInfoText untouched because textPanel is hidden.
            textPanel.setVisible(false);
            reportPanel.setVisible(true);
        	TMSPanel.setVisible(false);
            btnRun.setText("Start");
            break;
        case AppsConstants.FUNC_PING:
            reportPanel.setVisible(false);
            textPanel.setVisible(true);
        	TMSPanel.setVisible(false);
            lblInfoText.setText(pingText);
            btnRun.setText("Ping");
            break;
        case AppsConstants.FUNC_TMS_UPDATE:
            reportPanel.setVisible(false);
            TMSPanel.setVisible(true);
            textPanel.setVisible(false);
            btnRun.setText("Start");
            break;
        case AppsConstants.FUNC_SEND_OFFLINES:
            reportPanel.setVisible(false);
            textPanel.setVisible(true);
        	TMSPanel.setVisible(false);
            lblInfoText.setText(sendOfflinesText);
            btnRun.setText("Send");
            break;
        }
    }
    
    /**
     * Resets all the text fields.
     */
    public void resetFields() {
        // setSelectedIndex fires the combo box action event, so resetting the report type routes
        // through handleEvents and hides the shift panel, as the first item has id 1.
        cboxAcqId.setSelectedIndex(0);
        cboxReportType.setSelectedIndex(0);
        cboxTMSserver.setSelectedIndex(0);
        // The status and response panels are cleared too, but the shift number and date text
        // fields keep their contents.
        PanelFactory.getInstance().getStatusPanel().resetTextFields();
        PanelFactory.getInstance().getResponsePanel().resetTextFields();
    }

    /**
     * Enables or disables the buttons depending on the <code>enable</code> parameter.
     */
    public void setEnableButtons(boolean enable) {
        // enable true means idle: Run and Reset are usable and Cancel is not; false means a
        // request is in flight and only Cancel works.
        btnRun.setEnabled(enable);
        btnCancel.setEnabled(!enable);
        btnReset.setEnabled(enable);

        // The progress bar runs while a transaction is in flight, which is when enable is false.
        // Shortcuts, the Administration function tab and the top tabs are locked for the same period.
        PanelFactory.getInstance().getStatusPanel().enableProgressBar(!enable);
        PanelFactory.getInstance().getShortcutPanel().setShortCutsEnabled(enable);
        PanelFactory.getInstance().getTopPanel().getFunctionTab(TopPanel.TAB_ADMIN).
        setFunctionsEnabled(enable);
        PanelFactory.getInstance().getTopPanel().setTabsEnabled(enable);
    }

    /**
     * If everything has been input correctly, execute the transaction.
     */
    private void executeTransaction() {
    	// Output from the previous request is cleared before the new one starts, even if it then
    	// fails.
    	PanelFactory.getInstance().getStatusPanel().resetTextFields();
    	PanelFactory.getInstance().getResponsePanel().resetTextFields();
        
        int functionType = posPayApp.getFunctionType();

		long response = 0L;

		switch(functionType) {
		case AppsConstants.FUNC_RECON:
			// Every request call returns a long status code; 0 is treated as accepted further
			// down.
			response = pppManager.reconciliation(1);
			break;
		case AppsConstants.FUNC_CARD_INFO:
			response = pppManager.getCardInfo(null, null);
			break;
		case AppsConstants.FUNC_REPORT:
		    ListItem reportType = (ListItem)cboxReportType.getSelectedItem();
		    ListItem acq = (ListItem)cboxAcqId.getSelectedItem();
		    int shiftNum = 0;
		    // An empty field or a non-report-5 type leaves shiftNum at 0; for example report 5
		    // with "12" sends 12, while report 1 with "12" sends 0.
		    if (reportType.getId() == 5 && !txtShiftNum.getText().equals("")) {
		        try {
		            shiftNum = Integer.parseInt(txtShiftNum.getText());
		        } catch (NumberFormatException nfe) {
		            // Text that Integer.parseInt rejects also falls back to 0 rather than stopping
		            // the request.
		            shiftNum = 0;
		        }
		    }
			// Dates are forwarded as raw text in the YYYYMMDDhhmmss layout shown on their labels;
			// nothing here checks their format.
			response = pppManager.requestReport(reportType.getId(), acq.getId(), shiftNum,
			                                    txtShiftFromDate.getText(), txtShiftToDate.getText());
			break;
		case AppsConstants.FUNC_PING:
			// Ping always sends two zero arguments.
			response = pppManager.pingPosPayServer(0, 0);
			break;
    	case AppsConstants.FUNC_TMS_UPDATE:
			ListItem TMSserver = (ListItem)cboxTMSserver.getSelectedItem();
    		// Sends 0 or 1, the ids given to the two TMS server entries in getUpperTMSInfoPanel.
    		response = pppManager.requestTMSUpdate(TMSserver.getId());
    		break;
    	case AppsConstants.FUNC_SEND_OFFLINES:
    		response = pppManager.sendOfflines();
    		break;
		default:
			// Returning here skips the button update, so the UI stays idle as it was before Run.
			DialogHelper.showErrorDialog("The chosen function is not valid.\nPlease pick a different function.", posPayApp.getFrame());
		    return;
		}
	
		if (response != 0L) {
		    // The long code is cast to int before being turned into display text.
		    DialogHelper.showErrorDialog(AppsUtilities.getInvalidStatusText((int)response), posPayApp.getFrame());
		    // A rejected request never went in flight, so the idle state is restored immediately.
		    setEnableButtons(true);
		}
		else {
	    	// An accepted request leaves the UI locked until other code calls
	    	// setEnableButtons(true); only the Cancel button is focused so Enter can abort.
	    	setEnableButtons(false);
	    	btnCancel.requestFocus();
		}
    }	

    /**
     * Check if all text field are filled correctly.
     *
     * @return - true if all is OK 
     */
    private boolean validateInfo() {
        // Always true, so no input check stops a request.
        return true;
    }

    /**
     * Creates the panel and the components that will be placed there.
     *
     * @return - the Panel
     */
    private JPanel getInfoPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();
        // Titled frame that holds the sub-panels; its preferred size is a shared constant from
        // BorderPanel.
        BorderPanel rightSidePanel = new BorderPanel(gb, "Administration");
        rightSidePanel.setPreferredSize(BorderPanel.INFO_PANEL_PREFERRED_SIZE);

        textPanel = getTextPanel();
        textPanel.setMinimumSize(textPanel.getPreferredSize());

        // Must be built before the TMS panel, because getUpperTMSInfoPanel configures cboxAcqId,
        // which getUpperReportInfoPanel creates; swapping these calls would give a
        // NullPointerException.
        reportPanel = getReportInfoPanel();
        reportPanel.setVisible(false);
        reportPanel.setMinimumSize(reportPanel.getPreferredSize());

        TMSPanel = getTMSInfoPanel();
        TMSPanel.setVisible(false);
        TMSPanel.setMinimumSize(TMSPanel.getPreferredSize());

        cbc.weightx = 0.5;
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.insets = new Insets(0, 5, 0, 5);
        cbc.anchor = GridBagConstraints.NORTHWEST;
        // The same constraints, and so the same cell at gridx 0, gridy 0, are applied to all three
        // sub-panels; they overlap, and visibility decides which one shows.
        gb.setConstraints(textPanel, cbc);
        rightSidePanel.add(textPanel);

        gb.setConstraints(reportPanel, cbc);
        rightSidePanel.add(reportPanel);

        gb.setConstraints(TMSPanel, cbc);
        rightSidePanel.add(TMSPanel);

        // A single space keeps the label at text height so the layout does not jump when an error
        // message is set.
        lblError.setText(" ");
        lblError.setForeground(Color.RED);
        cbc.insets = new Insets(5, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy = 1;
        gb.setConstraints(lblError, cbc);
        rightSidePanel.add(lblError);

        cbc.gridx = 0;
        cbc.gridy = 2;
        cbc.gridheight = GridBagConstraints.REMAINDER;
        // The glue takes all spare vertical space in the last row, pushing the form to the top of
        // the frame.
        cbc.weighty = 1.0;
        Component someGlue = Box.createVerticalGlue();
        gb.setConstraints(someGlue, cbc);
        rightSidePanel.add(someGlue);

        return rightSidePanel;
    }

    /**
     * Creates the panel and the components that will be placed there.
     *
     * @return - the Panel
     */
    private JPanel getButtonPanel() {
        // Order in the list is Run, Cancel, Reset, as passed to the shared button panel builder.
        List<PPPButton> buttons = Collections.synchronizedList(new ArrayList<PPPButton>(3));

        // Mnemonics S, A and T; this panel is passed to each button, and the buttons are compared
        // against these fields in handleEvents.
        btnRun = PPPButton.createButton("Start", 'S', null, this);
        buttons.add(btnRun);

        btnCancel = PPPButton.createButton("Cancel", 'A', null, this);
        buttons.add(btnCancel);

        btnReset = PPPButton.createButton("Empty fields", 'T', null, this);
        buttons.add(btnReset);

        return PanelFactory.getInstance().createButtonPanel(buttons);
    }

    private JPanel getUpperReportInfoPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();
        JPanel panel = new JPanel(gb);
        panel.setBackground(AppsConstants.P_BLUE);

        // createLabel pins each label's minimum size to its preferred size so the text is never
        // clipped.
        lblReportType = createLabel("Rapport:");
        Vector<ListItem> repTypes = new Vector<>();
        // Ids are the codes given to requestReport; there is no id 4, and id 5 is the one that
        // reveals the shift fields.
        repTypes.add(new ListItem(1, "Totals report"));
        repTypes.add(new ListItem(2, "Details report"));
        repTypes.add(new ListItem(3, "Offline report"));
        repTypes.add(new ListItem(5, "Shift report"));
        repTypes.add(new ListItem(6, "Transferred trx's"));
        cboxReportType = new JComboBox<>(repTypes);
        cboxReportType.setBackground(Color.WHITE);
        cboxReportType.addFocusListener(resetListener);
        // Only the report-type box gets this panel as action listener, so handleEvents can toggle
        // the shift panel on selection.
        cboxReportType.addActionListener(this);
        cboxReportType.setMinimumSize(cboxReportType.getPreferredSize());

        lblAcqId = createLabel("Innl\u00f8ser:");
        Vector<ListItem> acqs = new Vector<>();
        // Id 0 means all acquirers and is the default after resetFields.
        acqs.add(new ListItem(0, "All"));
        acqs.add(new ListItem(1, "BBS"));
        acqs.add(new ListItem(2, "MobilHandel"));
        cboxAcqId = new JComboBox<>(acqs);
        cboxAcqId.setBackground(Color.WHITE);
        cboxAcqId.addFocusListener(resetListener);
        cboxAcqId.setMinimumSize(cboxAcqId.getPreferredSize());

        cbc.weightx = 0.5;
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.anchor = GridBagConstraints.WEST;
        gb.setConstraints(lblReportType, cbc);
        panel.add(lblReportType);

        // From here insets indent the combo boxes 5 pixels from their labels, and the second row
        // adds 5 pixels above.
        cbc.insets = new Insets(0, 5, 0, 0);
        cbc.gridx = 1;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(cboxReportType, cbc);
        panel.add(cboxReportType);

        cbc.insets = new Insets(5, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy = 1;
        cbc.anchor = GridBagConstraints.WEST;
        gb.setConstraints(lblAcqId, cbc);
        panel.add(lblAcqId);

        cbc.insets = new Insets(5, 5, 0, 0);
        cbc.gridx = 1;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(cboxAcqId, cbc);
        panel.add(cboxAcqId);

        return panel;
    }

    private JPanel getReportInfoPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();
        JPanel panel = new JPanel(gb);
        panel.setBackground(AppsConstants.P_BLUE);

        JPanel basisPanel = getUpperReportInfoPanel();
        basisPanel.setMinimumSize(basisPanel.getPreferredSize());
        cbc.insets = new Insets(5, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(basisPanel, cbc);
        panel.add(basisPanel);

        shiftNumPanel = getShiftNumPanel();
        shiftNumPanel.setMinimumSize(shiftNumPanel.getPreferredSize());
        // Hidden until report id 5 is chosen; gridy 2 leaves row 1 empty, and GridBagLayout gives
        // an empty row no height.
        shiftNumPanel.setVisible(false);
        cbc.insets = new Insets(5, 0, 0, 0);
        cbc.gridy = 2;
        cbc.anchor = GridBagConstraints.WEST;
        gb.setConstraints(shiftNumPanel, cbc);
        panel.add(shiftNumPanel);

        return panel;
    }

    private JPanel getTMSInfoPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();
        JPanel panel = new JPanel(gb);
        panel.setBackground(AppsConstants.P_BLUE);

        // Wraps the TMS row in an outer panel with a 5-pixel top inset, matching the report
        // panel's spacing.
        JPanel basisPanel = getUpperTMSInfoPanel();
        basisPanel.setMinimumSize(basisPanel.getPreferredSize());
        cbc.insets = new Insets(5, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(basisPanel, cbc);
        panel.add(basisPanel);

        return panel;
    }

    private JPanel getUpperTMSInfoPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();
        JPanel panel = new JPanel(gb);
        panel.setBackground(AppsConstants.P_BLUE);

        lblTMSServer = createLabel("TMS server:");
        Vector<ListItem> repTypes = new Vector<>();
        // Index 0 is the selection resetFields restores.
        repTypes.add(new ListItem(0, "Ingenico TMS"));
        repTypes.add(new ListItem(1, "ObvoZa TMS"));
        cboxTMSserver = new JComboBox<>(repTypes);
        cboxTMSserver.setBackground(Color.WHITE);
        cboxTMSserver.addFocusListener(resetListener);
        // Registered as action listener, though handleEvents has no branch for this box.
        cboxTMSserver.addActionListener(this);
        cboxTMSserver.setMinimumSize(cboxTMSserver.getPreferredSize());
        // Depends on cboxAcqId already existing, so getReportInfoPanel must run first; this also
        // adds resetListener to that box a second time.
        cboxAcqId.setBackground(Color.WHITE);
        cboxAcqId.addFocusListener(resetListener);
        cboxAcqId.setMinimumSize(cboxAcqId.getPreferredSize());

        cbc.weightx = 0.5;
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.anchor = GridBagConstraints.WEST;
        gb.setConstraints(lblTMSServer, cbc);
        panel.add(lblTMSServer);

        cbc.insets = new Insets(0, 5, 0, 0);
        cbc.gridx = 1;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(cboxTMSserver, cbc);
        panel.add(cboxTMSserver);

        return panel;
    }

    private JPanel getTextPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();
        JPanel panel = new JPanel(gb);
        panel.setBackground(AppsConstants.P_BLUE);

        // Starts with the reconciliation text; setEnableFields replaces it for the other
        // functions.
        lblInfoText = createLabel(reconText);

        cbc.weightx = 0.5;
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(lblInfoText, cbc);
        panel.add(lblInfoText);

        // Built hidden and unchecked; setEnableFields resets it the same way on every call, and
        // nothing shown here makes it visible.
        nonPaymentToken = new JCheckBox("See offers for this card");
        nonPaymentToken.setBackground(AppsConstants.P_BLUE);
        nonPaymentToken.setVisible(false);
        nonPaymentToken.setSelected(false);
        cbc.gridy = 1;
        gb.setConstraints(nonPaymentToken, cbc);
        panel.add(nonPaymentToken);

        return panel;
    }

    private JPanel getShiftNumPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();
        JPanel panel = new JPanel(gb);
        panel.setBackground(AppsConstants.P_BLUE);

        JLabel lblShiftReport = createLabel("Shift no:");
        // Five columns wide; the class of this field decides what input it accepts, and
        // executeTransaction still parses its text defensively.
        txtShiftNum = new IntegerField(5);
        cbc.weightx = 0.5;
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(lblShiftReport, cbc);
        panel.add(lblShiftReport);

        cbc.insets = new Insets(0, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(txtShiftNum, cbc);
        panel.add(txtShiftNum);

        JLabel lblFromDate = createLabel("From date(YYYYMMDDhhmmss):");
        // Fourteen columns fit exactly the fourteen characters of YYYYMMDDhhmmss (4+2+2+2+2+2).
        txtShiftFromDate = new JTextField(14);
        txtShiftFromDate.setMinimumSize(txtShiftFromDate.getPreferredSize());
        // Rows after the first are spaced 3 pixels apart, with the same 5-pixel indent for the
        // input fields.
        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy = 1;
        gb.setConstraints(lblFromDate, cbc);
        panel.add(lblFromDate);

        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(txtShiftFromDate, cbc);
        panel.add(txtShiftFromDate);

        JLabel lblToDate = createLabel("To date(YYYYMMDDhhmmss):");
        txtShiftToDate = new JTextField(14);
        txtShiftToDate.setMinimumSize(txtShiftToDate.getPreferredSize());
        cbc.insets = new Insets(3, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy = 2;
        gb.setConstraints(lblToDate, cbc);
        panel.add(lblToDate);

        cbc.insets = new Insets(3, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(txtShiftToDate, cbc);
        panel.add(txtShiftToDate);

        return panel;
    }

    private JLabel createLabel(String text) {
        final JLabel label = new JLabel(text);
        // Without this, GridBagLayout could shrink a label below its text width when space is
        // short.
        label.setMinimumSize(label.getPreferredSize());
        return label;
    }

    /**
     * Instance field initialised before the constructor body runs, so it is ready for
     * createPanel's error logging.
     */
    private final Logger cat = LoggerFactory.getLogger(getClass().getName());
}
