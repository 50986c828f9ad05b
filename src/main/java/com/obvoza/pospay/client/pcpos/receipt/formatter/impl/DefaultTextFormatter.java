/*
 * Rewrites text for the printer one character at a time. The six Norwegian letters Æ, Ø, Å, æ, ø
 * and å are replaced with fixed single characters, and every other character is copied unchanged.
 */
package com.obvoza.pospay.client.pcpos.receipt.formatter.impl;

import com.obvoza.pospay.client.pcpos.receipt.formatter.ITextFormatter;

/**
 * This class is used to change Æ Ø and Å from norwegian to a format compatible with the printer.
 *
 */
public class DefaultTextFormatter implements ITextFormatter {
	
	@Override
	public String formatForPrinting(String text) {
		StringBuffer prepText = new StringBuffer();
        // The text must not be null, because length() is called on it. An empty string yields an
        // empty result.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            // Each case appends exactly one character, so the output length always equals the
            // input length.
            switch (c) {
                case 'Æ':
                    prepText.append("\u0092");
                    break;
                case 'Ø':
                    prepText.append("\u0099");
                    break;
                case 'Å':
                    prepText.append("\u008f");
                    break;
                case 'æ':
                    prepText.append("\u0091");
                    break;
                case 'ø':
                    prepText.append("\u0094");
                    break;
                case 'å':
                    prepText.append("\u0086");
                    break;
                default:
                    prepText.append(c);
                    break;
            }
        }
        return prepText.toString();
	}

}
