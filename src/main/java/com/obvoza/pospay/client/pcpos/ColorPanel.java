/*
 * JPanel base whose second constructor sets the background color at creation.
 */
package com.obvoza.pospay.client.pcpos;

import java.awt.Color;

import javax.swing.JPanel;

class ColorPanel extends JPanel {

    public ColorPanel() {
    }

    ColorPanel(Color col) {
        this();
        setBackground(col);
    }

}
