package com.obvoza.pospay.client.pcpos.receipt.formatter.impl;

import com.obvoza.pospay.client.pcpos.receipt.formatter.ITextFormatter;

/**
 * This class is used to change Æ Ø and Å from norwegian to a format compatible with the printer.
 * 
 *
 */
public class EpsonTextFormatter implements ITextFormatter {
	
	@Override
	public String formatForPrinting(String text){
		// A null text throws NullPointerException.
		StringBuffer prepText = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            switch (c) {
                case 'Æ':
                    prepText.append("\u0092");
                    break;
                case 'Ø':
                    // Unlike the default formatter, Ø and ø become '|' and '\', which the
                    // printer's national character set selected below shows as those letters.
                    prepText.append("|");
                    break;
                case 'Å':
                    prepText.append("\u008f");
                    break;
                case 'æ':
                    prepText.append("\u0091");
                    break;
                case 'ø':
                    prepText.append("\\");
                    break;
                case 'å':
                    prepText.append("\u0086");
                    break;
                default:
                    prepText.append(c);
                    break;
            }
        }
        // Wrapped in ESC R commands selecting the printer's character set.
        return "\u001bR\t" + prepText.toString() + "\u001bRP"; 
	}

}
