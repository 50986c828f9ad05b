/*
 * Presents pre-authorization records as rows of a Swing table, turning each record field into
 * display text or numbers by column index. getValueAt picks the record by row and formats one
 * field per column constant. The tip column is the one cell that accepts edits: setValueAt parses
 * the typed text back into the record and fires a cell update so the table repaints.
 * getPreAuthorization finds a row's record by its id rather than its index.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;
import com.pos.pospayinterface.util.PreAuthorizationVo;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Table model over an array of pre-authorizations, where only the tip can be entered; the array and
 * column names are held as passed, not copied.
 */
class PreAuthorizationTableModel extends AbstractTableModel {
    private PreAuthorizationVo[] preAuthorizations;
    private String[] columnNames;
    private static final Logger LOG = LoggerFactory.getLogger(PreAuthorizationTableModel.class);

    PreAuthorizationTableModel(PreAuthorizationVo[] preAuthorizations, String[] columnNames) {
        this.preAuthorizations = preAuthorizations;
        this.columnNames = columnNames;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return preAuthorizations.length;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Any failure while reading or formatting a cell is logged and yields null, so one bad record
     * shows as an empty cell instead of breaking table painting.
     */
    public Object getValueAt(int row, int col) {
        try {
            PreAuthorizationVo otVo = preAuthorizations[row];

            switch (col) {
                case AppsConstants.COLUMN_PRE_AUTH_ID:
                    return new Integer(otVo.getPreAuthId());
                case AppsConstants.COLUMN_TIME:
                    // The stored time is taken as epoch milliseconds before formatting.
                    return AppsUtilities.convertDate_DD_MM_YYYY_HH_MM(new Date(otVo.getTime()));
                case AppsConstants.COLUMN_TIP:
                    return AppsUtilities.convertToNOKFormat(otVo.getTipAmount());
                case AppsConstants.COLUMN_AMOUNT:
                    return AppsUtilities.convertToNOKFormat(otVo.getTotalAmount());
                case AppsConstants.COLUMN_CARD_NO:
                    return getScreenedPan(otVo.getCardNo());
                case AppsConstants.COLUMN_ACQ_ID:
                    // A null acquirer name shows as an empty string; otherwise surrounding
                    // whitespace is trimmed.
                    return otVo.getAcquirerName() != null ? otVo.getAcquirerName().trim() : "";
                case AppsConstants.COLUMN_MERCHANT_ID:
                    return new Integer(otVo.getMerchantId());
                case AppsConstants.COLUMN_TERMINAL_ID:
                    return new Integer(otVo.getTerminalId());
                case AppsConstants.COLUMN_CURRENCY:
                    return AppsUtilities.checkNull(otVo.getCurrency(), "");
                case AppsConstants.COLUMN_AUTH_CODE:
                    return AppsUtilities.checkNull(otVo.getAuthCode(), "");
                case AppsConstants.COLUMN_OFFLINE:
                    // The column is marked "X" only for records that were not done online.
                    return otVo.isOnline() ? "" : "X";
                case AppsConstants.COLUMN_STATE:
                    return AppsUtilities.getStatusText(otVo.getState());
                default:
                    return null;
            }
        } catch (Throwable t) {
            LOG.error("Failed to get value", t);
        }
        return null;
    }

    public boolean isCellEditable(int row, int col) {
        return col == AppsConstants.COLUMN_TIP;
    }

    /** The tip typed into column 2 is kept in the row's pre-authorization, in minor units. */
    public void setValueAt(Object value, int row, int col) {
        if (col == AppsConstants.COLUMN_TIP) {
            // The cell value goes to prepareAmount as its string form, or as null when the cell
            // holds nothing, and the parsed amount replaces the tip in the shared array.
            preAuthorizations[row].setTipAmount(AppsUtilities.prepareAmount(value == null ? null : value.toString()));
            fireTableCellUpdated(row, col);
        }
    }

    public Class getColumnClass(int c) {
        // The class of row 0's value decides the column class, so the table picks each column's
        // renderer from the first record.
        return getValueAt(0, c).getClass();
    }

    /**
     * Linear scan that returns the first record whose id matches, or null when none does.
     */
    public PreAuthorizationVo getPreAuthorization(int preAuthId) {
        for (int i = 0; i < preAuthorizations.length; i++) {
            if (preAuthorizations[i].getPreAuthId() == preAuthId) {
                return preAuthorizations[i];
            }
        }
        return null;
    }

    /**
     * Masks a card number, keeping the first 4 and last 5 characters: a 16-character number
     * becomes its first 4, then 7 asterisks (16 - 4 - 5), then its last 5. Null, empty or shorter
     * than 9 characters gives an empty string.
     */
    private String getScreenedPan(String orgPan) {
        int firstClearLength = 4;
        int lastClearLength = 5;
        String screenChar = "*";

        if (orgPan == null || "".equals(orgPan) || orgPan.length() < (firstClearLength + lastClearLength)) {
            return "";
        }

        int screenLength = orgPan.length() - firstClearLength - lastClearLength;
        String firstPart = orgPan.substring(0, firstClearLength);
        String lastPart = orgPan.substring(orgPan.length() - lastClearLength);
        StringBuffer panBuf = new StringBuffer(firstPart);
        for (int i = 0; i < screenLength; i++) {
            panBuf.append(screenChar);
        }
        panBuf.append(lastPart);
        return panBuf.toString();
    }
}
