/*
 * Lays out a given list of buttons left to right in a single grid row, each anchored to the
 * top-left of its cell.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel that contains all main buttons for demo
 */
class ButtonPanel extends ColorPanel implements IPPPPanel {

    /**
     * Raw list whose elements are cast to PPPButton; any other element throws ClassCastException,
     * which createPanel catches and logs, ending the layout at that point.
     */
    private List buttons;

    public ButtonPanel(List buttons) {
        super(AppsConstants.P_BLUE);

        this.buttons = buttons;
    }

    public void createPanel() {
        try {
            int y = 0;
            GridBagLayout gb = new GridBagLayout();
            GridBagConstraints cbc = new GridBagConstraints();

            setLayout(gb);

            //	add first row
            cbc.weightx = 0.5;
            cbc.gridx = 0;
            cbc.anchor = GridBagConstraints.NORTHWEST;

            Iterator i = buttons.iterator();

            while (i.hasNext()) {
                PPPButton btn = (PPPButton) i.next();
                // The first button gets no inset. From the second on, the shared constraints keep
                // a 5-pixel left gap, because insets are set only this once.
                if (y == 1)
                    cbc.insets = new Insets(0, 5, 0, 0);

                //next column
                cbc.gridx = y++;

                gb.setConstraints(btn, cbc);
                add(btn);

            }

        } catch (Throwable t) {
            cat.error("Failed to create ButtonPanel.", t);
        }
    }

    private final Logger cat = LoggerFactory.getLogger(getClass().getName());
}
