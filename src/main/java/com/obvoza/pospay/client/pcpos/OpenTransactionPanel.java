/*
 * Shows pre-authorizations (reservations) in a sortable table, with buttons to close, delete,
 * report, cancel and quit that call the OpenTransactionManager singleton. createPanel builds every
 * widget and stores it in a field, so it must run before updateTable or any click is handled;
 * until then those fields are null. updateTable turns a map of PreAuthorizationVo values into a
 * new table model, filtered by the checkbox, and hands it to the shared sorter. The close and
 * delete actions read values back through that sorter by selected row index. enableCloseService
 * switches between close mode, where Cancel is enabled and the progress bar spins, and the normal
 * button state.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;
import com.pos.pospayinterface.util.PreAuthorizationVo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The panel in the application. The panel shows a table with all open
 * transactions.
 */
class OpenTransactionPanel 
        extends ColorPanel
        implements ActionListener {
    
    private static final long serialVersionUID = 1L;

    /**
     * Contructor.
     */
    OpenTransactionPanel() {
        // The colour passed to ColorPanel is the same P_BLUE that each sub-panel below sets as its
        // own background.
        super(AppsConstants.P_BLUE);
    }

    /**
     * Creates and draws the panel.
     */
    void createPanel() {
        // One constraints object is reused for all five sub-panels. GridBagLayout.setConstraints
        // stores a copy, so later changes do not move components already placed. Fields that are
        // not reset, such as weightx 0.5 and gridwidth 2, carry into the next placement.
        GridBagLayout gb          = new GridBagLayout();
        GridBagConstraints cbc    = new GridBagConstraints();
        
        setLayout(gb);
        
        // Building the sub-panels creates the table, sorter, selection handler, buttons, checkbox
        // and progress bar fields. getInfoPanel also creates lblNoOfOpenTxns through
        // getNoOfOPenTxnsPanel.
        JPanel otPanel            = getOTPanel();
        JPanel btnPanel           = getButtonPanel();
        JPanel progPanel          = getProgressBarPanel();
        JPanel selPanel           = getSelectionPanel();
        JPanel infoPanel          = getInfoPanel();
        
        //Info.
        cbc.insets                = new Insets(0, 2, 0, 0);
        cbc.weightx               = 0.5;
        cbc.gridx                 = 0;
        cbc.gridy                 = 0;
        // A width of two grid columns lets the info text span the row that the selection and
        // progress panels then share.
        cbc.gridwidth             = 2;
        cbc.anchor                = GridBagConstraints.NORTHWEST;
        gb.setConstraints(infoPanel, cbc);    
        add(infoPanel);
        
        //Selection.
        cbc.insets                = new Insets(15, 2, 0, 0);
        cbc.gridx                 = 0;
        cbc.gridy                 = 1;
        cbc.anchor                = GridBagConstraints.WEST;
        gb.setConstraints(selPanel, cbc);    
        add(selPanel);
        
        //Progressbar.
        cbc.insets                = new Insets(15, 0, 0, 2);
        // The progress panel sits in column 1 of the same row as the selection panel and is
        // anchored east, so it lines up with the right edge.
        cbc.gridx                 = 1;
        cbc.gridy                 = 1;
        cbc.anchor                = GridBagConstraints.EAST;
        gb.setConstraints(progPanel, cbc);    
        add(progPanel);
        
        //OT.
        cbc.insets                = new Insets(10, 0, 0, 0);
        cbc.gridx                 = 0;
        cbc.gridy                 = 2;
        // The table and the button row again span both columns and are centred under the row
        // above.
        cbc.gridwidth             = 2;
        cbc.anchor                = GridBagConstraints.CENTER;
        gb.setConstraints(otPanel, cbc);    
        add(otPanel);
        
        //Buttons.
        cbc.insets                = new Insets(10, 0, 0, 0);
        cbc.gridx                 = 0;
        cbc.gridy                 = 3;
        cbc.gridwidth             = 2;
        cbc.anchor                =  GridBagConstraints.CENTER;
        gb.setConstraints(btnPanel, cbc);    
        add(btnPanel);
    }
    
    /**
     * Invoked when the user clicks one of the buttons in the panel.
     * 
     * @param ae    The acion
     */
    public void actionPerformed(final ActionEvent ae) {
        //Close selected transactions.
        if (ae.getSource().equals(btnCloseTxn)) {
            long retVal                                 = -1;
            // The handler returns the rows selected in the table. Each entry is cast to Integer
            // and used as a row index into the sorter.
            final Collection<?> selRows                 = tableSelHandler.getSelectedRows();
            
            if (!selRows.isEmpty()) {
                // Only a single selected row is closed. With two or more rows selected, retVal
                // keeps its starting value of -1 and goes to the error branch below with that
                // value.
                if ((selRows != null) && (selRows.size() == 1)) {
                    final Iterator<?> i                 = selRows.iterator();
                    Integer rowIndex                    = (Integer) i.next();
                    // The id and tip are read through the sorter by the selected row index. The
                    // tip is passed on as the raw cell Object.
                    Integer preAuthId                   = (Integer) sorter.getValueAt(rowIndex.intValue(), AppsConstants.COLUMN_PRE_AUTH_ID); 
                    Object tip                          = sorter.getValueAt(rowIndex.intValue(), AppsConstants.COLUMN_TIP);
                    // A return of 0 means the close was started and the panel enters close mode.
                    // Any other value is a status code handled below.
                    retVal = OpenTransactionManager.getInstance().closePreAuthTransaction(preAuthId, tip);
                }
     
                if (retVal != 0) {
                    // The already-closed status gets an information dialog. Every other non-zero
                    // code is turned into error text by AppsUtilities.getInvalidStatusText.
                    if ((int) retVal == AppsConstants.OT_STATUS_ALREADY_CLOSED.intValue()) {
                        DialogHelper.showInfoDialog("The transaction is already closed and cannot be closed again.", 
                            OpenTransactionApplication.getInstance().getFrame());
                    } else {
                        DialogHelper.showErrorDialog(AppsUtilities.getInvalidStatusText((int) retVal), 
                            OpenTransactionApplication.getInstance().getFrame());
                    }
                } else {
                    //Enable close service button and start progressbar.
                    enableCloseService(true);
                } 
            } else {
                // Reached only when the selection is empty.
                DialogHelper.showInfoDialog("No transactions are selected.\n To start closing, selected one or more transactions.", 
                    OpenTransactionApplication.getInstance().getFrame());
            }
        } else if (ae.getSource().equals(cbShowAllTxn)) {
            // Toggling the checkbox reloads the map from the manager rather than refiltering the
            // current model, so the table also picks up changes made since the last update.
            updateTable(OpenTransactionManager.getInstance().getPreAuthorizations());
        } else if (ae.getSource().equals(btnExit)) {
            OpenTransactionApplication.getInstance().exitApplication();
        } else if (ae.getSource().equals(btnDelete)) {
            delete(); 
        } else if (ae.getSource().equals(btnCancel)) {
            // The buttons are restored before the manager is told to cancel, so the panel is back
            // in its normal state before cancel is called.
            enableCloseService(false);
            OpenTransactionManager.getInstance().cancel();
        } else if (ae.getSource().equals(btnReport)) {
            // Parses the label text set in updateTable.
            OpenTransactionManager.getInstance().makeReport(sorter, columnNames, Integer.parseInt(lblNoOfOpenTxns.getText()));
        }
    }
     
    /**
     * Updates the table model.
     */
    public void updateTable(final Map<?, ?> ots) {
        // A failure while building the rows is logged and leaves the previous model in the sorter.
        // For example, a map value that is not a PreAuthorizationVo fails its cast. The count
        // label has already been updated by then.
        try {
            //Update the number of open transactions.
            lblNoOfOpenTxns.setText(String.valueOf(AppsUtilities.getNumberOfOpenTransactions(ots)));
            
            //Fetch data from the MAP and add selected transactions (selected by
            //the user in the check box) to the data array.
            PreAuthorizationVo[] data      = null;
            
            // A null map gives an empty table here. The count label was already set by passing the
            // same null to AppsUtilities.
            if (ots == null) {
                data                       = new PreAuthorizationVo[0];
                
            } else if (getShowAllTransactions()) {
                // Show-all keeps every value whatever its state, in the map's iteration order.
                // Ordering on screen is left to the sorter.
                data                       = ots.values().toArray(
                                                    new PreAuthorizationVo[ots.size()]);
            } else {
                final ArrayList<PreAuthorizationVo> list   = new ArrayList<PreAuthorizationVo>(ots.size());
                final Iterator<?> i                        = ots.values().iterator();
                
                // Otherwise only values whose state equals OT_STATUS_OPEN are kept. For example, a
                // map with two open values and one closed value gives a two-row table.
                while (i.hasNext()) {
                    final PreAuthorizationVo pa = (PreAuthorizationVo) i.next();
                    
                    if (pa.getState() == AppsConstants.OT_STATUS_OPEN.intValue()) {
                        list.add(pa);
                    }
                }
                
                data                       = list.toArray(new PreAuthorizationVo[list.size()]);
            }
            
            // Every call replaces the model. delete looks up ids in tableModel, so it checks
            // against the rows most recently loaded.
            tableModel                     = new PreAuthorizationTableModel(data, columnNames);

            //Update table and table rendere.
            sorter.setTableModel(tableModel);
        } catch (Throwable t) {
            cat.error("Failed to update table", t);
        }
    }

    /**
     * Returns the if the user choosed to show all transactions.
     * 
     * @return  boolean     True if all transactions are selected, false if
     *                      only open traansations or selected.
     */
    public boolean getShowAllTransactions() {
        // The checkbox starts ticked (see getSelectionPanel), so every state is listed until the
        // user unticks it.
        return cbShowAllTxn.isSelected();
    }
     
    /**
     * Enables a close service button, start the progressbar.
     * If the button is not enabled, the other menues ill be enabled.
     * Default state is "not in close mode".
     * 
     * @param enable    True if a close service is in progress, otherwise
     *                  false.
     */
    public void enableCloseService(
        final boolean enable) {
        // Cancel is enabled exactly when close, delete and report are disabled. Quit and the
        // checkbox are not touched in either mode.
        btnCancel.setEnabled(enable);
        btnCloseTxn.setEnabled(!enable);
        btnDelete.setEnabled(!enable);
        btnReport.setEnabled(!enable);
        // An indeterminate bar animates without a value, which suits the 0 to 0 range set in
        // getProgressBarPanel.
        progressBar.setIndeterminate(enable);
    }

    /**
     * Delete reservation from the panel.
     */
    private void delete() {
        // The checks run in order: empty selection, more than one row, then state. Each failing
        // check shows an info dialog and returns before anything is deleted.
        Collection<?> selectedRows                = tableSelHandler.getSelectedRows();

        if (selectedRows.isEmpty()) {
            DialogHelper.showInfoDialog("No reservations are selected", 
                         OpenTransactionApplication.getInstance().getFrame());
            return;
        } else if (selectedRows.size() > 1) {
            DialogHelper.showInfoDialog("Only one reservation can be deleted at a time", 
                         OpenTransactionApplication.getInstance().getFrame());
            return;
        }

        final Iterator<?> i                       = selectedRows.iterator();
        final Integer rowIndex                    = (Integer) i.next();
        // As in the close action, the row index from the selection is read through the sorter to
        // get the id.
        final Integer preAuthId                   = (Integer) sorter.getValueAt(rowIndex.intValue(), AppsConstants.COLUMN_PRE_AUTH_ID);
        
        // The id is looked up in the current model to check its state. Only a reservation in
        // OT_STATUS_OPEN gets past this point.
        if (tableModel.getPreAuthorization(preAuthId.intValue()).getState() != AppsConstants.OT_STATUS_OPEN.intValue()) {
            DialogHelper.showInfoDialog("Only open reservations can be deleted", 
                         OpenTransactionApplication.getInstance().getFrame());
            return;
        }

        int option = DialogHelper.showYesNoOptionDialog("Are you sure you want to delete the selected reservation?", 
                         OpenTransactionApplication.getInstance().getFrame());

        // Any answer other than 0 from the yes/no dialog ends the delete without calling the
        // manager.
        if (option != 0) {
            return;
        }

        //Enable close service button and start progressbar.
        enableCloseService(true);
        
        //Delete the reservation.
        long returnValue = OpenTransactionManager.getInstance().delete(preAuthId);
        
        //Check for errors: the delete did not start, so the panel leaves close mode.
        if (returnValue != 0) {
            enableCloseService(false);
            DialogHelper.showErrorDialog(AppsUtilities.getInvalidStatusText((int) returnValue), 
                         OpenTransactionApplication.getInstance().getFrame());
        }
    }
    
    /**
     * Retrieves the OT panel.
     * 
     * @return JPanel   The OT panel
     */
    private JPanel getOTPanel() {
        GridBagLayout gb                = new GridBagLayout();
        GridBagConstraints cbc          = new GridBagConstraints();
        JPanel panel                    = new JPanel(gb);    
        panel.setBackground(AppsConstants.P_BLUE);

        //Table model and renderer.
        final PreAuthorizationVo[] data   = {};
        
        // The table starts with an empty model. updateTable later swaps in models that hold data.
        tableModel                      = new PreAuthorizationTableModel(data, columnNames);
        // The JTable views the sorter, not the model. Row indexes from its selection therefore
        // refer to the sorter's rows, which is why the actions read values through the sorter.
        sorter                          = new TableSorter(tableModel);   
        otTable                         = new JTable(sorter); 
        // The sorter is handed the table header, and the tooltip tells the user that clicking the
        // header selects the sorting.
        sorter.setTableHeader(otTable.getTableHeader());
        // Column 0, the reservation number, is given sorting status 1 before any data arrives.
        sorter.setSortingStatus(0, 1);
        otTable.getTableHeader().setToolTipText("Click to select sorting");
        // Cells whose column class is String use a DecimalField as their editor.
        otTable.setDefaultEditor(String.class, new DefaultCellEditor(new DecimalField(10, 2)));

        //Scrollpane.
        JScrollPane scrollPane          = new JScrollPane(otTable);
        // The vertical scroll bar is always shown, so the viewport width does not change when rows
        // overflow the 200-pixel height.
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        otTable.setPreferredScrollableViewportSize(new Dimension(745, 200));
        
        //Listens to row selections.
        ListSelectionModel rowSM        = otTable.getSelectionModel();
        // The handler collects the selection that actionPerformed and delete read through
        // getSelectedRows.
        tableSelHandler                 = new TableSelectionHandler();
        rowSM.addListSelectionListener(tableSelHandler);

        // With automatic column creation off, the JTable keeps its column model when the sorter's
        // model is replaced. The widths set next therefore stay in place after each updateTable.
        otTable.setAutoCreateColumnsFromModel(false);
        
        // This must run after otTable exists, since it reads columns from the table's column
        // model.
        setTableColumnWidth();
         
        // Minimum sizes equal preferred sizes, so GridBagLayout does not collapse the table and
        // scroll pane when the window is too small.
        otTable.setMinimumSize(otTable.getPreferredSize());
        scrollPane.setMinimumSize(scrollPane.getPreferredSize());
        
        cbc.weightx                     = 0.5;
        cbc.gridx                       = 0;
        cbc.gridy                       = 0;
        cbc.anchor                      = GridBagConstraints.NORTHWEST;
        gb.setConstraints(scrollPane, cbc);    
        panel.add(scrollPane);
        
        return panel;
    }

    /**
     * Retrieves the button panel.
     * 
     * @return JPanel     The conotol buttons
     */
    private JPanel getButtonPanel() {
        GridBagLayout gb                = new GridBagLayout();
        GridBagConstraints cbc          = new GridBagConstraints();
        JPanel panel                    = new JPanel(gb);
        panel.setBackground(AppsConstants.P_BLUE);
        
        // Each button gets the 105 by 25 pixel size from createDeafultButton.
        btnCloseTxn                     = PPPButton.createDeafultButton("Close selected"); 
        btnExit                         = PPPButton.createDeafultButton("Quit");
        btnDelete                       = PPPButton.createDeafultButton("Delete"); 
        btnCancel                       = PPPButton.createDeafultButton("Cancel"); 
        btnReport                       = PPPButton.createDeafultButton("Report"); 

        //Close service is not in progress.
        btnCancel.setEnabled(false);
        
        //Add listeners to the buttons.
        btnCloseTxn.addActionListener(this);
        btnExit.addActionListener(this);
        btnDelete.addActionListener(this);
        btnCancel.addActionListener(this);
        btnReport.addActionListener(this);
        
        btnCloseTxn.setMinimumSize(btnCloseTxn.getPreferredSize());
        btnExit.setMinimumSize(btnExit.getPreferredSize());
        btnDelete.setMinimumSize(btnDelete.getPreferredSize());
        btnCancel.setMinimumSize(btnCancel.getPreferredSize());
        btnReport.setMinimumSize(btnReport.getPreferredSize());
        
        cbc.weightx                     = 0.5;
        cbc.gridx                       = 0;
        cbc.gridy                       = 0;
        cbc.anchor                      = GridBagConstraints.NORTHWEST;
        gb.setConstraints(btnCloseTxn, cbc);    

        // The first button keeps zero insets because cbc is new. Each later button gets a 5-pixel
        // left gap.
        panel.add(btnCloseTxn);
        
        cbc.insets                      = new Insets(0, 5, 0, 0);
        // Grid columns 1 and 3 hold nothing and take no width, so the spacing comes only from the
        // insets. Left to right, the order is Close selected, Delete, Cancel, Report, Quit.
        cbc.gridx                       = 2;
        gb.setConstraints(btnDelete, cbc);    
        panel.add(btnDelete);
        
        cbc.insets                      = new Insets(0, 5, 0, 0);
        cbc.gridx                       = 4;
        gb.setConstraints(btnCancel, cbc);    
        panel.add(btnCancel);
        
        cbc.insets                      = new Insets(0, 5, 0, 0);
        cbc.gridx                       = 5;
        gb.setConstraints(btnReport, cbc);    
        panel.add(btnReport);
        
        cbc.insets                      = new Insets(0, 5, 0, 0);
        cbc.gridx                       = 6;
        gb.setConstraints(btnExit, cbc);    
        panel.add(btnExit);
        
        return panel;
    }
  
    /**
     * Retrieves a progress bar panel.
     * A progress bar is shown to the user, while the calose service method 
     * is invoked.
     * 
     * @return  JPanel  The progress bar panel
     */
    private JPanel getProgressBarPanel() {
        GridBagLayout gb                = new GridBagLayout();
        GridBagConstraints cbc          = new GridBagConstraints();
        JPanel panel                    = new JPanel(gb);                  
        panel.setBackground(AppsConstants.P_BLUE);
        
        // The label text is looked up in TextsManager by key.
        JLabel lblActive                = new JLabel(TextsManager.getInstance().getText("pospayapp.texts.info.activity"));
        lblActive.setMinimumSize(lblActive.getPreferredSize());      
        
        // A 0 to 0 range with an empty painted string shows an empty bar until enableCloseService
        // makes it indeterminate.
        progressBar                     = new JProgressBar(0, 0);
        progressBar.setStringPainted(true);
        progressBar.setString("");
        progressBar.setBackground(Color.WHITE);
        progressBar.setMinimumSize(progressBar.getPreferredSize());
        
        cbc.weightx                     = 0.5;
        cbc.gridx                       = 0;
        cbc.gridy                       = 0;
        cbc.anchor                      = GridBagConstraints.EAST;
        gb.setConstraints(lblActive, cbc);    
        panel.add(lblActive);
        
        cbc.insets                      = new Insets(0, 5, 0, 0);
        cbc.gridx                       = 1;
        gb.setConstraints(progressBar, cbc);    
        panel.add(progressBar);
        
        return panel;       
    }
    
    /**
     * Retrieves the panel which contains the check boxes witch the
     * user can select which data which will be present in the table.
     * 
     * @return JPanel   Panel with transaction display filrs. 
     */
    private JPanel getSelectionPanel() {
        GridBagLayout gb                = new GridBagLayout();
        GridBagConstraints cbc          = new GridBagConstraints();
        JPanel panel                    = new JPanel(gb);       
        panel.setBackground(AppsConstants.P_BLUE);
        
        //Show closed transactions.
        final JLabel lblShowClosedTxn   = new JLabel("View closed reservations:");
        lblShowClosedTxn.setMinimumSize(lblShowClosedTxn.getPreferredSize());
        
        cbShowAllTxn                    = new JCheckBox();
        // Ticked means getShowAllTransactions is true and rows of every state are listed. This
        // matches the label, which asks whether closed reservations are shown alongside open ones.
        cbShowAllTxn.setSelected(true);
        cbShowAllTxn.setBackground(Color.WHITE);
        // Ticking or unticking it fills the table again from the terminal.
        cbShowAllTxn.addActionListener(this);
        cbShowAllTxn.setMinimumSize(cbShowAllTxn.getPreferredSize());
        
        cbc.weightx                     = 0.5;
        cbc.gridx                       = 0;
        cbc.gridy                       = 0;
        cbc.anchor                      = GridBagConstraints.WEST;
        gb.setConstraints(lblShowClosedTxn, cbc);    
        panel.add(lblShowClosedTxn);
        
        cbc.insets                      = new Insets(0, 5, 0, 0);
        cbc.gridx                       = 1;
        gb.setConstraints(cbShowAllTxn, cbc);    
        panel.add(cbShowAllTxn);
        
        return panel;
    }

    /**
     * Retrieves information panel.
     * 
     * @return JPanel   Information panel.
     */
    private JPanel getInfoPanel() {
        GridBagLayout gb                = new GridBagLayout();
        GridBagConstraints cbc          = new GridBagConstraints();
        JPanel panel                    = new JPanel(gb);       
        panel.setBackground(AppsConstants.P_BLUE);
        
        //Infopanel.
        final JPanel noOfTxnsPanel      = getNoOfOPenTxnsPanel();        
        // HTML in a JLabel lets the text break at each br tag into several lines.
        final StringBuffer info          = new StringBuffer();
        
        info.append("<html>The table beneath shows all reserved ");
        info.append("transactions. Transactions can have ");
        info.append("3 different states:<br>");
        info.append("- Open - The reservation is reserved ");
        info.append("and can be closed.<br>");
        info.append("- Closed - The transaction is closed.<br>");
        info.append("- Technical reversal - The reservation ");
        info.append("has failed, and thus the transaction ");
        info.append("has been reversed.</html>");
        
        final JLabel lblInfo            = new JLabel(info.toString());
        lblInfo.setMinimumSize(lblInfo.getPreferredSize());
        
        cbc.weightx                     = 0.5;
        cbc.gridx                       = 0;
        cbc.gridy                       = 0;
        cbc.anchor                      = GridBagConstraints.NORTHWEST;
        gb.setConstraints(lblInfo, cbc);    
        panel.add(lblInfo);
        
        
        //Number of open transactions.
        cbc.insets                      = new Insets(5, 0, 0, 0);
        // The count panel goes in row 1 under the text with a 5-pixel top gap. weightx and anchor
        // carry over from the text's constraints.
        cbc.gridy                       = 1;
        gb.setConstraints(noOfTxnsPanel, cbc);    
        panel.add(noOfTxnsPanel);
        
        return panel;
    }
    
    /**
     * Retrieves information panel.
     * 
     * @return JPanel   Information panel(Number of open transactions).
     */
    private JPanel getNoOfOPenTxnsPanel() {
        GridBagLayout gb                = new GridBagLayout();
        GridBagConstraints cbc          = new GridBagConstraints();
        JPanel panel                    = new JPanel(gb);       
        panel.setBackground(AppsConstants.P_BLUE);

        JLabel lblNoOfOpenTxnsText      = new JLabel("Number of open transactions: ");
        // The label starts empty. updateTable writes the count here, and the Report action parses
        // it back as an integer.
        lblNoOfOpenTxns                 = new JLabel("");
        // A fixed 600 by 20 minimum keeps room for the count, since an empty label prefers almost
        // no width.
        lblNoOfOpenTxns.setMinimumSize(new Dimension(600, 20));

        cbc.weightx                     = 0.5;
        cbc.gridx                       = 0;
        cbc.gridy                       = 0;
        cbc.anchor                      = GridBagConstraints.NORTHWEST;
        gb.setConstraints(lblNoOfOpenTxnsText, cbc);
        panel.add(lblNoOfOpenTxnsText);

        cbc.gridx                       = 1;    
        gb.setConstraints(lblNoOfOpenTxns, cbc);
        panel.add(lblNoOfOpenTxns);

        return panel;
    }

    /**
     * The table column width is set depending on what kind of in formation 
     * the column contains.
     */
    private void setTableColumnWidth() {
        TableColumn column              = null;
        
        // Loops over the sorter's columns and sets a preferred width for each column constant
        // matched in the switch.
        for (int i = 0; i < sorter.getColumnCount(); i++) {    
            column                      = otTable.getColumnModel().getColumn(i);
        
            switch (i) {
                case AppsConstants.COLUMN_PRE_AUTH_ID:
                    column.setPreferredWidth(120);
                    break;
                case AppsConstants.COLUMN_TIME:
                    column.setPreferredWidth(180);
                    break;
                case AppsConstants.COLUMN_AMOUNT:
                    column.setPreferredWidth(80);
                    break;
                case AppsConstants.COLUMN_CARD_NO:
                    column.setPreferredWidth(180);
                    break;
                case AppsConstants.COLUMN_ACQ_ID:
                    column.setPreferredWidth(80);
                    break;
                case AppsConstants.COLUMN_MERCHANT_ID:
                    column.setPreferredWidth(105);
                    break;
                case AppsConstants.COLUMN_TERMINAL_ID:
                    column.setPreferredWidth(85);
                    break;
                case AppsConstants.COLUMN_CURRENCY:
                    column.setPreferredWidth(60);
                    break;
                case AppsConstants.COLUMN_AUTH_CODE:
                    column.setPreferredWidth(80);
                    break;
                case AppsConstants.COLUMN_OFFLINE:
                    column.setPreferredWidth(60);
                    break;
                case AppsConstants.COLUMN_STATE:
                    column.setPreferredWidth(160);
                    break;
                // Any index matching none of the listed constants keeps the JTable default width.
                default:
                    break;
            }
        }
    }

    /**
     * Column names.
     */
    private final String[] columnNames                   = {
                    "Reserv.no", "Time", "Tip", "Amount", "Card no", "Innløser",
                    "Merchant", "Terminal", "Currency rate", "Auth. code", 
                    "Offline", "State"
    };

    /**
     * Table model.
     */
    private PreAuthorizationTableModel tableModel;
   
    /**
     * The table which shows the reserved transactions.
     */
    private JTable otTable;
    
    /**
     * Table sorter.
     */
    private TableSorter sorter;
   
    /**
     * Table selection handler.
     */
    private TableSelectionHandler tableSelHandler;
    
    //Checkboxes.
    private JCheckBox cbShowAllTxn;
    
    //Labels.
    private JLabel lblNoOfOpenTxns;

    //Buttons.
    private PPPButton btnCloseTxn;
    /**
     * These are created in getButtonPanel. enableCloseService flips the enabled state of every
     * button except Quit.
     */
    private PPPButton btnExit; 
    private PPPButton btnDelete;
    private PPPButton btnCancel;
    private PPPButton btnReport;
    
    //Progressbar.
    private JProgressBar progressBar;
    
    /**
     * Logger.
     */
    private final Logger cat                             = LoggerFactory.getLogger(this.getClass().getName());
}
