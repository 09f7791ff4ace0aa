/*
 * A text field that accepts only characters for which Character.isDigit holds and does not stay
 * empty: any insert or replacement with a non-digit is refused with a beep, and a removal,
 * replacement or setText that leaves no text puts "0" back. The updating flag keeps setText and
 * the document overrides from running each other's reset again.
 */
import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

class NumericTextField extends JTextField {
    boolean updating = false;

    protected Document createDefaultModel() {
        return new PlainDocument() {
            public void insertString(int offset, String str, AttributeSet a)
                    throws BadLocationException {
                boolean isAllDigits = true;
                for (int i = 0; i < str.length(); i++)
                    if (!(Character.isDigit(str.charAt(i))))
                        isAllDigits = false;
                if (isAllDigits)
                    super.insertString(offset, str, a);
                else
                    Toolkit.getDefaultToolkit().beep();
            }

            public void remove(int offs, int len) throws BadLocationException {
                // A user removal that empties the field calls setText("0"); since updating is
                // already set, that setText and the document replace it triggers take their plain
                // branches instead of recursing.
                if (!updating) {
                    updating = true;
                    super.remove(offs, len);
                    if (getLength() < 1) {
                        setText("0");
                    }
                    updating = false;
                } else
                    super.remove(offs, len);
            }

            public void replace(int offs, int len, String s, AttributeSet a) throws BadLocationException {
                // A replacement with a non-digit is rejected before the selection is removed.
                for (int i = 0; s != null && i < s.length(); i++)
                    if (!(Character.isDigit(s.charAt(i)))) {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                // An empty replacement over a selection, which can empty the field, also restores
                // "0".
                if (!updating) {
                    updating = true;
                    super.replace(offs, len, s, a);
                    if (getLength() < 1) {
                        setText("0");
                    }
                    updating = false;
                } else
                    super.replace(offs, len, s, a);
            }
        };
    }

    /**
     * Returns 0 when the text does not parse, for example a digit string too large for an int.
     */
    public int getIntValue() {
        int res = 0;
        try {
            res = Integer.parseInt(getText());
        } catch (NumberFormatException e) {
            res = 0;
        }
        return res;
    }

    public void setIntValue(int value) {
        setText(String.valueOf(value));
    }

    public void setText(String value) {
        if (!updating) {
            updating = true;
            String res = value;
            if (res.length() < 1)
                res = "0";
            super.setText(res);
            updating = false;
        } else
            super.setText(value);
    }
}
