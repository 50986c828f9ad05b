/*
 * Wraps a TableModel and reorders its rows lazily. A permutation from view rows to model rows is
 * built on the first cell access after a change, and reused until the sort settings or the wrapped
 * row count change. Header clicks go through setSortingStatus, which drops the permutation and
 * tells listeners to redraw. Each cell read, write and editability check maps the view row through
 * that permutation before reaching the wrapped model.
 */
package com.obvoza.pospay.client.pcpos;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another model sorted by one column. A click on a column
 * header sorts by that column, ascending first and descending on the next click. Rows read through
 * the sorter come in sorted order.
 */
class TableSorter extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * The comparator multiplies its result by sortingStatus, so these values also serve as
     * multipliers. NOT_SORTED would zero every result, which is why sorting is skipped in that
     * state.
     */
    static final int DESCENDING = -1;
    static final int NOT_SORTED = 0;
    static final int ASCENDING = 1;

    private TableModel tableModel;
    /**
     * -1 means no column is chosen, and the rows then stay in model order whatever the status is.
     */
    private int sortingColumn = -1;
    private int sortingStatus = NOT_SORTED;
    private Integer[] viewToModel;

    TableSorter(TableModel tableModel) {
        setTableModel(tableModel);
    }

    public void setTableModel(TableModel tableModel) {
        this.tableModel = tableModel;
        viewToModel = null;
        fireTableDataChanged();
    }

    public void setTableHeader(final JTableHeader tableHeader) {
        tableHeader.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int column = tableHeader.getColumnModel().getColumn(
                        tableHeader.columnAtPoint(e.getPoint())).getModelIndex();
                // A second click on a column already sorted ascending flips it to DESCENDING. A
                // click on another column, or on a descending one, sorts ascending.
                setSortingStatus(column, column == sortingColumn && sortingStatus == ASCENDING ? DESCENDING : ASCENDING);
            }
        });
    }

    public void setSortingStatus(int column, int status) {
        sortingColumn = column;
        sortingStatus = status;
        viewToModel = null;
        fireTableDataChanged();
    }

    public int getRowCount() {
        return tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
        // Reports the view row, because listeners see the sorter's order. The permutation is kept,
        // so rows do not re-sort after an edit.
        fireTableRowsUpdated(row, row);
    }

    private int modelIndex(int viewIndex) {
        // The row-count check rebuilds the permutation when the wrapped model gained or lost rows
        // without a setTableModel call. A change that keeps the count leaves the old order in
        // place.
        if (viewToModel == null || viewToModel.length != tableModel.getRowCount()) {
            Integer[] rows = new Integer[tableModel.getRowCount()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = i;
            }
            if (sortingStatus != NOT_SORTED && sortingColumn >= 0) {
                Arrays.sort(rows, new Comparator<Integer>() {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    public int compare(Integer r1, Integer r2) {
                        Object o1 = tableModel.getValueAt(r1, sortingColumn);
                        Object o2 = tableModel.getValueAt(r2, sortingColumn);
                        int result;
                        if (o1 == null || o2 == null) {
                            // Nulls sort first when ascending: null against "5" gives 0 - 1 = -1,
                            // and two nulls compare equal.
                            result = (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
                        } else if (isNumber(o1) && isNumber(o2)) {
                            // Numeric text is compared by value, so "10" follows "9" instead of
                            // coming before it as plain text would.
                            result = Double.compare(Double.parseDouble(o1.toString()), Double.parseDouble(o2.toString()));
                        } else if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
                            result = ((Comparable) o1).compareTo(o2);
                        } else {
                            // Mixed classes, or values that are not Comparable, fall back to
                            // comparing their toString text.
                            result = o1.toString().compareTo(o2.toString());
                        }
                        return sortingStatus * result;
                    }
                });
            }
            viewToModel = rows;
        }
        return viewToModel[viewIndex];
    }

    private static boolean isNumber(Object o) {
        // Accepts an optional minus sign, digits and an optional fraction. "1e3", "+5" and ".5" do
        // not match, so they are compared as text.
        return o.toString().matches("-?\\d+(\\.\\d+)?");
    }
}
