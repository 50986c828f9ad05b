package com.obvoza.pospay.client.pcpos;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

class IntegerField extends JTextField{

  public IntegerField() {
    super();
  }

  IntegerField(int columns) {
    super(columns);
  }

  /**
   * Returns null for blank text; text that does not parse as an Integer throws
   * NumberFormatException.
   */
  public Integer getInteger() {
    if ((getText() == null) || getText().trim().length() == 0)
      return null;
    else
      return new Integer(getText());
  }

  /**
   * A null argument throws NullPointerException.
   */
  public void setInteger(Integer integer) {
    setText(integer.toString());
  }

  public void setInt(int integer) {
    setText(String.valueOf(integer));
  }

  protected Document createDefaultModel() {
    return new IntegerDocument();
  }

  /**
   * Each insertion is accepted only if the current text with the new text inserted parses as an
   * Integer; otherwise it is dropped without notice.
   */
  private class IntegerDocument extends PlainDocument {
    public void insertString (int offs, String text, AttributeSet a) throws BadLocationException {

        try {
          // The text is checked as it will stand, with the new text inserted at offs.
          new Integer(new StringBuilder(getText(0, getLength())).insert(offs, text).toString());
        } catch (NumberFormatException e) {
          return;
        }

        super.insertString(offs, text, a);
    }
  }
}
