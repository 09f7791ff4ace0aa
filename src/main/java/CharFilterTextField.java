/*
 * A text field that drops every character listed in forbiddenChars from typed or pasted text,
 * beeping once per dropped character, and inserts whatever remains.
 */
import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

class CharFilterTextField extends JTextField {
    String forbiddenChars;

    public CharFilterTextField(String s) {
        forbiddenChars = s;
    }

    protected Document createDefaultModel() {
        return new PlainDocument() {
            public void insertString(int offset, String str, AttributeSet a)
                    throws BadLocationException {
                char[] ch = str.toCharArray();
                char[] res = new char[ch.length];
                int index = 0;
                // Allowed characters are packed to the front of res and index counts them, so
                // inserting "a#b" with forbidden "#" inserts "ab" and beeps once.
                for (int i = 0; i < res.length; i++)
                    if (forbiddenChars.indexOf(ch[i]) == -1)
                        res[index++] = ch[i];
                    else
                        Toolkit.getDefaultToolkit().beep();
                super.insertString(offset, new String(res, 0, index), a);
            }
        };
    }
}
