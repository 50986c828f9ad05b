/*
 * Colored panel with padding, or with a black line border that can carry a title.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Demo panel that can have border, a title and content
 */
class BorderPanel extends ColorPanel {

    public final static Dimension INFO_PANEL_PREFERRED_SIZE = new Dimension(474, 470);

    public BorderPanel() {
        super(AppsConstants.P_BLUE);

        // The empty border adds 5 pixels above and below and 10 at each side.
        setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
    }

    public BorderPanel(LayoutManager layout) {
        super(AppsConstants.P_BLUE);
        setLayout(layout);

        //add default border
        setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
    }

    public BorderPanel(LayoutManager layout, String pTitle) {
        // this(layout) sets the padding first, and initPanel then replaces it with the line
        // border.
        this(layout);
        initPanel(pTitle);
    }

    private void initPanel(String pTitle) {
        Border line = BorderFactory.createLineBorder(Color.black);
        // A null title gives a plain line border; any other title is drawn at the top of the line.
        if (pTitle != null) {
            TitledBorder title = BorderFactory.createTitledBorder(line, pTitle);
            title.setTitlePosition(TitledBorder.TOP);
            setBorder(title);
        } else {
            setBorder(line);
        }
    }
}
