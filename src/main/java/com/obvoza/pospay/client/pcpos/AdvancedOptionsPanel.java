/*
 * Settings panel with five check boxes and a combo box. Each check box is tied to an "enabled"
 * property stored as "1" or "0", and the combo box picks one of two layout names stored under a
 * layout property. createPanel builds the widgets, lays them out in a six-row, two-column grid and
 * then calls update, which loads the current property values into them. saveChanges writes the
 * widgets back to the properties, persists them and tells the user a restart is needed.
 * createPanel must run before update or saveChanges, because it creates every widget they read.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class AdvancedOptionsPanel extends ColorPanel implements IPPPPanel {
    private JCheckBox cbShowBasicTab;
    private JCheckBox cbShowGiftTab;
    private JCheckBox cbShowHRTab;
    private JCheckBox cbShowAdminTab;
    private JCheckBox cbShowOutdoorTab;
    /**
     * Holds the layout type; its selected string is written as-is to the layout property.
     */
    private JComboBox comboChooseLayout;

    public AdvancedOptionsPanel() {
        super(AppsConstants.P_BLUE);
    }

    public void createPanel() {
        try {
            GridBagLayout gb = new GridBagLayout();
            GridBagConstraints cbc = new GridBagConstraints();

            setLayout(gb);

            //create labels
            JLabel[] labels = new JLabel[6];

            // Labels 0 to 4 put "View " in front of the localized tab name from TextsManager, in
            // the same order as the check box rows; label 5 belongs to the combo row.
            labels[0] = new JLabel("View " + TextsManager.getInstance().getText("pospayapp.texts.tab.basic"));
            labels[1] = new JLabel("View " + TextsManager.getInstance().getText("pospayapp.texts.tab.gift"));
            labels[2] = new JLabel("View " + TextsManager.getInstance().getText("pospayapp.texts.tab.preauthorization"));
            labels[3] = new JLabel("View " + TextsManager.getInstance().getText("pospayapp.texts.tab.administration"));
            labels[4] = new JLabel("View " + TextsManager.getInstance().getText("pospayapp.texts.tab.outdoor"));
            labels[5] = new JLabel("Select merchant profile");

            // Setting each minimum size to the preferred size keeps GridBagLayout from shrinking a
            // label when the panel has less room than it prefers.
            for (int i = 0; i < labels.length; i++) {
                labels[i].setMinimumSize(labels[i].getPreferredSize());
            }

            //create check boxes

            cbShowBasicTab = createCheckBox();
            cbShowGiftTab = createCheckBox();
            cbShowHRTab = createCheckBox();
            cbShowAdminTab = createCheckBox();
            cbShowOutdoorTab = createCheckBox();


            //create combo

            comboChooseLayout = new JComboBox<String>(new String[]{"Standard", "Bilutleie"});
            // The two fixed items are the only values the combo can select.
            comboChooseLayout.setBackground(Color.WHITE);
            comboChooseLayout.setMinimumSize(comboChooseLayout.getPreferredSize());

            //	add first row
            cbc.weightx = 0.5;
            // One GridBagConstraints object is reused for every cell. setConstraints keeps its own
            // copy, so later edits don't move components already placed, but every field that
            // isn't reset carries its last value into the next cell.
            cbc.gridx = 0;
            cbc.gridy = 0;
            cbc.anchor = GridBagConstraints.WEST;

            gb.setConstraints(labels[0], cbc);
            add(labels[0]);

            // The 5-pixel left inset spaces the check box column from the labels; the first row
            // has no top inset.
            cbc.insets = new Insets(0, 5, 0, 0);

            //second column
            cbc.gridx = 1;
            // This NORTHWEST anchor also applies to the labels of rows two to four, because anchor
            // is only set back to WEST at the fifth row.
            cbc.anchor = GridBagConstraints.NORTHWEST;

            gb.setConstraints(cbShowBasicTab, cbc);
            add(cbShowBasicTab);

            //	add second row
            cbc.insets = new Insets(5, 0, 0, 0);
            // From the second row on, a top inset of 5 separates the rows; label cells get no left
            // inset and widget cells get 5.
            cbc.gridx = 0;
            cbc.gridy = 1;

            gb.setConstraints(labels[1], cbc);
            add(labels[1]);

            //add second column
            cbc.insets = new Insets(5, 5, 0, 0);
            cbc.gridx = 1;

            gb.setConstraints(cbShowGiftTab, cbc);
            add(cbShowGiftTab);

            //add third row
            cbc.insets = new Insets(5, 0, 0, 0);
            cbc.gridx = 0;
            cbc.gridy = 2;

            gb.setConstraints(labels[2], cbc);
            add(labels[2]);

            //add second column
            cbc.insets = new Insets(5, 5, 0, 0);
            cbc.gridx = 1;

            gb.setConstraints(cbShowHRTab, cbc);
            add(cbShowHRTab);

            //add fourth row
            cbc.insets = new Insets(5, 0, 0, 0);
            cbc.gridx = 0;
            cbc.gridy = 3;

            gb.setConstraints(labels[3], cbc);
            add(labels[3]);

            //add second column
            cbc.insets = new Insets(5, 5, 0, 0);
            cbc.gridx = 1;

            gb.setConstraints(cbShowAdminTab, cbc);
            add(cbShowAdminTab);

            //add fifth row
            cbc.insets = new Insets(5, 0, 0, 0);
            cbc.gridx = 0;
            cbc.gridy = 4;
            cbc.anchor = GridBagConstraints.WEST;

            gb.setConstraints(labels[4], cbc);
            add(labels[4]);

            //add second column
            cbc.insets = new Insets(5, 5, 0, 0);
            cbc.gridx = 1;

            gb.setConstraints(cbShowOutdoorTab, cbc);
            add(cbShowOutdoorTab);


            //add sixth row
            cbc.insets = new Insets(5, 0, 0, 0);
            cbc.gridx = 0;
            cbc.gridy = 5;
            cbc.anchor = GridBagConstraints.WEST;

            gb.setConstraints(labels[5], cbc);
            add(labels[5]);

            //add combo box
            cbc.insets = new Insets(5, 5, 0, 0);
            cbc.gridx = 1;
            cbc.anchor = GridBagConstraints.NORTHWEST;

            gb.setConstraints(comboChooseLayout, cbc);
            add(comboChooseLayout);

            // Loads the stored values into the widgets that were just created.
            update();
        } catch (Throwable t) {
            // Any failure while building is logged and not rethrown, so the panel can be left
            // partly built and update is then never reached.
            cat.error("Failed to create AdvancedOptionsPanel", t);
        }
    }

    public void saveChanges() {
        // Each tab flag is stored as "1" when its box is checked and "0" otherwise.
        AppsUtilities.setProperty("pospayapp.basic.enabled", (cbShowBasicTab.isSelected() ? "1" : "0"));
        AppsUtilities.setProperty("pospayapp.gift.enabled", (cbShowGiftTab.isSelected() ? "1" : "0"));
        AppsUtilities.setProperty("pospayapp.hr.enabled", (cbShowHRTab.isSelected() ? "1" : "0"));
        AppsUtilities.setProperty("pospayapp.admin.enabled", (cbShowAdminTab.isSelected() ? "1" : "0"));
        AppsUtilities.setProperty("pospayapp.outdoor.enabled", (cbShowOutdoorTab.isSelected() ? "1" : "0"));
        //save layout type
        AppsUtilities.setProperty("pospayapp.layout.type", (String) comboChooseLayout.getSelectedItem());
        // Persists only after all six values have been set.
        AppsUtilities.saveProperties();

        // The dialog is parented to the application frame and tells the user that the saved
        // settings apply only after a restart.
        DialogHelper.showInfoDialog("<html>Changes will not apply before you restart the application.</html>",
                PosPayApplication.getInstance().getFrame());

    }

    /**
     * Copies the stored values into the widgets and overwrites any unsaved edits; it needs the
     * widgets made in createPanel.
     */
    public void update() {
        cbShowBasicTab.setSelected(AppsUtilities.getBooleanProperty(("pospayapp.basic.enabled")));
        cbShowGiftTab.setSelected(AppsUtilities.getBooleanProperty(("pospayapp.gift.enabled")));
        cbShowHRTab.setSelected(AppsUtilities.getBooleanProperty(("pospayapp.hr.enabled")));
        cbShowAdminTab.setSelected(AppsUtilities.getBooleanProperty(("pospayapp.admin.enabled")));

        cbShowOutdoorTab.setSelected(AppsUtilities.getBooleanProperty(("pospayapp.outdoor.enabled")));

        // A stored value that matches neither combo item leaves the current selection unchanged,
        // because JComboBox.setSelectedItem ignores unknown items in a non-editable box.
        comboChooseLayout.setSelectedItem(AppsUtilities.getEnvironmentProperty(("pospayapp.layout.type")));
    }

    /**
     * Builds a check box with the panel's background color and a minimum size equal to its
     * preferred size, so the layout doesn't shrink it.
     */
    private JCheckBox createCheckBox() {
        JCheckBox cb = new JCheckBox();
        cb.setBackground((AppsConstants.P_BLUE));
        cb.setMinimumSize(cb.getPreferredSize());
        return cb;
    }

    /**
     * Logger named after the runtime class; createPanel uses it to report build failures.
     */
    private final Logger cat = LoggerFactory.getLogger(getClass().getName());
}
