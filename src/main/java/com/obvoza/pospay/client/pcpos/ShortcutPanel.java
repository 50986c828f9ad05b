/*
 * Lets the user pick an operator and a merchant from two combo boxes and reports the chosen
 * operator id and merchant or terminal ids. createPanel builds the combos and fills the operator
 * list from "pospayapp.operator." values. The merchant list shows a loading placeholder until
 * update reloads both lists, and empty lists get a "None specified" placeholder. The merchant and
 * terminal getters first check that a Merchant object is selected; if not, they show a wait dialog
 * and return -1.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShortcutPanel extends ColorPanel implements IPPPPanel {

    private JComboBox operatorCombo;
    private JComboBox merchantCombo;

    public ShortcutPanel() {
        super(AppsConstants.P_BLUE);
    }

    public void createPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();

        setLayout(gb);
        JPanel sPanel = getShortcutPanel();
        sPanel.setMinimumSize(sPanel.getPreferredSize());

        cbc.weightx = 0.5;
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(sPanel, cbc);
        add(sPanel);
    }

    /**
     * Returns the text before the first hyphen of the selected entry, e.g. "12-Desk" gives "12",
     * or null when nothing or the placeholder is selected.
     */
    public String getOperatorId() {
        String selOperator = (String) operatorCombo.getSelectedItem();
        return selOperator == null || selOperator.equals(NO_ITEMS) ? null : selOperator.substring(0, selOperator.indexOf("-"));
    }

    public Object getMerchantItem() {
        return merchantCombo.getSelectedItem();
    }

    /**
     * Yields -1 while merchants are not loaded, after isMerchantsLoaded has shown the wait dialog.
     */
    public int getMerchantId() {
        if(isMerchantsLoaded()){
            Object selMerchant =  merchantCombo.getSelectedItem();
            if (selMerchant != null && selMerchant instanceof Merchant) {
                return ((Merchant) selMerchant).getMerchantId();
            }
        }
        return -1;
    }

    /**
     * Same check as getMerchantId, so each call while merchants are missing shows the dialog
     * again.
     */
    public int getTerminalId() {
        if(isMerchantsLoaded()){
            Object selMerchant =  merchantCombo.getSelectedItem();
            if (selMerchant != null && selMerchant instanceof Merchant) {
                return ((Merchant) selMerchant).getTerminalId();
            }
        }
        return -1;
    }

    /**
     * Replaces both combo models with fresh data; an empty list gets a single "None specified"
     * item, so the merchant combo then holds a String and the merchant checks keep treating it as
     * not loaded.
     */
    public void update() {
        Vector operators = AppsUtilities.getValuesByKey("pospayapp.operator.");
        DefaultComboBoxModel oModel = new DefaultComboBoxModel(operators);
        operatorCombo.setModel(oModel);
        if (operators.isEmpty()) {
            operatorCombo.addItem(NO_ITEMS);
        }

        //Populate merchant combo
        Vector merchants = AppsUtilities.getMerchantsForComboBox();
        DefaultComboBoxModel mModel = new DefaultComboBoxModel(merchants);
        merchantCombo.setModel(mModel);
        if (merchants.isEmpty()) {
            merchantCombo.addItem(NO_ITEMS);
        }
    }

    public void setShortCutsEnabled(boolean enable){
        merchantCombo.setEnabled(enable);
        operatorCombo.setEnabled(enable);
    }

    //Private methods
    private JPanel getShortcutPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();
        JPanel panel = new JPanel(gb);

        panel.setBackground(AppsConstants.P_BLUE);

        //Operator label
        JLabel lblOperator = new JLabel(TextsManager.getInstance().getText("pospayapp.texts.operator"));
        lblOperator.setMinimumSize(lblOperator.getPreferredSize());

        //Operator combo box
        operatorCombo = new JComboBox();
        operatorCombo.setBackground(Color.WHITE);

        //Merchant label
        JLabel lblMerchant = new JLabel(TextsManager.getInstance().getText("pospayapp.texts.merchant"));
        lblMerchant.setMinimumSize(lblMerchant.getPreferredSize());

        //Merchant combo box
        merchantCombo = new JComboBox();
        merchantCombo.setBackground(Color.WHITE);

        //Populate operator combo
        Vector operators = AppsUtilities.getValuesByKey("pospayapp.operator.");
        DefaultComboBoxModel oModel = new DefaultComboBoxModel(operators);
        operatorCombo.setModel(oModel);
        if (operators.isEmpty()) {
            operatorCombo.addItem(NO_ITEMS);
        }

        //Populate merchant combo
        DefaultComboBoxModel mModel = new DefaultComboBoxModel();
        merchantCombo.setModel(mModel);
        merchantCombo.addItem(LOADING_MERCHANTS);

        operatorCombo.setMinimumSize(operatorCombo.getPreferredSize());
        merchantCombo.setMinimumSize(merchantCombo.getPreferredSize());

        cbc.weightx = 0.5;
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.anchor = GridBagConstraints.WEST;
        gb.setConstraints(lblOperator, cbc);
        panel.add(lblOperator);

        cbc.insets = new Insets(0, 5, 0, 0);
        cbc.gridx = 1;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(operatorCombo, cbc);
        panel.add(operatorCombo);

        cbc.insets = new Insets(0, 10, 0, 0);
        cbc.gridx = 2;
        // Columns 0 and 1 carry weight 0.5 and columns 2 and 3 weight 1, so the merchant side
        // takes a larger share of spare width, and the merchant combo ends the row.
        cbc.weightx = 1;
        cbc.anchor = GridBagConstraints.WEST;
        gb.setConstraints(lblMerchant, cbc);
        panel.add(lblMerchant);

        cbc.insets = new Insets(0, 5, 0, 0);
        cbc.gridx = 3;
        cbc.gridwidth = GridBagConstraints.REMAINDER;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(merchantCombo, cbc);
        panel.add(merchantCombo);

        return panel;
    }

    /**
     * A selection that is not a Merchant, such as the loading or placeholder text, counts as not
     * loaded: the user sees an info dialog, then AppsUtilities.waitForThreads is called before
     * false is returned.
     */
    private boolean isMerchantsLoaded() {
        Object selMerchant =  merchantCombo.getSelectedItem();
        if (selMerchant == null || !(selMerchant instanceof Merchant)) {
            DialogHelper.showInfoDialog(
                    "Merchants are not loaded. Please wait.",
                    PosPayApplication.getInstance().getFrame());
            AppsUtilities.waitForThreads();
            return false;
        }
        return true;
    }

    private final Logger cat = LoggerFactory.getLogger(getClass().getName());
    private static String NO_ITEMS = "None specified";
    private static String LOADING_MERCHANTS = "Loading merchants...";
}
