/*
 * On-screen keypad that types digits and a decimal point into one of two amount text fields,
 * chosen by a pair of radio buttons. createPanel builds the keypad inside an inner panel. Each
 * button press reaches actionPerformed, which either appends a character to the selected field or
 * clears both fields. Either field may be null, and the code checks before each use, so the panel
 * also works with a single field. createPanel must run before setCalculaterEnabled or reset,
 * because the buttons and radio buttons are created there.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel that contains calculator section in demo
 */
class CalculatorPanel extends ColorPanel implements IPPPPanel, ActionListener {

    private PosPayApplication posPayApp;
    private PPPButton btnCalc0;
    private PPPButton btnCalc1;
    private PPPButton btnCalc2;
    private PPPButton btnCalc3;
    private PPPButton btnCalc4;
    private PPPButton btnCalc5;
    private PPPButton btnCalc6;
    private PPPButton btnCalc7;
    private PPPButton btnCalc8;
    private PPPButton btnCalc9;
    private PPPButton btnCalcSep;
    private PPPButton btnCalcDel;

    /**
     * Makes the two radio buttons mutually exclusive, so only one target field is chosen at a
     * time.
     */
    private ButtonGroup calcBGroup;

    private JRadioButton rbTotAmount;
    private JRadioButton rbCBAmount;

    private JTextField txtTotAmount;
    private JTextField txtCBAmount;

    /**
     * Either field may be null; a null field is never written to, and a null additional-amount
     * field leaves its radio button disabled.
     */
    public CalculatorPanel(JTextField txtTotAmount, JTextField txtCBAmount) {
        super(AppsConstants.P_BLUE);
        this.txtTotAmount = txtTotAmount;
        this.txtCBAmount = txtCBAmount;

        posPayApp = PosPayApplication.getInstance();
    }

    public void createPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();

        setLayout(gb);

        //ADD PANEL WITH CALCULATOR AND SOME RADIO BOXES
        JPanel calcPanel = getCalcPanel();
        // The minimum size is set to the preferred size so the keypad isn't squeezed by the outer
        // layout.
        calcPanel.setMinimumSize(calcPanel.getPreferredSize());

        cbc.weightx = 0.5;
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(calcPanel, cbc);
        add(calcPanel);
    }

    public void actionPerformed(ActionEvent ae) {
        // Dispatches on the identity of the event source: the ten digit buttons and the separator
        // append their character, DEL clears both fields, and any other source is ignored.
        if (ae.getSource().equals(btnCalc0)) {
            addNumbersToAmount("0");
        } else if (ae.getSource().equals(btnCalc1)) {
            addNumbersToAmount("1");
        } else if (ae.getSource().equals(btnCalc2)) {
            addNumbersToAmount("2");
        } else if (ae.getSource().equals(btnCalc3)) {
            addNumbersToAmount("3");
        } else if (ae.getSource().equals(btnCalc4)) {
            addNumbersToAmount("4");
        } else if (ae.getSource().equals(btnCalc5)) {
            addNumbersToAmount("5");
        } else if (ae.getSource().equals(btnCalc6)) {
            addNumbersToAmount("6");
        } else if (ae.getSource().equals(btnCalc7)) {
            addNumbersToAmount("7");
        } else if (ae.getSource().equals(btnCalc8)) {
            addNumbersToAmount("8");
        } else if (ae.getSource().equals(btnCalc9)) {
            addNumbersToAmount("9");
        } else if (ae.getSource().equals(btnCalcSep)) {
            addNumbersToAmount(".");
        } else if (ae.getSource().equals(btnCalcDel)) {
            resetPaymentInfo();
        }
    }

    /**
     * Replacing a field changes where later key presses go; the radio buttons' enabled state only
     * follows on the next setCalculaterEnabled call.
     */
    public void setTxtTotAmount(JTextField txtTotAmount) {
        this.txtTotAmount = txtTotAmount;
    }

    public void setTxtCBAmount(JTextField txtCBAmount) {
        this.txtCBAmount = txtCBAmount;
    }

    /**
     * A radio button is only touched when its field is present, so the additional-amount radio
     * stays disabled while that field is null.
     */
    public void setCalculaterEnabled(boolean enable) {
        if (txtTotAmount != null)
            rbTotAmount.setEnabled(enable);

        if (txtCBAmount != null)
            rbCBAmount.setEnabled(enable);

        btnCalc0.setEnabled(enable);
        btnCalc1.setEnabled(enable);
        btnCalc2.setEnabled(enable);
        btnCalc3.setEnabled(enable);
        btnCalc4.setEnabled(enable);
        btnCalc5.setEnabled(enable);
        btnCalc6.setEnabled(enable);
        btnCalc7.setEnabled(enable);
        btnCalc8.setEnabled(enable);
        btnCalc9.setEnabled(enable);
        btnCalcDel.setEnabled(enable);
        btnCalcSep.setEnabled(enable);

    }

    /**
     * Selecting the total radio button makes the group clear the other one, so digits go to the
     * total field again.
     */
    public void reset() {
        rbTotAmount.setSelected(true);
    }

    /**
     * Clears both fields, no matter which radio button is selected.
     */
    private void resetPaymentInfo() {
        if (txtTotAmount != null) {
            txtTotAmount.setText("");
        }
        if (txtCBAmount != null) {
            txtCBAmount.setText("");
        }
    }

    /**
     * Appends nmb to the end of the selected field's text; for example, total "12" plus "5" gives
     * "125". Nothing happens if the selected field is null or disabled, and the other field is
     * never tried instead.
     */
    private void addNumbersToAmount(String nmb) {

        //total amount selected
        if (rbTotAmount.isSelected() && txtTotAmount != null && txtTotAmount.isEnabled()) {
            txtTotAmount.setText(txtTotAmount.getText() + nmb);
            //return money selected
        } else if (rbCBAmount.isSelected() && txtCBAmount != null && txtCBAmount.isEnabled()) {
            txtCBAmount.setText(txtCBAmount.getText() + nmb);
        }
    }

    /**
     * Builds the keypad as four rows (1-2-3, 4-5-6, 7-8-9, 0-.-DEL) with the two radio buttons in
     * a fifth row, and assigns the button and radio fields that the other methods use.
     */
    private JPanel getCalcPanel() {
        // One shared ResetListener is attached to every button, both as action listener and as
        // focus listener.
        ResetListener resetListener = new ResetListener();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();

        JPanel panel = new JPanel(gb);

        panel.setBackground(AppsConstants.P_BLUE);

        //Create buttons
        btnCalc0 = createCalcButton("0", KeyEvent.VK_NUMPAD0, resetListener);
        btnCalc1 = createCalcButton("1", KeyEvent.VK_NUMPAD1, resetListener);
        btnCalc2 = createCalcButton("2", KeyEvent.VK_NUMPAD2, resetListener);
        btnCalc3 = createCalcButton("3", KeyEvent.VK_NUMPAD3, resetListener);
        btnCalc4 = createCalcButton("4", KeyEvent.VK_NUMPAD4, resetListener);
        btnCalc5 = createCalcButton("5", KeyEvent.VK_NUMPAD5, resetListener);
        btnCalc6 = createCalcButton("6", KeyEvent.VK_NUMPAD6, resetListener);
        btnCalc7 = createCalcButton("7", KeyEvent.VK_NUMPAD7, resetListener);
        btnCalc8 = createCalcButton("8", KeyEvent.VK_NUMPAD8, resetListener);
        btnCalc9 = createCalcButton("9", KeyEvent.VK_NUMPAD9, resetListener);
        btnCalcSep = createCalcButton(".", KeyEvent.VK_PERIOD, resetListener);
        btnCalcDel = createCalcButton("DEL", KeyEvent.VK_DELETE, resetListener);

        //Add first row
        cbc.weightx = 0.5;
        // The constraints object is reused for every cell; a top inset of 5 from the second row
        // and a left inset of 5 from the second column space the keys.
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(btnCalc1, cbc);
        panel.add(btnCalc1);

        //add second column
        cbc.insets = new Insets(0, 5, 0, 0);
        cbc.gridx = 1;
        cbc.gridy = 0;

        gb.setConstraints(btnCalc2, cbc);
        panel.add(btnCalc2);

        //add third column
        cbc.gridx = 2;
        cbc.gridy = 0;

        gb.setConstraints(btnCalc3, cbc);
        panel.add(btnCalc3);

        //	add second row
        cbc.insets = new Insets(5, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy = 1;

        gb.setConstraints(btnCalc4, cbc);
        panel.add(btnCalc4);

        //add second column
        cbc.insets = new Insets(5, 5, 0, 0);
        cbc.gridx = 1;
        cbc.gridy = 1;

        gb.setConstraints(btnCalc5, cbc);
        panel.add(btnCalc5);

        //add third column
        cbc.gridx = 2;
        cbc.gridy = 1;

        gb.setConstraints(btnCalc6, cbc);
        panel.add(btnCalc6);

        //	add third row
        cbc.insets = new Insets(5, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy = 2;

        gb.setConstraints(btnCalc7, cbc);
        panel.add(btnCalc7);

        //add second column
        cbc.insets = new Insets(5, 5, 0, 0);
        cbc.gridx = 1;
        cbc.gridy = 2;

        gb.setConstraints(btnCalc8, cbc);
        panel.add(btnCalc8);

        //add third column
        cbc.gridx = 2;
        cbc.gridy = 2;

        gb.setConstraints(btnCalc9, cbc);
        panel.add(btnCalc9);

        //	add fourth row
        cbc.insets = new Insets(5, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy = 3;

        gb.setConstraints(btnCalc0, cbc);
        panel.add(btnCalc0);

        //add second column
        cbc.insets = new Insets(5, 5, 0, 0);
        cbc.gridx = 1;
        cbc.gridy = 3;

        gb.setConstraints(btnCalcSep, cbc);
        panel.add(btnCalcSep);

        //add third column
        cbc.gridx = 2;
        cbc.gridy = 3;

        gb.setConstraints(btnCalcDel, cbc);
        panel.add(btnCalcDel);

        //create radiobuttons

        calcBGroup = new ButtonGroup();

        rbTotAmount = new JRadioButton(TextsManager.getInstance().getText("pospayapp.texts.info.amount"));
        rbTotAmount.setBackground(AppsConstants.P_LIGHT_GREY);
        // The total field is the default target.
        rbTotAmount.setSelected(true);
        rbTotAmount.setMinimumSize(rbTotAmount.getPreferredSize());

        rbCBAmount = new JRadioButton(TextsManager.getInstance().getText("pospayapp.texts.info.additional"));
        rbCBAmount.setBackground(AppsConstants.P_LIGHT_GREY);
        rbCBAmount.setMinimumSize(rbCBAmount.getPreferredSize());
        // Disabled when there is no additional-amount field, so digits can't be routed to a field
        // that doesn't exist.
        rbCBAmount.setEnabled((txtCBAmount != null));

        calcBGroup.add(rbTotAmount);
        calcBGroup.add(rbCBAmount);

        //add fifth row
        cbc.insets = new Insets(10, 0, 0, 0);
        // A larger top inset of 10 sets the radio row apart from the keys.
        cbc.gridx = 0;
        cbc.gridy = 4;
        cbc.anchor = GridBagConstraints.NORTHWEST;

        gb.setConstraints(rbTotAmount, cbc);
        panel.add(rbTotAmount);

        //add second column
        cbc.insets = new Insets(10, 5, 0, 0);
        cbc.gridx = 1;
        // The second radio button spans columns 1 and 2, so its label's width is shared across
        // both key columns.
        cbc.gridwidth = 2;
        cbc.anchor = GridBagConstraints.NORTHWEST;

        gb.setConstraints(rbCBAmount, cbc);
        panel.add(rbCBAmount);

        return panel;
    }

    private PPPButton createCalcButton(String text, int mnemonic, ResetListener resetListener) {
        PPPButton btn = PPPButton.createCalcButton(text);
        btn.addActionListener(this);
        btn.addActionListener(resetListener);
        btn.addFocusListener(resetListener);
        // Sets the mnemonic key; an index of -1 hides any underline in the label.
        btn.setMnemonic(mnemonic);
        btn.setDisplayedMnemonicIndex(-1);
        btn.setMinimumSize(btn.getPreferredSize());
        return btn;
    }
}
