/*
 * Builds a tab that holds one read-only text area inside a BorderPanel labelled with the merchant
 * text. It refills that area each time the tab becomes visible, so the details follow whichever
 * merchant is selected at that moment.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JTextArea;

/**
 * Information tab: shows the selected merchant's details, read again each time the tab is shown.
 */
class InformationPanel extends ColorPanel {

    private static final long serialVersionUID = 1L;
    private final JTextArea txtMerchantInfo = new JTextArea(8, 40);

    InformationPanel() {
        super(AppsConstants.P_BLUE);
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();
        BorderPanel panel = new BorderPanel(gb, TextsManager.getInstance().getText("pospayapp.texts.merchant"));
        txtMerchantInfo.setEditable(false);
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(txtMerchantInfo, cbc);
        panel.add(txtMerchantInfo);
        add(panel);
        // componentShown fires on every showing, not only the first, so the details are read
        // afresh on each visit instead of being fixed at construction. The area stays empty until
        // the tab is first shown.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                txtMerchantInfo.setText(AppsUtilities.getMerchantInfo());
            }
        });
    }
}
