/*
 * Restricts a Swing text field to digits and commas by giving it a document model whose
 * insertString filters every inserted string, beeping once for each character it drops and passing
 * the rest on.
 */
import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/** Extension of a TextField which only allows digits and a limited
 * number of commas in its input.
 */

class DigitCommaField
      extends JTextField {
    /**
     * JTextField calls this when it builds its model, so the filter covers typed and pasted text
     * alike.
     */
    protected Document createDefaultModel() {
        return new PlainDocument() {
            public void insertString(int offset,
                                     String str,
                                     AttributeSet attr
                                     ) throws BadLocationException {
                char[] source = str.toCharArray();
                char[] result = new char[source.length];
                int j = 0;
                // Commas are counted across the whole current document, not only before the
                // insertion offset.
                String text = getText(0,getLength());
                int count = 0;
                for (int i = 0; i < text.length(); i++) {
                    if (text.charAt(i) == ',') {
                        count++;
                    }
                }
                for (int i = 0; i < result.length; i++) {
                    // A comma passes only while the document already holds fewer than three; for
                    // example, with "1,2,3" present, inserting ",4" keeps just "4" and beeps once.
                    if ((Character.isDigit(source[i])) || (source[i] == ',' && count < 3))
                    {
                        result[j++] = source[i];
                    }
                    else {
                        Toolkit.getDefaultToolkit().beep();
                    }
                }
                // Only the first j slots of result hold accepted characters.
                super.insertString(offset, new String(result, 0, j), attr);
            }
        };
    }
}
