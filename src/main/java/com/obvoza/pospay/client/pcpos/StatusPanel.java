/*
 * Shows a read-only status line and an activity indicator side by side. createPanel creates the
 * status field and progress bar, so setStatus, enableProgressBar and resetTextFields work only
 * after it has run. The bar has no range and no text; turning activity on switches it to an
 * indeterminate animation.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class StatusPanel extends ColorPanel implements IPPPPanel {
    private JTextField txtStatus;
    private JProgressBar progressBar;

    public StatusPanel() {
        super(AppsConstants.P_BLUE);
    }

    public void createPanel() {
        try {
            GridBagLayout gb = new GridBagLayout();
            GridBagConstraints cbc = new GridBagConstraints();

            setLayout(gb);

            //Status
            JPanel statusPanel = getStatusPanel();
            statusPanel.setMinimumSize(statusPanel.getPreferredSize());

            cbc.weightx = 0.5;
            cbc.gridx = 0;
            cbc.gridy = 0;
            cbc.anchor = GridBagConstraints.NORTHWEST;
            gb.setConstraints(statusPanel, cbc);
            add(statusPanel);

            JPanel pbPanel = getProgressBarPanel();
            pbPanel.setMinimumSize(pbPanel.getPreferredSize());

            // The progress panel sits in column 1, 10 pixels right of the status panel and
            // anchored east.
            cbc.insets = new Insets(0, 10, 0, 0);
            cbc.gridx = 1;
            cbc.anchor = GridBagConstraints.EAST;
            gb.setConstraints(pbPanel, cbc);
            add(pbPanel);
        } catch (Throwable t) {
            cat.error("Failed to create StatusPanel.", t);
        }
    }

    /**
     * A null status shows a fixed fallback text rather than clearing the field.
     */
    public void setStatus(String status) {
        if (status != null) {
            txtStatus.setText(status);
        } else {
            txtStatus.setText("No status available");
        }
    }

    /**
     * Indeterminate mode animates without a value, which suits the bar's empty 0 to 0 range; false
     * stops the animation.
     */
    public void enableProgressBar(boolean enable) {
        progressBar.setIndeterminate(enable);
    }

    /**
     * Only the status text is cleared; the progress bar keeps its current mode.
     */
    public void resetTextFields() {
        txtStatus.setText("");
    }

    //Private methods
    private JPanel getStatusPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();
        JPanel panel = new JPanel(gb);

        panel.setBackground(AppsConstants.P_BLUE);

        JLabel lblStatus = new JLabel("Status:");
        lblStatus.setMinimumSize(lblStatus.getPreferredSize());
        // The field is 37 columns wide, read-only with a white background, and fills its cell
        // horizontally.
        txtStatus = new PPPTextField(37);
        txtStatus.setEditable(false);
        txtStatus.setBackground(Color.WHITE);
        txtStatus.setMinimumSize(txtStatus.getPreferredSize());

        cbc.weightx = 0.5;
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(lblStatus, cbc);
        panel.add(lblStatus);

        cbc.insets = new Insets(0, 5, 0, 0);
        cbc.gridx = 1;
        cbc.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(txtStatus, cbc);
        panel.add(txtStatus);

        return panel;
    }

    private JPanel getProgressBarPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();
        JPanel panel = new JPanel(gb);

        panel.setBackground(AppsConstants.P_BLUE);

        JLabel lblActive = new JLabel(TextsManager.getInstance().getText("pospayapp.texts.info.activity"));
        lblActive.setMinimumSize(lblActive.getPreferredSize());
        // A 0 to 0 range with a painted but empty string means the bar never shows a percentage,
        // only the indeterminate animation.
        progressBar = new JProgressBar(0, 0);
        progressBar.setStringPainted(true);
        progressBar.setString("");
        progressBar.setBackground(Color.WHITE);
        progressBar.setMinimumSize(progressBar.getPreferredSize());

        cbc.weightx = 0.5;
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.anchor = GridBagConstraints.EAST;
        gb.setConstraints(lblActive, cbc);
        panel.add(lblActive);

        cbc.insets = new Insets(0, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(progressBar, cbc);
        panel.add(progressBar);

        return panel;
    }

    private final Logger cat = LoggerFactory.getLogger(getClass().getName());
}
