/*
 * Lays out a given label and text field in one row, label first. Both are stored with their
 * minimum size pinned to the preferred size. They are added to the panel only when createPanel
 * runs, so it must be called once before the panel is shown.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

class TextFieldPanel extends ColorPanel {
    private JTextField textField;
    private JLabel lblTextField;

    TextFieldPanel(JTextField textField, JLabel lblText) {
        super(AppsConstants.P_BLUE);
        setTextField(textField);
        setLabelText(lblText);
    }

    public JTextField getTextField() {
        return textField;
    }

    void createPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();

        setLayout(gb);

        cbc.weightx = 0.5;
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(lblTextField, cbc);
        add(lblTextField);

        // The field sits in column 1, 5 pixels right of the label, reusing the label's weight and
        // anchor.
        cbc.insets = new Insets(0, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(textField, cbc);
        add(textField);
    }

    public void setTextField(JTextField text) {
        textField = text;
        textField.setMinimumSize(textField.getPreferredSize());
    }

    /**
     * Null text is ignored and the current contents stay; reset is the way to clear the field.
     */
    public void updateText(String text) {
        if (text != null && textField != null) {
            textField.setText(text);
        }
    }

    public JLabel getLabelText() {
        return lblTextField;
    }

    public void setLabelText(JLabel lblText) {
        lblTextField = lblText;
        lblTextField.setMinimumSize(lblTextField.getPreferredSize());
    }

    public void reset() {
        textField.setText("");
    }
}
