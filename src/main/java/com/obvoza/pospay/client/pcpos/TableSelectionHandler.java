/*
 * Tracks a table's row selection by listening to its selection model and keeping the changed
 * range, the selection bounds and the selected row indexes. On each event the selected rows are
 * rebuilt from the model. An empty selection sets every index to 0 and clears the list.
 */
package com.obvoza.pospay.client.pcpos;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class TableSelectionHandler implements ListSelectionListener {
    private int firstIndex;
    private int lastIndex;
    private int minIndex;
    private int maxIndex;
    private Collection selectedRows;

    public TableSelectionHandler() {
        selectedRows = Collections.synchronizedList(new ArrayList());
    }

    public void valueChanged(ListSelectionEvent e) {

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        firstIndex = e.getFirstIndex();
        lastIndex = e.getLastIndex();

        if (lsm.isSelectionEmpty()) {
            reset();
        } else {
            // Rescans from the lowest to the highest selected index and adds only rows that are
            // selected, so with rows 1 and 3 chosen the list holds 1 and 3, not 2.
            selectedRows.clear();
            minIndex = lsm.getMinSelectionIndex();
            maxIndex = lsm.getMaxSelectionIndex();
            for (int i = minIndex; i <= maxIndex; i++) {
                if (lsm.isSelectedIndex(i)) {
                    selectedRows.add(new Integer(i));
                }
            }
        }
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public int getMinIndex() {
        return minIndex;
    }

    public int getMaxIndex() {
        return maxIndex;
    }

    /**
     * The live synchronized list is returned, so its content changes with later selection events.
     */
    public Collection getSelectedRows() {
        return selectedRows;
    }

    //Private methods
    private void reset() {
        firstIndex = 0;
        lastIndex = 0;
        minIndex = 0;
        maxIndex = 0;
        selectedRows.clear();
    }

    private final Logger cat = LoggerFactory.getLogger(getClass().getName());
}
