/*
 * Shows the customer and merchant receipts side by side, each in a titled, read-only, scrollable
 * text area. createPanel creates both areas and must run before updateResponse or resetTextFields,
 * which write into them. updateResponse shows a general response in the customer area alone, or
 * else fills each receipt area that has text.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ResponsePanel extends ColorPanel implements IPPPPanel {
    private JTextArea txtAResponseCust;
    private JTextArea txtAResponseMerchant;
    private final static int RESPONSE_TEXT_AREA_HIGHT = 11;
    private final static int RESPONSE_TEXT_AREA_WIDTH = 33;

    public ResponsePanel() {
        super(AppsConstants.P_BLUE);
    }

    public void createPanel() {
        try {
            GridBagLayout gb = new GridBagLayout();
            GridBagConstraints cbc = new GridBagConstraints();

            setLayout(gb);

            //Receipt for customer
            txtAResponseCust = new JTextArea(RESPONSE_TEXT_AREA_HIGHT, RESPONSE_TEXT_AREA_WIDTH);
            // Pinning the minimum to the preferred size stops GridBagLayout from collapsing the
            // panel when space runs short.
            JPanel responseCustPanel = createResponsePanel(TextsManager.getInstance().getText("pospayapp.texts.info.receitpt.customer"), txtAResponseCust);
            responseCustPanel.setMinimumSize(responseCustPanel.getPreferredSize());

            cbc.weightx = 0.5;
            cbc.gridx = 0;
            cbc.gridy = 0;
            cbc.anchor = GridBagConstraints.NORTHWEST;
            gb.setConstraints(responseCustPanel, cbc);
            add(responseCustPanel);

            //Receipt for merchant
            txtAResponseMerchant = new JTextArea(RESPONSE_TEXT_AREA_HIGHT, RESPONSE_TEXT_AREA_WIDTH);
            JPanel responseMerchantPanel = createResponsePanel(TextsManager.getInstance().getText("pospayapp.texts.info.receitpt.merchant"), txtAResponseMerchant);
            responseMerchantPanel.setMinimumSize(responseMerchantPanel.getPreferredSize());

            // The constraints object is reused, so only the column changes and the merchant
            // receipt lands beside the customer one in row 0 with the same weight.
            cbc.gridx = 1;
            cbc.anchor = GridBagConstraints.NORTHWEST;
            gb.setConstraints(responseMerchantPanel, cbc);
            add(responseMerchantPanel);
        } catch (Throwable t) {
            cat.error("Failed to create ResponsePanel.", t);
        }

    }

    public void updateResponse(String response, String receiptCust, String receiptMerchant) {
        // A non-null response takes priority: it replaces the customer text, leaves the merchant
        // area unchanged, and both receipts are ignored.
        if (response != null) {
            txtAResponseCust.setText(response);
        } else {
            // Each receipt is written only when given, so a null keeps that area's previous text.
            if (receiptCust != null) {
                txtAResponseCust.setText(receiptCust);
            }
            if (receiptMerchant != null) {
                txtAResponseMerchant.setText(receiptMerchant);
            }
        }
    }

    public void resetTextFields() {
        txtAResponseMerchant.setText("");
        txtAResponseCust.setText("");
    }

    //Private methods
    private JPanel createResponsePanel(String title, JTextArea txtAResponse) {

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();
        BorderPanel panel = new BorderPanel(gb, title);

        txtAResponse.setFont(new Font(null, Font.PLAIN, 10));
        txtAResponse.setMargin(MARGIN);
        txtAResponse.setEditable(false);
        // Line wrapping keeps lines within the area's width, so the horizontal scroll bar is
        // switched off while the vertical one is always shown.
        txtAResponse.setLineWrap(true);
        JScrollPane scrollPane = new JScrollPane(txtAResponse);
        txtAResponse.setMinimumSize(txtAResponse.getPreferredSize());

        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setMinimumSize(scrollPane.getPreferredSize());

        cbc.weightx = 0.5;
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.insets = new Insets(0, 5, 5, 5);
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(scrollPane, cbc);
        panel.add(scrollPane);

        return panel;
    }

    private final static Insets MARGIN = new Insets(5, 5, 5, 5);
    private final Logger cat = LoggerFactory.getLogger(getClass().getName());
}
