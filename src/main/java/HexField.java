/*
 * Filters each insertion into the field's document one character at a time: '#' is accepted only
 * as the first character inserted at offset 0, and hex digits only where the insertion offset plus
 * the character's index in the inserted string is below 7. Each rejected character beeps, and the
 * accepted ones are inserted together as one string.
 */
import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
*  Text field accepting a leading '#' followed by hexadecimal digits.
*/
class HexField extends JTextField
{

    protected Document createDefaultModel()
    {
        return new PlainDocument(){

            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
            {
                char chars [] = str.toCharArray();
                char newChars [] = new char[chars.length];

                int n = 0;
                for(int i=0;i<newChars.length;i++){
                    // E.g. pasting "#1G2" at offset 0 keeps '#', '1' and '2' and beeps once for
                    // 'G'; typing 'a' at offset 6 is kept, at offset 7 dropped.
                    if( (offs == 0 && i == 0 && chars[i] == '#') || ( (offs != 0 || i != 0) && ( i+offs < 7) && (Character.isDigit(chars[i]) || chars[i] == 'a' || chars[i] == 'A' ||
                            chars[i] == 'b' || chars[i] == 'B' || chars[i] == 'c' || chars[i] == 'C' ||
                            chars[i] == 'd' || chars[i] == 'D' || chars[i] == 'e' || chars[i] == 'E' ||
                            chars[i] == 'f' || chars[i] == 'F'))){
                        newChars[n++] = chars[i];
                     }else{
                        Toolkit.getDefaultToolkit().beep();
                    }
                }
                // Only the first n slots hold accepted characters.
                super.insertString(offs, new String(newChars, 0, n), a);
            }
        };
    }
}
