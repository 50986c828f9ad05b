package com.obvoza.pospay.client.pcpos;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model for all tables in the application.
 */
class PPPTableModel 
        extends DefaultTableModel {
	
    /**
     * Constructor.
     * 
     * @param rowData       The rows vector
     * @param columnNames   The columns vector
     */
    PPPTableModel(final Vector rowData, final Vector columnNames) {
        super(rowData, columnNames);
    }
 
    /**
     * Returns the class for the specified column depending on the type
     * of the first row; Object when there is no row or no value.
     * 
     * @param c     The column
     * @return      The class type
     */
    public Class getColumnClass(
        final int c) {
   
        final Object value = getRowCount() > 0 ? getValueAt(0, c) : null;
        return value != null ? value.getClass() : Object.class; 
    }

    /**
     * Returns true if the cell at <code>row</code> and
     * <code>column</code> is editable. Otherwise, invoking
     * <code>setValueAt</code> on the cell will have no effect.
     * 
     * @param row           The row 
     * @param col           The column
     * @return boolean      True if the cell is editable
     */
    public boolean isCellEditable(
        final int row, 
        final int col) {
        
        // With no editable rows set, no cell is editable. When rows are set, every column of a
        // listed row is editable.
        if (editableRows == null || editableRows.isEmpty()) {
            return false;
        }
        
        final Enumeration e                 = editableRows.elements();
        
        while (e.hasMoreElements()) {
            final Integer editRow           = (Integer) e.nextElement();
            
            // Rows are matched by model row index, so the list must be updated if rows are moved
            // or removed.
            if (editRow.intValue() == row) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Sets the rows witch shall be editable.
     * 
     * @param rows          The row vector
     */
    public void setEditableRows(final Vector rows) {
        editableRows = rows;
    }

    /**
     * Check if a row already is added to the table model.
     * 
     * @param newRow            The new row
     * @return boolean          True if the new row is already added to
     *                          the table model.
     */
    public boolean isRowAlreadyAdded(final Vector newRow) {
        final Vector rows           = dataVector;
        
        if ((rows == null) || rows.isEmpty() || 
            (newRow == null)) {
            
            return false;
        }
        
        //Check if the rows contain the new one.
        if (rows.contains(newRow)) {
            return true;
        }
        
        //Row not already added.
        return false;
    }
    
    /**
     * Editable rows.
     */
    private Vector editableRows;
}
