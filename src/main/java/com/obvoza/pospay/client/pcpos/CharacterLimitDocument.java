package com.obvoza.pospay.client.pcpos;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field document that accepts at most the given number of characters; an insert that would
 * pass the limit is dropped whole.
 */
class CharacterLimitDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;
    private final int limit;

    CharacterLimitDocument(int limit) {
        this.limit = limit;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        // A null string is ignored, and an insert that would pass the limit adds nothing at all
        // rather than a cut-down part of the text.
        if (str != null && getLength() + str.length() <= limit) {
            super.insertString(offset, str, attr);
        }
    }
}
