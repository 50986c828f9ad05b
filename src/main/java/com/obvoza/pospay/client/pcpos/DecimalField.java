/*
 * A text field whose document accepts only text that parses as a BigDecimal with at most scale
 * decimal places, and which reads and writes its value at exactly that scale.
 */
package com.obvoza.pospay.client.pcpos;

import java.awt.Dimension;
import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

class DecimalField extends JTextField {
	private int scale;
	DecimalField(int length, int scale) {
		super(length);
		this.scale = scale;
		//Make it fixed length
		setPreferredSize(new Dimension(length, getPreferredSize().height));
	}
	public BigDecimal getDecimal() {
		if (getText() == null ||
				getText().trim().length() == 0)
			return null;
		BigDecimal decimal = new BigDecimal(getText());
		// Typed text never exceeds scale places, so setScale only pads here; with scale 2, "3.5"
		// becomes 3.50.
		return decimal.setScale(scale);
	}

	public void setDecimal(BigDecimal decimal) {
		// setScale without a rounding mode throws ArithmeticException when the value has more than
		// scale places.
		setText(decimal.setScale(scale).toString());
	}

	@Override
	protected Document createDefaultModel() {
		return new BigDecimalDocument();
	}

	private class BigDecimalDocument extends PlainDocument {
		@Override
		public void insertString(int offs, String text, AttributeSet attrs) throws BadLocationException {
			BigDecimal decimal;
			try {
				// The text is checked as it will stand, with the new text at the caret.
				decimal = new BigDecimal(new StringBuilder(getText(0, getLength())).insert(offs, text).toString());
			} catch (NumberFormatException e) {
				return;
			}
			// The whole insertion is rejected, not trimmed; with scale 2, typing 4 after "1.23" is
			// dropped, and a lone minus sign cannot be typed because it does not parse.
			if(decimal.scale() > scale) {
				return;
			}
			super.insertString(offs, text, attrs);
		}
	}	
}
