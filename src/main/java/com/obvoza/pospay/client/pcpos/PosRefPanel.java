/*
 * Labels a reference-number text field and can fill it with a generated value when empty.
 */
package com.obvoza.pospay.client.pcpos;

import javax.swing.JLabel;
import javax.swing.JTextField;

class PosRefPanel extends TextFieldPanel {

	PosRefPanel(JTextField posRef) {
		super(posRef, new JLabel("Reference no:"));
	}

	void generatePosRef() {
		if (getTextField().getText().trim().equals("")) {
			// Milliseconds divided by 10 gives hundredths of a second, so 1234567 ms yields
			// "123456".
			updateText(String.valueOf(System.currentTimeMillis() / 10L));
		}
	}

}
