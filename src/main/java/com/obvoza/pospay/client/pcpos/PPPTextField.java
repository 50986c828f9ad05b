/*
 * A text field whose minimum width equals the column count in pixels and whose height matches a
 * default JTextField.
 */
package com.obvoza.pospay.client.pcpos;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * POS pay panel text fields.
 * 
 */
class PPPTextField
        extends JTextField {

    public PPPTextField(final int length) {
        super(length);
        setMinimumSize(new Dimension(length, new JTextField().getPreferredSize().height));
    }
}
