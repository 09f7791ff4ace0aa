/*
 * Text field whose document lets through only characters valid in a Java identifier, beeping once
 * for each rejected character.
 */
import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

//-----------------------------------------------------------------------------

class IdentifierField extends JTextField
//-----------------------------------------------------------------------------
{
  protected Document createDefaultModel()
  //-------------------------------------
  {
    return new PlainDocument()
    //------------------------
    {
      public void insertString(int offset, String str, AttributeSet attrSet)
        throws BadLocationException
      //---------------------------------
      {
        char charBuf [] = str.toCharArray(),
             destBuf [] = new char[charBuf.length];
        int  j = 0;

        // Only the character landing at offset 0 must be an identifier start; all others need only
        // be identifier parts. Typing "1ab" into an empty field beeps once and inserts "ab", with
        // j counting the kept characters.
        for (int i = 0; i < destBuf.length; i++)
          if (((offset == 0) && (i == 0) && (Character.isJavaIdentifierStart(charBuf[i])))
            || ((offset != 0 || i != 0) && (Character.isJavaIdentifierPart(charBuf[i]))))
            destBuf[j++] = charBuf[i];
          else
            Toolkit.getDefaultToolkit().beep();

        super.insertString(offset, new String(destBuf, 0, j), attrSet);
      } // insertString
    }; // PlainDocument
  } // createDefaultModel

} // IdentifierField
